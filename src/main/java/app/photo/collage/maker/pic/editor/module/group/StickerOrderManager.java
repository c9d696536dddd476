/*
 * Keeps a process-wide registry of sticker tabs and the user's saved tab order. init fills two
 * parallel static lists in one pass: a tab drawable id in imgs and a resource item per StickerType
 * in reList, so index i means the same tab in both. The order is a comma-separated string of those
 * indices, cached in a static field and stored in SharedPreferences under a file and key both
 * named by ListOrder. getOrder loads it and widens it when more tabs exist than saved entries;
 * setOrder persists it and refreshes the cache. Nothing synchronizes the static state.
 */
package app.photo.collage.maker.pic.editor.module.group;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.widget.Toast;

import app.photo.collage.maker.pic.editor.core.resource.StickerItem;
import app.photo.collage.maker.pic.editor.core.resource.ResItem;
import app.photo.collage.maker.pic.editor.keymap.TypedRes;
import app.photo.collage.maker.pic.editor.module.type.StickerType;
import app.photo.collage.maker.pic.editor.R;

import com.socks.library.KLog;

import java.util.ArrayList;
import java.util.List;

public class StickerOrderManager {
    public static String ListOrder = "stcker";
    private static String order;
    private static List<StickerItem> reList;
    private static List<Integer> imgs;
    /**
     * Indices 0 to 34, one per doset call in init; String.split drops the trailing empty entry, so
     * it yields exactly 35 items.
     */
    private static String defauletorder = "0,1,2,3,4,5,6,7,8,9,10,11,12,13,14,15,16,17,18,19,20,21,22,23,24,25,26,27,28,29,30,31,32,33,34,";

    /**
     * Each call replaces both lists, and the call order fixes each tab's index, so inserting a tab
     * anywhere but the end shifts the meaning of saved indices.
     */
    public static void init(Context context) {

        reList = new ArrayList<>();
        imgs = new ArrayList<>();
        doset(context, StickerType.DIY, R.drawable.sticker_tab_diy);
        doset(context, StickerType.EMOJI, R.drawable.sticker_tab_emoji);
        doset(context, StickerType.EMOJI2, R.drawable.sticker_tab_emoji2);
        doset(context, StickerType.FOTO, R.drawable.sticker_tab_foto);
        doset(context, StickerType.CARTOON, R.drawable.sticker_tab_cartoon);
        doset(context, StickerType.DOODLES, R.drawable.sticker_tab_doodles);
        doset(context, StickerType.EASTER, R.drawable.sticker_tab_easter);
        doset(context, StickerType.EASTEREGG, R.drawable.sticker_tab_easteregg);
        doset(context, StickerType.FANTASYNEON, R.drawable.sticker_tab_fantasyneon);
        doset(context, StickerType.FLOWERS, R.drawable.sticker_tab_flowers);
        doset(context, StickerType.FUNNYFACE, R.drawable.sticker_tab_funnyface);
        doset(context, StickerType.GIDDY, R.drawable.sticker_tab_giddy);
        doset(context, StickerType.GIRL, R.drawable.sticker_tab_girl);
        doset(context, StickerType.GIRLBOSS, R.drawable.sticker_tab_girlboss);
        doset(context, StickerType.GOLDEN, R.drawable.sticker_tab_golden);
        doset(context, StickerType.HALLOWEEN, R.drawable.sticker_tab_halloween);
        doset(context, StickerType.HEADWEAR, R.drawable.sticker_tab_headwear);
        doset(context, StickerType.HOLIDAY, R.drawable.sticker_tab_holiday);
        doset(context, StickerType.LIFE, R.drawable.sticker_tab_life);
        doset(context, StickerType.LOVE, R.drawable.sticker_tab_love);
        doset(context, StickerType.LOVE2, R.drawable.sticker_tab_love2);
        doset(context, StickerType.LOVE3, R.drawable.sticker_tab_love3);
        doset(context, StickerType.NEWYEAR, R.drawable.sticker_tab_newyear);
        doset(context, StickerType.PRETTYNUMBER, R.drawable.sticker_tab_prettynumber);
        doset(context, StickerType.QUEEN, R.drawable.sticker_tab_queen);
        doset(context, StickerType.ROUNDSTICKER, R.drawable.sticker_tab_roundsticker);
        doset(context, StickerType.SNAP, R.drawable.sticker_tab_snap);
        doset(context, StickerType.STICKY, R.drawable.sticker_tab_sticky);
        doset(context, StickerType.STRANGE, R.drawable.sticker_tab_strange);
        doset(context, StickerType.THANKSGIVING, R.drawable.sticker_tab_thanksgiving);
        doset(context, StickerType.THUG, R.drawable.sticker_tab_thug);
        doset(context, StickerType.WARMAUTUMN, R.drawable.sticker_tab_warmautumn);
        doset(context, StickerType.XMASFONT, R.drawable.sticker_tab_xmasfont);
        doset(context, StickerType.XMASPIC, R.drawable.sticker_tab_xmaspic);
        doset(context, StickerType.YUMMY, R.drawable.sticker_tab_yummy);

    }

