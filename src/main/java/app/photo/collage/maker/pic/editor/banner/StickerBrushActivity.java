/*
 * Runs a screen that pairs a ViewPager of brush sticker pages with a horizontal thumbnail strip,
 * keeping the two in step in both directions. Tapping a thumbnail moves the pager, and swiping the
 * pager highlights and scrolls the strip; the isclick flag keeps the strip from being scrolled
 * twice. The static pagerpos and clickFlag outlive a single instance, and clearlist also empties
 * StickerActivity's static nameList and resMap. A gallery pick is passed on to CutoutActivity. A
 * first-run guide popup appears 500 ms after creation until a tap on it is recorded in shared
 * preferences.
 */
package app.photo.collage.maker.pic.editor.banner;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.photo.collage.maker.pic.editor.Activity.BaseActivity;
import app.photo.collage.maker.pic.editor.common.crop.ImageRecycler;
import app.photo.collage.maker.pic.editor.sticker.banner.adapter.BrushPagerAdapter;
import app.photo.collage.maker.pic.editor.sticker.banner.adapter.ImageChoiceAdapter;
import app.photo.collage.maker.pic.editor.module.type.StickerType2;
import app.photo.collage.maker.pic.editor.module.group.StickerOrderManager;
import app.photo.collage.maker.pic.editor.module.group.CollageOrderConfig;
import app.photo.collage.maker.pic.editor.sticker2.BrushStickerFragment;
import app.photo.collage.maker.pic.editor.sticker.helper.ResourceCache;
import app.photo.collage.maker.pic.editor.R;

