/*
 * Sticker panel with a tab strip over a pager, holding one StickerGroupItemView page per sticker
 * group. The host passes the group list, an item-click listener and an optional initial position,
 * then calls loadData, which builds the pages and custom tab views on the main thread. While
 * attached, the view listens on two buses. The StickerStoreDetailActivityBack bus jumps to the tab
 * whose group name matches a posted StickerGroup, and the default bus refreshes the matching page
 * so a downloaded group replaces its banner with the grid. Both listeners are unregistered on
 * detach.
 */
package app.photo.collage.maker.pic.editor.sticker;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import app.photo.collage.maker.pic.editor.sticker.adapter.StickerResourceAdapter;
import app.photo.collage.maker.pic.editor.sticker.adapter.StickerPagerAdapter;
import app.photo.collage.maker.pic.editor.sticker.model.StickerGroup;
import app.photo.collage.maker.pic.editor.core.ui.StickerStoreActivity;
import app.photo.collage.maker.pic.editor.R;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class StickerView extends FrameLayout implements EventBus.OnMessageEvent {

    @BindView(R.id.stickerGroup)
    TabLayout stickerGroup;
    @BindView(R.id.stickerIcon)
    ViewPager stickerIcon;

    private StickerResourceAdapter.onABarViewItemClickListener listener;
    private List<StickerGroup> adapterData;
    /**
     * Pages in the same order as adapterData, so index i in one list matches index i in the other;
     * null until loadData's posted task runs.
     */
    private ArrayList<View> views;
    /**
     * Holds only the label view of the most recently built tab.
     */
    private TextView tv_name_tab;
    /**
     * Kept so the same anonymous listener instance can be removed from the default bus on detach.
     */
    private EventBus.OnMessageEvent onMessageEvent;
    /**
     * Defaults to 0, so the first tab is selected when no position was set before loadData.
     */
    private int selectedPos;

    public StickerView(@NonNull Context context) {
        this(context, null);
    }

    public static final String ACTION = "FreeCollage";

    public StickerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StickerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @OnClick(R.id.stickerStore)
    void goToStore() {
        getContext().startActivity(new Intent(getContext(), StickerStoreActivity.class));
    }


    /**
     * Called from onAttachedToWindow, so each attach registers this view on the tagged bus and a
     * new anonymous listener on the default bus.
     */
    protected void initData() {
        Log.e("COllageStickerView", "initData");
        EventBus.build("StickerStoreDetailActivityBack").register(this);
        onMessageEvent = new EventBus.OnMessageEvent() {
            @Override
            public void onMessageEvent(Object o) {
                if (o instanceof StickerGroup) {
                    StickerGroup stickerGroup = (StickerGroup) o;
                    for (int i = 0; i < adapterData.size(); i++) {
                        StickerGroup group = adapterData.get(i);
                        if (stickerGroup.getName().equals(group.getName())) {
                            // Relies on views having been built by loadData in adapterData order.
                            StickerGroupItemView view = (StickerGroupItemView) views.get(i);
                            // Bus callbacks arrive on computation threads, so the page refresh is
                            // posted to the main looper.
                            Handler handler = new Handler(Looper.getMainLooper());
                            handler.post(() -> {
                                view.update();
                            });
                        }
                    }
                }
            }
        };
        EventBus.getDefault().register(onMessageEvent);
    }

    protected void initView() {
        Log.e("COllageStickerView", "initView");
        inflate(getContext(), R.layout.cdscsdds_scdser_view, this);
        ButterKnife.bind(this);
    }

    public String getTitle() {
        return getResources().getString(R.string.stickers);
    }

    public void setAdapterData(List<StickerGroup> adapterData) {
        // Copied into a copy-on-write list, so later changes to the caller's list do not alter the
        // pages and iteration from bus threads sees a stable snapshot.
        this.adapterData = new CopyOnWriteArrayList<>(adapterData);
    }

    public void setOnBarViewItemClickListener(StickerResourceAdapter.onABarViewItemClickListener listener) {
        this.listener = listener;
    }

    public void setSelectedPos(int position) {
        this.selectedPos = position;
    }

    public void loadData() {
        Log.e("COllageStickerView", "loadData");
        Handler handler = new Handler(Looper.getMainLooper());
        // Posted to the main looper so pages and tabs are built on the UI thread whichever thread
        // calls loadData.
        handler.post(() -> {
            if (stickerGroup == null || adapterData == null)
                return;
            views = new ArrayList<>();
            for (StickerGroup stickerGroup : adapterData) {
                // Each page gets its group at construction and is told to load at once, so
                // downloaded groups show their grid and others their banner.
                StickerGroupItemView groupItemView = new StickerGroupItemView(getContext(), stickerGroup);
                groupItemView.setListener(listener);
                groupItemView.loadData();
                views.add(groupItemView);
            }
            StickerPagerAdapter stickerPagerAdapter = new StickerPagerAdapter(views);
            stickerIcon.setAdapter(stickerPagerAdapter);
            // setupWithViewPager rebuilds the tabs from the pager adapter, so custom tab views
            // must be applied after it.
            stickerGroup.setupWithViewPager(stickerIcon);
            for (int i = 0; i < views.size(); i++) {
                setupTabView(i, adapterData.get(i), stickerGroup.getTabAt(i));
            }
        });
    }

    private void setupTabView(int index, StickerGroup stickerGroup, @Nullable TabLayout.Tab tab) {
        if (tab != null) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.cvsdvh_itmren, null);
            ImageView group_icon = view.findViewById(R.id.stickergroup_icon);
            ImageView iv_neigou = view.findViewById(R.id.iv_neigou);
            tv_name_tab = view.findViewById(R.id.tv_name_tab);
            tab.setCustomView(view);
            if (stickerGroup.isOnline()) {
                // An is_paid value of "0" hides the iv_neigou badge; any other value shows it.
                if ((stickerGroup.getIs_paid()).equals("0")) {
                    iv_neigou.setVisibility(GONE);
                } else {
                    iv_neigou.setVisibility(VISIBLE);
                }
                tv_name_tab.setText(stickerGroup.getName());

                Glide.with(getContext().getApplicationContext())
                        .load(stickerGroup.getIcon())
                        .apply(new RequestOptions().placeholder(R.drawable.img_group_placeholder))
                        .into(group_icon);
            } else {
                // Offline groups get fixed labels only at indices 0 and 1; any other offline index
                // keeps the label from the tab layout.
                if (index == 0) {
                    tv_name_tab.setText("Emoji");
                } else if (index == 1) {
                    tv_name_tab.setText("Love");
                }
            }
            // Offline groups show the local bitmap; online groups keep the icon request above.
            if (!stickerGroup.isOnline()) {
                Glide.with(getContext().getApplicationContext())
                        .load(stickerGroup.getIconBitmap())
                        .into(group_icon);
            }
            // Applies a position stored by setSelectedPos or setStickerGroupSelected before
            // loadData ran.
            if (selectedPos == index) {
                tab.select();
            }
        }
    }

    @Override
    public void onMessageEvent(Object o) {
        Log.e("COllageStickerView", "onMessageEvent");
        if (o instanceof StickerGroup) {
            StickerGroup stickerGroup = (StickerGroup) o;
            for (int i = 0; i < adapterData.size(); i++) {
                StickerGroup group = adapterData.get(i);
                if (stickerGroup.getName().equals(group.getName())) {
                    // Copied into a local so each posted lambda captures its own loop index.
                    int pos = i;
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(() -> {
                        this.stickerIcon.setCurrentItem(pos);
                        TabLayout.Tab tabAt = this.stickerGroup.getTabAt(pos);
                        if (tabAt != null) {
                            tabAt.select();
                        }
                    });
                }
            }
        }
    }

    /**
     * Returns early on a null list or an empty name. Otherwise it stores the matching index so a
     * later loadData selects it, and selects the tab now if tabs already exist.
     */
    public void setStickerGroupSelected(String name) {
        if (adapterData == null || TextUtils.isEmpty(name))
            return;
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(() -> {
            for (int i = 0; i < adapterData.size(); i++) {
                StickerGroup group = adapterData.get(i);
                if (name.equals(group.getName())) {
                    this.setSelectedPos(i);
                    TabLayout.Tab tabAt = stickerGroup.getTabAt(i);
                    if (tabAt != null) {
                        tabAt.select();
                    }
                }
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        initData();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // build returns the same instance for this tag, so this removes the registration made in
        // initData.
        EventBus.build("StickerStoreDetailActivityBack").unregister(this);
        EventBus.getDefault().unregister(onMessageEvent);
    }

    /**
     * Both return false and change nothing.
     */
    public boolean cancel() {
        return false;
    }

    public boolean ok() {
        return false;
    }
}
