/*
 * Binds MirrorActivity's views and click handlers through ButterKnife. The constructor looks up
 * nine required views by resource id and stores them in the activity's fields, then attaches
 * debounced click listeners to four buttons that forward to the activity's handler methods. The
 * four button views are also kept in this binder so unbind can detach their listeners later.
 * unbind works once after construction: it clears the activity's view fields, removes the
 * listeners and drops every reference, and a second call throws IllegalStateException.
 */
package app.photo.collage.maker.pic.editor.Activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.photo.collage.maker.pic.editor.mirror.MirrorBottomBarView;
import app.photo.collage.maker.pic.editor.binding.MirrorLayout;
import app.photo.collage.maker.pic.editor.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MirrorActivity_ViewBinding implements Unbinder {

  /**
   * Activity being bound; unbind sets it to null, which is how a repeated unbind is detected.
   */
  private MirrorActivity target;

  /**
   * Button views are held only so unbind can remove their click listeners.
   */
  private View viewBtnBack;

  private View viewBtnShare;

  private View viewBottomSure;

  private View viewBottomCancel;

  public MirrorActivity_ViewBinding(MirrorActivity target) {
    // Uses the window's decor view as the search root, so every id is looked up across the whole
    // activity window.
    this(target, target.getWindow().getDecorView());
  }

  public MirrorActivity_ViewBinding(final MirrorActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup casts the found view to the given class; the string names the field in the error
    // raised when the id is absent or the view has another type.
    target.bottom_bar = Utils.findRequiredViewAsType(source, R.id.bottom_bar, "field 'bottom_bar'", MirrorBottomBarView.class);
    target.mMirrorOperationView = Utils.findRequiredViewAsType(source, R.id.mirror_operation, "field 'mMirrorOperationView'", MirrorLayout.class);
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'rootLayout'", FrameLayout.class);
    target.square_top_bar = Utils.findRequiredViewAsType(source, R.id.square_top_bar, "field 'square_top_bar'", FrameLayout.class);
    target.bottom_parent = Utils.findRequiredViewAsType(source, R.id.bottom_parent, "field 'bottom_parent'", FrameLayout.class);
    target.bottom_menu = Utils.findRequiredViewAsType(source, R.id.bottom_menu, "field 'bottom_menu'", LinearLayout.class);
    target.menu_parent = Utils.findRequiredViewAsType(source, R.id.menu_parent, "field 'menu_parent'", FrameLayout.class);
    target.bottom_title = Utils.findRequiredViewAsType(source, R.id.bottom_title, "field 'bottom_title'", TextView.class);
    target.mirror_ll = Utils.findRequiredViewAsType(source, R.id.mirror_ll, "field 'mirror_ll'", FrameLayout.class);
    // The same local variable is reused for each button; the copy stored in a field is the one
    // unbind uses.
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'backBtnClick'");
    viewBtnBack = view;
    // A debouncing listener ignores a click that follows another before the main thread runs its
    // reset, so a double tap does not call the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.backBtnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_share, "method 'shareBtnClick'");
    viewBtnShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.shareBtnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.bottom_sure, "method 'BtnSure'");
    viewBottomSure = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.BtnSure();
      }
    });
    view = Utils.findRequiredView(source, R.id.bottom_cancel, "method 'BtnCancel'");
    viewBottomCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.BtnCancel();
      }
    });
  }

  @Override
  public void unbind() {
    MirrorActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so the binder stops referencing the activity even while the remaining fields
    // are being reset.
    this.target = null;

    target.bottom_bar = null;
    target.mMirrorOperationView = null;
    target.rootLayout = null;
    target.square_top_bar = null;
    target.bottom_parent = null;
    target.bottom_menu = null;
    target.menu_parent = null;
    target.bottom_title = null;
    target.mirror_ll = null;

    // Listeners are detached before the references are dropped, so the button views stop holding
    // the anonymous listeners, each of which captures the activity.
    viewBtnBack.setOnClickListener(null);
    viewBtnBack = null;
    viewBtnShare.setOnClickListener(null);
    viewBtnShare = null;
    viewBottomSure.setOnClickListener(null);
    viewBottomSure = null;
    viewBottomCancel.setOnClickListener(null);
    viewBottomCancel = null;
  }
}
