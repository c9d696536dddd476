/*
 * Inflates a horizontal RecyclerView of crop items and backs it with a CropAdapter in ratio or
 * shape mode; callers pass a CropSelectListener through setSettingItem to hear which item was
 * tapped.
 */
package app.photo.collage.maker.pic.editor.crop;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.photo.collage.maker.pic.editor.widget.ItemSpacingDecoration;
import app.photo.collage.maker.pic.editor.listener.CropSelectListener;
import app.photo.collage.maker.pic.editor.R;

public class CropBarView extends RelativeLayout {
    private RecyclerView myrec;
    private Context context;
    private CropAdapter adapterOnePic;
    private boolean isshape ;
    public CropBarView(Context context,boolean isshape) {
        super(context);
        // isshape must be stored before init, because init builds the CropAdapter from it.
        this.isshape = isshape;
        init();
    }

    public CropBarView(Context context, AttributeSet attrs,boolean isshape) {
        super(context, attrs);
        this.isshape = isshape;
        init();
    }

    private void init() {

        context = getContext();
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.activity_view_crop_bar, this, true);
        myrec = findViewById(R.id.recycler_view);
        myrec.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        // The spacing comes from the size20 dimension resource, truncated to whole pixels.
        ItemSpacingDecoration ItemDecoration = new ItemSpacingDecoration((int) context.getResources().getDimension(R.dimen.size20), 0);
        myrec.addItemDecoration(ItemDecoration);
        adapterOnePic = new CropAdapter(context,isshape);
        myrec.setAdapter(adapterOnePic);
    }

    /**
     * Forwards to the adapter, which reads the listener when it binds each row.
     */
    public void setSettingItem(CropSelectListener settingItem){
        if(null!=adapterOnePic){
            adapterOnePic.setSettingItem(settingItem);
        }
    }
}
