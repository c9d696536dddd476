/*
 * A sticker entry that decodes its bitmaps from app assets or from files on disk, choosing a
 * downsample factor for each call. Most decode paths end in getImageFromAssetsFile, which reads
 * from assets when its file flag is false and from a filesystem path when it is true. The static
 * setKeymap and setBrush methods scan the download folders once per process and mark each sticker
 * type online or offline, depending on whether all of its numbered files exist. keymap and
 * brushmap only record that a scan has already run, and size is the default sample factor shared
 * by every instance.
 */
package app.photo.collage.maker.pic.editor.keymap;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import app.photo.collage.maker.pic.editor.common.crop.ImageRecycler;
import app.photo.collage.maker.pic.editor.core.resource.StickerItem;
import app.photo.collage.maker.pic.editor.core.resource.ResItem;
import app.photo.collage.maker.pic.editor.resource.download.DownloadManager;
import app.photo.collage.maker.pic.editor.banner.StickerActivity;
import app.photo.collage.maker.pic.editor.banner.StickerBrushActivity;
import app.photo.collage.maker.pic.editor.module.type.StickerType;
import app.photo.collage.maker.pic.editor.module.type.StickerType2;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

public class StickerRes extends StickerItem {

    /**
     * Per-item flag behind isOnline; when true, getStickerBitmap treats the icon file name as a
     * filesystem path instead of an asset name.
     */
    private boolean isOnline;
    /**
     * Public and static, so changing it alters the default sample factor of every later decode
     * that reads it.
     */
    public static int size = 3;
    private BitmapFactory.Options iconConfig;
    /**
     * Only its null or non-null state is used: it becomes non-null on the first setKeymap call,
     * and nothing here puts entries into it.
     */
    private static HashMap<String, HashMap> keymap = null;
    /**
     * Plays the same run-once role for setBrush.
     */
    private static HashMap<String, HashMap> brushmap = null;
    private boolean isSelected;

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    /**
     * Returns a bitmap only for CACHE items, decoded from the icon file path at sample factor 3;
     * every other location type gives null.
     */
    public Bitmap getNativeBitmap() {
        if (getImageType() == ResItem.LocationType.CACHE) {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            // The bounds-only flag is turned back off below before decoding, so a full bitmap is
            // returned rather than just its dimensions.
            opts.inJustDecodeBounds = true;
            opts.inSampleSize = 3;
            opts.inPurgeable = true;
            opts.inInputShareable = true;
            // Decode bitmap with inSampleSize set
            opts.inJustDecodeBounds = false;
            return BitmapFactory.decodeFile(getIconFileName(), opts);
        }
        return null;
    }

    /**
     * Dispatches on image type: ONLINE defers to the base class, CACHE decodes the icon path from
     * disk at factor 3, and any other type reads the icon name from assets at factor 2.
     */
    @Override
    public Bitmap getIconBitmap() {
        if (getImageType() == ResItem.LocationType.ONLINE) {
            return super.getIconBitmap();
        } else if (getImageType() == ResItem.LocationType.CACHE) {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            opts.inSampleSize = 3;
            opts.inPurgeable = true;
            opts.inInputShareable = true;
            // Decode bitmap with inSampleSize set
            opts.inJustDecodeBounds = false;
            return BitmapFactory.decodeFile(getIconFileName(), opts);
        } else {

            return getImageFromAssetsFile(getResources(), getIconFileName(), false, 2);
        }
    }

    /**
     * The factor starts at size and drops to 2 when the name contains "moji" or "fresh". For
     * example, "emoji/5.png" contains "moji", so i is 2, and it also contains "emoji", so it is
     * read from assets. A name matching none of the three asset words is read as a filesystem
     * path.
     */
    public Bitmap getStickerHistoryBitmap() {


        int i = size;
        if (getIconFileName().contains("moji") || getIconFileName().contains("fresh"))
            i = 2;
        String s = getIconFileName();
        if (s.contains("foto") || s.contains("emoji") || s.contains("emoji2"))
            return getImageFromAssetsFile(getResources(), getIconFileName(), false, i);

        return getImageFromAssetsFile(getResources(), getIconFileName(), true, i);
    }

    /**
     * Uses the same factor rule as the history bitmap, but a StickerActivity.memory value below
     * 100 forces 4 in any case. For example, "fresh/03.png" decodes at 2 when memory is 150 and at
     * 4 when memory is 80. Whether assets or disk are read depends on isOnline.
     */
    public Bitmap getStickerBitmap() {
        int scale = size;
        if (getIconFileName().contains("moji") || getIconFileName().contains("fresh"))
            scale = 2;
        if (StickerActivity.memory < 100) {
            scale = 4;
        }
        return getImageFromAssetsFile(getResources(), getIconFileName(), isOnline(), scale);
    }

    /**
     * Decodes a caller-given path at a fixed factor of 2; the source is again chosen by isOnline.
     */
    public Bitmap getStickerBitmap(String s) {
        return getImageFromAssetsFile(getResources(), s, isOnline(), 2);
    }

    public Bitmap getStickerBitmap(String s, int scale) {

        return getImageFromAssetsFile(getResources(), s, isOnline(), scale);
    }