    private static void doset(Context context, StickerType type, int resid) {
        // Both lists grow together, which keeps their indices aligned.
        imgs.add(resid);

        reList.add(initAesstsItem(context, "", "", type));
    }

    public static List<StickerItem> getReList(Context context) {
        if (reList == null)
            init(context);
        return reList;
    }

    public static List<Integer> getImgs(Context context) {
        if (imgs == null)
            init(context);
        return imgs;
    }


    /**
     * 读取排序；保存的排序比图片少时，把缺少的序号插到第二项之后
     */
    public static String getOrder(Context context) {
        if (order == null) {
            // Mode 0 is private; the saved string is read once and cached, and later calls reuse
            // the static field.
            order = context.getApplicationContext().getSharedPreferences(ListOrder, 0).getString(ListOrder, defauletorder);
        }

        if (imgs == null) {
            getImgs(context);
        }


        if (!TextUtils.isEmpty(order) && imgs != null) {
            String[] list = order.split(",");
            if (list.length < imgs.size()) {
                // With 33 saved entries and 35 tabs, list[1] is 1 and the builder gives ,34,33, so
                // the order becomes 0,34,33,1,2,… and the new indices appear in descending order
                // right after the first entry. This needs at least two saved entries for list[1]
                // to exist.
                String replace = "," + list[1] + ",";
                StringBuilder builder = new StringBuilder();
                builder.append(",");
                for (int i = imgs.size() - 1; i >= list.length; i--) {
                    builder.append(i).append(",");
                }
                order = order.replace(replace, builder.toString() + list[1] + ",");
                setOrder(context, order);

                return order;
            } else if (list.length > imgs.size()) {
                order = defauletorder;
                getOrder(context);
            }


        }

        // An empty stored string is replaced by the default and saved.
        if (TextUtils.isEmpty(order)) {
            order = defauletorder;
            setOrder(context, order);
        }
        return order;
    }


    public static boolean setOrder(Context context, String text) {
        SharedPreferences pixfit = context.getApplicationContext().getSharedPreferences(
                ListOrder, 0); // 0 - for private mode
        SharedPreferences.Editor editor = pixfit.edit();
        editor.putString(ListOrder, text);

        // commit writes synchronously and reports success, and only then is the cache updated; on
        // failure it shows a toast, logs the text and returns false.
        if (editor.commit()) {
            order = text;
            return true;
        } else
            Toast.makeText(context, context.getString(R.string.errortoast), Toast.LENGTH_SHORT).show();
        KLog.e(text);
        return false;
    }


    private static TypedRes initAesstsItem(Context context, String name, String fileName, StickerType typeEnum) {
        // Image and icon both point at assets, and doset passes the name and file name in empty.
        TypedRes typedRes = new TypedRes();
        typedRes.setContext(context);
        typedRes.setImageType(ResItem.LocationType.ASSERT);
        typedRes.setIconType(ResItem.LocationType.ASSERT);
        typedRes.setImageFileName(fileName);
        typedRes.setIconFileName(fileName);
        typedRes.setName(name);
        typedRes.setTypeEnum(typeEnum);
        return typedRes;
    }

}
