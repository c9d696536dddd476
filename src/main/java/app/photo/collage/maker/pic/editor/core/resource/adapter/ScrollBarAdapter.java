/*
 * getView builds a row through Holder, or reuses one from convertView, then binds the item's
 * cached or freshly decoded icon, its label and the selection look. Holder.build reads the size,
 * colour and fillet fields when it runs, so the layout setters affect only rows built after they
 * are called. setSelectPosition redraws the list so the highlight moves, and dispose recycles
 * every cached icon and empties the cache.
 */
package app.photo.collage.maker.pic.editor.core.resource.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.photo.collage.maker.pic.editor.common.model.DisplayUtils;
import app.photo.collage.maker.pic.editor.core.resource.ResItem;

import java.util.HashMap;
import java.util.Map;

/**
 * Items of a horizontal strip: each resource's icon in a bordered box, with the item's label under
 * it when the item shows text. The selected item gets a coloured border (or a bar under it with
 * setBottomSelState). Icons are decoded once and kept until dispose.
 */
public class ScrollBarAdapter extends BaseAdapter {
    private static final int SELECT_COLOR = Color.parseColor("#349D6C");

    private final Context context;
    private final ResItem[] items;
    /**
     * Keyed by position, so an icon belongs to an item index; a null decode result is stored too,
     * and is decoded again on the next bind.
     */
    private final Map<Integer, Bitmap> icons = new HashMap<>();
    private int viewWidthDp = 70;
    private int borderHeightDp = 70;
    private int imageWidthDp = 60;
    private int imageHeightDp = 60;
    private int textWidthDp = 60;
    private int textHeightDp = 20;
    private int textColor = Color.WHITE;
    private int textBackColor = Color.TRANSPARENT;
    private boolean bottomSelState;
    private boolean fillet;
    /**
     * -1 matches no position, so nothing is highlighted until a position is set.
     */
    private int selectPosition = -1;
    private int selectColor = SELECT_COLOR;
    /**
     * Negative means the default stroke of 2 dp is used in getView.
     */
    private int borderWidth = -1;

    public ScrollBarAdapter(Context context, ResItem[] items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Only rows built afterwards take this width; rows already built keep theirs.
     */
    public void setViewWidthDp(int widthDp) {
        viewWidthDp = widthDp;
    }

    /**
     * The box height and the icon's width and height inside it, in dp.
     */
    public void setImageBorderViewLayout(int borderHeightDp, int imageWidthDp, int imageHeightDp) {
        this.borderHeightDp = borderHeightDp;
        this.imageWidthDp = imageWidthDp;
        this.imageHeightDp = imageHeightDp;
    }

    /**
     * With true the selection shows as a bar under the item instead of a border round the icon.
     */
    public void setBottomSelState(boolean bottomSelState) {
        this.bottomSelState = bottomSelState;
    }

    public void setTextViewWidthDp(int widthDp) {
        textWidthDp = widthDp;
    }

    public void setTextViewHeightDp(int heightDp) {
        textHeightDp = heightDp;
    }

    public void setTextViewColor(int color) {
        textColor = color;
    }

    public void setTextViewBackColor(int color) {
        textBackColor = color;
    }

    /**
     * Rounded icon corners.
     */
    public void setFilletState(boolean fillet) {
        this.fillet = fillet;
    }

    public void setSelectBorderColor(int color) {
        selectColor = color;
    }

    /**
     * Width of the selection border in px.
     */
    public void setBorderWidth(int width) {
        borderWidth = width;
    }

    public void setSelectPosition(int position) {
        selectPosition = position;
        // Rebinding every visible row moves the border or bar from the old item to the new one.
        notifyDataSetChanged();
    }

    public int getSelectPosition() {
        return selectPosition;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.length;
    }

    @Override
    public Object getItem(int position) {
        return items[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            holder = new Holder();
            convertView = holder.build();
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        ResItem item = items[position];
        // An icon is decoded when it is absent or recycled, so after dispose has cleared the
        // cache, the next bind decodes it again.
        Bitmap icon = icons.get(position);
        if (icon == null || icon.isRecycled()) {
            icon = item.getIconBitmap();
            icons.put(position, icon);
        }
        holder.image.setImageBitmap(icon);
        if (item.getIsShowText()) {
            holder.text.setVisibility(View.VISIBLE);
            holder.text.setText(item.getShowText());
        } else {
            holder.text.setVisibility(View.GONE);
        }
        // Unselected rows still get a transparent bar or stroke, so a reused row that was selected
        // loses its colour.
        boolean selected = position == selectPosition;
        if (bottomSelState) {
            holder.bar.setBackgroundColor(selected ? selectColor : Color.TRANSPARENT);
        } else {
            // A new drawable is made per bind; the stroke is borderWidth px when set, else 2 dp,
            // which is 6 px at density 3.
            GradientDrawable border = new GradientDrawable();
            border.setStroke(borderWidth >= 0 ? borderWidth : dp(2), selected ? selectColor : Color.TRANSPARENT);
            holder.box.setBackground(border);
        }
        // Lets state-dependent backgrounds or colours in the row follow the selection.
        convertView.setSelected(selected);
        return convertView;
    }

    /**
     * Recycles the decoded icons.
     */
    public void dispose() {
        // Recycling frees the bitmaps at once.
        for (Bitmap bitmap : icons.values()) {
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
        icons.clear();
    }

    private int dp(float dp) {
        return DisplayUtils.dip2px(context, dp);
    }

    private class Holder {
        FrameLayout box;
        ImageView image;
        TextView text;
        View bar;

        View build() {
            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setGravity(Gravity.CENTER_HORIZONTAL);
            root.setLayoutParams(new ViewGroup.LayoutParams(dp(viewWidthDp), ViewGroup.LayoutParams.WRAP_CONTENT));
            box = new FrameLayout(context);
            root.addView(box, new LinearLayout.LayoutParams(dp(viewWidthDp), dp(borderHeightDp)));
            image = new ImageView(context);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Rounding is done by clipping the view to a 6 dp rounded outline, so the picture
            // itself is left unchanged.
            if (fillet) {
                image.setOutlineProvider(new ViewOutlineProvider() {
                    @Override
                    public void getOutline(View view, Outline outline) {
                        outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), dp(6));
                    }
                });
                image.setClipToOutline(true);
            }
            // The icon is centred in a box of viewWidthDp x borderHeightDp, which leaves room
            // round it for the selection border.
            box.addView(image, new FrameLayout.LayoutParams(dp(imageWidthDp), dp(imageHeightDp), Gravity.CENTER));
            text = new TextView(context);
            text.setGravity(Gravity.CENTER);
            text.setTextColor(textColor);
            text.setBackgroundColor(textBackColor);
            text.setTextSize(11);
            text.setSingleLine(true);
            root.addView(text, new LinearLayout.LayoutParams(dp(textWidthDp), dp(textHeightDp)));
            bar = new View(context);
            // The bar is as wide as the icon and 3 dp high; it is always laid out, and it only
            // shows colour in bottom selection mode.
            root.addView(bar, new LinearLayout.LayoutParams(dp(imageWidthDp), dp(3)));
            return root;
        }
    }
}
