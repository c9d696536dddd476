/*
 * Shows a horizontal strip of filter previews backed by the shared FilterManager singleton.
 * iniView inflates the layout and resets the manager. It then builds one 150-pixel square
 * thumbnail from the source bitmap, gives it to every filter resource, and wires a FilterAdapter
 * whose taps go to the listener. selectFilter maps a FilterType back to an index through the same
 * manager, and dispose releases the thumbnail and the adapter.
 */
package app.photo.collage.maker.pic.editor.widget2;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.photo.collage.maker.pic.editor.core.resource.ResItem;
import app.photo.collage.maker.pic.editor.filter.FilterManager;
import app.photo.collage.maker.pic.editor.lib.filter.support.FilterType;
import app.photo.collage.maker.pic.editor.lib.filter.support.FilterRes;
import app.photo.collage.maker.pic.editor.ui.adapter.FilterAdapter;
import app.photo.collage.maker.pic.editor.R;
import app.photo.collage.maker.pic.editor.brush.SpaceItemDecoration;

public class FilterBarView extends FrameLayout {
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private FilterAdapter adapter;
    private OnFilterBarViewListener mListener;
    private Bitmap srcBitmap;
    public interface OnFilterBarViewListener {
        void resourceFilterChanged(ResItem res, String TAG, int num, int textureNum);

        void onFilterBarDisappear();
    }
    /**
     * srcBitmap may be null before this runs; only the Bitmap constructor sets it first.
     */
    public void iniView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.activity_view_filter_bar, this, true);
        FilterManager singletManager = FilterManager.getSingletManager(getContext());
        singletManager.dispose();
        // The thumbnail is cut from a mutable copy, so the caller's bitmap itself is not scaled or
        // cropped here; with no source bitmap the thumbnail is null.
        Bitmap bp = null == srcBitmap ? null
                : centerSquareScaleBitmap(srcBitmap.copy(srcBitmap.getConfig(), true), 150);
        srcBitmap = null;
        srcBitmap = bp;
        // The same thumbnail object goes to every filter resource, so all previews draw from one
        // shared image, and recycling it in dispose affects every one of them.
        for (int i = 0; i < singletManager.getCount(); i++) {
            ((FilterRes) singletManager.getRes(i)).setSRC(srcBitmap);
        }
        adapter = new FilterAdapter(getContext());
        adapter.setItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Passes the manager's resource at the tapped position, a null tag, the manager's
                // item count as num and the position as textureNum; with no listener set the tap
                // is ignored.
                if (null != mListener) {
                    FilterManager singletManager = FilterManager.getSingletManager(getContext());
                    mListener.resourceFilterChanged(singletManager.getRes(i), null
                            , singletManager.getCount(), i);
                }
            }
        });
        recyclerView = findViewById(R.id.recycler_view);
        layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new SpaceItemDecoration());
    }
    // Scales the bitmap so its shorter edge equals edgeLength, then crops the centred square.
    private Bitmap centerSquareScaleBitmap(Bitmap bitmap, int edgeLength) {
        // A null bitmap or a non-positive edge gives null; a bitmap with either side at or below
        // edgeLength is returned as it is, so it may not be square.
        if (null == bitmap || edgeLength <= 0) {
            return null;
        }
        Bitmap result = bitmap;
        int widthOrg = bitmap.getWidth();
        int heightOrg = bitmap.getHeight();
        if (widthOrg > edgeLength && heightOrg > edgeLength) {
                        // Multiplying before dividing keeps the ratio exact up to truncation:
                        // 600x400 with edge 150 gives 90000 / 400 = 225, so the scaled size is
                        // 225x150.
                        int longerEdge = edgeLength * Math.max(widthOrg, heightOrg);
            int shorterEdge = Math.min(widthOrg, heightOrg);
            int scaledLongerEdge = (longerEdge / shorterEdge);
            int scaledWidth = widthOrg > heightOrg ? scaledLongerEdge : edgeLength;
            int scaledHeight = widthOrg > heightOrg ? edgeLength : scaledLongerEdge;
            Bitmap scaledBitmap;
            // Any exception from either bitmap call makes the method return null rather than
            // propagate.
            try {
                                scaledBitmap = Bitmap.createScaledBitmap(bitmap, scaledWidth, scaledHeight, true);
                            } catch (Exception e) {
                return null;
            }
                        // These offsets centre the crop: for 225x150 they are 37 and 0, giving the
                        // 150x150 middle of the image.
                        int xTopLeft = (scaledWidth - edgeLength) / 2;
            int yTopLeft = (scaledHeight - edgeLength) / 2;
            try {
                result = Bitmap.createBitmap(scaledBitmap, xTopLeft, yTopLeft, edgeLength, edgeLength);
                            } catch (Exception e) {
                return null;
            }
                    }
        return result;
    }
    /**
     * Converts the FilterType to its index in the shared manager so the adapter can highlight that
     * item.
     */
    public void selectFilter(FilterType resDrawer) {          FilterManager singletManager = FilterManager.getSingletManager(getContext());
        if (null != adapter) {
            adapter.selectFilter(singletManager.getIndexOf(resDrawer));
        }
    }
    /**
     * Recycles only this view's thumbnail, if it has one. srcBitmap is null afterwards.
     */
    public void dispose() {           if (null != srcBitmap) srcBitmap.recycle();
        srcBitmap = null;
        if (null != adapter) {
            adapter.dispose();
        }
    }
    public FilterBarView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        iniView();
    }
    public FilterBarView(@NonNull Context context, Bitmap bmp) {
        super(context);
        srcBitmap = bmp;
        iniView();
    }
    public FilterBarView(@NonNull Context context) {
        super(context);
        iniView();
    }

    public FilterAdapter getAdapter() {
        return adapter;
    }

    public OnFilterBarViewListener getmListener() {
        return mListener;
    }
    public void setmListener(OnFilterBarViewListener listener) {
        mListener = listener;
    }
}
