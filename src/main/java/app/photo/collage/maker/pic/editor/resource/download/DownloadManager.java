/*
 * Downloads fonts, frame zips, background zips, sticker zips, banner images and JSON files from a
 * content server, then unpacks the archives beside them. Fonts go to the app's files folder and
 * everything else goes under the external storage root. Each public startDownload* method first
 * creates its target folders and then, only while connQiniuyun is true, starts a FileDownloader
 * task whose listener reports to the single DownloadListener held in downBack. State is shared
 * through static fields: the contexts written by the constructor, the download root SD, and the
 * one progress dialog. A manager must be built with init or the constructor before any download,
 * because getServer, FileDownloader.setup and the dialog all read those static contexts;
 * onDwonload should be called before starting a download, since most callbacks call downBack
 * without a null check.
 */
package app.photo.collage.maker.pic.editor.resource.download;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Environment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;

import app.photo.collage.maker.pic.editor.R;
import app.photo.collage.maker.pic.editor.adapter.utils.UtilsShared;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.socks.library.KLog;

import java.io.File;
import java.util.List;

/**
 * Every instance writes the same static contexts and dialog, so the most recently constructed
 * manager decides which context all downloads and dialogs use.
 */
public class DownloadManager {
    /**
     * Default base address used by getServer when no server is stored; every download URL is this
     * base followed directly by a folder or file name.
     */
    public static final String QINIUYUN_DOMAIN = "http://.com/";
    /**
     * Read once when the class loads; the static path getters build on it, while the download
     * methods read Environment again on every call.
     */
    public static String SD = Environment.getExternalStorageDirectory().getPath();
    /**
     * All these folder constants begin and end with "/", so joined paths contain doubled
     * separators, e.g. SD + SAVE_DOWNLOAD_ROOT + SAVE_FRAMER gives ".../photocollage//.framer/";
     * java.io.File collapses them, but the returned Strings keep them.
     */
    public static final String SAVE_BACKGROUND = "/.newbackgroud/";
    public static final String SAVE_FRAMER = "/.framer/";
    public static final String SAVE_JSON = "/.json/";
    public static final String SAVE_SHOP = "/.shopping/";
    public static final String SAVE_STICKERS = "/.stickers/";
    public static final String SAVE_DOWNLOAD_ROOT = "/photocollage/";
    public static final String TEXT_FONTS_ICON = "/text_fonts/";
    /**
     * Checked by every startDownload* wrapper; when false those wrappers only create folders, and
     * no task, dialog or callback follows.
     */
    public static boolean connQiniuyun = true;
    public static boolean connWifi = true;
    /**
     * Both fields receive the same context; mContext is used for settings, FileDownloader setup
     * and the files folder, while context is used to build the dialog.
     */
    public static Context mContext;
    public static Context context;
    public static boolean connGoogle = true;
    public static boolean connMob = true;
    public static boolean initConnect = false;
    /**
     * Replaced on every init call.
     */
    private static DownloadManager downloadManager;
    /**
     * Static, so only one dialog is tracked: a second AlertDialog call overwrites the reference,
     * and closeDialog then dismisses only the newest one.
     */
    private static Dialog dialog;
    private FramerOnlineResource framerOnlineRes;
    private StickerOnlineResource stickerOnlineRes;
    /**
     * One listener serves every download type and is read when each callback fires, so replacing
     * it mid-download redirects the pending result.
     */
    public DownloadListener downBack;


    /**
     * Stores the context in both static fields, overwriting whatever an earlier instance set.
     */
    public DownloadManager(Context context) {
        mContext = context;
        DownloadManager.context = context;
    }

    /**
     * Returns the new instance so a caller can chain onDwonload and then a startDownload* call.
     */
    public static DownloadManager init(Context context) {
        downloadManager = new DownloadManager(context);
        return downloadManager;
    }

