/*
 * Keeps an ordered, in-memory list of background sticker items that a subclass fills once while
 * the object is built, and serves them by index, by name or as an array. The constructor creates
 * the list and then calls the abstract initData. A subclass's initData is expected to build items
 * with initAssetItem and append them with addItem.
 */
package app.photo.collage.maker.pic.editor.collage.view.background;

import android.content.Context;

import app.photo.collage.maker.pic.editor.core.resource.api.ResourceSource;
import app.photo.collage.maker.pic.editor.core.resource.ImageResItem;
import app.photo.collage.maker.pic.editor.core.resource.ResItem;
import app.photo.collage.maker.pic.editor.core.resource.StickerItem;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractBackgroundResList implements ResourceSource {

    private Context mContext;
    private final List<StickerItem> resList;

    /**
     * The list must be created before initData runs, since initData reaches addItem during
     * construction. Subclass field initializers have not run yet at that point.
     */
    protected AbstractBackgroundResList( Context context, int number ) {
        mContext = context;
        resList = new ArrayList<StickerItem>();
        initData( number );
    }

    protected abstract void initData( int number );

    /**
     * Both the icon and the full image are read from assets and use the same fit type. The item is
     * only built here; the caller must pass it to addItem for it to appear in the list.
     */
    protected StickerItem initAssetItem( String strName, StickerItem.FitType fitType, String strIconFileName, String strImageFileName ) {
        StickerItem container = new ImageResItem();
        container.setContext( mContext );
        container.setName( strName );
        container.setIconFileName( strIconFileName );
        container.setIconType( ResItem.LocationType.ASSERT );
        container.setImageFileName( strImageFileName );
        container.setImageType( ResItem.LocationType.ASSERT );
        container.setScaleType( fitType );
        return container;
    }

    @Override
    public int getCount() {
        return resList.size();
    }

    @Override
    public StickerItem getRes( int index ) {
        int nCount = getCount();
        // Any index below zero or at or past the count yields null instead of throwing, so callers
        // must check the result.
        if (index >= 0 && index < nCount) {
            return resList.get( index );
        }
        return null;
    }

    @Override
    public ResItem getRes( String strName ) {
        ResItem container = null;
        StickerItem temp;

        // Linear scan that returns the first item whose name equals strName, ignoring case, or
        // null when none matches.
        for (int i = 0; i < resList.size(); i++) {
            temp = resList.get( i );
            if (temp.getName().compareToIgnoreCase( strName ) == 0) {
                container = temp;
                break;
            }
        }
        return container;
    }


    @Override
    public boolean isRes( String strFileName ) {
        boolean bRet = false;

        return bRet;
    }


    /**
     * add the new resources into the list.
     *
     * @param resource the resource.
     */
    protected void addItem( StickerItem resource ) {
        resList.add( resource );
    }

    /**
     * Subclass singletons run initData only once, so after clear the shared instance stays empty.
     */
    public void clear() {
        resList.clear();
    }

    public StickerItem[] getResArray() {
        // An empty list gives null, not a zero-length array.
        if (resList.size() <= 0) {
            return null;
        }
        StickerItem[] array = new StickerItem[resList.size()];

        // Only the array is new; it holds the same item objects as the list.
        Object[] tempArray = resList.toArray();
        System.arraycopy( tempArray, 0, array, 0, tempArray.length );

        return array;
    }
}
