package app.photo.collage.maker.pic.editor.background.bglist;

import android.graphics.Bitmap;
import android.net.Uri;

import app.photo.collage.maker.pic.editor.square.background.ImageBgItem;

/**
 * What a background picker page reports to its host.
 */
public interface BackgroundCallbacks {

    interface BgClick {
        /**
         * The "pick a photo" tile.
         */
        void chooseimg();

        /**
         * A photo of the blur list at position; the bitmap is its decoded picture when known.
         */
        void setbgblur(Uri uri, int position, Bitmap bitmap);

        /**
         * The selected blur tile was tapped again: open the blur strength.
         */
        void showadjust();

        void setBackground(ImageBgItem item);

        /**
         * A locked pack asks for its unlock.
         */
        void showad(BackgroundType type);
    }

    interface ClickByAd {
    }
}
