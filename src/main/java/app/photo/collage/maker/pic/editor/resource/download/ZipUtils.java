/*
 * Unpacks a zip file from disk into a folder, streaming each entry through one shared buffer so no
 * entry is held whole in memory.
 */
package app.photo.collage.maker.pic.editor.resource.download;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Unpacks downloaded zip files.
 */
public class ZipUtils {

    /**
     * Extracts every entry of zipFileString into outPathString, creating folders as needed and
     * overwriting files of the same name. An entry that would land outside the target folder
     * stops the extraction with an IOException.
     */
    public static void UnZipFolder(String zipFileString, String outPathString) throws Exception {
        File outDir = new File(outPathString);
        if (!outDir.exists()) {
            outDir.mkdirs();
        }
        // The trailing separator makes the prefix test below reject a sibling folder such as out2
        // next to out, and canonical paths resolve .. parts and links before the comparison.
        String outCanonical = outDir.getCanonicalPath() + File.separator;
        ZipInputStream inZip = new ZipInputStream(new FileInputStream(zipFileString));
        try {
            ZipEntry zipEntry;
            byte[] buffer = new byte[8192];
            while ((zipEntry = inZip.getNextEntry()) != null) {
                File target = new File(outDir, zipEntry.getName());
                // This check runs before anything is written for the entry, so a bad entry stops
                // the run, while entries extracted earlier stay on disk.
                if (!target.getCanonicalPath().startsWith(outCanonical)) {
                    throw new IOException("Zip entry outside target folder: " + zipEntry.getName());
                }
                if (zipEntry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                File parent = target.getParentFile();
                // A zip may list a file before its folder entry or without one, so the parent
                // folder is made here too.
                if (parent != null && !parent.exists()) {
                    parent.mkdirs();
                }
                OutputStream out = new FileOutputStream(target);
                try {
                    copy(inZip, out, buffer);
                } finally {
                    out.close();
                }
            }
        } finally {
            inZip.close();
        }
    }

    private static void copy(InputStream in, OutputStream out, byte[] buffer) throws IOException {
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        // copy reads from the ZipInputStream only up to the end of the current entry, so the same
        // stream then moves on to the next entry.
        out.flush();
    }
}
