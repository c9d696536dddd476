/*
 * Sets a TextView's typeface to the one held in StickerActivity's static TextFont field.
 */
package app.photo.collage.maker.pic.editor.sticker.helper;

import android.widget.TextView;

import app.photo.collage.maker.pic.editor.banner.StickerActivity;

public class TextFontHelper {

    public static void settypeface(TextView mtext) {
        mtext.setTypeface(StickerActivity.TextFont);
    }

}
