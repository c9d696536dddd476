/*
 * Shows the palette as a strip of plain coloured squares with a pointer drawn over it, and reports
 * the colour of whichever item the gallery selects. A Gallery and a PointerView are stacked in one
 * FrameLayout. The inner adapter builds one View per ColorPalette entry, and the gallery's
 * selection callback turns the selected position back into a colour for the listener. Items are 40
 * by 40 px until setGalleryItemSize sets dp-based sizes.
 */
package app.photo.collage.maker.pic.editor.resource.color;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.Gallery;

import app.photo.collage.maker.pic.editor.color.ColorChangeListener;
import app.photo.collage.maker.pic.editor.color.ColorPalette;
import app.photo.collage.maker.pic.editor.color.PointerView;
import app.photo.collage.maker.pic.editor.common.model.DisplayUtils;

/**
 * A gallery of the palette's colours with a pointer over the middle one; the colour that comes
 * under the pointer is reported to the listener.
 */
@SuppressWarnings("deprecation")
public class ColorGalleryView extends FrameLayout {
    private final Gallery gallery;
    private final PointerView pointer;
    private final ColorAdapter adapter;
    /**
     * May stay null; selections made before a listener is set are not reported.
     */
    private ColorChangeListener listener;

    public ColorGalleryView(Context context) {
        this(context, null);
    }

    public ColorGalleryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gallery = new Gallery(context);
        adapter = new ColorAdapter();
        gallery.setAdapter(adapter);
        gallery.setUnselectedAlpha(1.1f);
        addView(gallery, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        pointer = new PointerView(context);
        // Added after the gallery so the pointer is drawn on top of it; both fill the whole view.
        addView(pointer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) {
                    // The position is an adapter index, which maps one to one onto ColorPalette
                    // entries, so the colour is looked up again here rather than read from the
                    // item view.
                    listener.onColorChanged(ColorPalette.getColor(position));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    public void setListener(ColorChangeListener listener) {
        this.listener = listener;
    }

    public void setPointerColor(int color) {
        pointer.setTriangleColor(color);
    }

    public void setPointTo(int position) {
        // Moves the gallery to that palette index; if this changes the selection, the listener
        // hears of it through the same callback as a user scroll.
        gallery.setSelection(position);
    }

    public void setPointerVisibility(int visibility) {
        pointer.setVisibility(visibility);
    }

    /**
     * Sizes in dp; the gallery is pinned to the side the pointer points to.
     */
    public void setGalleryItemSize(int itemWidth, int itemHeight, int space, boolean isPointToBottom) {
        // Only the gallery's height and gravity change and its width still fills the view, so the
        // pointer side decides whether the strip hugs the top or the bottom.
        gallery.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, DisplayUtils.dip2px(getContext(), itemHeight),
                isPointToBottom ? Gravity.BOTTOM : Gravity.TOP));
        gallery.setSpacing(DisplayUtils.dip2px(getContext(), space));
        adapter.width = DisplayUtils.dip2px(getContext(), itemWidth);
        adapter.height = DisplayUtils.dip2px(getContext(), itemHeight);
        // Rebuilds the item views so the new pixel sizes reach getView; the pointer below is given
        // the sizes still in dp.
        adapter.notifyDataSetChanged();
        pointer.setPointerItemSize(itemWidth, itemHeight);
        pointer.setPointToBottom(isPointToBottom);
    }

    private class ColorAdapter extends BaseAdapter {
        int width = 40;
        /**
         * Raw pixel sizes of each item, used as they stand until setGalleryItemSize replaces them
         * with dp-converted values.
         */
        int height = 40;

        @Override
        public int getCount() {
            return ColorPalette.length;
        }

        @Override
        public Object getItem(int position) {
            return ColorPalette.getColor(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A reused view may carry another position's colour and size, so both are set again
            // every time.
            View view = convertView != null ? convertView : new View(getContext());
            view.setLayoutParams(new Gallery.LayoutParams(width, height));
            view.setBackgroundColor(ColorPalette.getColor(position));
            return view;
        }
    }
}
