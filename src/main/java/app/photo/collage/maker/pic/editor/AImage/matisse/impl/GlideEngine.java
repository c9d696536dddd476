package app.photo.collage.maker.pic.editor.AImage.matisse.impl;

/**
 * Picker image loader backed by Glide 4: the picker library's own Glide engine, which the
 * stand-in writes against Glide 4.
 */
public class GlideEngine extends com.zhihu.matisse.engine.impl.GlideEngine {
}
