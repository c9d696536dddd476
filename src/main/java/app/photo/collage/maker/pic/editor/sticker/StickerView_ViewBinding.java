/*
 * Binds StickerView's tab strip and pager by id and routes clicks on the store button to
 * goToStore. unbind clears those references and the click listener, and throws if called again.
 */
package app.photo.collage.maker.pic.editor.sticker;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import app.photo.collage.maker.pic.editor.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;

public class StickerView_ViewBinding implements Unbinder {
  private StickerView target;

  private View stickerStoreView;

  @UiThread
  public StickerView_ViewBinding(StickerView target) {
    // The panel is its own lookup root.
    this(target, target);
  }

  @UiThread
  public StickerView_ViewBinding(StickerView target, View source) {
    this.target = target;

    View view;
    target.stickerGroup = Utils.findRequiredViewAsType(source, R.id.stickerGroup, "field 'stickerGroup'", TabLayout.class);
    target.stickerIcon = Utils.findRequiredViewAsType(source, R.id.stickerIcon, "field 'stickerIcon'", ViewPager.class);
    // The store button is wired only for clicks and never stored on the target, so this binding
    // keeps the view itself to detach its listener on unbind.
    view = Utils.findRequiredView(source, R.id.stickerStore, "method 'goToStore'");
    stickerStoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goToStore();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    StickerView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so a second unbind call hits the check above.
    this.target = null;

    target.stickerGroup = null;
    target.stickerIcon = null;

    stickerStoreView.setOnClickListener(null);
    stickerStoreView = null;
  }
}
