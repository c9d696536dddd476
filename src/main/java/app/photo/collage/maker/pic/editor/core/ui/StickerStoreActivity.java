/*
 * Shows the online sticker store. On create it binds views, posts a ServerMessage on the
 * "StickerStoreServer" bus, and backs a one-column grid with the group manager's online resource
 * list. It fetches that list on a background executor; on success the adapter refreshes and the
 * progress bar hides, and on error the bar hides too. If launched with a StickerGroup under
 * "GROUP", it forwards that group with the NAME and COUNT extras to StickerDetailActivity at once.
 * Each resume refreshes the adapter again.
 */
package app.photo.collage.maker.pic.editor.core.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.photo.collage.maker.pic.editor.Activity.BaseActivity;
import app.photo.collage.maker.pic.editor.common.model.DisplayUtils;
import app.photo.collage.maker.pic.editor.util.IntentHelper;
import app.photo.collage.maker.pic.editor.common.executor.AppExecutors;
import app.photo.collage.maker.pic.editor.BEAN.ServerMessage;
import app.photo.collage.maker.pic.editor.sticker.DownloadCallback;
import app.photo.collage.maker.pic.editor.sticker.adapter.StickerGroupAdapter;
import app.photo.collage.maker.pic.editor.core.sticker.StickerGroupManager;
import app.photo.collage.maker.pic.editor.sticker.model.StickerGroup;
import app.photo.collage.maker.pic.editor.sticker.EventBus;
import app.photo.collage.maker.pic.editor.widget.PageIndicator;
import app.photo.collage.maker.pic.editor.R;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.leochuan.AutoPlayRecyclerView;

import java.io.Serializable;
import java.util.concurrent.CopyOnWriteArrayList;

public class StickerStoreActivity extends BaseActivity {

  @BindView(R.id.recycleView)
  RecyclerView recyclerView;
  @BindView(R.id.progressBar)
  ProgressBar progressbar;
  @BindView(R.id.stickr_topbanner)
  AutoPlayRecyclerView stickr_topbanner;
  private StickerGroupAdapter adapter;
  @BindView(R.id.stickr_indicator)
  PageIndicator stickr_indicator;
  private CopyOnWriteArrayList<StickerGroup> adapterData;
  int itemWidth, itemHeight;
  private StickerGroupManager groupManager;
  private EventBus.OnMessageEvent onMessageEvent;

  @OnClick(R.id.btn_back)
  void backBtnClick() {
    finish();
  }

  @OnClick(R.id.btn_share)
  void shareBtnClick() {
    IntentHelper.shareApp(this, "share with");
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.cdscsder_store_activity);
    // Binding must follow setContentView, since the generated binding looks up views under the
    // window's decor view.
    ButterKnife.bind(this);
    ServerMessage server = new ServerMessage();
    server.setServer("http://api.photoapp.example");
    server.setTypeServer("Shopping");
    EventBus.build("StickerStoreServer").post(server);
    // A span count of 1 turns the grid into a single vertical column.
    GridLayoutManager layoutManager = new GridLayoutManager(this, 1, RecyclerView.VERTICAL, false);
    recyclerView.setLayoutManager(layoutManager);
    groupManager = new StickerGroupManager(this);
    adapter = new StickerGroupAdapter(this, groupManager.getOnlineRes());
    recyclerView.setAdapter(adapter);
    // The request runs on the shared executor, so onCreate returns without waiting for it.
    AppExecutors.getInstance().getExecutorService().execute(new Runnable() {
      @Override
      public void run() {
        groupManager.requestOnlineRes(new DownloadCallback() {
          @Override
          public void success() {
            adapter.notifyDataSetChanged();
            progressbar.setVisibility(View.GONE);
          }

          @Override
          public void progress(int progress) {

          }

          @Override
          public void error(Error error) {
            // Errors only hide the progress bar, and the adapter is not refreshed.
            progressbar.setVisibility(View.GONE);
          }
        });
      }
    });
    // A missing extra, or one that is not a StickerGroup, skips the forward, and this activity
    // stays as the visible store.
    Serializable serializable = this.getIntent().getSerializableExtra("GROUP");
    if (serializable instanceof StickerGroup) {
      StickerGroup stickerGroup = (StickerGroup) serializable;
      Intent intent = new Intent(this, StickerDetailActivity.class);
      intent.putExtra("GROUP", stickerGroup);
      intent.putExtra("NAME", getIntent().getStringExtra("NAME"));
      // COUNT defaults to 0 when the launching intent has no such extra.
      intent.putExtra("COUNT", getIntent().getIntExtra("COUNT", 0));
      startActivity(intent);
    }

  }

  /**
   * Item width is the screen width minus a 15dp margin on each side, and height keeps a 1.7368422
   * width-to-height ratio. For example, a 1080px screen where 15dp is 45px gives 990 wide and 990
   * / 1.7368422 = 570 high.
   */
  private void initSize() {
    int width = DisplayUtils.screenWidth(this);
    int height = DisplayUtils.screenHeight(this);
    itemWidth = width - DisplayUtils.dip2px(this, 15) * 2;
    itemHeight = (int) (itemWidth / 1.7368422f);
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Refreshes the list on every return to this screen, so changes made while it was paused show
    // up.
    adapter.notifyDataSetChanged();
  }

  @Override
  protected void onPause() {
    super.onPause();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
  }
}
