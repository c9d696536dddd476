/*
 * Connects a StickerStoreActivity to its layout. The constructor finds the list, progress bar, top
 * banner and page indicator by id and stores them in the activity's fields. It then attaches
 * debounced listeners to the back and share buttons that call backBtnClick and shareBtnClick. The
 * two button views are kept so unbind can clear their listeners; unbind nulls every bound field
 * and throws if called twice.
 */
package app.photo.collage.maker.pic.editor.core.ui;

import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import app.photo.collage.maker.pic.editor.widget.PageIndicator;
import app.photo.collage.maker.pic.editor.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.leochuan.AutoPlayRecyclerView;

public class StickerStoreActivity_ViewBinding implements Unbinder {

  private StickerStoreActivity target;

  private View btnShareView;

  private View btnBackView;

  public StickerStoreActivity_ViewBinding(StickerStoreActivity target) {
    // Looks views up under the decor view, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  public StickerStoreActivity_ViewBinding(final StickerStoreActivity target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycleView, "field 'recyclerView'", RecyclerView.class);
    target.progressbar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressbar'", ProgressBar.class);
    target.stickr_topbanner = Utils.findRequiredViewAsType(source, R.id.stickr_topbanner, "field 'stickr_topbanner'", AutoPlayRecyclerView.class);
    target.stickr_indicator = Utils.findRequiredViewAsType(source, R.id.stickr_indicator, "field 'stickr_indicator'", PageIndicator.class);
    // Buttons bound only to a method are found as plain Views, since no field needs a typed cast.
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'backBtnClick'");
    btnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backBtnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_share, "method 'shareBtnClick'");
    btnShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shareBtnClick();
      }
    });
  }

  @Override
  public void unbind() {
    StickerStoreActivity target = this.target;
    // The first unbind clears target, so any later call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.progressbar = null;
    target.stickr_topbanner = null;
    target.stickr_indicator = null;

    btnBackView.setOnClickListener(null);
    btnBackView = null;
    btnShareView.setOnClickListener(null);
    btnShareView = null;
  }
}
