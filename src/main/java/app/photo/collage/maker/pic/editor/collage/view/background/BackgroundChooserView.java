/*
 * Horizontal picker of background images for a collage. It inflates its layout and sizes the root
 * to at least the 110 converted by DisplayUtils.dip2px. It then picks one of eight background pack
 * singletons by bgType and gives that pack's array to a ScrollBarAdapter. A tap highlights the
 * item and passes the pack's item at that position to the listener. The back button releases the
 * adapter before telling the listener.
 */
package app.photo.collage.maker.pic.editor.collage.view.background;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import app.photo.collage.maker.pic.editor.common.model.DisplayUtils;
import app.photo.collage.maker.pic.editor.core.resource.adapter.ScrollBarAdapter;
import app.photo.collage.maker.pic.editor.core.resource.StickerItem;
import app.photo.collage.maker.pic.editor.util.HorizontalListView;
import app.photo.collage.maker.pic.editor.R;

public class BackgroundChooserView extends FrameLayout {

    private Context mContext;
    private HorizontalListView mBackgroundImageHorizontalListView;
    private ScrollBarAdapter mBackgroundImageAdapter;
    private OnPPCollageBackgroundImageChooseListener mListener;
    /**
     * Fixed height requested by the caller; it wins only when it exceeds the minimum computed in
     * init.
     */
    int mBarHeight = 0;
    /**
     * Selects which of BackgroundPack1 to BackgroundPack8 supplies the images; any other value
     * supplies none.
     */
    private int mBgType = 1;
    /**
     * Passed to the pack on each lookup, but it only sets the item count when that pack's
     * singleton is first created.
     */
    private int mBgCount = 0;

    /**
     * All three values are stored before init runs, because init reads them to size the bar and
     * choose the pack.
     */
    public BackgroundChooserView( Context context, AttributeSet attrs, int barHeight, int bgType, int bgCount ) {
        super( context, attrs );
        mContext = context;
        mBarHeight = barHeight;
        mBgType = bgType;
        mBgCount = bgCount;
        init( context );
    }

    public void setOnCommonCollageBackgroundImageChooseListener( OnPPCollageBackgroundImageChooseListener listener ) {
        mListener = listener;
    }

    private void init( Context context ) {
        LayoutInflater inflater =
                (LayoutInflater ) getContext().getSystemService( Context.LAYOUT_INFLATER_SERVICE );
        // Attaching the inflated layout to this view lets findViewById below find its children.
        inflater.inflate( R.layout.cbdysb_bg_ncsyudgcsduyv, this, true );

        RelativeLayout ly = findViewById( R.id.ly_root );
        FrameLayout.LayoutParams pp = (FrameLayout.LayoutParams ) ly.getLayoutParams();
        // The height is the larger of the two values. For example, if dip2px returns 220 and
        // mBarHeight is 300, the height is 300; with mBarHeight left at 0, it is 220.
        int height = DisplayUtils.dip2px( mContext, 110.0f );
        if (mBarHeight > height) {
            pp.height = mBarHeight;
        } else {
            pp.height = height;
        }
        mBackgroundImageHorizontalListView = findViewById( R.id.hrzBackgroundImage );

        //set the background image adapter
        StickerItem[] array = null;
        // A bgType outside 1 to 8 matches no case, so array stays null and the adapter is built
        // with null.
        switch (mBgType) {
            case 1:
                // Whichever pack is used, getSingletManager returns an existing instance
                // unchanged, so a different mBgCount here has no effect once the pack exists.
                array = BackgroundPack1.getSingletManager( context, mBgCount ).getResArray();
                break;

            case 2:
                array = BackgroundPack2.getSingletManager( context, mBgCount ).getResArray();
                break;

            case 3:
                array = BackgroundPack3.getSingletManager( context, mBgCount ).getResArray();
                break;

            case 4:
                array = BackgroundPack4.getSingletManager( context, mBgCount ).getResArray();
                break;

            case 5:
                array = BackgroundPack5.getSingletManager( context, mBgCount ).getResArray();
                break;

            case 6:
                array = BackgroundPack6.getSingletManager( context, mBgCount ).getResArray();
                break;

            case 7:
                array = BackgroundPack7.getSingletManager( context, mBgCount ).getResArray();
                break;

            case 8:
                array = BackgroundPack8.getSingletManager( context, mBgCount ).getResArray();
                break;
        }
        mBackgroundImageAdapter = new ScrollBarAdapter( context, array );
        mBackgroundImageAdapter.setImageBorderViewLayout( 110, 70, 70 );
        mBackgroundImageAdapter.setSelectBorderColor( getResources().getColor( R.color.text_xz_color ) );
        mBackgroundImageAdapter.setBorderWidth( DisplayUtils.dip2px( context, 4.0f ) );
        mBackgroundImageHorizontalListView.setAdapter( mBackgroundImageAdapter );

        // Starts with no highlighted item until the first tap.
        mBackgroundImageAdapter.setSelectPosition( -1 );
        mBackgroundImageHorizontalListView.setOnItemClickListener( new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick( AdapterView<?> parent, View view, int position, long id ) {
                mBackgroundImageAdapter.setSelectPosition( position );

                if (mListener != null) {
                    // The item comes from the same singleton that filled the adapter, so position
                    // maps to the same entry. A bgType outside 1 to 8 sends no callback.
                    if (mBgType == 1) {
                        mListener.onPPCollageSelectedImage( BackgroundPack1.getSingletManager( mContext, mBgCount ).getRes( position ) );
                    } else if (mBgType == 2) {
                        mListener.onPPCollageSelectedImage( BackgroundPack2.getSingletManager( mContext, mBgCount ).getRes( position ) );
                    } else if (mBgType == 3) {
                        mListener.onPPCollageSelectedImage( BackgroundPack3.getSingletManager( mContext, mBgCount ).getRes( position ) );
                    } else if (mBgType == 4) {
                        mListener.onPPCollageSelectedImage( BackgroundPack4.getSingletManager( mContext, mBgCount ).getRes( position ) );
                    } else if (mBgType == 5) {
                        mListener.onPPCollageSelectedImage( BackgroundPack5.getSingletManager( mContext, mBgCount ).getRes( position ) );
                    } else if (mBgType == 6) {
                        mListener.onPPCollageSelectedImage( BackgroundPack6.getSingletManager( mContext, mBgCount ).getRes( position ) );
                    } else if (mBgType == 7) {
                        mListener.onPPCollageSelectedImage( BackgroundPack7.getSingletManager( mContext, mBgCount ).getRes( position ) );
                    } else if (mBgType == 8) {
                        mListener.onPPCollageSelectedImage( BackgroundPack8.getSingletManager( mContext, mBgCount ).getRes( position ) );
                    }
                }
            }
        } );

        findViewById( R.id.ly_background_back ).setOnClickListener( new OnClickListener() {
            @Override
            public void onClick( View view ) {
                // The adapter is released first; the listener's onBack runs after that.
                dispose();
                if (mListener != null) {
                    mListener.onBack();
                }
            }
        } );
    }

    /**
     * The null check and reset make repeated calls harmless.
     */
    public void dispose() {
        if (mBackgroundImageAdapter != null) {
            mBackgroundImageAdapter.dispose();
            mBackgroundImageAdapter = null;
        }
    }

    /**
     * Callback for the host: onPPCollageSelectedImage receives the tapped item, which may be null,
     * and onBack is called when the back control is pressed.
     */
    public interface OnPPCollageBackgroundImageChooseListener {
        void onPPCollageSelectedImage( StickerItem container );

        void onBack();
    }
}
