/*
 * Stand-in for OkGo's file download callback (see com.lzy.okgo.OkGo): the reply body is written
 * to destFileDir/destFileName, reporting progress (on the main thread) as it goes. A reply that
 * is not 2xx is a failure and writes nothing.
 */
package com.lzy.okgo.callback;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.model.Progress;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;

public abstract class FileCallback extends AbsCallback<File> {

    private final String destFileDir;
    private final String destFileName;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public FileCallback(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    @Override
    public File convertResponse(okhttp3.Response response) throws Throwable {
        if (!response.isSuccessful()) {
            throw new IOException("HTTP " + response.code() + " " + response.message());
        }
        ResponseBody body = response.body();
        if (body == null) {
            throw new IOException("empty reply");
        }
        // A null destFileDir or destFileName throws here, unlike OkGo, which falls back to its
        // default download folder and to a name taken from the reply headers or the URL.
        File dir = new File(destFileDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, destFileName);
        final Progress progress = new Progress();
        progress.totalSize = body.contentLength();
        byte[] buffer = new byte[8192];
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
                progress.currentSize += len;
                if (progress.totalSize > 0) {
                    progress.fraction = progress.currentSize * 1f / progress.totalSize;
                }
                // Progress is posted after every buffer read here, whereas OkGo limits how often
                // it reports download progress.
                final Progress now = copy(progress);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        downloadProgress(now);
                    }
                });
            }
        } catch (IOException e) {
            file.delete();
            throw e;
        }
        return file;
    }

    private static Progress copy(Progress p) {
        Progress c = new Progress();
        c.currentSize = p.currentSize;
        c.totalSize = p.totalSize;
        c.fraction = p.fraction;
        return c;
    }
}
