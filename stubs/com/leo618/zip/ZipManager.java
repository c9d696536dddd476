/*
 * Stand-in for the leo618 zip library, which no package registry serves. It keeps only unzip:
 * the archive is unpacked with java.util.zip on a background thread into the target folder
 * (created when missing; an entry that would land outside it fails the unzip), and the callback
 * is called on the main thread.
 */
package com.leo618.zip;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public final class ZipManager {

    private ZipManager() {
    }

    public static void unzip(final String targetZipFilePath, final String destinationFolderPath, final IZipCallback callback) {
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onStart();
            }
        });
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean success;
                try {
                    unzip(new File(targetZipFilePath), new File(destinationFolderPath), handler, callback);
                    success = true;
                } catch (IOException e) {
                    e.printStackTrace();
                    success = false;
                }
                final boolean done = success;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFinish(done);
                    }
                });
            }
        }, "ZipManager-unzip").start();
    }

    private static void unzip(File zip, File target, Handler handler, final IZipCallback callback) throws IOException {
        if (!target.exists() && !target.mkdirs()) {
            throw new IOException("cannot create " + target);
        }
        String base = target.getCanonicalPath() + File.separator;
        byte[] buffer = new byte[8192];
        try (ZipFile zf = new ZipFile(zip)) {
            int total = zf.size();
            int done = 0;
            Enumeration<? extends ZipEntry> entries = zf.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                File out = new File(target, entry.getName());
                if (!out.getCanonicalPath().startsWith(base)) {
                    throw new IOException("entry outside the target folder: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                } else {
                    out.getParentFile().mkdirs();
                    try (InputStream in = zf.getInputStream(entry); OutputStream os = new FileOutputStream(out)) {
                        int len;
                        while ((len = in.read(buffer)) != -1) {
                            os.write(buffer, 0, len);
                        }
                    }
                }
                done++;
                final int percent = total == 0 ? 100 : done * 100 / total;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onProgress(percent);
                    }
                });
            }
        }
    }
}
