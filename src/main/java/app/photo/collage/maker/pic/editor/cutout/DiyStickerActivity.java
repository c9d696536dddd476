/*
 * Shows the user's saved DIY stickers in a three-column grid and hands one chosen image path back
 * to the calling screen. Cell 0 opens the system image picker. Once Glide can load the picked
 * image, the cutout screen starts, and the path that screen returns goes back the same way. A
 * tapped sticker's small-file path has "_small" removed before it is added to returndatas, and
 * setDataResult returns that list under "data" and finishes. Back and the top-line view close the
 * screen with DIY_CLOSE. A swipe over the grid also closes it, but only while the static
 * Close_recycleView flag is true; the scroll listener clears that flag away from the top and sets
 * it again at the top.
 */
package app.photo.collage.maker.pic.editor.cutout;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.photo.collage.maker.pic.editor.Activity.BaseActivity;
import app.photo.collage.maker.pic.editor.R;
import app.photo.collage.maker.pic.editor.adapter.utils.UtilsShared;
import app.photo.collage.maker.pic.editor.sticker.diy.adapter.StickerGridAdapter;
import app.photo.collage.maker.pic.editor.shape.res.RecyclerItemClickListener;
import app.photo.collage.maker.pic.editor.module.recycler.RecyclerScrollListener;
import app.photo.collage.maker.pic.editor.shape.res.ShapeRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.socks.library.KLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Description:1.创建一个返回的resultlist<String>
 * 2.取点击的ResItem对应的大图路径
 * 3.将路径存入返回list中
 * 4.正常返回setResult(0,intent)
 */


public class DiyStickerActivity extends BaseActivity{
    /**
     * Read by the swipe handler in initRcySlide: true lets a swipe over the grid close the screen.
     * Being static, its last value carries over to the next instance of this activity.
     */
    public static boolean Close_recycleView=true;
    public static final int REQUESTDIYSTICKER=0;

