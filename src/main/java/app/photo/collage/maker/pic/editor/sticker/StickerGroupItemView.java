/*
 * One page of the sticker panel, showing a single sticker group either as a four-column grid of
 * its items or, for an online group not yet downloaded and unzipped, as a banner that opens the
 * group's detail screen. The owner supplies the group and item-click listener, then calls loadData
 * to choose which state to show. update re-checks the download state later and swaps in the grid
 * once the files are present. Grid construction always goes onto the view's message queue through
 * setAdapter.
 */
package app.photo.collage.maker.pic.editor.sticker;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.photo.collage.maker.pic.editor.core.resource.StickerItem;
import app.photo.collage.maker.pic.editor.sticker.adapter.StickerResourceAdapter;
import app.photo.collage.maker.pic.editor.core.sticker.StickerResList;
import app.photo.collage.maker.pic.editor.core.sticker.ResDownloader;
import app.photo.collage.maker.pic.editor.sticker.model.StickerGroup;
import app.photo.collage.maker.pic.editor.core.ui.StickerDetailActivity;
import app.photo.collage.maker.pic.editor.R;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

class StickerGroupItemView extends BaseFrameView {

    @BindView(R.id.recycleView)
    RecyclerView recyclerView;
    @BindView(R.id.banner_root)
    View banner_root;

    @BindView(R.id.banner)
    ImageView banner;
    @BindView(R.id.download)
    Button download;
    @BindView(R.id.name)
    TextView name;

    @BindView(R.id.iv_neigou)
    ImageView iv_neigou;
    /**
     * Null when the view is built through the framework-style constructors; loadData and update
     * then do nothing until setGroupRes supplies a group.
     */
    private StickerGroup groupRes;
    private StickerResourceAdapter.onABarViewItemClickListener listener;

    @OnClick(R.id.download)
    void download() {
        downloadClick();
    }

    /**
     * Shared by the banner and the download button; passes the group itself plus its name and
     * count as extras keyed GROUP, NAME and COUNT.
     */
    @OnClick(R.id.banner_root)
    void downloadClick() {
        Intent intent = new Intent(getContext(), StickerDetailActivity.class);
        intent.putExtra("GROUP", groupRes);
        intent.putExtra("NAME", groupRes.getName());
        intent.putExtra("COUNT", groupRes.getCount());
        getContext().startActivity(intent);
    }

    public StickerGroupItemView(@NonNull Context context, StickerGroup groupRes) {
        super(context);
        // Assigned after super returns, so initView, which runs inside the base constructor, never
        // sees the group.
        this.groupRes = groupRes;
    }

    public StickerGroupItemView(@NonNull Context context) {
        super(context);
    }

    public StickerGroupItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public StickerGroupItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView() {
        super.initView();
        inflate(getContext(), R.layout.collage_scdsssser_view_item, this);
        ButterKnife.bind(this);
        // Four columns: a group of ten items lays out as rows of 4, 4 and 2.
        GridLayoutManager mLayoutManager = new GridLayoutManager(getContext(), 4);
        mLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(mLayoutManager);
    }

    public void setGroupRes(StickerGroup groupRes) {
        this.groupRes = groupRes;
    }

    public void setListener(StickerResourceAdapter.onABarViewItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void loadData() {
        super.loadData();
        // Bails out when binding left the grid unset, no group is attached, or the group's manager
        // is not a StickerResList.
        if (recyclerView == null || groupRes == null || !(groupRes.getManager() instanceof StickerResList)) {
            return;
        }
        if (groupRes.isOnline()) {
            // Offline groups load straight into the grid; online ones need both the downloaded and
            // the unzipped checks to pass.
            if (groupRes.isOnline() && ResDownloader.isDownloaded(groupRes) && ResDownloader.isZiped(groupRes)) {
                setAdapter();
            } else {
                // online group not yet downloaded: show the download banner
                banner_root.setVisibility(View.VISIBLE);
                name.setText(groupRes.getName());
                Glide.with(getContext().getApplicationContext())
                        .load(groupRes.getBanner())
                        .apply(new RequestOptions().placeholder(R.drawable.img_group_placeholder))
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .centerCrop()
                        .into(banner);
                download.setText("Download");
                iv_neigou.setVisibility(GONE);
            }
        } else {
            setAdapter();
        }
    }

    private void setAdapter() {
        post(new Runnable() {
            @Override
            public void run() {
                // Runs later on the UI thread, so it reads groupRes and listener as they are at
                // that time, not when setAdapter was called.
                StickerResourceAdapter adapter = new StickerResourceAdapter(getContext(), groupRes.getManager().getResList());
                adapter.setOnBarViewItemClickListener(listener);
                adapter.setOnFireBaseItemClickListener(new StickerResourceAdapter.onFireBaseItemClickListener() {
                    @Override
                    public void onFireBaseClick(StickerItem stickerItem) {
                        Log.e("===贴纸打点==", "==" + groupRes.getName());
                    }
                });
                recyclerView.setAdapter(adapter);
                // Hiding the banner here is what switches an online group from banner to grid once
                // update finds its files ready.
                banner_root.setVisibility(View.GONE);
            }
        });
    }

    public void update() {
        if (groupRes == null)
            return;
        // && binds tighter than ||, so this reads: offline, or online and downloaded and unzipped.
        // An online group still missing its unzipped files is left as it is.
        if (!groupRes.isOnline() || groupRes.isOnline() && ResDownloader.isDownloaded(groupRes) && ResDownloader.isZiped(groupRes)) {
            setAdapter();
        }
    }

}