    /**
     * The content server's address, ending in "/"; the CONTENT_SERVER setting replaces
     * QINIUYUN_DOMAIN.
     */
    private static String getServer() {
        return UtilsShared.getString(mContext, UtilsShared.SettingField.CONTENT_SERVER, QINIUYUN_DOMAIN);
    }

    /**
     * Example: framerId "f1" gives SD + "/photocollage//.framer/f1/f1.json", which lies inside the
     * folder that startQiniuyunDownloadFramer unpacks "f1.zip" into.
     */
    public static String getFramerJsonSavePath(String framerId) {
        return SD + SAVE_DOWNLOAD_ROOT + SAVE_FRAMER + framerId + "/" + framerId + ".json";
    }

    /**
     * Sits directly under the download root rather than under the frame folder used by the frame
     * downloader.
     */
    public static String getFramerSavePath(String framerId) {
        return SD + SAVE_DOWNLOAD_ROOT + framerId;
    }

    /**
     * Same folder and file name that startQiniuyunDownloadJson writes to, so getJson(s) locates
     * the file downloaded for s.
     */
    public static String getJson(String path) {
        return SD + SAVE_DOWNLOAD_ROOT + SAVE_JSON + path;
    }

    public static void toFabric(){
    }

    /**
     * 字体下载
     *
     * @param fontPath 字体名称
     * @param id       字体的id
     */
    public void startDownloadFonts(String fontPath, String id, List<Typeface> fonts, int index) {
        // Only the first argument is forwarded; when connQiniuyun is false nothing happens and the
        // list stays untouched.
        if (connQiniuyun) {
            startQiniuyunDownloadFonts(fontPath,fonts,index);
        }
    }

