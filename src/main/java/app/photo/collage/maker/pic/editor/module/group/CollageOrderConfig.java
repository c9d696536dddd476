/*
 * Holds, in static fields, four sticker groups and their banner drawables, plus a comma-separated
 * string that lists group indexes in display order. init fills the two lists together, so index i
 * of the banner list belongs to item i of the sticker list; the getters build them on first use.
 * getOrder reads the saved string once into memory, widens it when fewer indexes are saved than
 * there are banners, and falls back to the default when it holds too many or none. setOrder writes
 * the string back and updates the cached copy only when the write succeeds.
 */
package app.photo.collage.maker.pic.editor.module.group;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.widget.Toast;

import app.photo.collage.maker.pic.editor.core.resource.StickerItem;
import app.photo.collage.maker.pic.editor.core.resource.ResItem;
import app.photo.collage.maker.pic.editor.keymap.TypedRes;
import app.photo.collage.maker.pic.editor.module.type.StickerType2;
import app.photo.collage.maker.pic.editor.R;

import com.socks.library.KLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取 Collage 下的每一个资源包和对应的Banner图
 * 自定义好 默认 order 和 对应的key ListOrder
 */

public class CollageOrderConfig {

    /**
     * Serves both as the SharedPreferences file name and as the key of the order string inside it.
     */
    public static String ListOrder = "stckerbrush";

    //当前排序，缓存在内存里
    private static String order;
    /**
     * One index per group added in init, in the order they are added.
     */
    private static String defauletorder = "0,1,2,3";

    private static List<StickerItem> reList;
    private static List<Integer> imgs;

    /**
     * Always starts from new lists, so calling it again replaces earlier items instead of adding
     * duplicates.
     */
    public static void init(Context context) {
        reList = new ArrayList<>();
        imgs = new ArrayList<>();

        doset(context, StickerType2.MUSCLE1, R.drawable.hcbsdb_chusidb_cbshdb);
        doset(context, StickerType2.ANIMAL, R.drawable.bcdshb_csdh_cbhsd);
        doset(context, StickerType2.ACCESS, R.drawable.cdsub_bcshjb_cnsdb);
        doset(context, StickerType2.TATOO, R.drawable.bcdshb_cdsb);
    }

    /**
     * Appends to both lists together; the call order in init fixes each group's index.
     */
    private static void doset(Context context, StickerType2 stickerType2, int drawable) {
        imgs.add(drawable);
        reList.add(initAesstsItem(context, "", "", stickerType2));
    }

    public static List<StickerItem> getReList(Context context) {
        if (reList == null) {
            init(context);
        }
        return reList;
    }

    public static List<Integer> getImgs(Context context) {
        if (imgs == null) {
            init(context);
        }
        return imgs;
    }

    public static String getOrder(Context context) {
        if (CollageOrderConfig.order == null) {
            // Read from SharedPreferences only while the cache is empty; after that the in-memory
            // value is used.
            CollageOrderConfig.order = context.getApplicationContext().getSharedPreferences(ListOrder, Context.MODE_PRIVATE).getString(ListOrder, defauletorder);
        }
        // Makes sure the lists exist before their size is compared below.
        if(imgs==null){
            getImgs(context);
        }
        if (!TextUtils.isEmpty(CollageOrderConfig.order)) {
            if(CollageOrderConfig.imgs!=null) {
                //处理order长度和stickerItem的长度对应的关系
                String[] ar = CollageOrderConfig.order.split(",");
                // Worked case with four banners and saved "0,2,1": old is ",2,", the loop appends
                // "3," so the insert is ",3,2,", and the result "0,3,2,1" is saved and returned at
                // once. Missing indexes go in right before the second saved entry.
                if (ar.length < CollageOrderConfig.imgs.size()) {
                    String old = "," + ar[1] + ",";
                    StringBuilder sbappend = new StringBuilder();
                    sbappend.append(",");
                    for (int ix = CollageOrderConfig.imgs.size() - 1; ix >= ar.length; ix--) {
                        sbappend.append(ix);
                        sbappend.append(",");
                    }
                    sbappend.append(ar[1]);
                    sbappend.append(",");
                    CollageOrderConfig.order = CollageOrderConfig.order.replace(old, sbappend.toString());
                    setOrder(context, CollageOrderConfig.order);
                    return CollageOrderConfig.order;
                } else {
                    if (ar.length > CollageOrderConfig.imgs.size()) {
                        // Too many saved indexes: the cache is reset to the default, which has one
                        // entry per group, so the recursive call finds matching lengths and leaves
                        // it unchanged.
                        CollageOrderConfig.order = defauletorder;
                        getOrder(context);
                    }
                }
            }
        }

        if (TextUtils.isEmpty(CollageOrderConfig.order)) {
            CollageOrderConfig.order = defauletorder;
            setOrder(context, CollageOrderConfig.order);
        }
        return CollageOrderConfig.order;
    }


    /**
     * 存储顺序到 SharedPreferences 中
     *
     * @param order String 排位后的 字符串
     */
    public static boolean setOrder(Context context, String order) {
        SharedPreferences.Editor sedit = context.getApplicationContext().getSharedPreferences(ListOrder, Context.MODE_PRIVATE).edit();
        sedit.putString(ListOrder, order);
        // commit writes synchronously and reports success, so the cache keeps the old order when
        // the write fails.
        if (sedit.commit()) {
            CollageOrderConfig.order = order;
            return true;
        } else {
            Toast.makeText(context, R.string.errortoast, Toast.LENGTH_SHORT).show();
            KLog.e(order);
            return false;
        }

    }

    /**
     * Both location types point at the app's assets; with the empty strings passed from doset,
     * only the sticker type tells the items apart.
     */
    private static TypedRes initAesstsItem(Context context, String iconfilename, String imgfilename, StickerType2 types) {
        TypedRes list = new TypedRes();
        list.setContext(context);
        list.setImageType(ResItem.LocationType.ASSERT);
        list.setIconType(ResItem.LocationType.ASSERT);
        list.setImageFileName(imgfilename);
        list.setIconFileName(imgfilename);
        list.setName(iconfilename);
        list.setTypeEnumbrush(types);
        return list;
    }
}
