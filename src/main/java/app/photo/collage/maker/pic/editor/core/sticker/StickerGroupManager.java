package app.photo.collage.maker.pic.editor.core.sticker;

import android.content.Context;
import android.util.Log;

import app.photo.collage.maker.pic.editor.AImage.RetrofitUtils.LoadCallBack;
import app.photo.collage.maker.pic.editor.AImage.RetrofitUtils.OkHttpManager;
import app.photo.collage.maker.pic.editor.adapter.utils.UtilsShared;
import app.photo.collage.maker.pic.editor.core.resource.ResItem;
import app.photo.collage.maker.pic.editor.resource.download.DownloadManager;
import app.photo.collage.maker.pic.editor.sticker.DownloadCallback;
import app.photo.collage.maker.pic.editor.sticker.model.StickerGroup;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.Call;
import okhttp3.Response;

/**
 * The sticker packs of the store. The pack list comes from the content server
 * (getServer() + LIST_PATH): {"data": [{"name", "file_name", "count", "is_paid", "icon",
 * "banner", "image", "thumbs", "data_zip", "data_size"}, ...]}. The last list received is kept
 * in DownloadManager's json folder, so a new manager starts with the packs known so far
 * (getResList()) before it asks the server again. The built-in groups, Emoji and Love, come
 * first in getResList(): their stickers ship in the assets (stickers/<file name>/<n>.png).
 */
public class StickerGroupManager extends BaseGroupList<StickerGroup> {
    /**
     * The store's own address; the STORE_SERVER setting replaces it.
     */
    public static final String SERVER = "http://api.photoapp.example";
    public static final String LIST_PATH = "/sticker/groups.json";
    private static final String LIST_CACHE = "sticker_groups.json";
    private static final String[][] BUILT_IN = {{"Emoji", "emoji"}, {"Love", "love"}};
    private static final int BUILT_IN_COUNT = 8;

    private final CopyOnWriteArrayList<StickerGroup> onlineRes = new CopyOnWriteArrayList<>();
    private final CopyOnWriteArrayList<StickerGroup> homecellRes = new CopyOnWriteArrayList<>();

    public StickerGroupManager(Context context) {
        super(context);
    }

    public static String getServer(Context context) {
        return UtilsShared.getString(context, UtilsShared.SettingField.STORE_SERVER, SERVER);
    }

    /**
     * Runs while the superclass is constructed: only the context may be used here.
     */
    @Override
    protected Collection<? extends StickerGroup> initGroups() {
        List<StickerGroup> groups = builtInGroups(getContext());
        File cache = new File(DownloadManager.getJson(LIST_CACHE));
        if (cache.exists()) {
            try {
                groups.addAll(parse(getContext(), readFile(cache)));
            } catch (IOException | JSONException e) {
                Log.e("StickerGroupManager", "initGroups: ", e);
            }
        }
        return groups;
    }

    private static List<StickerGroup> builtInGroups(Context context) {
        List<StickerGroup> groups = new ArrayList<>();
        for (String[] builtIn : BUILT_IN) {
            StickerGroup group = new StickerGroup();
            group.setContext(context);
            group.setName(builtIn[0]);
            group.setFileName(builtIn[1]);
            group.setCount(BUILT_IN_COUNT);
            group.setIconFileName("stickers/" + builtIn[1] + "/1.png");
            group.setIconType(ResItem.LocationType.ASSERT);
            groups.add(group);
        }
        return groups;
    }

    /**
     * Asks the server for the pack list. On the main thread the lists are then replaced by the
     * server's packs (after the built-in groups in getResList()) and callback.success() runs; a failed request or a bad list calls
     * callback.error and leaves the lists as they were.
     */
    public void requestOnlineRes(final DownloadCallback callback) {
        final Context context = getContext();
        OkHttpManager.getInstance().getRequest(getServer(context) + LIST_PATH, new LoadCallBack<String>(context) {
            @Override
            protected void onSuccess(Call call, Response response, String body) {
                List<StickerGroup> groups;
                try {
                    groups = parse(context, body);
                } catch (JSONException e) {
                    if (callback != null) {
                        callback.error(new Error(e.getMessage()));
                    }
                    return;
                }
                saveList(body);
                getResList().clear();
                getResList().addAll(builtInGroups(context));
                getResList().addAll(groups);
                onlineRes.clear();
                onlineRes.addAll(groups);
                homecellRes.clear();
                homecellRes.addAll(groups);
                if (callback != null) {
                    callback.success();
                }
            }

            @Override
            protected void onEror(Call call, int code, Exception e) {
                if (callback != null) {
                    callback.error(new Error(e == null ? "HTTP " + code : e.getMessage()));
                }
            }
        });
    }

    /**
     * The packs the store lists; filled by requestOnlineRes.
     */
    public CopyOnWriteArrayList<StickerGroup> getOnlineRes() {
        return onlineRes;
    }

    /**
     * The packs the home screen's grid shows; filled by requestOnlineRes.
     */
    public CopyOnWriteArrayList<StickerGroup> getHomecellRes() {
        return homecellRes;
    }

    private static List<StickerGroup> parse(Context context, String json) throws JSONException {
        JSONArray data = new JSONObject(json).getJSONArray("data");
        List<StickerGroup> groups = new ArrayList<>();
        for (int i = 0; i < data.length(); i++) {
            JSONObject item = data.getJSONObject(i);
            StickerGroup group = new StickerGroup();
            group.setContext(context);
            group.setOnline(true);
            group.setName(item.getString("name"));
            group.setFileName(item.getString("file_name"));
            group.setCount(item.getInt("count"));
            group.setIs_paid(item.optString("is_paid", "0"));
            group.setIcon(item.optString("icon"));
            group.setBanner(item.optString("banner"));
            group.setImage(item.optString("image"));
            group.setThumbs(item.optString("thumbs"));
            group.setData_zip(item.getString("data_zip"));
            group.setData_size(item.getLong("data_size"));
            groups.add(group);
        }
        return groups;
    }

    private static void saveList(String json) {
        File cache = new File(DownloadManager.getJson(LIST_CACHE));
        cache.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(cache)) {
            out.write(json.getBytes("UTF-8"));
        } catch (IOException e) {
            Log.e("StickerGroupManager", "saveList: ", e);
        }
    }

    private static String readFile(File file) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            byte[] bytes = new byte[(int) file.length()];
            int off = 0;
            while (off < bytes.length) {
                int n = in.read(bytes, off, bytes.length - off);
                if (n < 0) {
                    break;
                }
                off += n;
            }
            return new String(bytes, 0, off, "UTF-8");
        }
    }
}