    /**
     * 七牛云字体下载
     *
     * @param path 下载的文件名
     */
    public void startQiniuyunDownloadFonts(String path, List<Typeface> fonts, int index) {
        // The dialog opens before any work and is closed by either the completed or the error
        // callback.
        AlertDialog();
        // The second segment is taken as the file name, e.g. "text_fonts/a.ttf" gives "a.ttf"; a
        // path without "/" throws ArrayIndexOutOfBoundsException, and any segment after a second
        // "/" is ignored.
        String[] strings = path.split("/");
        // Fonts go to the app's private files folder, not external storage; mkdir creates only
        // this one level, which is enough because the files folder already exists.
        File dir = new File(mContext.getApplicationContext().getFilesDir()+TEXT_FONTS_ICON);
        if (!dir.exists()) {
            dir.mkdir();
        }
        //字体最终路径
        final File file = new File(mContext.getApplicationContext().getFilesDir()+TEXT_FONTS_ICON, strings[1]);
        String mPath=mContext.getApplicationContext().getFilesDir() + TEXT_FONTS_ICON +strings[1];
        // Called before every getImpl in this class, so each download method works even when it is
        // the first one used.
        FileDownloader.setup(mContext);
        final FileDownloadListener queueTarget = new FileDownloadListener() {
            @Override
            protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {

            }

            @Override
            protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {

            }

            @Override
            protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {

            }

            @Override
            protected void completed(BaseDownloadTask task) {

                // Inserting at index shifts the old entry to index + 1, which is then removed, so
                // the list keeps its size; e.g. [A,B,C] with index 1 gives [A,N,B,C], then
                // [A,N,C]. Index must be below the list size.
                fonts.add(index, Typeface.createFromFile(file));
                fonts.remove(index + 1);
                // Here the listener is told before the dialog closes; the frame download uses the
                // opposite order.
                downBack.onDownloaded();
                closeDialog();
            }

            @Override
            protected void error(BaseDownloadTask task, Throwable e) {
                // The catch keeps a missing listener from throwing out of the downloader's
                // callback.
                try {
                    downBack.onDownloadFailure();
                    closeDialog();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

            @Override
            protected void warn(BaseDownloadTask task) {

            }
        };

        Log.e("==Test==", "startQiniuyunDownloadFonts:" + getServer() + "text_fonts/" + strings[1]);
        // Forced re-download overwrites any earlier copy of the font at this path every time.
        FileDownloader.getImpl().create(getServer() + "text_fonts/" + strings[1])
                .setPath(mPath)
                .setForceReDownload(true)
                .setListener(queueTarget)
                .start();
    }


    /**
     * 框架下载
     */
    public void startDownloadFramer(String path) {
        // Folders are created even when connQiniuyun is false.
        initFramerFile(path);
        if (connQiniuyun) {
            startQiniuyunDownloadFramer(path);
        }
    }

    /**
     * 创建保存文件夹
     *
     * @param path 保存文件夹的名字
     */
    private void initFramerFile(String path) {
        String sd = Environment.getExternalStorageDirectory().getPath();
        File dir = new File(sd + SAVE_DOWNLOAD_ROOT + SAVE_FRAMER);
        if (!dir.exists()) {
            dir.mkdir();
        }
        // The name before the first "." becomes the folder name, e.g. "frame1.zip" gives "frame1";
        // a path without "." makes indexOf return -1 and substring throw.
        int index = path.indexOf(".");
        String newPath = path.substring(0, index);
        //再获得path的保存路径
        sd = Environment.getExternalStorageDirectory().getPath();
        // mkdir creates a single level, so these folders appear only when SD/photocollage already
        // exists.
        File dir1 = new File(sd + SAVE_DOWNLOAD_ROOT + SAVE_FRAMER + newPath);
        if (!dir1.exists()) {
            dir1.mkdir();
        }

    }

    public void startQiniuyunDownloadFramer(String path) {
        // Repeats the name derivation from initFramerFile, so the zip lands in the folder created
        // there.
        final int index = path.indexOf(".");
        final String finalPath = path.substring(0, index);
        final String sd = Environment.getExternalStorageDirectory().getPath() +SAVE_DOWNLOAD_ROOT + SAVE_FRAMER + finalPath + "/" +
                (finalPath + ".zip");
        FileDownloader.setup(mContext);
        File file1 = new File(sd);
        // An existing zip counts as done: success is reported at once, without a dialog, without
        // downloading and without unzipping again.
        if (file1.exists()) {
            downBack.onDownloaded();
            return;
        }
        // The dialog is shown only when a real download starts.
        AlertDialog();
        FileDownloadListener listener = new FileDownloadListener() {
            @Override
            protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {

            }

            @Override
            protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {

            }

            @Override
            protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            }

            @Override
            protected void completed(BaseDownloadTask task) {
                try {
                    KLog.e("下载成功");
                    // Unpacks into the per-frame folder that holds the zip, so the zip and its
                    // contents share the same folder.
                    ZipUtils.UnZipFolder(Environment.getExternalStorageDirectory().getPath() + SAVE_DOWNLOAD_ROOT + SAVE_FRAMER + finalPath + "/" + finalPath +
                            ".zip", Environment.getExternalStorageDirectory().getPath() + SAVE_DOWNLOAD_ROOT + SAVE_FRAMER + finalPath);
                    // The dialog closes before the listener is told, so the listener may open new
                    // UI without it on top.
                    closeDialog();
                    downBack.onDownloaded();
                } catch (Exception e) {
                    e.printStackTrace();
                    closeDialog();
                    downBack.onDownloadFailure();
                }

            }

            @Override
            protected void error(BaseDownloadTask task, Throwable e) {

                // Fonts and frames report errors through onDownloadFailure, while backgrounds,
                // stickers, banners and JSON use onDownloadError.
                try {
                    downBack.onDownloadFailure();
                    closeDialog();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }

            }

            @Override
            protected void warn(BaseDownloadTask task) {
            }
        };
        Log.e("Test", "startQiniuyunDownloadFramer:" + getServer() + "newFramer_2/" + finalPath + ".zip");
        Log.e("Test", "startQiniuyunDownloadFramer:" + sd);
        // The remote file is "newFramer_2/<name>.zip" on the server, saved as <name>/<name>.zip
        // locally.
        FileDownloader.getImpl().create(getServer() + "newFramer_2/" + finalPath + ".zip")
                .setPath(sd)
                .setForceReDownload(true)
                .setListener(listener)
                .start();
    }


    /**
     * 背景下载
     */
    public void startDownloadBackgroud(String path) {
        // Backgrounds show no dialog; they report byte progress to the listener instead.
        initBackground(path);
        if (connQiniuyun) {
            startQiniuyunDownloadBackgroud(path);
        }
    }

    /**
     * 背景的zip的保存路径
     *
     * @param path 文件名字
     * @return 返回文件保存的路径
     */
    public static String getBgSaveZip(String path) {
        // Example: "b1" gives SD + "/photocollage//.newbackgroud/b1/b1.zip", the exact path the
        // background downloader writes to; unlike frames, the name is passed without an extension.
        return SD + SAVE_DOWNLOAD_ROOT + SAVE_BACKGROUND + path + "/" + path + ".zip";
    }

    /**
     * 背景的图像保存路径
     *
     * @param path 文件名
     * @return 返回路径
     */
    public static String getBgImage(String path) {
        // Returns the per-background folder that the zip is unpacked into.
        return SD + SAVE_DOWNLOAD_ROOT + SAVE_BACKGROUND + path;
    }

    /**
     * 创建文件保存夹
     *
     * @param path 文件名字
     */
    private void initBackground(String path) {
        String sd = Environment.getExternalStorageDirectory().getPath();
        File dir = new File(sd + SAVE_DOWNLOAD_ROOT + SAVE_BACKGROUND);
        if (!dir.exists()) {
            dir.mkdir();
        }
        //再获得path的保存路径
        sd = Environment.getExternalStorageDirectory().getPath();
        // mkdir makes only one level, so this needs the .newbackgroud folder created just above.
        File dir1 = new File(sd + SAVE_DOWNLOAD_ROOT + SAVE_BACKGROUND + path);
        if (!dir1.exists()) {
            dir1.mkdir();
        }
    }

    /**
     * file is the bare background name; ".zip" is appended both for the URL and the local path.
     */
    public void startQiniuyunDownloadBackgroud(final String file) {
        FileDownloader.setup(mContext);
        final String sd = Environment.getExternalStorageDirectory().getPath() +SAVE_DOWNLOAD_ROOT+ SAVE_BACKGROUND + file + "/" +
                (file + ".zip");
        FileDownloadListener listener = new FileDownloadListener() {
            @Override
            protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            }

            @Override
            protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                // Progress goes out only when the total size is positive, so receivers never see
                // an unknown or zero total.
                if (totalBytes > 0) {
                    downBack.onDownloadProgress(soFarBytes, totalBytes);
                }
            }

            @Override
            protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            }

