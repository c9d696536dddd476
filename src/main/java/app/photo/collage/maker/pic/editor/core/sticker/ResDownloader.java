/*
 * Downloads a sticker group's zip archive into the group's cache folder and later unpacks it into
 * a data subfolder beside it. downloadRes writes cache/data.zip over HTTP and reports progress
 * through the callback, and isDownloaded checks that zip against the expected size. zipCache then
 * checks every entry path and unpacks into cache/data, which isZiped detects. zipCache depends on
 * the zip written by downloadRes and reports an error when it is absent.
 */
package app.photo.collage.maker.pic.editor.core.sticker;

import android.util.Log;

import app.photo.collage.maker.pic.editor.sticker.DownloadCallback;
import app.photo.collage.maker.pic.editor.sticker.model.StickerGroup;

import com.leo618.zip.IZipCallback;
import com.leo618.zip.ZipManager;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ResDownloader {

    public static final String DATA_ROOT_NAME = "data";
    public static final String DATA_POSTFIX = ".data";
    public static final String THUMB_POSTFIX = ".png";

    public static final String ZIP_NAME = "data.zip";


    public static boolean isDownloaded(StickerGroup starStickerGroupRes) {

        // The size check tells a full download from a partial one: with getData_size 2048, a
        // 1024-byte data.zip still counts as not downloaded.
        return starStickerGroupRes != null
                && (new File(starStickerGroupRes.getCache(), ZIP_NAME).exists())
                && (new File(starStickerGroupRes.getCache(), ZIP_NAME).length() == starStickerGroupRes.getData_size());
    }

    public static boolean isZiped(StickerGroup starStickerGroupRes) {
        // Only tests that the data folder exists, not that its contents are complete.
        return starStickerGroupRes != null ? new File(starStickerGroupRes.getCache(), DATA_ROOT_NAME).exists() : false;
    }

    //从服务器下载贴纸
    public static void downloadRes(final StickerGroup starStickerGroupRes, final DownloadCallback callback) {
        if (starStickerGroupRes == null) {
            if (callback != null) {
                callback.error(new Error("starStickerGroupRes == null"));
            }
            return;
        }
        // The cache path is a folder, and it is created first so the file callback has somewhere
        // to write data.zip.
        File zip = new File(starStickerGroupRes.getCache());
        if (!zip.exists()) {
            zip.mkdirs();
        }
        //打印出当前贴纸的存储位置的父目录下包括哪些文件；
        listFile(zip.getParentFile());
        // Caching is turned off, so the archive is requested from the group's zip URL rather than
        // read from the OkGo cache.
        OkGo.<File>get(starStickerGroupRes.getData_zip())
                .cacheMode(CacheMode.NO_CACHE)
                .execute(new FileCallback(starStickerGroupRes.getCache(), ZIP_NAME) {
                    @Override
                    public void onSuccess(Response<File> response) {
                        if (callback != null) {
                            callback.success();
                        }
                    }

                    @Override
                    public void onCacheSuccess(Response<File> response) {
                        super.onCacheSuccess(response);
                        if (callback != null) {
                            callback.success();
                        }
                    }

                    @Override
                    public void downloadProgress(Progress progress) {
                        super.downloadProgress(progress);
                        if (callback != null) {
                            // The fraction runs from 0 to 1 and is scaled to a whole percent, so
                            // 0.427 becomes 42.
                            callback.progress((int) (progress.fraction * 100));
                        }
                        Log.i("downloadProgress", "downloadProgress: " + progress.currentSize);
                    }

                    @Override
                    public void onError(Response<File> response) {
                        super.onError(response);
                        if (callback != null) {
                            callback.error(new Error(response.message()));
                        }
                    }
                });
    }

    /**
     * Logs every path under the given file, recursing depth-first into each subfolder.
     */
    public static void listFile(File file) {
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            for (File f : files) {

                Log.i("downloadProgress", "downloadRes: " + f);
                listFile(f); // 递归
            }
        } else {
            Log.i("listFile", "listFile: " + file);
        }
    }

    //解压下载的贴纸
    public static void zipCache(final StickerGroup starStickerGroupRes, final DownloadCallback callback) {
        if (starStickerGroupRes == null) {
            return;
        }
        // The archive and the extraction folder both sit directly in the group's cache folder.
        final File cache = new File(starStickerGroupRes.getCache(), ZIP_NAME);
        final File target = new File(starStickerGroupRes.getCache(), DATA_ROOT_NAME);
        if (cache.exists()) {
            // Every entry is checked before anything is unpacked. A rejected archive marks the
            // target folder for deletion at VM exit, and the zip itself is marked only when a
            // callback is present.
            if (!entriesStayInside(cache, target)) {
                target.deleteOnExit();
                if (callback != null) {
                    callback.error(new Error(cache + "unzip failed"));
                    cache.deleteOnExit();
                }
                return;
            }
            ZipManager.unzip(cache.getAbsolutePath(), target.getAbsolutePath(), new IZipCallback() {
                @Override
                public void onStart() {

                }

                @Override
                public void onProgress(int i) {

                }

                @Override
                public void onFinish(boolean success) {
                    // A failed unzip marks the target folder for deletion when the VM exits.
                    if (!success) {
                        target.deleteOnExit();
                    }
                    if (callback != null) {
                        if (success) {
                            callback.success();
                        } else {
                            callback.error(new Error(cache + "unzip failed"));
                            cache.deleteOnExit();
                        }
                    }
                }
            });
        } else if (callback != null) {
            callback.error(new Error(cache + "don`t exit"));
        }

    }

    /**
     * Resolves each entry against the target folder with canonical paths, so '..' segments and
     * links are folded away before comparing. The separator appended to base keeps a sibling like
     * cache/database from passing as inside cache/data, and an entry such as ../x that resolves to
     * cache/x is rejected. Any read failure also returns false.
     */
    private static boolean entriesStayInside(File zipFile, File target) {
        ZipFile zf = null;
        try {
            zf = new ZipFile(zipFile);
            String basePath = target.getCanonicalPath();
            String base = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
            Enumeration<? extends ZipEntry> entries = zf.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                String path = new File(target, entry.getName()).getCanonicalPath();
                if (!path.equals(basePath) && !path.startsWith(base)) {
                    return false;
                }
            }
            return true;
        } catch (IOException | RuntimeException e) {
            return false;
        } finally {
            // Closing is attempted on every exit path, including the early false return, and a
            // failure to close is ignored.
            if (zf != null) {
                try {
                    zf.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
