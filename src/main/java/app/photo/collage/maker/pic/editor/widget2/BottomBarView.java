/*
 * Builds a horizontal tool bar whose icons and labels are resource-id arrays chosen by mode: DIY,
 * single picture, or the default collage mode. The constructor stores the mode flags before
 * iniView because iniView and initinfo read them. initinfo fills the arrays, then iniView hands
 * them and the callback to one BottomAdapter. Later setters forward to that adapter, and distorey
 * drops the references.
 */
package app.photo.collage.maker.pic.editor.widget2;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.photo.collage.maker.pic.editor.ui.adapter.BottomAdapter;
import app.photo.collage.maker.pic.editor.background.bglist.AdLoadCallbacks;
import app.photo.collage.maker.pic.editor.R;

public class BottomBarView extends FrameLayout {


    private int[] imgs ;
    private int[] names;
    private int[] imgsshort;
    private int[] namesshort;

    private int[] imgsdiy;
    private int[] namesdiy;


    private int[] imgsonepic;
    private int[] namesonepic;


    private RecyclerView myrec;
    private BottomAdapter adapter;
    private AdLoadCallbacks recyInterface;
    private boolean isdiy;
    private boolean isonepic;

    /**
     * Only the exact string "Yes" selects the "Yes" adapter variant in the default mode; null or
     * any other value gives "No".
     */
    private String isMore;
    public BottomBarView(@NonNull Context context, AdLoadCallbacks inter, boolean isdiy,boolean isonepic,String isMore) {
        super(context);
        recyInterface = inter;
        this.isdiy = isdiy;
        this.isonepic=isonepic;
        this.isMore=isMore;
        iniView();
    }

    private void iniView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.activity_view_bottom_barnew, this, true);
        initinfo();

        myrec = findViewById(R.id.myrec);
        // DIY is tested before single-picture mode here and in initinfo, so when both flags are
        // true the DIY arrays and branch win.
        if (isdiy) {
            adapter = new BottomAdapter(getContext(), imgs, names, R.drawable.pic_collage_frame, imgsdiy, namesdiy,true,"Yes");
        } else {
            if (isonepic){
                adapter = new BottomAdapter(getContext(), imgs, names, R.drawable.pic_collage_frame, imgsonepic, namesonepic,true,"Yes");

            }else {

                if (isMore!=null&&isMore.equals("Yes")){
                    adapter = new BottomAdapter(getContext(), imgs, names, R.drawable.pic_collage_frame, imgsdiy, namesdiy,false,"Yes");

                }else {
                    adapter = new BottomAdapter(getContext(), imgs, names, R.drawable.pic_collage_frame, imgsdiy, namesdiy,false,"No");

                }
            }
        }

        adapter.setRecyInterface(recyInterface);
        adapter.setFullsrc(R.drawable.pic_collage_imgadd);
        myrec.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        myrec.setAdapter(adapter);



    }


    public void setbgunclick(){
        adapter.unclickbg();
    }

    /**
     * Each pair of arrays is index-aligned: entry i of an image array is shown with entry i of the
     * matching name array, so any edit must keep both lengths and orders in step.
     */
    private void initinfo() {
        if (isdiy){
            imgsdiy=new int[]{R.drawable.pic_collage_imgadd, R.drawable.cbs_njcsn_ncsjdn, R.drawable.cbh_cnbjb_bhdsb,
                    R.drawable.pic_collage_bg,R.drawable.pic_collage_imgsticker, R.drawable.pic_collage_img_font};
            namesdiy=new int[]{R.string.bottom_11addimg, R.string.bottom_12scale,R.string.bottom_2border,
                    R.string.bottom_4background,R.string.bottom_5sticker,R.string.bottom_6font};

        }else {
            if (!isonepic){
                // In collage mode the full list has five tools, while the short list has seven
                // because it puts template and border in front of the same five.
                imgs =new int[]{R.drawable.cbs_njcsn_ncsjdn, R.drawable.pic_collage_bg,
                           R.drawable.lvjing_baidddd, R.drawable.pic_collage_imgsticker, R.drawable.pic_collage_img_font};
                names = new int[]{R.string.bottom_12scale,
                        R.string.bottom_4background,R.string.bottom_8filter, R.string.bottom_5sticker,R.string.bottom_6font};

                imgsshort= new int[]{R.drawable.bcdsb_bhsdb_bhsdb, R.drawable.cbh_cnbjb_bhdsb,
                        R.drawable.cbs_njcsn_ncsjdn,  R.drawable.pic_collage_bg, R.drawable.lvjing_baidddd, R.drawable.pic_collage_imgsticker, R.drawable.pic_collage_img_font};
                namesshort= new int[]{R.string.bottom_1temple, R.string.bottom_2border, R.string.bottom_12scale,
                        R.string.bottom_4background,R.string.bottom_8filter, R.string.bottom_5sticker,R.string.bottom_6font};

            }else {
                // Single-picture list of eight tools: template, border and shadow are added around
                // the five collage tools.
                if (isonepic){

                    imgs=new int[]{ R.drawable.bcdsb_bhsdb_bhsdb,R.drawable.cbh_cnbjb_bhdsb
                            ,R.drawable.cbs_njcsn_ncsjdn,  R.drawable.bcdsyub_bshdb_bcshdb,R.drawable.pic_collage_bg, R.drawable.lvjing_baidddd, R.drawable.pic_collage_imgsticker,  R.drawable.pic_collage_img_font};
                    names=new
                            int[]{R.string.bottom_1temple, R.string.bottom_2border,
                            R.string.bottom_12scale, R.string.bottom_10shadow, R.string.bottom_4background,R.string.bottom_8filter, R.string.bottom_5sticker,R.string.bottom_6font};
                }

            }

        }


    }





    /**
     * true shows the imgs/names lists with one icon resource, false the short lists with another;
     * notifyDataSetChanged rebinds every row because the length can change, for example from 5 to
     * 7 items in collage mode.
     */
    public void setShadowShow(boolean show){
        if (show) {
            adapter.setdata(imgs ,names, R.drawable.cdbsvb_bcshdb_bshdb, imgsdiy,namesdiy);
        }else {
            adapter.setdata(imgsshort, namesshort, R.drawable.bcdsyub_bshdb_bcshdb,imgsdiy,namesdiy);
        }
        adapter.notifyDataSetChanged();

        invalidate();
    }


    public void setShadowImage(boolean selected){
        if (adapter!=null){
            adapter.setShadowselect(selected);
        }
    }


    /**
     * Returns false when adapter is null, for example after distorey; otherwise it returns the
     * adapter's shadow selection.
     */
    public Boolean getShadowImage(){
        Boolean aBoolean=false;
        if (adapter!=null){
            aBoolean=adapter.isShadowselect();
        }
        return  aBoolean;
    }




    public void setisfull(boolean full){
       if (adapter!=null){
           adapter.setisfull(full);
       }
    }

    /**
     * Clears imgs, names, the callback, the adapter and the RecyclerView reference; afterwards the
     * null-checked setters do nothing and getShadowImage returns false.
     */
    public void distorey(){
        imgs=null;
        names=null;
        recyInterface=null;
        adapter=null;
        myrec=null;
    }

    /**
     * Like setbgunclick, this reads adapter without a null check, so it needs a bar that has not
     * been through distorey.
     */
    public void setBordertype(int mBorderIndex) {
        adapter.setBordertype(mBorderIndex);
    }
}