            @Override
            protected void completed(BaseDownloadTask task) {
                try {
                    ZipUtils.UnZipFolder(Environment.getExternalStorageDirectory().getPath() +SAVE_DOWNLOAD_ROOT+ SAVE_BACKGROUND + file + "/" + file +
                            ".zip", Environment.getExternalStorageDirectory().getPath() + SAVE_DOWNLOAD_ROOT+SAVE_BACKGROUND + file);
                    downBack.onDownloaded();
                } catch (Exception e) {
                    e.printStackTrace();
                    // Unzip failures and network errors both arrive as onDownloadError, so the
                    // listener cannot tell them apart.
                    downBack.onDownloadError();
                }
            }

            @Override
            protected void error(BaseDownloadTask task, Throwable e) {
                try {
                    downBack.onDownloadError();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

            @Override
            protected void warn(BaseDownloadTask task) {

            }
        };
        Log.e("Test", "startQiniuyunDownloadBackgroud:" + getServer() + "background_2/" + file + ".zip");
        // Remote zips live under "background_2/" on the server.
        FileDownloader.getImpl().create(getServer() + "background_2/" + file + ".zip")
                .setPath(sd)
                .setForceReDownload(true)
                .setListener(listener)
                .start();
    }

    /**
     * 贴纸下载
     */
    public void startDownloadSticker(String path) {
        // Folders are created before the gate, exactly as for frames and backgrounds.
        initSticker(path);
        if (connQiniuyun) {
            startQiniuyunDownloadSticker(path);
        }
    }