import com.bumptech.glide.Glide;
import com.socks.library.KLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class StickerBrushActivity extends BaseActivity implements BrushStickerFragment.ClickByAd {
    /**
     * Background image, loaded from assets in onCreate and released in onDestroy.
     */
    private Bitmap bcBitmap;
    private final static String TAG="BCH_NJCSDN";
    /**
     * Static context passed to CollageOrderConfig and StickerOrderManager in getClickFlag and
     * setimgs.
     */
    public static Context context;
    private ViewPager mypager;

    private List<Integer> imgs;
    private BrushPagerAdapter pagerAdapter;

    /**
     * Middle of the strip's visible range, recomputed by myrecscroll for items that are not at
     * either end.
     */
    int ItemPosition = 1;// 当前位置
    private RecyclerView myrec;
    ImageChoiceAdapter adapter;
    LinearLayoutManager manager;
    /**
     * Thumbnails in display order, built from imgs by applying the saved order string.
     */
    private List<Integer> reimgs;

    private boolean isclick = false;// 判断点击事件与滑动事件
    /**
     * 记录对应位置的背景是否点击过
     */
    private static ArrayList<boolean[]> clickFlag = null;
    /**
     * Static, so it survives recreation: onCreate reopens the pager here, and resetorder sets it
     * back to 0.
     */
    private static int pagerpos = 0;// 当前页位置
    PopupWindow popupWindow;
    View contentView2;
    /**
     * Only resetorder sets this to false, so a self-restart keeps the shared lists that onDestroy
     * would otherwise clear.
     */
    private boolean shoulddestory=true;
    /**
     * Kept so onDestroy can cancel the delayed popup if it has not run yet.
     */
    private Runnable showPopTask;
    /**
     * Builds the list lazily, with one boolean[30] per entry of StickerOrderManager.getReList;
     * four entries give four arrays of 30 false values. Every instance shares the list until
     * clearlist sets it to null.
     */
    public static ArrayList<boolean[]> getClickFlag() {
        if (clickFlag==null){
            clickFlag=new ArrayList<boolean[]>(CollageOrderConfig.getReList(context).size());
            for(int i=0;i<StickerOrderManager.getReList(context).size();i++){
                clickFlag.add(new boolean[30]);
            }
        }
        return clickFlag;
    }
    public static final int STICKER_RESULT = 0x1002;
    public static final int PICK_IMAGE = 9;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blurcollage_stickerbrush);
        mypager= findViewById(R.id.mypager);
        // The top bar clears the shared sticker lists and then closes with the exit animation.
        findViewById(R.id.diysicker_topline).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearlist();
                finish();
                overridePendingTransition(0,R.anim.gcsyudg_bhcsbsd);

            }
        });
        initpager();
        initrec();
        init();
        // Runs after initrec because onPageSelected uses adapter and reimgs, which initrec
        // creates.
        mypager.setCurrentItem(pagerpos);
        if(bcBitmap==null) {
            bcBitmap = ImageRecycler.getImageFromAssetsFile(getResources(), "bg/brushbc2.jpg", 2);
        }
        ((ImageView)findViewById(R.id.viewpage_brush)).setImageBitmap(bcBitmap);
    }


    /**
     * Empties StickerActivity's shared name list and resource map, and drops clickFlag so the next
     * getClickFlag call rebuilds it.
     */
    private void clearlist(){
        StickerActivity.nameList.clear();
        StickerActivity.resMap.clear();
        clickFlag=null;
    }

    /**
     * Posts showpop to the strip's message queue with a 500 ms delay, and keeps the task so it can
     * be removed later.
     */
    private void init(){
        myrec.postDelayed(showPopTask = new Runnable() {
            @Override
            public void run() {
                showpop();
            }
        },500);
    }
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
       // TextUtils.isEmpty treats a missing extra as empty, so an intent without "type" relaunches
       // the screen, while any other value hides the lock on the current page.
       if( TextUtils.isEmpty(intent.getStringExtra("type"))){resetorder();}else{
           hidelock(intent.getStringExtra("type"));
       }
    }
    /**
     * Any exception from reaching the current fragment is printed and swallowed, so the screen
     * stays open.
     */
    private void hidelock(String type){
        try {
            pagerAdapter.getCurrentFragment().hidelock();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Resets the page to 0, keeps the shared state through onDestroy, and restarts with the same
     * intent so the pager and strip are rebuilt using the current order.
     */
    private void resetorder(){
        pagerpos=0;
        shoulddestory=false;
        finish();
        overridePendingTransition(0,R.anim.gcsyudg_bhcsbsd);
        startActivity(getIntent());
    }

    private void initpager(){
        pagerAdapter =new BrushPagerAdapter(getSupportFragmentManager(),this);
        // Tapping an item on a page copies the selection out and closes the screen through
        // openActivity.
        pagerAdapter.setOnItemClickListener(new BrushStickerFragment.OnItemClickListener() {
            @Override
            public void OnClick() {
                openActivity();
            }
        });
        pagerAdapter.setClickByAd(new BrushStickerFragment.ClickByAd() {
            @Override
            public void ClickByAd(String Path,StickerType2 sticker) {
                payforad(Path);
            }
        });
        pagerAdapter.setCloseActivity(new BrushStickerFragment.CloseActivity() {
            @Override
            public void CloseActivity() {
                finish();
                overridePendingTransition(0,R.anim.gcsyudg_bhcsbsd);
            }
        });
        pagerAdapter.setOpenPICK(new BrushStickerFragment.openPICK() {
            @Override
            public void onClick() {
                openpick();
            }
        });
        mypager.setAdapter(pagerAdapter);
        mypager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
            @Override
            public void onPageSelected(int position) {
                adapter.setChoosenum(position);
                pagerpos=position;
                if (!isclick) {
                    myrecscroll(-1);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
    private void initrec(){
        myrec = findViewById(R.id.myrec);
        manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);// 设置 recyclerview 布局方式为横向布局
        myrec.setLayoutManager(manager);// 设置recyclerview布局方式
        setimgs();
        adapter = new ImageChoiceAdapter(this, reimgs);
        // A tap on the thumbnail already chosen does nothing. Otherwise isclick is set before
        // setCurrentItem, so the page listener skips its own scroll and myrecscroll(position) does
        // it instead.
        adapter.setOnItemClick(new ImageChoiceAdapter.OnItemClick() {
            @Override
            public void onClick(int position) {
                if (position != adapter.getChoosenum()) {
                    isclick = true;
                    mypager.setCurrentItem(position);
                    myrecscroll(position);
                }
            }
        });
        // Makes the strip settle with a thumbnail snapped into place after a fling.
        new LinearSnapHelper().attachToRecyclerView(myrec);
        myrec.setAdapter(adapter);
    }
    private void setimgs(){
        imgs= CollageOrderConfig.getImgs(context);
        resetimgs();
    }
    /**
     * An empty order copies imgs unchanged. Otherwise each comma-separated entry is an index into
     * imgs: "2,0,1" over [a,b,c] gives [c,a,b]. A non-numeric entry throws NumberFormatException,
     * and an index outside imgs throws IndexOutOfBoundsException.
     */
    private void resetimgs(){
        reimgs=null;
        reimgs=new ArrayList<>();
        String reorder= CollageOrderConfig.getOrder(this);
        if (TextUtils.isEmpty(reorder)){
            reimgs.addAll(imgs);
        }else{
            String[] relist=reorder.split(",");
            for (String str:relist){
                reimgs.add(imgs.get(Integer.valueOf(str)));
            }
        }
    }
    /**
     * The value -1 means "use pagerpos". The first and last items are scrolled to directly. Any
     * other item is compared with the middle of the visible range, and the strip scrolls one item
     * past it in that direction so a neighbour stays in view: with items 2 to 6 visible the middle
     * is 4, so n=5 scrolls to 6 and n=3 scrolls to 2.
     */
    private void myrecscroll(int rean) {
        int n;
        if (rean == -1) {
            n = pagerpos;
        } else {
            n = rean;
        }
        // At 0 or at the last item the strip scrolls straight to n.
        if (n == 0 || n == (reimgs.size() - 1)) {
            myrec.smoothScrollToPosition(n);
        } else {
            ItemPosition = (manager.findLastVisibleItemPosition() + manager
                    .findFirstVisibleItemPosition()) / 2;

            if (n > ItemPosition) {
                myrec.smoothScrollToPosition(n + 1);
            } else {
                myrec.smoothScrollToPosition(n - 1);
            }
        }
        // Cleared here, so after a tap only the next page change skips the strip scroll.
        isclick = false;
    }
    /**
     * Opens the system image picker, and the result arrives in onActivityResult under PICK_IMAGE.
     * A failure to start it is printed and ignored.
     */
    private void openpick(){
        try {
            Intent i = new Intent(
                    Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

            i.setType("image/*");

            startActivityForResult(i, PICK_IMAGE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public void openActivity() {
        // The copies must be taken before clearlist empties the shared lists they come from.
        ResourceCache.stringList=new ArrayList<>(StickerActivity.nameList);
        ResourceCache.resMap=new HashMap<>(StickerActivity.resMap);
        clearlist();
        finish();
        overridePendingTransition(0,R.anim.gcsyudg_bhcsbsd);
    }

    private void payforad(String path) {
        KLog.e(path);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode,Intent data) {
        // Only a successful PICK_IMAGE result is handled. Its URI goes to CutoutActivity as a
        // string extra, and a missing URI shows a toast instead.
        if (resultCode == RESULT_OK) {
            if (requestCode == PICK_IMAGE) {
                Uri uri = data.getData();
                if(uri!=null) {
                    Intent intent =new Intent(this, CutoutActivity.class);
                    intent.putExtra("uri", uri.toString());
                    startActivityForResult(intent, STICKER_RESULT);
                }else {
                    Toast.makeText(getApplicationContext(), R.string.imgnotexist, Toast.LENGTH_LONG).show();
                }
            }
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // These two steps run on every destroy, including a self-restart, so the delayed popup
        // neither fires nor outlives the window.
        if (myrec != null) myrec.removeCallbacks(showPopTask);
        if (popupWindow != null && popupWindow.isShowing()) popupWindow.dismiss();
        // Shared lists, adapters and views are released only when the screen is really closing,
        // not when resetorder restarts it.
        if (shoulddestory) {
            clearlist();
            pagerAdapter.clear();
            adapter = null;
            pagerAdapter = null;
            bcBitmap = null;
            myrec = null;
            if (popupWindow != null) {
                if (contentView2 != null) {
                    contentView2.destroyDrawingCache();
                }
                contentView2 = null;
                popupWindow = null;
            }
        }
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        Log.e(TAG,"StickerForbrush"+"========finalize: " );
    }

    /**
     * Does nothing once the first-run flag is false. The popup is built once and fills the screen
     * (-1 is MATCH_PARENT). Tapping it dismisses it, commits the flag as false so it never shows
     * again, and recycles the guide image.
     */
    public void showpop(){
        if (isfirstin()) {
            if (popupWindow == null) {
                contentView2 = LayoutInflater.from(this).inflate(
                        R.layout.activity_pop_guide, null);
                popupWindow = new PopupWindow(contentView2);
                popupWindow.setWidth(-1);
                popupWindow.setHeight(-1);
                popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                popupWindow.setOutsideTouchable(true);
                popupWindow.setTouchable(true);
                final ImageView imageView=contentView2.findViewById(R.id.popimg);
                Glide.with(this).load(R.drawable.pic_collage_guide_newsticker).into(imageView);
                contentView2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popupWindow.dismiss();
                        SharedPreferences sp =getSharedPreferences(StickerOrderManager.ListOrder, MODE_PRIVATE);
                        SharedPreferences.Editor editor=sp.edit();
                        editor.putBoolean("firstinstsicker",false);
                        editor.commit();
                        ImageRecycler.RecycleImageView(imageView);
                    }
                });
            }
            popupWindow.showAtLocation(contentView2, Gravity.CENTER, 0, 0);
        }
    }
    private boolean isfirstin(){
        // A missing key reads as true, so a fresh install shows the guide.
        SharedPreferences sp =getSharedPreferences(StickerOrderManager.ListOrder, MODE_PRIVATE);
        return sp.getBoolean("firstinstsicker",true);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        switch (keyCode) {
           // Back closes an open guide popup first; otherwise it closes the screen with the exit
           // animation. It returns false in both cases.
           case KeyEvent.KEYCODE_BACK:{
               if (popupWindow!=null &&popupWindow.isShowing()){
                   popupWindow.dismiss();
               }else {
                   finish();
                   overridePendingTransition(0,R.anim.gcsyudg_bhcsbsd);
               }
            }return false;
            default:return super.onKeyDown(keyCode,event);
        }
    }

    @Override
    public void ClickByAd(String Path, StickerType2 sticker) {
        payforad(Path);
    }
}
