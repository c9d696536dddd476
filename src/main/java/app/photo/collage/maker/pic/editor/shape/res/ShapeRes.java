/*
 * A shape sticker resource that decodes its icon and image bitmaps from a cache file, an asset or
 * a drawable resource, depending on its location type. Asset names containing "key" are served
 * from the static keymap, a bitmap cache grouped by directory. On a miss, the asset's bytes are
 * XOR-unmasked by getkeymap before decoding. clearmap drops that cache, after which such names
 * yield null. Instances sort by image file name.
 */
package app.photo.collage.maker.pic.editor.shape.res;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import app.photo.collage.maker.pic.editor.common.crop.ImageRecycler;
import app.photo.collage.maker.pic.editor.core.resource.StickerItem;
import app.photo.collage.maker.pic.editor.core.resource.ResItem;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 图形素材类
 */
public class ShapeRes extends StickerItem implements Serializable, Comparable<ShapeRes> {

    /**
     * UI selection state only; it plays no part in ordering or loading.
     */
    private boolean isSelected;

    /**
     * Outer key is the asset path before the last "/", inner map goes from full asset name to its
     * decoded Bitmap.
     */
    private static HashMap<String, Map> keymap;

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        this.isSelected = selected;
    }

    /**
     * Returns null unless the image type is CACHE, and then decodes the icon file, not the image
     * file, at full size.
     */
    public Bitmap getNativeBitmap() {
        if (getImageType() != ResItem.LocationType.CACHE) {
            return null;
        }
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inJustDecodeBounds = true;
        opt.inSampleSize = 1;
        opt.inPurgeable = true;
        opt.inInputShareable = true;
        // Setting inJustDecodeBounds back to false before decoding means real pixels are returned,
        // not just the bounds.
        opt.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(getIconFileName(), opt);
        return bitmap;
    }

    public String getIconFileNameTest() {
        return getIconFileName();
    }


    /**
     * ONLINE defers to the superclass, CACHE decodes the icon file at full size, and any other
     * type reads the icon name as an asset at sample size 2, so a 400x400 asset comes back as
     * 200x200.
     */
    @Override
    public Bitmap getIconBitmap() {
        if (getImageType() == ResItem.LocationType.ONLINE) {
            return super.getIconBitmap();
        } else if (getImageType() == ResItem.LocationType.CACHE) {
            BitmapFactory.Options opt = new BitmapFactory.Options();
            opt.inJustDecodeBounds = true;
            opt.inSampleSize = 1;
            opt.inPurgeable = true;
            opt.inInputShareable = true;
            opt.inJustDecodeBounds = false;
            Bitmap bitmap = BitmapFactory.decodeFile(getIconFileName(), opt);
            return bitmap;
        } else {
            String imageType = getIconFileName();
            return getImageFromAssetsFile(getResources(), imageType, 2);
        }
    }

    /**
     * A null image type yields null. RES and ASSERT use ImageRecycler at full size. The CACHE
     * branch is chosen by iconType and decodes the icon file. Anything else falls back to the
     * superclass.
     */
    @Override
    public Bitmap getLocalImageBitmap() {
        if (imageType == null) {
            return null;
        } else if (imageType == LocationType.RES) {
            return ImageRecycler.getImageFromResourceFile(getResources(), iconID);
        } else if (imageType == LocationType.ASSERT) {
            return ImageRecycler.getImageFromAssetsFile(getResources(), imageFileName, 1);
        } else if (iconType == LocationType.CACHE) {
            BitmapFactory.Options opt = new BitmapFactory.Options();
            opt.inSampleSize = 1;
            opt.inPurgeable = true;
            opt.inInputShareable = true;
            opt.inJustDecodeBounds = false;
            Bitmap bitmap = BitmapFactory.decodeFile(getIconFileName(), opt);
            return bitmap;
        } else {
            return super.getLocalImageBitmap();
        }
    }

    /**
     * Works when keymap is already null; afterwards every "key" asset lookup returns null until
     * keymap is assigned again.
     */
    public static void clearmap() {
        if (keymap != null) {
            keymap.clear();
            keymap = null;
        }
    }

    // Reads an asset whose bytes are XOR-masked and decodes the unmasked data.
    private static Bitmap getkeymap(Resources resources, String name, BitmapFactory.Options options) {
        // Opening the asset fails into the outer catch and yields null.
        try {
            InputStream stream = resources.getAssets().open(name);
            Bitmap bitmap = null;
            try {
                ArrayList bytes = new ArrayList();
                int read = 0;
                // Each byte is XORed with the same fixed key, so the same operation restores the
                // stored bytes.
                int xorKey = 99;

                while (true) {
                    try {
                        read = stream.read();
                        // InputStream.read returns -1 at end of stream; every other value is one
                        // byte in 0..255.
                        if (read <= -1) {
                            break;
                        }

                        byte unmasked = (byte) (read ^ xorKey);
                        bytes.add(Byte.valueOf(unmasked));
                    } catch (Exception readError) {
                        readError.printStackTrace();
                        // A read failure returns the still-null bitmap, so callers get null rather
                        // than a partly decoded image.
                        return bitmap;
                    }
                }

                byte[] data = new byte[bytes.size()];
                int index = 0;
                for (Object value : bytes) {
                    data[index] = (Byte) value;
                    ++index;
                }
                // BitmapFactory returns null when the unmasked bytes are not a decodable image.
                bitmap = BitmapFactory.decodeByteArray(data, 0, bytes.size(), options);
                try {
                    stream.close();
                    bytes.clear();
                } catch (Exception ignored) {
                }
                return bitmap;
            } catch (Exception decodeError) {
                decodeError.printStackTrace();
                return bitmap;
            }
        } catch (Exception openError) {
            openError.printStackTrace();
        }
        return null;
    }

    /**
     * inSample is passed to BitmapFactory as inSampleSize, so 2 halves each dimension and 1 keeps
     * full size.
     */
    public Bitmap getImageFromAssetsFile(Resources resources, String fileName, int inSample) {
        Bitmap image = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        options.inSampleSize = inSample;
        options.inPurgeable = true;
        options.inInputShareable = true;
        options.inJustDecodeBounds = false;
        // Plain assets are decoded straight from the stream; an IOException is logged and null is
        // returned.
        if (!fileName.contains("key")) {
            try {

                InputStream is = resources.getAssets().open(fileName);
                image = BitmapFactory.decodeStream(is, null, options);
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return image;
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else if (keymap != null) {
            // The name must contain "/"; for "shape/key/a.png" the directory key is "shape/key",
            // and keymap must already hold an inner map for it.
            String mapKey = fileName.substring(0, fileName.lastIndexOf("/"));
            Map map = keymap.get(mapKey);
            image = (Bitmap) map.get(fileName);
            // Missing or recycled bitmaps are decoded again and stored, so later calls reuse the
            // cached copy.
            if (image == null || image.isRecycled()) {
                image = getkeymap(resources, fileName, options);
                map.put(fileName, image);
            }
        }
        return image;
    }

    @Override
    public int compareTo(ShapeRes o) {
        // Orders by image file name in String order; a null name on either side throws
        // NullPointerException.
        return this.getImageFileName().compareTo(o.getImageFileName());
    }

}
