/*
 * Shows one sticker category inside a fragment: first a cover with a buy, ad or download action,
 * then, once the stickers are local, a three-column grid to pick from. initData sets the category
 * and target layer before the view starts. onStart picks a state from the category's flags, and
 * download callbacks or hidelock/hidelife move it to the grid through downloaded(). Picks go into
 * StickerActivity's shared nameList and resMap, capped at 20 names. Scroll events drive a static
 * flag that lets the list's onScroll report close the host through CloseActivity while the list
 * rests at the top.
 */
package app.photo.collage.maker.pic.editor.sticker2;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.photo.collage.maker.pic.editor.common.crop.ImageRecycler;
import app.photo.collage.maker.pic.editor.resource.download.DownloadListener;
import app.photo.collage.maker.pic.editor.resource.download.DownloadManager;
import app.photo.collage.maker.pic.editor.banner.StickerActivity;
import app.photo.collage.maker.pic.editor.banner.StickerBrushActivity;
import app.photo.collage.maker.pic.editor.banner.RewardAdActivity;
import app.photo.collage.maker.pic.editor.sticker.banner.adapter.StickerAdapter2;
import app.photo.collage.maker.pic.editor.module.type.StickerType2;
import app.photo.collage.maker.pic.editor.keymap.StickerRes;
import app.photo.collage.maker.pic.editor.billing.local.LocalBuyHelper;
import app.photo.collage.maker.pic.editor.sticker.helper.TouchEffectHelper;
import app.photo.collage.maker.pic.editor.shape.res.RecyclerItemClickListener;
import app.photo.collage.maker.pic.editor.module.recycler.RecyclerScrollListener;
import app.photo.collage.maker.pic.editor.R;

import com.socks.library.KLog;

import java.io.File;

public class BrushStickerFragment extends Fragment {
    /**
     * Default category until initData replaces it; onStart loads an asset background only for
     * ACCESS.
     */
    private StickerType2 brushEnum = StickerType2.ACCESS;
    private View convertView;
    /**
     * Screen width in pixels, static so the first instance reads it and later instances reuse it;
     * -1 means not read yet.
     */
    public static int widthPixels = -1;
    private RecyclerView sticker_rec;
    private StickerAdapter2 adapter;
    private View load_layout;
    private View progress_layout;
    private View nonetwork_layout;
    /**
     * Mirrors the last value read by getlock or set by hidelock; true means the ad unlock has not
     * been saved.
     */
    public boolean adlocked = true;
    /**
     * Used both as the SharedPreferences file name and as the boolean key inside it; initData sets
     * it from the category name.
     */
    public String lockkey;
    private ImageView bcimg;
    private boolean isbrush = false;
    private Bitmap bitmap = null;
    /**
     * Layer passed to the adapter; -1 means none was chosen, and clicks then select in layer 0.
     */
    private int stickerIndex;

    private View sticker_layout;
    private View sticker_next_layout;
    private TextView sticker_title;
    private TextView sticker_number;
    private TextView sticker_size;
    private View sticker_buy_layout, sticker_ad_layout, down_icon_layout, ad_icon_layout;
    private TextView sticker_name;
    private ImageView sticker_img;
    /**
     * Cover image decoded from external storage and reused across downStickerBg calls; cleared in
     * onStop, onDestroyView and after the grid fades in.
     */
    private Bitmap showpic;

    /**
     * Static, so every instance of this fragment reads and writes the same flag; see the scroll
     * listener in initRcySlide.
     */
    public static boolean Close_recycleView = true;
    private CloseActivity closeActivity;

    public void setOpenPICK(openPICK openPICK) {
        this.openPICK = openPICK;
    }

    private openPICK openPICK;

    public interface openPICK {
        void onClick();
    }