    @Override
    public Bitmap getLocalImageBitmap() {
        if (imageType == null) {
            return null;
        }
        if (imageType == ResItem.LocationType.RES) {
            return ImageRecycler.getImageFromResourceFile(getResources(), iconID);
        } else if (imageType == ResItem.LocationType.ASSERT) {
            return ImageRecycler.getImageFromAssetsFile(getResources(), imageFileName, 1);
        } else if (iconType == ResItem.LocationType.CACHE) {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            opts.inSampleSize = 1;
            opts.inPurgeable = true;
            opts.inInputShareable = true;
            // Decode bitmap with inSampleSize set
            opts.inJustDecodeBounds = false;
            return BitmapFactory.decodeFile(getIconFileName(), opts);
        } else {
            return super.getLocalImageBitmap();
        }
    }

    /**
     * Stays true until setKeymap has been called once in this process.
     */
    public static boolean mapisnull() {
        return keymap == null;
    }

    /**
     * The context is stored on StickerActivity on every call, but the scan itself runs only while
     * keymap is null. Types already marked offline are skipped.
     */
    public static void setKeymap(Context c) {
        StickerActivity.context = c;
        if (keymap == null) {
            if (keymap == null) {
                keymap = new HashMap<String, HashMap>();
            }
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
            opts.inSampleSize = size;
            opts.inPurgeable = true;
            opts.inInputShareable = true;
            opts.inJustDecodeBounds = false;
            // A type stays online until every one of its stickers is found on disk
            for (StickerType st : StickerType.values()) {
                if (!st.isOnline()) continue;
                // An exception ends the scan of the current type, and that type keeps whatever
                // online flag was last set.
                try {
                    int len = st.getStickerNumber();
                    String type = st.getImageType();
                    for (int i = 1; i <= len; i++) {
                        // Names are zero-padded to two digits except for YUMMY and CARTOON. With
                        // type ".png", i=7 gives "07.png" and i=12 gives "12.png", while YUMMY at
                        // i=7 gives "7.png".
                        String istr = !st.equals(StickerType.YUMMY) && !st.equals(StickerType.CARTOON)? ((i < 10) ? ("0" + i + type) : (i + type)):(i + type);
                        String dir = st.getName();
                        File f = new File(DownloadManager.getStickerJsonSavePath(dir + "/" + istr));
                        if (f.exists()) {
                            st.setOnline(false);
                            continue;
                        } else {
                            st.setOnline(true);
                            break;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            // The second pass looks for unpadded names with a fixed ".webp" extension, such as
            // "3.webp", whatever the type's own image type is.
            StickerType2[] list2 = StickerType2.values();
            for (StickerType2 st : list2) {
                if (!st.isOnline()) continue;
                // The counter advances only when a file is found. The first missing file marks the
                // type online and leaves the loop.
                for (int i = 1; i <= st.getStickerNumber(); ) {
                    try {
                        String dir = st.getName();
                        File f = new File(DownloadManager.getStickerJsonSavePath(dir + "/" + i + ".webp"));
                        if (f.exists()) {
                            st.setOnline(false);
                            i++;
                        } else {
                            st.setOnline(true);
                            break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        }
    }

    /**
     * Repeats the StickerType2 scan from setKeymap, but it builds names with each type's own
     * extension and stores the context on StickerBrushActivity. It runs only while brushmap is
     * null.
     */
    public static void setBrush(Context c) {
        StickerBrushActivity.context = c;
        if (brushmap == null) {
            if (brushmap == null) {
                brushmap = new HashMap<String, HashMap>();
            }
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
            opts.inSampleSize = size;
            opts.inPurgeable = true;
            opts.inInputShareable = true;
            opts.inJustDecodeBounds = false;

            StickerType2[] list2 = StickerType2.values();
            for (StickerType2 st : list2) {
                if (!st.isOnline()) continue;
                for (int i = 1; i <= st.getStickerNumber(); ) {
                    try {
                        String dir = st.getName();
                        String type = st.getImageType();
                        File f = new File(DownloadManager.getStickerJsonSavePath(dir + "/" + i + type));
                        if (f.exists()) {
                            st.setOnline(false);
                            i++;
                        } else {
                            st.setOnline(true);
                            break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        }
    }

    /**
     * Uses RGB_565, two bytes per pixel against four for ARGB_8888, which drops alpha, and s as
     * the sample factor. It returns null when the asset cannot be opened, when the path does not
     * exist, or when decoding throws or runs out of memory.
     */
    public Bitmap getImageFromAssetsFile(Resources res, String fileName, boolean file, int s) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        opts.inPreferredConfig = Bitmap.Config.RGB_565;
        opts.inSampleSize = s;
        opts.inPurgeable = true;
        opts.inInputShareable = true;
        opts.inJustDecodeBounds = false;
        Bitmap image = null;
        if (!file) {
            try {
                InputStream is = res.getAssets().open(fileName);
                image = BitmapFactory.decodeStream(is, null, opts);
                try {
                    // The stream is closed after decoding; a failure to close is only printed and
                    // does not discard the decoded image.
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            if (new File(fileName).exists()) {
                try {
                    image = BitmapFactory.decodeFile(fileName, opts);
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                    return null;
                }
            }
        }
        return image;
    }

    @Override
    public boolean isOnline() {
        return isOnline;
    }

    @Override
    public void setOnline(boolean isOnline) {
        this.isOnline = isOnline;
    }

    /**
     * iconConfig is only stored and returned here; no decode in this class reads it.
     */
    public BitmapFactory.Options getIconConfig() {
        return iconConfig;
    }

    public void setIconConfig(BitmapFactory.Options iconConfig) {
        this.iconConfig = iconConfig;
    }

}
