/*
 * Connects a MirrorLayout to its two background image views: the constructor looks them up by id
 * under a root view and stores them in the layout's fields, and unbind clears those fields.
 */
package app.photo.collage.maker.pic.editor.binding;

import android.view.View;
import android.widget.ImageView;

import app.photo.collage.maker.pic.editor.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class MirrorLayout_ViewBinding implements Unbinder {
    private MirrorLayout target;

    /**
     * Uses the layout itself as the root to search.
     */
    public MirrorLayout_ViewBinding(MirrorLayout mirrorLayout) {
        this(mirrorLayout, mirrorLayout);
    }

    public MirrorLayout_ViewBinding(MirrorLayout mirrorLayout, View view) {
        this.target = mirrorLayout;
        // A missing id or a non-ImageView view makes this throw, so binding fails at once.
        mirrorLayout.bgImageView = Utils.findRequiredViewAsType(view, R.id.img_bg, "field 'bgImageView'", ImageView.class);
        mirrorLayout.img_bg_filter = Utils.findRequiredViewAsType(view, R.id.img_bg_filter, "field 'img_bg_filter'", ImageView.class);
    }

    @Override
    public void unbind() {
        MirrorLayout mirrorLayout = this.target;
        // The target is cleared on the first unbind, so a second call lands here.
        if (mirrorLayout == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        mirrorLayout.bgImageView = null;
        mirrorLayout.img_bg_filter = null;
    }
}
