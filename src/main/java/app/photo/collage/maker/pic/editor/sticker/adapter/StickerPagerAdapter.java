/*
 * Feeds a fixed set of prebuilt views to a ViewPager, one page per view. Each page's key object is
 * the view itself.
 */
package app.photo.collage.maker.pic.editor.sticker.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

public class StickerPagerAdapter extends PagerAdapter {
    private CopyOnWriteArrayList<View> views;

    public StickerPagerAdapter(ArrayList<View> list) {
        // The list is copied, so later changes to the caller's ArrayList do not change the pages.
        this.views = new CopyOnWriteArrayList<>(list);
    }

    @Override
    public int getCount() {
        return this.views.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = this.views.get(position);
        // A View can have only one parent, and addView throws if it still has one, so the view is
        // detached from any earlier container first.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The view stays in the list and is added again when the page is next instantiated.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