    /**
     * 贴纸跟新本地的路径
     */
    public static String getStickerLocalPath(String path) {
        // Relative path with no SD prefix and a doubled separator, e.g. "x" gives
        // "/photocollage//.shopping//sticker_bg/x"; callers must add the storage root themselves.
        return SAVE_DOWNLOAD_ROOT + SAVE_SHOP + "/" + "sticker_bg" + "/" + path;
    }

    /**
     * 贴纸更新网上的地址
     */
    public static String getStickerOnlinePath(String path) {
        // No leading "/", so it can follow getServer(), which ends in "/", e.g. getServer() +
        // "shopping/bg_sticker_2/x".
        return "shopping" + "/" + "bg_sticker_2" + "/" + path;
    }

    /**
     * 创建保存文件夹
     *
     * @param path 保存文件夹的名字
     */
    private void initSticker(String path) {
        String sd = Environment.getExternalStorageDirectory().getPath();
        File dir = new File(sd + SAVE_DOWNLOAD_ROOT + SAVE_STICKERS);
        if (!dir.exists()) {
            dir.mkdir();
        }
        //创建每个主题的文件夹
        sd = Environment.getExternalStorageDirectory().getPath();
        File dir1 = new File(sd + SAVE_DOWNLOAD_ROOT + SAVE_STICKERS + path);
        if (!dir1.exists()) {
            dir1.mkdir();
        }
    }

    /**
     * 获得贴纸的json保存路径
     *
     * @param path 文件名字
     * @return 返回文件保存的json路径
     */
    public static String getStickerJsonSavePath(String path) {
        // Returns the per-sticker folder, which is also the unzip target.
        return SD + SAVE_DOWNLOAD_ROOT + SAVE_STICKERS + path;
    }

    /**
     * 获得贴纸的zip保存路径
     *
     * @param path 文件名字
     * @return 返回文件保存的zip路径
     */
    public static String getStickerSaveZip(String path) {
        // Matches the local zip path built in startQiniuyunDownloadSticker for the same name.
        return SD + SAVE_DOWNLOAD_ROOT + SAVE_STICKERS + path + "/" + path + ".zip";
    }

    /**
     * 获得贴纸图片的保存路径
     *
     * @param path 文件名字
     * @return 返回图片保存的路径
     */
    public static String getStickerSaveImage(String path, String fileName) {
        // fileName is resolved inside the unpacked sticker folder.
        return SD + SAVE_DOWNLOAD_ROOT + SAVE_STICKERS + path + "/" + fileName;
    }


    /**
     * 七牛云贴纸下载、保存、解压
     */
    public void startQiniuyunDownloadSticker(final String finalPath) {
        FileDownloader.setup(mContext);
        final String sd = Environment.getExternalStorageDirectory().getPath() + SAVE_DOWNLOAD_ROOT + SAVE_STICKERS + finalPath + "/" +
                (finalPath + ".zip");
        FileDownloadListener listener = new FileDownloadListener() {
            @Override
            protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            }

            @Override
            protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                // Unlike the background download there is no guard on totalBytes, so the listener
                // may receive a non-positive total.
                downBack.onDownloadProgress(soFarBytes, totalBytes);
            }

