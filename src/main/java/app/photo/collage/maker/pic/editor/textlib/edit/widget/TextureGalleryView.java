/*
 * A FrameLayout that inflates a horizontal Gallery and a PointerView, and reports the selected
 * texture to a listener. Callers should first call setAdapter, which attaches the adapter, selects
 * the middle position and installs the selection listener. Only after that can they call
 * setGalleryItemSize, because it calls the adapter, which is null until then. On each selection
 * the listener looks up the item in the adapter's manager field and passes the item and its
 * position to OnChangedListener. The manager must therefore be assigned before any selection
 * fires.
 */
package app.photo.collage.maker.pic.editor.textlib.edit.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.Gallery;

import app.photo.collage.maker.pic.editor.common.model.DisplayUtils;
import app.photo.collage.maker.pic.editor.core.resource.api.ResourceSource;
import app.photo.collage.maker.pic.editor.core.resource.ImageResItem;
import app.photo.collage.maker.pic.editor.color.PointerView;
import app.photo.collage.maker.pic.editor.color.ColorPalette;
import app.photo.collage.maker.pic.editor.R;

public class TextureGalleryView extends FrameLayout
{
    /**
     * The base for gallery adapters. Subclasses get the context, scaled item sizes and a resource
     * source, which the outer view reads to resolve selected items.
     */
    public static abstract class TextureAdapter extends BaseAdapter
    {
        protected Context context;
        /**
         * These stay 0 until setItemSize is called through setGalleryItemSize.
         */
        protected int mItemWidth = 0, mItemHeight = 0;
        public ResourceSource manager;

        public TextureAdapter(Context context)
        {
            this.context = context;
        }

        /**
         * Takes the same unscaled values that the pointer view receives. Each one is scaled here
         * with DisplayUtils.dip2px.
         */
        public void setItemSize(int width, int height)
        {
            mItemWidth = DisplayUtils.dip2px(context, width);
            mItemHeight = DisplayUtils.dip2px(context, height);
        }
    }

    public TextureGalleryView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initView(context);
    }

    public TextureGalleryView(Context context)
    {
        super(context);
        initView(context);
    }

    private Context mContext;
    private Gallery mGallery;
    private PointerView mGalleryPointerView;
    private TextureAdapter adapter;

    public void setAdapter(TextureAdapter adapter)
    {
        this.adapter = adapter;
        mGallery.setAdapter(this.adapter);
        mGallery.setUnselectedAlpha(1.1f);
        // The starting selection comes from the palette length, not from the adapter's count.
        mGallery.setSelection(ColorPalette.length / 2);
        mGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                // Positions at or beyond the manager's count are ignored. For example, with 10
                // resources, position 10 sends no callback, so getRes is only asked for indices
                // that exist.
                if (onChangedListener != null && position < TextureGalleryView.this.adapter.manager.getCount())
                {
                    onChangedListener.onChanged((ImageResItem) TextureGalleryView.this.adapter.manager
                            .getRes(position), position);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent)
            {

            }
        });
    }

    /**
     * Moving the selection this way also triggers onItemSelected, so the listener fires for the
     * new position.
     */
    public void setPointTo(int pos)
    {
        mGallery.setSelection(pos);
    }

    private void initView(Context context)
    {
        mContext = context;
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.activity_textture_gallery, this, true);
        mGallery = findViewById(R.id.gallery);
        mGalleryPointerView = findViewById(R.id.pointer);
    }

    public void setPointerVisibility(int visibility)
    {
        mGalleryPointerView.setVisibility(visibility);
    }

    @SuppressWarnings("deprecation")
    public void setGalleryItemSize(int itemWidth, int itemHeight, int space, boolean isPointToBottom)
    {
        // The flag decides two things: whether the gallery's strip sits at the bottom or top of
        // this frame, and which way the pointer faces. The strip's height is the scaled item
        // height, and its width fills the parent.
        if (isPointToBottom)
        {
            mGallery.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, DisplayUtils.dip2px(
                    mContext, itemHeight), Gravity.BOTTOM));
        } else
        {
            mGallery.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, DisplayUtils.dip2px(
                    mContext, itemHeight), Gravity.TOP));
        }
        // The gallery spacing is scaled the same way as the item sizes.
        mGallery.setSpacing(DisplayUtils.dip2px(mContext, space));
        adapter.setItemSize(itemWidth, itemHeight);
        mGalleryPointerView.setPointerItemSize(itemWidth, itemHeight);
        mGalleryPointerView.setPointToBottom(isPointToBottom);
    }

    public interface OnChangedListener
    {
        public void onChanged(ImageResItem res, int pos);
    }

    private OnChangedListener onChangedListener;

    public void setOnChangedListener(OnChangedListener onChangedListener)
    {
        this.onChangedListener = onChangedListener;
    }

    public void setPointerColor(int color)
    {
        mGalleryPointerView.setTriangleColor(color);
    }
}
