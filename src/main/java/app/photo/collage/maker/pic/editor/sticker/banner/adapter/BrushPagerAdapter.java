/*
 * Supplies brush-sticker pages to a fragment pager, one BrushStickerFragment for each entry of a
 * BrushMenuManager. The listeners stored here are handed to each fragment in getItem, so they
 * reach a page only if they are set before that page is created. setPrimaryItem records the page
 * currently shown, and setOnItemClickListener pushes its listener into that page as well.
 */
package app.photo.collage.maker.pic.editor.sticker.banner.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.photo.collage.maker.pic.editor.keymap.TypedRes;
import app.photo.collage.maker.pic.editor.keymap.BrushMenuManager;
import app.photo.collage.maker.pic.editor.module.type.StickerType2;
import app.photo.collage.maker.pic.editor.sticker2.BrushStickerFragment;

import com.socks.library.KLog;

public class BrushPagerAdapter extends FragmentPagerAdapter {

    private Context context;
    private BrushMenuManager menuManager;

    private BrushStickerFragment.OnItemClickListener listener;
    private BrushStickerFragment.openPICK openPICK;
    private BrushStickerFragment.CloseActivity closeActivity;
    private BrushStickerFragment.ClickByAd clickByAd;

    public void setClickByAd(BrushStickerFragment.ClickByAd clickByAd) {
        this.clickByAd = clickByAd;
    }

    public void setCloseActivity(BrushStickerFragment.CloseActivity closeActivity) {
        this.closeActivity = closeActivity;
    }

    public BrushPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
        menuManager = new BrushMenuManager(context);
    }

    @Override
    public Fragment getItem(int position) {
        // The menu entry is cast to TypedRes; its brush type decides what the page shows.
        TypedRes res = (TypedRes) menuManager.getRes(position);
        StickerType2 typeEnum = res.getTypeEnumBrush();
        BrushStickerFragment fragment = new BrushStickerFragment();
        // The page is given its type and its position in the pager.
        fragment.initData(typeEnum, position);
        fragment.setOnItemClickListener(listener);
        fragment.setOpenPICK(openPICK);
        fragment.setCloseActivity(closeActivity);
        // The ad listener is passed only to pages whose type reports isIsbuy, and only once it has
        // been set.
        if (typeEnum.isIsbuy() && clickByAd != null) {
            fragment.setAdlistener(clickByAd);
        }
        return fragment;
    }

    /**
     * Page last reported as primary; null until the pager first calls setPrimaryItem.
     */
    private BrushStickerFragment fragment;

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        fragment = (BrushStickerFragment) object;
        super.setPrimaryItem(container, position, object);
    }

    public BrushStickerFragment getCurrentFragment() {
        return fragment;
    }

    @Override
    public int getCount() {
        // Page count comes from the menu manager, so reset changes it.
        return menuManager != null ? menuManager.getCount() : 0;
    }

    public void setOnItemClickListener(BrushStickerFragment.OnItemClickListener listener) {
        this.listener = listener;
        // Only the current page gets the new listener here. Other pages receive it only when
        // getItem creates them.
        if (fragment != null) {
            fragment.setOnItemClickListener(this.listener);
        }
    }

    public void setOpenPICK(BrushStickerFragment.openPICK openPICK) {
        this.openPICK = openPICK;
    }

    /**
     * Rebuilds the menu from the context. Fragments that FragmentPagerAdapter already holds are
     * not recreated by this call.
     */
    public void reset() {
        menuManager = new BrushMenuManager(context);
    }

    public void clear() {
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        // Logs when the adapter is garbage collected.
        KLog.e("finalize:=============adapter ");
    }
}
