/*
 * Background pack 6: a process-wide singleton holding PNG background items from the asset folder
 * bg6, where the count is set by the first request.
 */
package app.photo.collage.maker.pic.editor.collage.view.background;

import android.content.Context;

import app.photo.collage.maker.pic.editor.core.resource.StickerItem;

public class BackgroundPack6 extends AbstractBackgroundResList {

    private static BackgroundPack6 sInstance;

    protected BackgroundPack6( Context context, int number ) {
        super( context, number );
    }

    /**
     * Only the first call builds the pack. Its number fixes the item count, and later calls return
     * that instance whatever number they pass. The application context is stored, not the
     * caller's.
     */
    public static BackgroundPack6 getSingletManager( Context context, int number ) {
        if (sInstance == null) {
            sInstance = new BackgroundPack6( context.getApplicationContext(), number );
        }
        return sInstance;
    }

    @Override
    protected void initData( int number ) {
        int i;
        // Numbering starts at 1. For example, number 2 gives bg6_1 and bg6_2, each using
        // bg_icon_N.png for both icon and image. Zero or a negative number gives an empty pack.
        for (i = 1; i <= number; ++i) {
            StickerItem item = initAssetItem(
                    "bg6_" + String.valueOf( i ),
                    StickerItem.FitType.SCALE,
                    "cdscdss/bg6/bg_icon_" + String.valueOf( i ) + ".png",
                    "cdscdss/bg6/bg_icon_" + String.valueOf( i ) + ".png" );
            addItem( item );
        }
    }
}