            @Override
            protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            }

            @Override
            protected void completed(BaseDownloadTask task) {
                try {
                    // Unpacks next to the zip into the sticker's own folder.
                    ZipUtils.UnZipFolder(Environment.getExternalStorageDirectory().getPath() + SAVE_DOWNLOAD_ROOT + SAVE_STICKERS + finalPath + "/" + finalPath +
                            ".zip", Environment.getExternalStorageDirectory().getPath() + SAVE_DOWNLOAD_ROOT + SAVE_STICKERS + finalPath);
                    downBack.onDownloaded();

                } catch (Exception e) {
                    e.printStackTrace();
                    downBack.onDownloadError();
                }
            }

            @Override
            protected void error(BaseDownloadTask task, Throwable e) {
                try {
                    downBack.onDownloadError();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

            @Override
            protected void warn(BaseDownloadTask task) {

            }
        };
        Log.e("Test", "startQiniuyunDownloadSticker:" + getServer() + "stickers/" + finalPath + ".zip");
        // Remote zips live under "stickers/" on the server.
        FileDownloader.getImpl().create(getServer() + "stickers/" + finalPath + ".zip")
                .setPath(sd)
                .setForceReDownload(true)
                .setListener(listener)
                .start();
    }


    /**
     * 下载横幅图片
     */
    public void startDownloadBanner(String small, final String finalPath, File file) {
        // initBanner runs even when connQiniuyun is false; small is the server-relative path and
        // file is the local destination.
        initBanner();
        if (connQiniuyun) {
            startQiniuyunDownloadBanner(small, file);
        }
    }

    /**
     * 创建保存文件夹
     */
    private void initBanner() {
        // Builds the shop folder and its three subfolders in order, because each mkdir needs its
        // parent to exist already.
        String sd = Environment.getExternalStorageDirectory().getPath();
        File dir2 = new File(sd + SAVE_DOWNLOAD_ROOT + SAVE_SHOP);
        if (!dir2.exists()) {
            dir2.mkdir();
        }
        //创建光效的文件夹
        sd = Environment.getExternalStorageDirectory().getPath();
        File dir3 = new File(sd + SAVE_DOWNLOAD_ROOT + SAVE_SHOP + "effect");
        if (!dir3.exists()) {
            dir3.mkdir();
        }
        //创建贴纸的文件夹
        sd = Environment.getExternalStorageDirectory().getPath();
        File dir4 = new File(sd + SAVE_DOWNLOAD_ROOT + SAVE_SHOP + "sticker_bg");
        if (!dir4.exists()) {
            dir4.mkdir();
        }
        //创建banner的文件夹
        sd = Environment.getExternalStorageDirectory().getPath();
        File dir5 = new File(sd + SAVE_DOWNLOAD_ROOT + SAVE_SHOP + "banner");
        if (!dir5.exists()) {
            dir5.mkdir();
        }
    }

    private void startQiniuyunDownloadBanner(final String path, final File file) {
        FileDownloader.setup(mContext);
        FileDownloadListener listener = new FileDownloadListener() {
            @Override
            protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {

            }

            @Override
            protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {

            }

            @Override
            protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            }

            @Override
            protected void completed(BaseDownloadTask task) {
                // Banners are stored exactly as downloaded; nothing is unpacked.
                downBack.onDownloaded();
            }

            @Override
            protected void error(BaseDownloadTask task, Throwable e) {
                // This callback has no null check or try block, so downBack must be set before a
                // banner download ends in error.
                KLog.e(e.getMessage());
                downBack.onDownloadError();
            }

            @Override
            protected void warn(BaseDownloadTask task) {

            }
        };
        Log.e("Test", "startQiniuyunDownloadBanner:" + getServer() + path);
        // Whatever path the caller passes is appended directly to the server base, and the
        // download is written to the file's path.
        FileDownloader.getImpl().create(getServer() + path)
                .setPath(file.toString())
                .setForceReDownload(true)
                .setListener(listener)
                .start();
    }


    /**
     * 下载json文件
     */
    public void startDownloadJson(String s) {
        // The folder is created even when connQiniuyun is false.
        initJson();
        if (connQiniuyun) {
            startQiniuyunDownloadJson(s);
        }
    }

    /**
     * 创建保存文件夹
     */
    private void initJson() {

        // Uses the static SD read at class load, unlike the other init* methods, which read
        // Environment again.
        File dir1 = new File(SD + SAVE_DOWNLOAD_ROOT + SAVE_JSON);
        if (!dir1.exists()) {
            dir1.mkdir();
        }
    }

    private void startQiniuyunDownloadJson(String s) {
        // The saved name is s itself, so getJson(s) finds this file afterwards.
        File file = new File(SD + SAVE_DOWNLOAD_ROOT + SAVE_JSON, s);
        FileDownloader.setup(mContext);
        FileDownloadListener listener = new FileDownloadListener() {
            @Override
            protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {

            }

            @Override
            protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {

            }

            @Override
            protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            }

            @Override
            protected void completed(BaseDownloadTask task) {
                // Only the JSON callbacks check for a missing listener, so a JSON download may run
                // without one.
                if (downBack != null)
                    downBack.onDownloaded();
            }

            @Override
            protected void error(BaseDownloadTask task, Throwable e) {
                if (downBack != null)
                    downBack.onDownloadError();
            }

            @Override
            protected void warn(BaseDownloadTask task) {

            }
        };
        Log.e("Test", "startQiniuyunDownloadJson:" + getServer() + "json_19_3/" + s);
        // Remote JSON files live under "json_19_3/" on the server.
        FileDownloader.getImpl().create(getServer() + "json_19_3/" + s)
                .setPath(file.toString())
                .setForceReDownload(true)
                .setListener(listener)
                .start();
    }

    //弹窗
    public void AlertDialog() {
        // Any exception while building or showing the dialog is swallowed, so the download carries
        // on with or without it.
        try {
            AlertDialog.Builder builder = null;
            // Below API 11 builder stays null, so the view is inflated but no dialog is created or
            // shown.
            if (Build.VERSION.SDK_INT >= 11) {
                builder = new AlertDialog.Builder(context, R.style.NoBackGroundDialog);  //先得到构造器
            }
            View view = LayoutInflater.from(context).inflate(R.layout.activity_down_dialog, null);
            // The close button reports failure and hides the dialog, but the download task keeps
            // running and its later callback still reaches downBack.
            view.findViewById(R.id.fl_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    downBack.onDownloadFailure();
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            });
            if (builder != null) {
                builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        // Reacts only to the first event of a press, not to key repeats while Back
                        // is held.
                        if (keyCode == KeyEvent.KEYCODE_BACK
                                && event.getRepeatCount() == 0) {
                            KLog.e("event:" + event.getRepeatCount());
                            if (downBack != null)
                                downBack.onDownloadFailure();
                            closeDialog();
                        }
                        // Returning false leaves default handling in place; because the dialog is
                        // not cancelable, Back alone would not close it, so closeDialog does.
                        return false;
                    }
                });
                // Touches outside the dialog and the default Back handling do not dismiss it; only
                // the close button, the key listener and closeDialog do.
                builder.setCancelable(false);
                dialog = builder.create();//生成对话框
                dialog.show();
                // Set after show(), once the dialog has built its own layout, so the custom view
                // replaces that layout.
                dialog.getWindow().setContentView(view);// 显示对话框
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //关闭弹窗
    private void closeDialog() {
        // Does nothing when no dialog has been created, e.g. on devices below API 11.
        if (dialog != null)
            dialog.dismiss();
    }

    /**
     * Returns this so that init(context).onDwonload(listener).startDownload*(...) can be chained;
     * the listener applies to every later callback of this manager.
     */
    public DownloadManager onDwonload(DownloadListener downloadListener) {
        downBack = downloadListener;
        return this;
    }
}
