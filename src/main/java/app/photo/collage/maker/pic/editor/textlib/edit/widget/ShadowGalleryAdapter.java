/*
 * Supplies the gallery cells for the shadow texture list. The count and every icon come from the
 * TextTextureManager instance fetched in the constructor, and each cell is a ShadowIconView sized
 * from the dp values given to setItemSize. getItem and getItemId both return the position itself,
 * so callers map a selection to a resource by index.
 */
package app.photo.collage.maker.pic.editor.textlib.edit.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;

import app.photo.collage.maker.pic.editor.common.model.DisplayUtils;
import app.photo.collage.maker.pic.editor.resource.manager.TextTextureManager;
import app.photo.collage.maker.pic.editor.core.resource.ImageResItem;
import app.photo.collage.maker.pic.editor.textlib.view.ShadowIconView;

public class ShadowGalleryAdapter extends TextureGalleryView.TextureAdapter {

    public ShadowGalleryAdapter(Context context){
        super(context);
        manager = TextTextureManager.getInstance(context);
    }

    @Override
    public int getCount() {
        return manager.getCount();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ShadowIconView imageView;
        // Only a new cell gets the stored pixel size; a recycled one keeps the size it was built
        // with, so a size set later reaches only newly created cells.
        if (convertView == null) {
            imageView = new ShadowIconView(context);
            imageView.setLayoutParams(new Gallery.LayoutParams(mItemWidth, mItemHeight));
        } else {
            imageView = (ShadowIconView) convertView;
        }
        // At or past the manager's count the cell comes back without a new bitmap.
        if(position < manager.getCount()){
            ImageResItem item = (ImageResItem) manager.getRes(position);
            imageView.setImageBitmap(item.getIconBitmap());
        }
        return imageView;
    }

    @Override
    public void setItemSize(int width, int height) {
        mItemWidth = DisplayUtils.dip2px(context, width);
        mItemHeight = DisplayUtils.dip2px(context, height);
    }
}