    /**
     * Call before onStart, which reads brushEnum, and before getlock, which needs lockkey.
     * Ad-locked and paid categories are turned into plain online downloads by clearing their flags
     * and setting online. The setters act on the brushEnum object itself, so after this call
     * onStart's buy and ad branches do not match for this category.
     */
    public void initData(StickerType2 brushEnum, int stickerIndex) {
        this.brushEnum = brushEnum;
        this.stickerIndex = stickerIndex;
        lockkey = this.brushEnum.name();
        //广告和付费贴纸都改为联网下载
        if (this.brushEnum.isIsad()) {
            this.brushEnum.setIsad(false);
            this.brushEnum.setOnline(true);
        }
        if (this.brushEnum.isIsbuy()) {
            this.brushEnum.setIsbuy(false);
            this.brushEnum.setOnline(true);
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null parent the attachToRoot flag is ignored by LayoutInflater, so the inflated
        // root is returned unattached for the fragment manager to add.
        convertView = LayoutInflater.from(getContext()).inflate(R.layout.activity_fragment_new, null, true);
        // init must run first, since initRcySlide uses the sticker_rec it looks up.
        init();
        initRcySlide();
        return convertView;
    }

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
        sticker_title.setTypeface(StickerActivity.TextFont);
        sticker_number.setTypeface(StickerActivity.TextFont);
        sticker_size.setTypeface(StickerActivity.TextFont);
        sticker_name.setTypeface(StickerActivity.TextFont);
        sticker_next_layout = convertView.findViewById(R.id.sticker_next);
        sticker_buy_layout = convertView.findViewById(R.id.rl_buy);
        sticker_ad_layout = convertView.findViewById(R.id.rl_ad);
        down_icon_layout = convertView.findViewById(R.id.rl_down_icon);
        ad_icon_layout = convertView.findViewById(R.id.rl_ad_icon);

        // Only the first instance queries the display; the static value is kept afterwards.
        if (widthPixels == -1) {
            widthPixels = getContext().getResources().getDisplayMetrics().widthPixels;
        }
    }

    /**
     * Builds the grid at most once per view: it skips when an adapter exists and is attached, so
     * repeated calls from onStart and downloaded keep the current items. After dispose, or on a
     * fresh view with no adapter set, it creates a new StickerAdapter2.
     */
    private void initrec() {
        if (adapter == null || sticker_rec.getAdapter() == null) {
            // Three columns, vertical, not reversed; the adapter receives the same span count.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(StickerActivity.context, 3, LinearLayoutManager.VERTICAL, false);
            sticker_rec.setLayoutManager(gridLayoutManager);
            adapter = new StickerAdapter2(getContext(), brushEnum, stickerIndex, 3);
            adapter.setHasStableIds(true);
            sticker_rec.setAdapter(adapter);
            adapter.setOnItemClickListener(new StickerAdapter2.onItemClickListener() {
                @Override
                public void onClick(View view, int ItemId, int position) {
                    if (adapter != null) {
                        // The clicked position is mapped to its StickerRes, whose name is the key
                        // in the shared selection list and map.
                        final StickerRes res = (StickerRes) adapter.getStickerAssetsManager().getRes(position);
                        // A successful remove means the sticker was already picked; it leaves the
                        // list and setSelected is still called so the adapter can update that
                        // view.
                        if (StickerActivity.nameList.remove(res.getName())) {
                            if (stickerIndex == -1) {//没有选择贴哪一层
                                adapter.setSelected(0, position, view);
                            } else {
                                adapter.setSelected(stickerIndex, position, view);
                            }
                        } else if (StickerActivity.nameList.size() < 20) {
                            if (stickerIndex == -1) {//没有选择贴哪一层
                                adapter.setSelected(0, position, view);
                            } else {
                                adapter.setSelected(stickerIndex, position, view);
                            }
                            StickerActivity.nameList.add(res.getName());
                            StickerActivity.resMap.put(res.getName(), res);
                        } else {
                            Toast.makeText(getContext(),
                                    getResources().getString(R.string.sticker_dialog_choose), Toast.LENGTH_LONG).show();
                        }
                        // Fires after every click, including removals and the full-list case, so
                        // the receiver should re-read nameList instead of assuming an addition.
                        if (listener != null) {
                            listener.OnClick();
                        }
                    }
                }
            });
        }
    }

