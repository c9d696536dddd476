/*
 * Supplies a view pager with one StickerFragment per entry of a MenuManager, building each page's
 * sticker type from the entry at the same position. Each new page receives the item-click
 * listener, the pick callback and, for paid types, the ad callback that are held in fields at that
 * moment, so those setters should run before the pager creates its pages. The pager reports the
 * visible page through setPrimaryItem, and that fragment is what getCurrentFragment returns and
 * what a later setOnItemClickListener updates directly.
 */
package app.photo.collage.maker.pic.editor.sticker.banner.adapter;

import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.photo.collage.maker.pic.editor.module.type.StickerType;
import app.photo.collage.maker.pic.editor.keymap.MenuManager;
import app.photo.collage.maker.pic.editor.keymap.TypedRes;
import app.photo.collage.maker.pic.editor.sticker2.StickerFragment;

public class MenuPagerAdapter extends FragmentPagerAdapter {

    private static final String TAG = "HBCSDB_BCDHSB";
    private MenuManager menuManager;

    private Context context;

    private StickerFragment fragment;
    private StickerFragment diyfragment;

    private StickerFragment.OnItemClickListener listener;
    private StickerFragment.ClickByAd clickByAd;

    public MenuPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
        // The page count and each page's type both come from this manager.
        this.menuManager = new MenuManager(context ,true ,true);
    }

    public void setClickByAd(StickerFragment.ClickByAd clickByAd) {
        this.clickByAd = clickByAd;
    }

    @Override
    public Fragment getItem(int position) {
        // The cast assumes every menu entry is a TypedRes; another entry type throws
        // ClassCastException when its page is created.
        StickerType typeEnum = ((TypedRes) menuManager.getRes(position)).getTypeEnum();
        StickerFragment fragment = new StickerFragment();
        fragment.initData(typeEnum, position);
        fragment.setOnItemClickListener(listener);
        fragment.setOpenPICK(openPICK);
        // The DIY page is remembered separately. Paid types (isIsbuy) get the ad callback only if
        // setClickByAd ran before this page was built.
        if (typeEnum == StickerType.DIY) {
            diyfragment = fragment;
        } else if(typeEnum.isIsbuy()){
            if (clickByAd != null){
                    fragment.setAdlistener(clickByAd);
            }
        }
        return fragment;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // The pager calls this with the page now in front, so the field always tracks the visible
        // fragment rather than the last one created.
        fragment = (StickerFragment) object;
        super.setPrimaryItem(container, position, object);

    }

    public void clear() {


    }


    public StickerFragment getCurrentFragment() {
        return fragment;
    }

    @Override
    public int getCount() {
        // Zero pages while no manager exists.
        return menuManager != null ? menuManager.getCount() : 0;
    }

    public void setOnItemClickListener(StickerFragment.OnItemClickListener listener) {
        this.listener = listener;
        // Only the visible page is updated here. Pages created later read the field in getItem,
        // while other pages already built keep the listener they were given.
        if (fragment != null) {
            fragment.setOnItemClickListener(listener);
        }
    }

    private StickerFragment.openPICK openPICK;

    public void setOpenPICK(StickerFragment.openPICK openPICK) {
        this.openPICK = openPICK;
    }

    public void showdelete(){
        if (diyfragment != null){

        }
    }

    public void reset(){
        // Rebuilds the menu list with the same flags as the constructor; getCount and getItem use
        // the new manager from then on.
        this.menuManager = new MenuManager(context ,true ,true);
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();

        Log.e(TAG, "finalize:=============adapter ");
    }
}
