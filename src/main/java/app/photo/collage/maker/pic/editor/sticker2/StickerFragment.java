/*
 * Shows one sticker pack as a page: either a preview panel with buy, reward-ad or download
 * controls, or a grid of stickers once the pack is on the device and unlocked. onCreateView
 * inflates the layout and init binds the views. onStart then picks a state from the flags on the
 * StickerType constant. downStickerBg shows or fetches the preview image, and downloadSticker
 * fetches the pack; when it completes, downloaded fades the preview out and the grid built by
 * initrec in. Grid taps toggle sticker names in StickerActivity.nameList and resMap, up to 20
 * names. The ad lock is kept in SharedPreferences under lockkey and is cleared by hidelock.
 */
package app.photo.collage.maker.pic.editor.sticker2;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.photo.collage.maker.pic.editor.common.crop.ImageRecycler;
import app.photo.collage.maker.pic.editor.resource.download.DownloadListener;
import app.photo.collage.maker.pic.editor.resource.download.DownloadManager;
import app.photo.collage.maker.pic.editor.banner.BannerDetailActivity;
import app.photo.collage.maker.pic.editor.banner.StickerActivity;
import app.photo.collage.maker.pic.editor.banner.RewardAdActivity;
import app.photo.collage.maker.pic.editor.sticker.banner.adapter.StickerAdapter;
import app.photo.collage.maker.pic.editor.keymap.StickerRes;
import app.photo.collage.maker.pic.editor.module.type.StickerType;
import app.photo.collage.maker.pic.editor.module.type.StickerType2;
import app.photo.collage.maker.pic.editor.billing.local.LocalBuyHelper;
import app.photo.collage.maker.pic.editor.sticker.helper.TouchEffectHelper;
import app.photo.collage.maker.pic.editor.R;

import com.socks.library.KLog;

import java.io.File;

/**
 * initData is expected before onStart, because onStart reads typeEnum and stickerIndex. Without it
 * the page uses EMOJI and stickerIndex 0.
 */
public class StickerFragment extends Fragment {

    /**
     * Fired after every grid tap has been handled, whether it selected, deselected or was refused
     * by the 20-name limit. It is not fired for the DIY add item, which returns early.
     */
    public interface OnItemClickListener {
        public void OnClick();
    }


    private ImageView sticker_img;
    private RecyclerView sticker_rec;
    private View convertView;
    /**
     * sticker_next_layout is the action button, and each onStart branch replaces its click
     * handler. sticker_buy_layout and sticker_ad_layout are shown as alternatives. downloaded sets
     * sticker_layout to null after its fade, which is why other methods null-check it.
     */
    private View sticker_layout, sticker_next_layout, sticker_buy_layout, sticker_ad_layout, down_icon_layout, ad_icon_layout, sticker_new, sticker_details;
    private StickerAdapter adapter;
    private OnItemClickListener listener;
    private Bitmap bitmap = null;
    private openPICK openPICK;
    /**
     * Loading area; progress_layout and nonetwork_layout are toggled as opposites inside it by the
     * download flows.
     */
    private View load_layout;
    private View progress_layout;
    private View nonetwork_layout;
    private StickerType2 brushEnum = StickerType2.ACCESS;
    private TextView sticker_title, sticker_number, sticker_size, sticker_name;
    /**
     * Its isbuy, isad and online flags drive onStart. initData and downloadSticker change these
     * flags on the enum constant itself, so every holder of that constant sees the change.
     */
    private StickerType typeEnum = StickerType.EMOJI;


    /**
     * Only the DIY page's last grid item invokes this callback.
     */
    public void setOpenPICK(StickerFragment.openPICK openPICK) {
        this.openPICK = openPICK;
    }

    public interface openPICK {
        void onClick();
    }

    /**
     * Passed to the adapter and to setSelected; -1 is mapped to 0 when an item is selected.
     */
    private int stickerIndex;


    public StickerFragment() {
    }