    /**
     * Stores false, meaning unlocked; commit writes synchronously, so a later getlock reads the
     * new value.
     */
    public void putlock() {
        SharedPreferences shared = getContext().getSharedPreferences(lockkey, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shared.edit();
        editor.putBoolean(lockkey, false);
        editor.commit();
    }

    /**
     * Returns true (locked) when nothing was stored yet, and caches the result in adlocked.
     */
    public boolean getlock() {
        SharedPreferences shared = getContext().getSharedPreferences(lockkey, Context.MODE_PRIVATE);
        adlocked = shared.getBoolean(lockkey, true);
        return adlocked;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Forces the next onStart to decode the cover again; the ImageView keeps its current
        // bitmap.
        showpic = null;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The grid stays hidden unless the local branch below runs; the other branches wait for a
        // download or unlock to reach downloaded().
        sticker_rec.setVisibility(View.INVISIBLE);
        if (brushEnum != null) {
            if (brushEnum == StickerType2.ACCESS) {
                bcimg.setImageBitmap(ImageRecycler.getImageFromAssetsFile(getResources(), "bg/brushbc1.jpg", 2));
            }

            // Info layout: index 0 title, 1 count shown before the title string, 2 size, and an
            // optional 3 parsed as a color such as "#FF0000" for the grid background.
            String[] info = brushEnum.getInfo();
            if (info != null && info.length > 0) {
                sticker_title.setText(info[0]);
                sticker_number.setText(info[1] + " " + getString(R.string.title));
                sticker_size.setText(info[2]);
                if (info.length > 3)
                    sticker_rec.setBackgroundColor(Color.parseColor(info[3]));
            }

            // Branch order matters: buy first, then ad unlock, then online; a category matching
            // none is treated as already local and shows the grid at once.
            if (brushEnum.isIsbuy() && LocalBuyHelper.getshow(getContext(), brushEnum.getBuykey())) {
                sticker_layout.setVisibility(View.VISIBLE);
                sticker_buy_layout.setVisibility(View.VISIBLE);
                sticker_ad_layout.setVisibility(View.GONE);
                sticker_name.setText(brushEnum.getPrice());
                downStickerBg(brushEnum.getLocalPath());
                sticker_next_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            KLog.e("sticker - 点击了购买：" + brushEnum.getBuykey());
                            // Payment is handed to the host through ClickByAd; the zip download
                            // starts alongside only when the zip is not on disk yet.
                            payforad(brushEnum.getBuykey());
                            if (!new File(DownloadManager.getStickerSaveZip(brushEnum.getName())).exists())
                                downloadSticker();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } else if (brushEnum.isIsad() && getlock() && StickerActivity.isshowad) {
                sticker_layout.setVisibility(View.VISIBLE);
                sticker_buy_layout.setVisibility(View.GONE);
                sticker_ad_layout.setVisibility(View.VISIBLE);
                down_icon_layout.setVisibility(View.GONE);
                ad_icon_layout.setVisibility(View.VISIBLE);
                downStickerBg(brushEnum.getLocalPath());
                sticker_next_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Either connectivity flag is enough. The download starts before the
                        // reward screen opens, and the lock key travels as the brush_stickerkey
                        // extra.
                        if (!DownloadManager.connQiniuyun && !DownloadManager.connGoogle) {
                            Toast.makeText(getContext(), R.string.check_net, Toast.LENGTH_SHORT).show();
                        } else {
                            downloadSticker();
                            //跳转广告界面
                            Intent intnet = new Intent(getContext(), RewardAdActivity.class);
                            intnet.putExtra("brush_stickerkey", lockkey);
                            startActivity(intnet);
                        }
                    }
                });
            } else if (brushEnum.isOnline()) {
                sticker_buy_layout.setVisibility(View.GONE);
                sticker_ad_layout.setVisibility(View.VISIBLE);
                down_icon_layout.setVisibility(View.VISIBLE);
                ad_icon_layout.setVisibility(View.GONE);
                downStickerBg(brushEnum.getLocalPath());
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
                // Grid is built right away and the cover bitmap is released from sticker_img.
                initrec();
                if (load_layout != null)
                    load_layout.setVisibility(View.GONE);
                if (sticker_rec != null)
                    sticker_rec.setVisibility(View.VISIBLE);
                if (sticker_layout != null)
                    sticker_layout.setVisibility(View.GONE);
                ImageRecycler.RecycleImageView(sticker_img);
            }
        }
    }

    /**
     * The path is external storage root plus localPath joined with no separator, so localPath must
     * begin with "/". Decodes in RGB_565 and returns null when both attempts fail; decodeFile also
     * returns null for a missing or unreadable file.
     */
    private Bitmap getBitmap(String localPath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPurgeable = true;
        options.inInputShareable = true;
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        // Sample size from StickerActivity.memory: below 94 it is 3, below 192 it is 2, otherwise
        // left at its default (full size). For example, memory 150 gives 2, so a 1000x800 image
        // decodes to 500x400.
        if (StickerActivity.memory < 94) {
            options.inSampleSize = 3;
        } else if (StickerActivity.memory < 192) {
            options.inSampleSize = 2;
        }
        Bitmap bitmap = null;
        try {
            bitmap = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory().getPath() + localPath, options);
            return bitmap;
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            System.gc();
            System.runFinalization();
            if (options.inSampleSize >= 2) {
                options.inSampleSize = options.inSampleSize + 1;
            } else {
                options.inSampleSize = 2;
            }
            try {
                bitmap = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory().getPath() + localPath, options);
                return bitmap;
            } catch (Exception | OutOfMemoryError e2) {
                e2.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * If the cover file exists it is shown at once; otherwise the cover is downloaded into that
     * file and shown in onDownloaded. Callers pass brushEnum.getLocalPath(), so the checked file
     * and the decoded file match.
     */
    private void downStickerBg(String localPath) {
        sticker_layout.setVisibility(View.VISIBLE);
        load_layout.setVisibility(View.GONE);
        try {
            String filepath = Environment.getExternalStorageDirectory().getPath();
            final File file = new File((filepath + localPath));
            if (file.exists()) {
                // Reuses the decoded cover until onStop or the grid transition clears it.
                if (showpic == null) {
                    showpic = getBitmap(brushEnum.getLocalPath());
                }
                sticker_img.setImageBitmap(showpic);
            } else {
                sticker_layout.setVisibility(View.GONE);
                load_layout.setVisibility(View.VISIBLE);
                // Offline: the load area shows the no-network panel instead of progress; the next
                // onStart calls this method again.
                if (!DownloadManager.connGoogle && !DownloadManager.connQiniuyun) {
                    nonetwork_layout.setVisibility(View.VISIBLE);
                    progress_layout.setVisibility(View.GONE);
                } else {
                    nonetwork_layout.setVisibility(View.GONE);
                    progress_layout.setVisibility(View.VISIBLE);
                    // The progress, failure and error callbacks are empty; only onDownloaded
                    // changes the views.
                    DownloadManager.init(getContext()).onDwonload(new DownloadListener() {
                        @Override
                        public void onDownloadProgress(int done, int total) {

                        }

                        @Override
                        public void onDownloaded() {
                            if (showpic == null) {
                                showpic = getBitmap(brushEnum.getLocalPath());
                            }
                            sticker_img.setImageBitmap(showpic);
                            load_layout.setVisibility(View.GONE);
                            sticker_layout.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onDownloadFailure() {

                        }

                        @Override
                        public void onDownloadError() {

                        }
                    }).startDownloadBanner(brushEnum.getOnlinePath(), null, file);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes the buy key and category to the host; nothing happens when no listener is set.
     */
    private void payforad(String key) {
        if (adlistener != null) {
            adlistener.ClickByAd(key, brushEnum);
        }
    }

    /**
     * For a completed ad unlock: saves it so later getlock calls return false, then goes on to
     * download or show the grid.
     */
    public void hidelock() {
        adlocked = false;
        putlock();
        hideshow();
    }
    /**
     * Online categories show the cover and load panels and download, and the download's
     * onDownloaded leads to downloaded(); local ones go straight to the grid.
     */
    private void hideshow() {
        KLog.e("sticker - hideshow "+brushEnum.isOnline());
        if (brushEnum.isOnline()) {
            sticker_layout.setVisibility(View.VISIBLE);
            load_layout.setVisibility(View.VISIBLE);
            downloadSticker();
        } else {
            downloaded();
        }
    }

    /**
     * Same transition as hidelock but without saving the unlock.
     */
    public void hidelife() {
        hideshow();
    }

    /**
     * Implemented by the host to run a purchase for the given buy key and category.
     */
    public interface ClickByAd {
        void ClickByAd(String bkey, StickerType2 sticker);
    }

    private ClickByAd adlistener;

    public void setAdlistener(ClickByAd adlistener) {
        this.adlistener = adlistener;
    }

    /**
     * Invoked by the list's onScroll report while Close_recycleView is true.
     */
    public interface CloseActivity {
        void CloseActivity();
    }

    public void setCloseActivity(CloseActivity closeActivity) {
        this.closeActivity = closeActivity;
    }

    /**
     * Notified after each grid click, whatever the outcome for nameList.
     */
    public interface OnItemClickListener {
        void OnClick();
    }

    private OnItemClickListener listener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    private void initRcySlide() {
        // Item clicks and long clicks are left to the adapter listener from initrec; only scroll
        // reports act here.
        sticker_rec.addOnItemTouchListener(new RecyclerItemClickListener(StickerBrushActivity.context,
                new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {

                    }

                    @Override
                    public void onLongClick(View view, int position) {

                    }

                    @Override
                    public void onScroll(View view, int position) {
                        if (Close_recycleView) {
                            KLog.e("结束了吗1");
                            if (closeActivity != null) {
                                KLog.e("结束了吗2");
                                closeActivity.CloseActivity();
                            }
                        }
                    }
                }));
        // The static flag lets onScroll close the activity only while the list rests at the top.
        // Any other scroll clears it. Reaching the top sets it again after a 100 ms pause on the
        // main thread unless another scroll comes first, so a gesture that ends at the top does
        // not close the screen at once.
        // The flag is shared by every instance of this fragment.
        sticker_rec.addOnScrollListener(new RecyclerScrollListener() {
            // Main-looper handler, so the delayed reset runs on the UI thread alongside the scroll
            // callbacks.
            private final Handler handler = new Handler(Looper.getMainLooper());
            private final Runnable setClose = new Runnable() {
                @Override
                public void run() {
                    Close_recycleView = true;
                }
            };

            @Override
            public void onScrolledUp() {
                super.onScrolledUp();
                KLog.e(1);
                // Cancelling the pending reset keeps the flag false when a scroll starts within
                // the 100 ms window.
                handler.removeCallbacks(setClose);
                Close_recycleView = false;
            }

            @Override
            public void onScrolledDown() {
                super.onScrolledDown();
                KLog.e(2);
                handler.removeCallbacks(setClose);
                Close_recycleView = false;
            }

            @Override
            public void onScrolledToTop() {
                super.onScrolledToTop();
                handler.removeCallbacks(setClose);
                // Restarting the timer pushes the reset back: top reports at 0 ms and 60 ms set
                // the flag at 160 ms.
                handler.postDelayed(setClose, 100);
                KLog.e(3);
            }

            @Override
            public void onScrolledToBottom() {
                super.onScrolledToBottom();
                // Reaching the bottom counts as scrolling away from the top.
                KLog.e(4);
                handler.removeCallbacks(setClose);
                Close_recycleView = false;
            }
        });
    }

    @Override
    public void onDestroyView() {
        bitmap = null;
        showpic=null;
        openPICK=null;
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Releases the adapter and the list reference, so call it only after the fragment's last
     * start, since onStart and downloaded use sticker_rec directly.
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
     * Offline it hides the load panel, calls DownloadManager.toFabric and shows a toast. Online it
     * downloads the category's sticker zip by name; onDownloaded marks the category as no longer
     * online and shows the grid only when no purchase or ad unlock is still pending.
     */
    public void downloadSticker() {
        if (!DownloadManager.connGoogle && !DownloadManager.connQiniuyun) {
            load_layout.setVisibility(View.GONE);
            DownloadManager.toFabric();
            Toast.makeText(getContext(), R.string.check_net, Toast.LENGTH_SHORT).show();
        } else {
            if (sticker_layout != null)
                sticker_layout.setVisibility(View.VISIBLE);
            DownloadManager.init(StickerActivity.context).onDwonload(new DownloadListener() {
                @Override
                public void onDownloadProgress(int done, int total) {

                }

                @Override
                public void onDownloaded() {
                    // Null-or-1 flags. For example, an ad category still locked gets needads 1, so
                    // the grid waits; the later hidelock then finds online false and hideshow
                    // calls downloaded directly.
                    Integer needpay = null;
                    if (brushEnum.isIsbuy() && LocalBuyHelper.getshow(getContext(), brushEnum.getBuykey())) {
                        needpay = 1;
                    }
                    Integer needads = null;
                    if (brushEnum.isIsad() && getlock() && StickerActivity.isshowad) {
                        needads = 1;
                    }
                    // Cleared before the check, so later hideshow calls take the local path and
                    // skip a second download.
                    brushEnum.setOnline(false);
                    if (needpay == null && needads == null) {
                        downloaded();
                    }
                }

                @Override
                public void onDownloadFailure() {

                }

                @Override
                public void onDownloadError() {
                    // Only an error shows a message; a failure is silent.
                    Toast.makeText(StickerActivity.context, R.string.check_net, Toast.LENGTH_SHORT).show();
                }
            }).startDownloadSticker(brushEnum.getName());
        }
    }

    /**
     * Swaps the cover for the grid: the cover and load panels are hidden with a 500 ms fade-out,
     * the grid is built or kept, it fades in over 1000 ms, and the adapter is refreshed.
     */
    private void downloaded() {
        load_layout.setVisibility(View.GONE);
        sticker_layout.setVisibility(View.GONE);
        Animation fadeoutanimation = new AlphaAnimation(1f, 0f);
        fadeoutanimation.setDuration(500);
        fadeoutanimation.setFillAfter(false);
        sticker_layout.startAnimation(fadeoutanimation);
        load_layout.startAnimation(fadeoutanimation);

        // Releases the cover bitmap from sticker_img before the grid takes over.
        ImageRecycler.RecycleImageView(sticker_img);
        initrec();
        sticker_rec.setVisibility(View.VISIBLE);
        Animation animation = new AlphaAnimation(0f, 1f);
        animation.setDuration(1000);
        animation.setFillAfter(false);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Clears the cover layout reference and cached bitmap once the grid is in; any
                // later code must check sticker_layout for null, as the online click handler and
                // downloadSticker do.
                sticker_layout.destroyDrawingCache();
                showpic = null;
                sticker_layout = null;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        sticker_rec.startAnimation(animation);
        // Refreshes the items, including when initrec kept an existing adapter.
        adapter.notifyDataSetChanged();
    }
}
