/*
 * Background pack 2: a process-wide singleton holding PNG background items from the asset folder
 * bg2, where the count is set by the first request.
 */
package app.photo.collage.maker.pic.editor.collage.view.background;

import android.content.Context;

import app.photo.collage.maker.pic.editor.core.resource.StickerItem;

public class BackgroundPack2 extends AbstractBackgroundResList {

    private static BackgroundPack2 sInstance;

    protected BackgroundPack2( Context context, int number ) {
        super( context, number );
    }

    /**
     * Only the first call builds the pack. Its number fixes the item count, and later calls return
     * that instance whatever number they pass. The application context is stored, not the
     * caller's.
     */
    public static BackgroundPack2 getSingletManager( Context context, int number ) {
        if (sInstance == null) {
            sInstance = new BackgroundPack2( context.getApplicationContext(), number );
        }
        return sInstance;
    }

    @Override
    protected void initData( int number ) {
        int i;
        // Numbering starts at 1. For example, number 2 gives bg2_1 and bg2_2, each using
        // bg_icon_N.png for both icon and image. Zero or a negative number gives an empty pack.
        for (i = 1; i <= number; ++i) {
            StickerItem item = initAssetItem(
                    "bg2_" + String.valueOf( i ),
                    StickerItem.FitType.SCALE,
                    "cdscdss/bg2/bg_icon_" + String.valueOf( i ) + ".png",
                    "cdscdss/bg2/bg_icon_" + String.valueOf( i ) + ".png" );
            addItem( item );
        }
    }
}
