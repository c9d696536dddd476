/*
 * Binds StickerGroupItemView's annotated fields to views found by id and wires the banner and the
 * download button to their click methods. unbind releases those references and listeners, and may
 * be called only once.
 */
package app.photo.collage.maker.pic.editor.sticker;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import app.photo.collage.maker.pic.editor.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class StickerGroupItemView_ViewBinding implements Unbinder {
  private StickerGroupItemView target;

  private View bannerRootView;

  private View downloadView;

  @UiThread
  public StickerGroupItemView_ViewBinding(StickerGroupItemView target) {
    // Uses the item view itself as the root for every id lookup.
    this(target, target);
  }

  @UiThread
  public StickerGroupItemView_ViewBinding(StickerGroupItemView target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycleView, "field 'recyclerView'", RecyclerView.class);
    // Required lookups fail with an IllegalStateException that quotes the description string when
    // the id is absent from the inflated layout.
    view = Utils.findRequiredView(source, R.id.banner_root, "field 'banner_root' and method 'downloadClick'");
    target.banner_root = view;
    bannerRootView = view;
    // The debouncing listener drops a click that arrives before the previous one has been
    // dispatched, so rapid taps collapse into one call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.downloadClick();
      }
    });
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.download, "field 'download' and method 'download'");
    target.download = Utils.castView(view, R.id.download, "field 'download'", Button.class);
    downloadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.download();
      }
    });
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.iv_neigou = Utils.findRequiredViewAsType(source, R.id.iv_neigou, "field 'iv_neigou'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StickerGroupItemView target = this.target;
    // A second unbind throws rather than repeating the cleanup.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.banner_root = null;
    target.banner = null;
    target.download = null;
    target.name = null;
    target.iv_neigou = null;

    // Listeners are cleared through the saved view references because the target's fields have
    // just been nulled.
    bannerRootView.setOnClickListener(null);
    bannerRootView = null;
    downloadView.setOnClickListener(null);
    downloadView = null;
  }
}