    /**
     * Example: a pack flagged isad becomes isad false and online true, so onStart treats it as a
     * plain downloadable pack. lockkey is the enum name, such as "EMOJI", and serves as both the
     * SharedPreferences file name and its key.
     */
    public void initData(StickerType typeEnum, int stickerIndex) {
        this.typeEnum = typeEnum;
        this.stickerIndex = stickerIndex;
        lockkey = typeEnum.name();
        if (this.typeEnum.isIsad()) {
            this.typeEnum.setIsad(false);
            this.typeEnum.setOnline(true);
        }
        if (this.typeEnum.isIsbuy()) {
            this.typeEnum.setIsbuy(false);
            this.typeEnum.setOnline(true);
        }
    }

    /**
     * Static, so every instance shares it; -1 means not yet measured, and init fills it once from
     * the display metrics.
     */
    public static int widthPixels = -1;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        // With a null parent, attachToRoot has no effect and the inflated root itself is returned.
        convertView = LayoutInflater.from(getContext()).inflate(R.layout.activity_fragment_new, null, true);
        // All view fields are bound here, and onStart needs them.
        init();
        return convertView;
    }

    private ImageView bcimg;

    private void init() {

        sticker_rec = convertView.findViewById(R.id.sticker_recycler);
        bcimg = convertView.findViewById(R.id.bcimg);
        load_layout = convertView.findViewById(R.id.load_layout);
        progress_layout = convertView.findViewById(R.id.progress_layout);
        nonetwork_layout = convertView.findViewById(R.id.nonetwork_layout);
        sticker_layout = convertView.findViewById(R.id.sticker_layout);
        sticker_img = convertView.findViewById(R.id.sticker_img);
        sticker_title = convertView.findViewById(R.id.sticker_title);
        sticker_number = convertView.findViewById(R.id.sticker_number);
        sticker_size = convertView.findViewById(R.id.sticker_size);
        sticker_name = convertView.findViewById(R.id.sticker_buy_name);
        // The font comes from a static field on StickerActivity, so it must be set before this
        // view is created.
        sticker_title.setTypeface(StickerActivity.TextFont);
        sticker_number.setTypeface(StickerActivity.TextFont);
        sticker_size.setTypeface(StickerActivity.TextFont);
        sticker_name.setTypeface(StickerActivity.TextFont);
        sticker_next_layout = convertView.findViewById(R.id.sticker_next);
        sticker_buy_layout = convertView.findViewById(R.id.rl_buy);
        sticker_ad_layout = convertView.findViewById(R.id.rl_ad);
        down_icon_layout = convertView.findViewById(R.id.rl_down_icon);
        ad_icon_layout = convertView.findViewById(R.id.rl_ad_icon);
        sticker_details = convertView.findViewById(R.id.sticker_details);
        sticker_new = convertView.findViewById(R.id.sticker_new);

        if (widthPixels == -1) {
            widthPixels = getContext().getResources().getDisplayMetrics().widthPixels;
        }

    }

    /**
     * The grid is built only when there is no adapter or the recycler lost it, so repeated calls
     * from onStart and downloaded reuse it. Four packs get 3 columns and all others get 4. The
     * same count is passed to the adapter. In GridLayoutManager the arguments are span count,
     * orientation 1 (vertical) and no reverse layout.
     */
    private void initrec() {
        if (adapter == null || sticker_rec.getAdapter() == null) {
            if (typeEnum.equals(StickerType.CARTOON) || typeEnum.equals(StickerType.STRANGE) || typeEnum.equals(StickerType.QUEEN) || typeEnum.equals(StickerType.EASTEREGG)) {
                sticker_rec.setLayoutManager(new GridLayoutManager(StickerActivity.context, 3, 1, false));
                adapter = new StickerAdapter(getContext(), typeEnum, stickerIndex, 3);
            } else {
                sticker_rec.setLayoutManager(new GridLayoutManager(StickerActivity.context, 4, 1, false));
                adapter = new StickerAdapter(getContext(), typeEnum, stickerIndex, 4);
            }
            // Stable ids must be set before setAdapter; RecyclerView rejects the change once the
            // adapter has observers.
            adapter.setHasStableIds(true);
            sticker_rec.setAdapter(adapter);
            adapter.setOnItemClickListener(new StickerAdapter.onItemClickListener() {
                @Override
                public void onClick(View item, int index, int position) {
                    // The adapter is null after dispose.
                    if (adapter == null) {
                        return;
                    }
                    // The DIY page's last item (its folder) is the add item: it picks a picture
                    // to cut out.
                    if (typeEnum == StickerType.DIY && position == adapter.getItemCount() - 1) {
                        if (openPICK != null) {
                            openPICK.onClick();
                        }
                        return;
                    }
                    // The tapped item's StickerRes is looked up by grid position in the adapter's
                    // asset manager.
                    StickerRes res = (StickerRes) adapter.getStickerAssetsManager().getRes(position);

                    // A successful remove means the sticker was already picked, so the tap
                    // deselects it. StickerActivity.nameList is shared across all sticker
                    // fragments.
                    if (StickerActivity.nameList.remove(res.getName())) {
                        // The same index is used for a deselect and for a select.
                        if (stickerIndex == -1) {
                            adapter.setSelected(0, position, item);
                        } else {
                            adapter.setSelected(stickerIndex, position, item);
                        }
                    } else {
                        // A new pick is accepted only while fewer than 20 names are chosen. At 20,
                        // the tap only shows a toast. Deselecting is never limited.
                        if (StickerActivity.nameList.size() < 20) {
                            if (stickerIndex == -1) {
                                adapter.setSelected(0, position, item);
                            } else {
                                adapter.setSelected(stickerIndex, position, item);
                            }
                            // The name goes into the shared list and its resource into resMap. A
                            // later deselect removes only the name.
                            StickerActivity.nameList.add(res.getName());
                            StickerActivity.resMap.put(res.getName(), res);
                        } else {
                            Toast.makeText(getContext(), getResources().getString(R.string.sticker_dialog_choose), Toast.LENGTH_LONG).show();
                        }
                    }
                    if (listener != null) {
                        listener.OnClick();
                    }
                }
            });
        }
    }

    /**
     * Set from the enum name in initData.
     */
    public String lockkey;

    /**
     * Writes false for lockkey in a private preferences file of the same name. commit is
     * synchronous, so a later getlock already reads the new value.
     */
    public void putlock() {
        SharedPreferences storename = getContext().getSharedPreferences(lockkey, 0);
        SharedPreferences.Editor editor = storename.edit();
        editor.putBoolean(lockkey,false);
        editor.commit();
    }

    /**
     * Last value read by getlock, or false after hidelock.
     */
    public boolean adlocked = true;

    /**
     * The default is true, so an ad pack stays locked until putlock has written false.
     */
    public boolean getlock() {

        SharedPreferences sharedPreferences = getContext().getSharedPreferences(lockkey, 0);
        adlocked = sharedPreferences.getBoolean(lockkey,true);
        return adlocked;
    }

    /**
     * The preview bitmap is dropped so that the next onStart decodes it again through
     * downStickerBg.
     */
    @Override
    public void onStop() {
        super.onStop();
        showpic = null;
    }

    private Bitmap showpic;

    @Override
    public void onStart() {
        super.onStart();
        // The grid stays hidden unless the ready branch or downloaded shows it.
        sticker_rec.setVisibility(View.INVISIBLE);
        if (typeEnum != null) {

            // The info array holds the title at [0], a count at [1] (followed by the title
            // string), a size at [2] and, optionally, a colour string at [3] for Color.parseColor,
            // such as "#FFFFFF".
            String[] txt = typeEnum.getInfo();
            if (txt != null && txt.length > 0) {
                sticker_title.setText(txt[0]);
                sticker_number.setText(txt[1] + " " + getString(R.string.title));
                sticker_size.setText(txt[2]);
                if (txt.length > 3) {
                    sticker_rec.setBackgroundColor(Color.parseColor(txt[3]));
                }
            }
            // These five packs show the "new" badge.
            if (typeEnum.equals(StickerType.EASTER) || typeEnum.equals(StickerType.EASTEREGG)
                    || typeEnum.equals(StickerType.THUG) || typeEnum.equals(StickerType.FLOWERS)
                    || typeEnum.equals(StickerType.MOTHRESDAY)) {
                sticker_new.setVisibility(View.VISIBLE);
            }
            // Buy packs get a details button that opens BannerDetailActivity with the lowercase
            // enum name. Three packs hide it.
            if (typeEnum.isIsbuy()) {
                if (StickerType.HALLOWEEN.getName().equals(typeEnum.getName())
                        || StickerType.XMASFONT.getName().equals(typeEnum.getName())
                        || StickerType.YUMMY.getName().equals(typeEnum.getName())) {
                    sticker_details.setVisibility(View.GONE);
                } else {
                    sticker_details.setVisibility(View.VISIBLE);
                }
                sticker_details.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getContext(), BannerDetailActivity.class);
                        intent.putExtra("typeEnum",typeEnum.name().toLowerCase());
                        startActivity(intent);
                        getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    }
                });
                TouchEffectHelper.setClickSpringQuick(sticker_details, getContext());
            }
            // The branches are checked in order: buy, then ad, then online or ready. Example: a
            // pack with isad set, no stored lock and isshowad true takes the ad branch. After
            // hidelock stores false, it falls through to the online or ready branch instead.
            if (typeEnum.isIsbuy() && LocalBuyHelper.getshow(getContext(), typeEnum.getBuykey())) {
                sticker_layout.setVisibility(View.VISIBLE);
                sticker_buy_layout.setVisibility(View.VISIBLE);
                sticker_ad_layout.setVisibility(View.GONE);
                sticker_name.setText(typeEnum.getPrice());
                downStickerBg(typeEnum.getLocalPath());
                sticker_next_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // The tap is forwarded to adlistener with the buy key; any exception
                            // is only logged.
                            payforad(typeEnum.getBuykey());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } else if (typeEnum.isIsad() && getlock() && StickerActivity.isshowad) {
                sticker_layout.setVisibility(View.VISIBLE);
                sticker_buy_layout.setVisibility(View.GONE);
                sticker_ad_layout.setVisibility(View.VISIBLE);
                down_icon_layout.setVisibility(View.GONE);
                ad_icon_layout.setVisibility(View.VISIBLE);
                downStickerBg(typeEnum.getLocalPath());
                sticker_next_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Needs either download source to be reachable. It starts the pack
                        // download and, at the same time, opens RewardAdActivity with lockkey as
                        // an extra.
                        if (DownloadManager.connQiniuyun || DownloadManager.connGoogle) {
                            downloadSticker();
                            Intent intent = new Intent(getContext(), RewardAdActivity.class);
                            intent.putExtra("stickerkey", lockkey);
                            KLog.e("ID " + lockkey);
                            startActivity(intent);
                        } else {
                            Toast.makeText(getContext(), R.string.check_net, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            } else {
                // Online pack: the preview shows a download icon, and a tap shows progress and
                // starts the pack download.
                if (typeEnum.isOnline()) {
                    sticker_buy_layout.setVisibility(View.GONE);
                    sticker_ad_layout.setVisibility(View.VISIBLE);
                    down_icon_layout.setVisibility(View.VISIBLE);
                    ad_icon_layout.setVisibility(View.GONE);
                    downStickerBg(typeEnum.getLocalPath());
                    TouchEffectHelper.setClickStyleNull(sticker_next_layout);
                    sticker_next_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (sticker_layout != null) {
                                sticker_layout.setVisibility(View.VISIBLE);
                                load_layout.setVisibility(View.VISIBLE);
                                nonetwork_layout.setVisibility(View.GONE);
                                progress_layout.setVisibility(View.VISIBLE);
                                downloadSticker();
                            }
                        }
                    });
                } else {
                    // Ready pack: the grid is built and shown, and the preview's image view is
                    // recycled.
                    initrec();
                    if (load_layout != null) load_layout.setVisibility(View.GONE);
                    if (sticker_rec != null) sticker_rec.setVisibility(View.VISIBLE);
                    if (sticker_layout != null) {
                        sticker_layout.setVisibility(View.GONE);
                    }
                    ImageRecycler.RecycleImageView(sticker_img);
                }
            }
        }
    }

    /**
     * The file is the external storage root joined with the relative path. If it exists, it is
     * decoded once into showpic and shown. Otherwise it is downloaded to that file and shown on
     * completion. The decode always uses typeEnum.getLocalPath(), which is what every caller here
     * passes.
     */
    private void downStickerBg(String loacl) {
        sticker_layout.setVisibility(View.VISIBLE);
        load_layout.setVisibility(View.GONE);
        try {
            String path = Environment.getExternalStorageDirectory().getPath();
            File imgfile = new File(path + loacl);
            if (imgfile.exists()) {
                if (showpic == null) {
                    showpic = getBcBitmap(typeEnum.getLocalPath());
                }
                sticker_img.setImageBitmap(showpic);
            } else {
                sticker_layout.setVisibility(View.GONE);
                load_layout.setVisibility(View.VISIBLE);
                // With no source reachable, only the no-network view is shown; nothing retries
                // from here.
                if (DownloadManager.connGoogle || DownloadManager.connQiniuyun) {
                    nonetwork_layout.setVisibility(View.GONE);
                    progress_layout.setVisibility(View.VISIBLE);
                    // Success decodes and shows the preview the same way as the existing-file
                    // path. The other callbacks do nothing here.
                    DownloadManager.init(getContext()).onDwonload(new DownloadListener() {
                        @Override
                        public void onDownloaded() {
                            if (showpic == null) {
                                showpic = getBcBitmap(typeEnum.getLocalPath());
                            }
                            sticker_img.setImageBitmap(showpic);
                            load_layout.setVisibility(View.GONE);
                            sticker_layout.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onDownloadProgress(int current, int total) {

                        }

                        @Override
                        public void onDownloadFailure() {

                        }

                        @Override
                        public void onDownloadError() {

                        }
                    }).startDownloadBanner(typeEnum.getOnlinePath(), null, imgfile);

                } else {
                    nonetwork_layout.setVisibility(View.VISIBLE);
                    progress_layout.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * RGB_565 uses 2 bytes per pixel. The sample size follows StickerActivity.memory: below 94 it
     * is 3, from 94 to 191 it is 2, and from 192 up the full size is kept. Example: a 1080×1080
     * image at size 2 decodes to 540×540, about 583 KB. The decoder rounds sample sizes that are
     * not powers of two down. The method returns null when decoding fails.
     */
    private Bitmap getBcBitmap(String loacl) {

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPurgeable = true;
        options.inInputShareable = true;
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        if (StickerActivity.memory < 94) {
            options.inSampleSize = 3;
        } else if (StickerActivity.memory < 192) {
            options.inSampleSize = 2;
        }
        Bitmap bitmap = null;
        try {
            String path = Environment.getExternalStorageDirectory().getPath();
            return BitmapFactory.decodeFile(path + loacl, options);
        } catch (OutOfMemoryError memoryError) {
            memoryError.printStackTrace();
            // Memory is collected and finalizers run before the single retry. Sample size 2
            // becomes 3, and 3 becomes 4.
            System.gc();
            System.runFinalization();
            // retry once with a coarser sample size
            if (options.inSampleSize >= 2)
                options.inSampleSize = options.inSampleSize + 1;
            else
                options.inSampleSize = 2;
            // The retry's result, or null, is returned through bitmap.
            try {
                String path = Environment.getExternalStorageDirectory().getPath();
                bitmap = BitmapFactory.decodeFile(path + loacl, options);
            } catch (Exception | OutOfMemoryError e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    private ClickByAd adlistener;

    /**
     * Receives the pack's buy key and type when the buy button is tapped.
     */
    public interface ClickByAd {

        void ClickByAd(String keys, StickerType typeEnum);

    }

    private void payforad(String keys) {
        if (adlistener != null) {
            adlistener.ClickByAd(keys, typeEnum);
        }
    }

    /**
     * Public unlock for an ad pack. The lock is stored as false before hideshow runs, so that a
     * download finishing later reads getlock as false and shows the grid.
     */
    public void hidelock() {
        adlocked = false;
        putlock();
        hideshow();
    }

    /**
     * An online pack is downloaded first, and downloaded runs from its callback. A local pack
     * shows the grid at once.
     */
    private void hideshow() {
        KLog.e("sticker - hideshow " + typeEnum.isOnline());
        if (typeEnum.isOnline()) {
            sticker_layout.setVisibility(View.VISIBLE);
            load_layout.setVisibility(View.VISIBLE);
            downloadSticker();
        } else {
            downloaded();
        }
    }

    /**
     * Same as hideshow but leaves the stored lock unchanged.
     */
    public void hidelife() {
        hideshow();
    }

    public void setAdlistener(ClickByAd adlistener) {
        this.adlistener = adlistener;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    //-------------------------------- Dispose -----------------------------------------------

    @Override
    public void onDestroyView() {
        // References to views and bitmaps are dropped because the view hierarchy is gone; the
        // fragment instance itself may be kept for reuse, so it keeps its openPICK.
        bitmap = null;
        showpic = null;
        super.onDestroyView();


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Not called from the lifecycle methods here. Afterwards, grid taps return early because the
     * adapter is null.
     */
    public void dispose() {
        if (adapter != null) {
            adapter.dispose();
            adapter = null;
        }
        sticker_rec = null;
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }

    /**
     * 下载资源
     */

    public void downloadSticker() {
        // At least one of the two sources must be reachable. If neither is, the loading area is
        // hidden, toFabric is called, a toast is shown and nothing is downloaded. The download
        // uses StickerActivity.context and the pack name.
        if (!DownloadManager.connGoogle) {
            if (!DownloadManager.connQiniuyun) {
                load_layout.setVisibility(View.GONE);
                DownloadManager.toFabric();
                Toast.makeText(getContext(), R.string.check_net, Toast.LENGTH_SHORT).show();
                return;
            }
        }
        if (sticker_layout != null)
            sticker_layout.setVisibility(View.VISIBLE);
        DownloadManager.init(StickerActivity.context)
                .onDwonload(new DownloadListener() {
                    @Override
                    public void onDownloaded() {
                        // The pack is marked as no longer online. The grid is shown only if the
                        // pack is neither still for sale nor still ad-locked. Otherwise the
                        // preview stays. Because online is now false, a later hidelock or hidelife
                        // goes straight to downloaded.
                        Integer downloadIsbuyTypeEnum = null, downloadIsadTypeEnum = null;
                        if (typeEnum.isIsbuy() && LocalBuyHelper.getshow(getContext(), typeEnum.getBuykey()))
                            downloadIsbuyTypeEnum = 1;
                        if (typeEnum.isIsad() && getlock() && StickerActivity.isshowad)
                            downloadIsadTypeEnum = 1;
                        typeEnum.setOnline(false);
                        if (downloadIsbuyTypeEnum != null) {
                            return;
                        } else {

                            if (downloadIsadTypeEnum != null) {
                                return;
                            } else {
                                downloaded();
                            }
                        }

                    }

                    @Override
                    public void onDownloadProgress(int current, int total) {

                    }

                    @Override
                    public void onDownloadFailure() {

                    }

                    @Override
                    public void onDownloadError() {
                        // Errors only show a toast, through the activity context.
                        Toast.makeText(StickerActivity.context, R.string.check_net, Toast.LENGTH_SHORT).show();
                    }
                })
                .startDownloadSticker(typeEnum.getName());
    }


    /**
     * Replaces the preview with the grid. The preview and loading area fade out over 500 ms,
     * sharing one animation, and the grid fades in over 1000 ms. When the fade-in ends,
     * sticker_layout is set to null, so this method finds it again by id if needed.
     */
    private void downloaded() {
        load_layout.setVisibility(View.GONE);
        if (sticker_layout == null)
            sticker_layout = convertView.findViewById(R.id.sticker_layout);
        sticker_layout.setVisibility(View.GONE);

        AlphaAnimation animation = new AlphaAnimation(1.0f, 0.0f);
        animation.setDuration(500);
        animation.setFillAfter(false);
        sticker_layout.startAnimation(animation);
        load_layout.startAnimation(animation);
        ImageRecycler.RecycleImageView(sticker_img);

        initrec();
        sticker_rec.setVisibility(View.VISIBLE);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        alphaAnimation.setDuration(1000);
        alphaAnimation.setFillAfter(false);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                sticker_layout.destroyDrawingCache();
                showpic = null;
                sticker_layout = null;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        sticker_rec.startAnimation(alphaAnimation);
        // Refreshes a reused adapter now that the pack's files are present.
        adapter.notifyDataSetChanged();
    }


}
