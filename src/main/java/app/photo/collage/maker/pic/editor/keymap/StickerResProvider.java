/*
 * Builds the StickerRes list for one sticker category and serves it by index or by name as a
 * ResourceSource. The StickerType constructor fills the list from StickerHistory for HISTORY, from
 * a recursive scan of an external-storage folder for DIY, and from generated numbered names for
 * the other types. The StickerType2 constructor builds brush stickers. If typeID is null, resList
 * stays null, so getCount returns 0 and lookup by name returns null.
 */
package app.photo.collage.maker.pic.editor.keymap;

import android.content.Context;
import android.os.Environment;

import app.photo.collage.maker.pic.editor.core.resource.api.ResourceSource;
import app.photo.collage.maker.pic.editor.core.resource.ResItem;
import app.photo.collage.maker.pic.editor.resource.download.DownloadManager;
import app.photo.collage.maker.pic.editor.appinfo.packages.AppPackages;
import app.photo.collage.maker.pic.editor.module.type.StickerType;
import app.photo.collage.maker.pic.editor.module.type.StickerType2;
import app.photo.collage.maker.pic.editor.sticker.helper.StickerHistory;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class StickerResProvider implements ResourceSource {

    private List<StickerRes> resList;
    private Context mContext;

    public StickerResProvider(Context context, StickerType typeID) {
        mContext = context;
        if (typeID == null) {
            return;
        }
        resList = new ArrayList<StickerRes>();
        if (typeID == StickerType.HISTORY) {
            // An empty history sets the list to null rather than leaving it empty, which again
            // makes getCount report 0.
            if (StickerHistory.getInstance(context).isNull()) {
                resList = null;
            } else
                resList = StickerHistory.getInstance(context).getStickerResHistory();
        } else if (typeID == StickerType.DIY) {
            // The DIY folder is <external storage>/<app name>/diy, and it is scanned recursively.
            String packageName = mContext.getPackageName();
            String appName = AppPackages.getAppName(packageName);
            String sdcardRoot = Environment.getExternalStorageDirectory().getPath();
            File diyFolderFile = new File(sdcardRoot + "/" + appName + "/diy");
            getResListFromNative(diyFolderFile, resList);
        } else {
            try {
                String dir = typeID.getName();
                // These early returns leave an empty list rather than a null one.
                if (dir.equals("DIY")) return;
                if (dir.equals("HISTORY")) return;
                int len = typeID.getStickerNumber();
                String type = typeID.getImageType();
                for (int i = 1; i <= len; i++) {
                    String istr = "";
                    if (!typeID.equals(StickerType.EMOJI) && !typeID.equals(StickerType.EMOJI2) && !typeID.equals(StickerType.FOTO)) {
                        // YUMMY and CARTOON are unpadded, while other types pad to two digits. For
                        // i=4 and ".png", YUMMY gets "4.png" and other types get "04.png".
                        istr = typeID.equals(StickerType.YUMMY) || typeID.equals(StickerType.CARTOON)? (i + type):((i < 10) ? ("0" + i + type) : (i + type));
                        String _path = DownloadManager.getStickerSaveImage(typeID.getName(), istr);
                        resList.add(initFileItem(context, typeID.getName() + "_" + istr, _path, _path,
                                ResItem.LocationType.ASSERT));
                    } else {
                        // EMOJI, EMOJI2 and FOTO are unpadded asset paths of the form "<type
                        // name>/<i><ext>".
                        istr = i + type;
                        resList.add(initAssetsItem(context, typeID.getName() + "_" + istr, typeID.getName() + "/" + istr,
                                typeID.getName() + "/" + istr, ResItem.LocationType.ASSERT));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Brush stickers, numbered from 1 without padding. Types with an online path are read from
     * their download folder; the others are assets under the type name.
     */
    public StickerResProvider(Context context, StickerType2 typeID) {
        mContext = context;
        if (typeID == null) {
            return;
        }
        resList = new ArrayList<StickerRes>();
        String dir = typeID.getName();
        String type = typeID.getImageType();
        for (int i = 1; i <= typeID.getStickerNumber(); i++) {
            String istr = i + type;
            if (typeID.getOnlinePath() != null) {
                String _path = DownloadManager.getStickerSaveImage(dir, istr);
                resList.add(initFileItem(context, dir + "_" + istr, _path, _path,
                        ResItem.LocationType.ASSERT));
            } else {
                resList.add(initAssetsItem(context, dir + "_" + istr, dir + "/" + istr,
                        dir + "/" + istr, ResItem.LocationType.ASSERT));
            }
        }
    }

    /**
     * Icon and image share the same name and location type. The online flag keeps its default of
     * false, so StickerRes reads these items from assets.
     */
    private StickerRes initAssetsItem(Context context, String name, String iconFileName, String imageFileName,
                                      ResItem.LocationType type) {
        StickerRes item = new StickerRes();
        item.setContext(context);
        item.setName(name);
        item.setIconType(type);
        item.setIconFileName(iconFileName);
        item.setImageFileName(imageFileName);
        item.setImageType(type);
        return item;
    }

    /**
     * Identical to initAssetsItem except for setOnline(true), which makes
     * StickerRes.getStickerBitmap read the file name as a filesystem path.
     */
    private StickerRes initFileItem(Context context, String name, String iconFileName, String imageFileName,
                                    ResItem.LocationType type) {
        StickerRes item = new StickerRes();
        item.setContext(context);
        item.setName(name);
        item.setIconType(type);
        item.setIconFileName(iconFileName);
        item.setImageFileName(imageFileName);
        item.setImageType(type);
        item.setOnline(true);
        return item;
    }

    @Override
    public boolean isRes(String filename) {
        return false;
    }

    @Override
    public int getCount() {
        if (resList == null) return 0;
        return resList.size();
    }

    @Override
    public ResItem getRes(int index) {
        return resList.get(index);
    }

    @Override
    public ResItem getRes(String filename) {
        ResItem item = null;
        if (resList == null) return null;
        for (int i = 0; i < resList.size(); i++) {
            item = resList.get(i);
            if (item.getName().compareTo(filename) == 0) {
                return item;
            }
        }
        return null;
    }

    /**
     * Walks depth-first in listFiles order, which is not sorted. Each path visited is added as a
     * CACHE item, and zero-length files are deleted on the way.
     */
    private void getResListFromNative(File file, List<StickerRes> resList) {

        // 如果这个路径是文件夹
        if (file.isDirectory()) {
            // 获取路径下的所有文件
            File[] files = file.listFiles();
            // listFiles returns null when the folder cannot be read, so the walk stops there.
            if (files == null) return;
            // 循环
            for (File f1 : files) {
                // 把这个循环到的文件放进递归
                getResListFromNative(f1, resList);
            }
        }
        // 如果这个文件为空,就是说没有size，或者曾经删除过
        if (file == null || file.length() == 0) {
            file.delete();
        }
        String _path = file.getAbsolutePath();
        String name = "";
        // Keeps only the last path segment; for example, "/x/diy/a.png" becomes "diy_a.png".
        name = "diy_" + _path.substring(_path.lastIndexOf("/") + 1);

        StickerRes item = new StickerRes();
        item.setContext(mContext);
        item.setName(name);
        item.setIconFileName(_path);
        item.setImageFileName(_path);
        item.setIconType(ResItem.LocationType.CACHE);
        item.setImageType(ResItem.LocationType.CACHE);
        // a file item: the grid decodes its thumbnail from the path, as for initFileItem
        item.setOnline(true);
        resList.add(item);

    }

}
