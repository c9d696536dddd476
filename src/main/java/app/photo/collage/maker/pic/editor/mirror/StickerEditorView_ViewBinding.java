/*
 * Butter Knife binding that looks up four child views of a StickerEditorView by id, assigns them
 * to its fields, and sets those fields back to null on unbind.
 */
package app.photo.collage.maker.pic.editor.mirror;

import android.view.View;
import android.widget.ImageView;

import app.photo.collage.maker.pic.editor.callback.BackgroundImageView;
import app.photo.collage.maker.pic.editor.callback.StickerSurfaceView;
import app.photo.collage.maker.pic.editor.binding.MirrorLayout;
import app.photo.collage.maker.pic.editor.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class StickerEditorView_ViewBinding implements Unbinder {
    private StickerEditorView target;

    public StickerEditorView_ViewBinding(StickerEditorView target) {
        // Uses the target view itself as the root in which the ids are searched.
        this(target, target);
    }

    public StickerEditorView_ViewBinding(StickerEditorView target, View source) {
        this.target = target;
        // findRequiredViewAsType throws if the id is missing or the view has a different type, so
        // the layout must contain all four views.
        target.mirror_view = Utils.findRequiredViewAsType(source, R.id.mirror_view, "field 'mirror_view'", MirrorLayout.class);
        target.surfaceView = Utils.findRequiredViewAsType(source, R.id.surface_view, "field 'surfaceView'", StickerSurfaceView.class);
        target.bgImageView = Utils.findRequiredViewAsType(source, R.id.bg_image, "field 'bgImageView'", BackgroundImageView.class);
        target.img_bg_filter = Utils.findRequiredViewAsType(source, R.id.img_bg_filter, "field 'img_bg_filter'", ImageView.class);
    }

    @Override
    public void unbind() {
        StickerEditorView target = this.target;
        // target is set to null below, so a second unbind throws instead of clearing the fields
        // again.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.mirror_view = null;
        target.surfaceView = null;
        target.bgImageView = null;
        target.img_bg_filter = null;
    }
}
