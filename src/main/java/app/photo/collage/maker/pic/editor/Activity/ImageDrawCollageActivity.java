package app.photo.collage.maker.pic.editor.Activity;

import android.graphics.Bitmap;

/**
 * The collage editor screen. For now only its hand-over statics: cropbitmap is the finished
 * collage that the brush-sticker canvas draws its stickers onto.
 */
public class ImageDrawCollageActivity extends BaseActivity {

    public static Bitmap cropbitmap;
}