    /**
     * Request code for the image picker, matched in onActivityResult. It has the same value as
     * REQUESTDIYSTICKER.
     */
    public static final int GETPICTURE=0;
    private FrameLayout contentPanel;
    private StickerGridAdapter adapter;
    private ImageView diysticker_topline;
    private RecyclerView diysicker_grid;
    private RelativeLayout rootview;
    /**
     * Paths returned by setDataResult. Each add is followed directly by setDataResult, and a tap
     * whose index falls outside the list still returns the list, without a new entry.
     */
    private ArrayList<String> returndatas=new ArrayList<>();
    /**
     * Result code used when the screen closes without a choice, either from the back press or from
     * the top-line view.
     */
    public static final int DIY_CLOSE=0x00000414;
    private ImageView diysticker_init;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collage_diy_sicker);
        // Clears the ISSHOWDIY setting each time this screen is created.
        UtilsShared.setBoolean(this, UtilsShared.SettingField.ISSHOWDIY, false);
        // initview binds the grid and the empty-state view that initdata and initRcySlide use, so
        // it must run first; otherwise both would hit null views.
        initview();
        initdata();
        initRcySlide();
    }
    private void initdata() {

        adapter = new StickerGridAdapter(this);
        // The adapter puts its add cell at position 0, so sticker i of the list sits at grid
        // position i + 1.
        diysicker_grid.setLayoutManager(new GridLayoutManager(this,3));
        diysicker_grid.setAdapter(adapter);
        adapter.setOnItemMessageListener(new StickerGridAdapter.OnItemMessageListener() {
            @Override
            public void onItemMessageClick(int pos) {
                // The empty-state picture shows only when the reported index is 1 and is hidden
                // for any other value.
                if(pos == 1) {
                    diysticker_init.setVisibility(View.VISIBLE);
                }else{
                    diysticker_init.setVisibility(View.INVISIBLE);
                }
            }
        });
        adapter.setOnItemClickListener(new StickerGridAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the add cell. A picker that fails to start, for example when no
                // app handles ACTION_PICK, is only printed, and the screen stays open.
                if(position==0){
                    try{
                        Intent intent_common=new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        intent_common.setType("image/*");
                        startActivityForResult(intent_common,GETPICTURE);
                    }catch(Exception e){e.printStackTrace();}
                }else{
                    // In delete mode a tap on a sticker does nothing; removal goes through the
                    // delete badge instead.
                    if(adapter.isShowDelete()){
                        return;
                    }else{
                        // Maps the grid position to a list index; the guard keeps get from
                        // throwing. Example: position 3 reads index 2, and
                        // ".../.diysticker_small/a.png" becomes ".../.diysticker/a.png", since
                        // replace strips every "_small".
                        if(position - 1 < adapter.getResList().size()) {
                            returndatas.add(adapter.getResList().get(position - 1).getImageFileName().replace("_small",""));
                        }
                        setDataResult();

                    }
                }
            }
        });
        adapter.setOnItemLongClickListener(new StickerGridAdapter.OnItemLongClickListener(){
            @Override
            public void onItemLongClick(AdapterView<?> parent, View view, int position, long id){
               // A long press on any cell, the add cell included, flips delete mode, and
               // setShowDelete then rebinds every cell.
               adapter.setShowDelete(!adapter.isShowDelete());
            }
        });


    }

    protected void openActivity(List<String> iconUrls, Map<String, ShapeRes> icons) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reflects the sticker list as last loaded, either when the adapter was built or after a
        // deletion.
        if(adapter.getResList().size()==0){
            diysticker_init.setVisibility(View.VISIBLE);
        }else{
            diysticker_init.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked. When data is null, neither branch runs and the screen stays
        // open.
        if(data != null && requestCode == GETPICTURE){
            final Uri uri = data.getData();
            // Glide loads the picked image into the nullimg_test view to confirm it can be read.
            // Returning false from both callbacks leaves Glide's own handling of the target in
            // place.
            Glide.with(getApplicationContext()).load(uri)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            // The toast appears only when Glide supplies an exception that carries
                            // a message.
                            if (e != null && e.getMessage() != null)
                                Toast.makeText(getApplicationContext(), getText(R.string.imgload_faile),Toast.LENGTH_SHORT).show();
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            Intent it = new Intent(getApplicationContext(), CutoutActivity.class);
                            it.putExtra("uri", uri.toString());
                            // 4132 is the request code matched by the else-if branch below.
                            startActivityForResult(it,4132);
                            return false;
                        }
                    }).into((ImageView) findViewById(R.id.nullimg_test));
        }else if(data != null && requestCode == 4132){
            // The cutout screen returns its saved sticker path as the string extra "data", which
            // is added unchanged.
            String newfileurl = data.getStringExtra("data");
            returndatas.add(newfileurl);
            setDataResult();
        }

    }
    /**
     * Returns result code 0 with the list under "data". overridePendingTransition follows finish
     * so the exit animation applies to this closing.
     */
    public void setDataResult(){
        Intent intent = new Intent();
        intent.putStringArrayListExtra("data", returndatas);
        setResult(0, intent);
        finish();
        overridePendingTransition(0, R.anim.activity_exit);
    }
    @Override
    public void onBackPressed() {
        // Returns DIY_CLOSE with no data, so the caller can tell a plain close apart from a chosen
        // sticker.
        setResult(DIY_CLOSE);
        finish();
        overridePendingTransition(0, R.anim.activity_exit);
    }

    private void initview() {

        contentPanel=findViewById(R.id.contentPanel);
        diysticker_topline=findViewById(R.id.diysicker_topline);
        diysicker_grid=findViewById(R.id.diysicker_grid);
        rootview=findViewById(R.id.rootview);
        diysticker_init=findViewById(R.id.diysticker_init);
        // The empty-state picture is loaded once here; onResume decides whether it is visible.
        Glide.with(getBaseContext()).load(R.drawable.diy_sticker_empty).into(diysticker_init);
        diysticker_topline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(DIY_CLOSE);
                finish();
                overridePendingTransition(0, R.anim.activity_exit);
            }
        });
    }
    /**
     * Folder names placed under the app-named folder on external storage. StickerGridAdapter reads
     * the _small folder, and stripping "_small" maps a path to the full-size folder.
     */
    public static String NEW_SAVE_LOCATION = "/.diysticker";
    public static String NEW_SMALL_SAVE_LOCATION = "/.diysticker_small";
    private void initRcySlide() {
        // Only the onScroll callback acts. It finishes without setting a result, unlike the back
        // and top-line closes.
        diysicker_grid.addOnItemTouchListener(new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

            }

            @Override
            public void onLongClick(View view, int position) {

            }

            @Override
            public void onScroll(View view, int direction) {
                // True at start and again whenever the grid has come to rest at its top, so a
                // swipe while the list is scrolled down does not close the screen.
                if(Close_recycleView){
                    finish();
                    overridePendingTransition(0, R.anim.activity_exit);
                }
            }
        }));
        diysicker_grid.addOnScrollListener(new RecyclerScrollListener() {
            @Override
            public void onScrolledUp() {
                super.onScrolledUp();
                KLog.e(1);
                // Scrolling up, scrolling down and reaching the bottom all clear the flag; only
                // onScrolledToTop can restore it.
                Close_recycleView=false;
            }

            @Override
            public void onScrolledDown() {
                super.onScrolledDown();
                KLog.e(2);
                Close_recycleView=false;

            }

            @Override
            public void onScrolledToTop() {
                super.onScrolledToTop();
                // The 100 ms wait is posted to the UI thread, and the flag is set only if the
                // grid is still at the top by then.
                diysicker_grid.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // canScrollVertically(-1) is false when nothing lies above, meaning the
                        // grid is at its top.
                        if(!diysicker_grid.canScrollVertically(-1)){
                            Close_recycleView=true;
                        }
                    }
                }, 100);

                KLog.e(3);
            }

            @Override
            public void onScrolledToBottom() {
                super.onScrolledToBottom();
                KLog.e(4);
                Close_recycleView=false;
            }
        });
    }
}
