/*
 * Single-method callback that MirrorTemplateBarView calls through clickMask when one is
 * registered.
 */
package app.photo.collage.maker.pic.editor.mirror;

public interface OnMaskClickListener {
    void onClickLayoutMask();
}
