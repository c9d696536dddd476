/*
 * Supplies fixed gaps around each RecyclerView item from four pixel values given at construction,
 * plus a left inset for the adapter's first item. getItemOffsets applies the configured sides
 * through setit and then overrides the left side of position 0.
 */
package app.photo.collage.maker.pic.editor.brush;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.photo.collage.maker.pic.editor.APPCDHB.BeseApplication;
import app.photo.collage.maker.pic.editor.common.model.DisplayUtils;

import java.util.List;

/**
 * 自定义间隔
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private   int spaceleft;
    private   int spaceright;
    private   int spacetop;
    private   int spacebottom;
    private List<Integer> listitem;
    private int postion=-1;
    private boolean isfirst;
    private boolean islast;
    public SpaceItemDecoration(int spaceleft, int spaceright, int spacetop, int spacebottom, List<Integer> listitem) {
        this.spaceleft = spaceleft;
        this.spaceright = spaceright;
        this.spacetop = spacetop;
        this.spacebottom = spacebottom;
        this.listitem = listitem;
    }
    public SpaceItemDecoration(int spaceleft, int spaceright, int spacetop, int spacebottom) {
        this.spaceleft = spaceleft;
        this.spaceright = spaceright;
        this.spacetop = spacetop;
        this.spacebottom = spacebottom;

    }
    public SpaceItemDecoration() {
    }
    public void setIsfirst(boolean isfirst) {
        this.isfirst = isfirst;
    }

    public void setIslast(boolean islast) {
        this.islast = islast;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Every item gets the configured spaces; the adapter's first item then gets a left inset,
        // 4 dp through DisplayUtils.
        setit(outRect);
        // getChildAdapterPosition returns NO_POSITION for a view without a valid adapter position,
        // so such a view keeps only the configured spaces.
        if (parent.getChildAdapterPosition(view) == 0) {
            outRect.left = DisplayUtils.dip2px(BeseApplication.context,4);
        }

    }

    /**
     * Writes only the sides whose configured value is above zero. A zero or negative value leaves
     * that side of outRect untouched, so the no-argument constructor produces no gaps except the
     * first-item inset.
     */
    public  void setit(Rect outRect){
        if(this.spaceleft>0){
            outRect.left = spaceleft;
        }
        if(this.spaceright>0){
            outRect.right=this.spaceright;
        }
        if(this.spacetop>0){
            outRect.top=this.spacetop;
        }
        if(this.spacebottom>0){
            outRect.bottom=this.spacebottom;
        }
    }
}
