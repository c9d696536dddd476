/*
 * A sticker picker screen: a ViewPager of sticker category fragments is paired with a horizontal
 * RecyclerView tab strip, and each keeps the other's position in step. Fragments record selections
 * in the static nameList and resMap. openActivity copies them into ResourceCache, then clears them
 * and finishes. The screen can also pick a gallery image and pass it to CutoutActivity, shows a
 * one-time guide popup, and offers a static helper that draws a date sticker bitmap. Static fields
 * such as pagerpos and clickFlag carry state from one instance of the screen to the next.
 */
package app.photo.collage.maker.pic.editor.banner;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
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
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.photo.collage.maker.pic.editor.Activity.BaseActivity;
import app.photo.collage.maker.pic.editor.common.crop.ImageRecycler;
import app.photo.collage.maker.pic.editor.sticker.banner.adapter.ImageChoiceAdapter;
import app.photo.collage.maker.pic.editor.sticker.banner.adapter.MenuPagerAdapter;
import app.photo.collage.maker.pic.editor.keymap.StickerRes;
import app.photo.collage.maker.pic.editor.module.type.StickerType;
import app.photo.collage.maker.pic.editor.module.group.OrderSortActivity;
import app.photo.collage.maker.pic.editor.module.group.StickerOrderManager;
import app.photo.collage.maker.pic.editor.sticker2.StickerFragment;
import app.photo.collage.maker.pic.editor.sticker.helper.TouchEffectHelper;
import app.photo.collage.maker.pic.editor.sticker.helper.StickerHistory;
import app.photo.collage.maker.pic.editor.sticker.helper.ResourceCache;
import app.photo.collage.maker.pic.editor.R;

import com.bumptech.glide.Glide;
import com.socks.library.KLog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 贴纸选图主界面
 */
public class StickerActivity extends BaseActivity implements StickerFragment.ClickByAd {
    private static final String TAG = "BCH_NJCSDN";
    /**
     * Request code for the gallery pick; STICKER_RESULT is both the request code for
     * CutoutActivity and the result code passed back to the caller.
     */
    public static final int PICK_IMAGE = 9;
    public static final int STICKER_RESULT = 4098;
    public static int memory;
    /**
     * Filled by create_datesticker with a 222x293 card showing today's day number and weekday.
     */
    public static Bitmap DateBitmap;
    /**
     * Asset path of the weekday image, set by create_datesticker.
     */
    public static String whitchday;
    public static float dpsize;
    public static boolean isshowad = true;
    public static Typeface TextFont;
    public static Typeface StickerFont;
    /**
     * Read by getClickFlag and setimgs, so it must hold a usable context before either of them
     * runs.
     */
    public static Context context;

    /**
     * Selected sticker names and their resources, shared with the fragments; both are static, so
     * they outlive an instance until clearlist empties them.
     */
    public static List<String> nameList = new ArrayList<>();
    public static Map<String, StickerRes> resMap = new ArrayMap<>();
    /**
     * Last selected page; it is static so a new instance reopens on the same category in onCreate.
     */
    private static int pagerpos;
    private static ArrayList<boolean[]> clickFlag;//点击标志
    public static String DOWNLOADING = "";
    /**
     * Index of the middle visible tab, recomputed by myrecscroll.
     */
    int ItemPosition=1;
    private ViewPager mypager;
    private MenuPagerAdapter pagerAdapter;
    private RecyclerView myrec;
    ImageChoiceAdapter adapter;
    private LinearLayout btnSelected;
    private View img_order;
    /**
     * Tab icons in display order, with the history icon first when history exists; its indices
     * match the pager pages.
     */
    private List<Integer> reimgs;//排序表
    private List<Integer> imgs;
    private List<Integer> selectimgs;
    LinearLayoutManager manager;
    private TextView showchoosetv;
    private boolean isclick = false;
    private Bitmap bcBitmap;
    private ImageView pagerbcimg;
    /**
     * Set to false only by resetorder, so the onDestroy of the old instance leaves the static
     * state for the relaunched one.
     */
    private boolean shoulddestory = true;

    private boolean hashistory() {
        List<StickerRes> hits = StickerHistory.getInstance(this).getStickerResHistory();
        return hits != null && hits.size() > 0;

    }


    /**
     * Builds the flags lazily, with one boolean array per entry of the order list plus one. The
     * first five arrays get 200 slots and the rest get 50; with 8 entries that gives indices 0 to
     * 4 of length 200 and 5 to 8 of length 50. The result is cached until clearlist sets it to
     * null.
     */
    public static ArrayList<boolean[]> getClickFlag() {//提供点击标记数据
        if (clickFlag == null) {
            // The argument is only a capacity, so the list is still empty and the log prints 0.
            clickFlag = new ArrayList<>(StickerOrderManager.getReList(context).size() + 1);
            KLog.e(clickFlag.size());
            for (int i = 0; i < StickerOrderManager.getReList(context).size() + 1; i++) {
                if (i < 5) {
                    clickFlag.add(i, new boolean[200]);

                } else {
                    clickFlag.add(i, new boolean[50]);
                }
            }
        }
        return clickFlag;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {//初始化
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blurcollage_stickernew);
        init();
        mypager = findViewById(R.id.mypager);
        if (bcBitmap == null) {
            bcBitmap = ImageRecycler.getImageFromAssetsFile(getResources(), "bg/blur3.jpg", 2);
        }
        ((ImageView) findViewById(R.id.viewpage_bc)).setImageBitmap(bcBitmap);
        initpager();
        initrec();

        // Restores the static page. This runs after initrec because onPageSelected uses adapter.
        mypager.setCurrentItem(pagerpos);


    }

    /**
     * Discards the current selection and forces getClickFlag to rebuild its flags on the next
     * call.
     */
    private void clearlist() {
        nameList.clear();
        resMap.clear();
        clickFlag =null;
    }

    private void init() {
        showchoosetv = findViewById(R.id.showchoosetv);

        final View back = findViewById(R.id.btn_back_sticker);
        TouchEffectHelper.setClickSpring(back, this.getApplicationContext());
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearlist();
                finish();
            }
        });

        btnSelected = findViewById(R.id.btn_selected);

        TouchEffectHelper.setClickSpring(btnSelected, this.getApplicationContext());
        btnSelected.setBackgroundResource(R.drawable.dgycsg_cdsnjb_cdbshb);
        btnSelected.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // openActivity finishes this screen, and it runs 300 ms after the tap rather than
                // at once.
                btnSelected.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        openActivity();
                    }
                }, 300);

            }
        });
        img_order = findViewById(R.id.img_order);
        TouchEffectHelper.setClickStyle(img_order);
        img_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(StickerActivity.this, OrderSortActivity.class));
            }
        });
        pagerbcimg = findViewById(R.id.pagerbcimg);
        // showAtLocation needs the activity window to be attached, so the guide is shown after a
        // delay; any exception is only printed.
        pagerbcimg.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    showpop();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 500);
    }

    @Override
    protected void onNewIntent(Intent intent) {//重用时为新intent
        super.onNewIntent(intent);

        // An empty type makes resetorder restart the screen so the tabs follow the saved order;
        // otherwise the current fragment hides its locks.
        String type = intent.getStringExtra("type");
        if (TextUtils.isEmpty(type)) {
            resetorder();
        } else {
            hidelock(intent.getStringExtra("type"));
        }
    }

    /**
     * Calls the current fragment's hidelock; exceptions, such as when there is no current
     * fragment, are printed and ignored.
     */
    private void hidelock(String stringExtra) {
        try {
            pagerAdapter.getCurrentFragment().hidelock();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        ImageRecycler.RecycleImageView(pagerbcimg);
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
     * Clears the page to 0 and keeps the static state alive, then relaunches with the same intent
     * so the pager and the tabs are rebuilt from the current saved order.
     */
    private void resetorder() {//重置参数
        pagerpos=0;
        shoulddestory=false;
        finish();
        startActivity(getIntent());
    }

    private void initpager() {
        pagerAdapter = new MenuPagerAdapter(getSupportFragmentManager(), StickerActivity.this);
        pagerAdapter.setOnItemClickListener(new StickerFragment.OnItemClickListener() {
            @Override
            public void OnClick() {
                if (nameList.size() > 0) {

                    btnSelected.setBackgroundResource(R.drawable.gcsyudg_cdsbhb_bcdhb);
                } else {
                    btnSelected.setBackgroundResource(R.drawable.dgycsg_cdsnjb_cdbshb);
                }
                showchoosetv.setText(String.valueOf(nameList.size()));
            }
        });

        pagerAdapter.setClickByAd(new StickerFragment.ClickByAd() {
            @Override
            public void ClickByAd(String filename, StickerType type) {
                payforad(filename, type);
            }
        });
        pagerAdapter.setOpenPICK(new StickerFragment.openPICK() {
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
                // Highlights the matching tab. When isclick is set the tab tap has already
                // scrolled the strip, so the scroll is skipped.
                adapter.setChoosenum(position);
                pagerpos = position;
                if(!isclick){
                myrecscroll(-1);}

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void initrec() {
        myrec = findViewById(R.id.myrec);
        manager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        myrec.setLayoutManager(manager);

        setimgs();

        adapter = new ImageChoiceAdapter(this, reimgs);
        adapter.setOnItemClick(new ImageChoiceAdapter.OnItemClick() {
            @Override
            public void onClick(int position) {
                // Tapping the tab that is already chosen does nothing.
                if (position != adapter.getChoosenum()) {
                    isclick=true;
                    mypager.setCurrentItem(position);
                    myrecscroll(position);


                }
            }
        });
        LinearSnapHelper linearSnapHelper = new LinearSnapHelper();
        linearSnapHelper.attachToRecyclerView(myrec);

        myrec.setAdapter(adapter);
    }


    private void setimgs() {
        imgs = StickerOrderManager.getImgs(context);
        resetimgs();
    }

    /**
     * The saved order is a comma-separated list of indices into imgs; with imgs [a,b,c] and the
     * order "2,0,1", the tabs become [c,a,b], after the history icon if there is one. A
     * non-numeric entry throws NumberFormatException, and an index past the end throws
     * IndexOutOfBoundsException.
     */
    private void resetimgs() {

        reimgs = null;
        reimgs = new ArrayList<>();
        if (hashistory()) {
            KLog.e();
            reimgs.add(R.drawable.cbdsub_cshb_cbh);
        }
        String string = StickerOrderManager.getOrder(this);
        if (TextUtils.isEmpty(string)) {
            reimgs.addAll(imgs);
        } else {
            String[] split = string.split(",");
            for (String s : split) {
                reimgs.add(imgs.get(Integer.valueOf(s)));
            }
        }

    }

    /**
     * -1 means scroll to pagerpos. The first and last tabs scroll exactly into place. Any other
     * tab scrolls one item past itself, away from the centre, so a neighbour stays in view: with
     * tabs 2 to 6 visible the centre is 4, so target 5 scrolls to 6 and target 3 scrolls to 2.
     */
    private void myrecscroll(int posi)
    {
        if(posi==-1)posi=pagerpos;
        if(posi==0||posi==reimgs.size()-1)
        {
            myrec.smoothScrollToPosition(posi);
        }
        else
            {
                ItemPosition = (manager.findLastVisibleItemPosition() + manager.findFirstVisibleItemPosition()) / 2;
                if (posi > ItemPosition) {
                    myrec.smoothScrollToPosition(posi+1);
                } else {
                    myrec.smoothScrollToPosition(posi-1);
                }
            }
        // Clears the tap marker so later swipes move the strip again.
        isclick=false;
    }

    /**
     * The chosen image returns to onActivityResult under PICK_IMAGE.
     */
    private void openpick() {
        try {
            Intent intent = new Intent(Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setType("image/*");
            startActivityForResult(intent, PICK_IMAGE);
        } catch (Exception ex) {
            ex.printStackTrace();

        }
    }

    /**
     * Copies the selection into ResourceCache before clearlist empties it. When stickers were
     * chosen but no history tab exists yet, pagerpos advances by one, matching the shift that a
     * leading history tab from resetimgs would cause.
     */
    public void openActivity() {
        ResourceCache.stringList = new ArrayList<>(nameList);
        ResourceCache.resMap = new HashMap<>(resMap);
        if (StickerActivity.nameList != null && StickerActivity.nameList.size() > 0 && !hashistory()) {
            pagerpos += 1;
        }
        clearlist();
        finish();
    }

    private void payforad(String filename, StickerType type) {
        KLog.e(filename);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cut-out that returns without RESULT_OK but with data still passes STICKER_RESULT back
        // and closes this screen, applying the same history offset to pagerpos as openActivity.
        // Every other non-OK result is ignored.
        if (resultCode != RESULT_OK) {
            if (data != null && requestCode == STICKER_RESULT) {
                setResult(STICKER_RESULT, new Intent());

                if (!hashistory())
                    pagerpos += 1;

                finish();

            }
            return;
        }
        // A successful pick passes the image URI as a string to CutoutActivity; a null URI shows a
        // toast instead.
        if (requestCode == PICK_IMAGE) {
            Uri uri = data.getData();
            if (uri != null) {
                Intent intenr = new Intent(this, CutoutActivity.class);
                intenr.putExtra("uri", uri.toString());
                startActivityForResult(intenr, STICKER_RESULT);
            } else {
                Toast.makeText(getApplicationContext(), R.string.imgnotexist, Toast.LENGTH_LONG).show();
            }
        }

    }

    private void showdelete() {
        pagerAdapter.showdelete();
    }


    @Override
    protected void onDestroy() {

        super.onDestroy();
        // Dismissing the guide here keeps its window from outliving the activity.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        // Skipped when resetorder is relaunching the screen, so the relaunched instance keeps the
        // selection and adapters.
        if (shoulddestory){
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
    PopupWindow popupWindow;
    View contentView2;
    @Override
    protected void finalize() throws Throwable {

        super.finalize();
        Log.e(TAG, "BCH_NJCSDN========finalize: " );
    }

    /**
     * Shows the guide only while the "firstinstsicker" preference is true. The popup is built
     * once, full screen and transparent. Tapping it dismisses it, stores false so it never appears
     * again, and recycles the guide image.
     */
    public void showpop(){

        if(isfirstin()){
        if(popupWindow==null){
        contentView2=LayoutInflater.from(this).inflate(R.layout.activity_pop_guide,null);
        popupWindow=new PopupWindow(contentView2);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        final ImageView imageView=contentView2.findViewById(R.id.popimg);

            Glide.with(this).load(R.drawable.pic_collage_guide_newsticker).into(imageView);
        contentView2.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        popupWindow.dismiss();
        SharedPreferences.Editor editor=getSharedPreferences(StickerOrderManager.ListOrder,0).edit();
        editor.putBoolean("firstinstsicker",false);
        // commit writes the flag synchronously, before the tap handler returns.
        editor.commit();
        ImageRecycler.RecycleImageView(imageView);
        }
        });
        }
        popupWindow.showAtLocation(contentView2, Gravity.CENTER,0,0);}
    }
    /**
     * The flag defaults to true, so a fresh install sees the guide.
     */
    private boolean isfirstin(){

        return getSharedPreferences(StickerOrderManager.ListOrder,0).getBoolean("firstinstsicker",true);
    }


    /**
     * Draws a white card of 222x293 with corner radius 40. The day, padded to two digits, is
     * centred at x=111, which is half the width, and the weekday abbreviation sits below it; on
     * the 5th the card shows "05". DAY_OF_WEEK runs from Sunday=1, so the path is
     * "stickers/week/00.png" on Sunday and "06" on Saturday. StickerFont should be set first,
     * since a null typeface falls back to the default.
     */
    public static void create_datesticker() {

        DateBitmap = Bitmap.createBitmap(222, 293, Bitmap.Config.ARGB_8888);
        Canvas datecanvas = new Canvas(DateBitmap);
        Paint datepaint = new Paint();
        datepaint.setColor(Color.parseColor("#ffffff"));
        datepaint.setAntiAlias(true);
        datecanvas.drawRoundRect(new RectF(0, 0, 222, 293), 40, 40, datepaint);
        // Clears the card colour and anti-aliasing before the text settings are applied.
        datepaint.reset();
        Calendar rightNow = Calendar.getInstance();
        int day = rightNow.get(Calendar.DATE);
        String day1;

        if (day > 9)
            day1 = String.valueOf(day);
        else
            day1 = "0" + String.valueOf(day);
        String week = "";

        switch (rightNow.get(Calendar.DAY_OF_WEEK)) {
            case 1:
                week = "SUN";
                break;
            case 2:
                week = "MON";
                break;
            case 3:
                week = "TUES";
                break;
            case 4:
                week = "WED";
                break;
            case 5:
                week = "THUR";
                break;
            case 6:
                week = "FRI";
                break;
            case 7:
                week = "SAT";
                break;
        }
        whitchday = "stickers/week/0" + (rightNow.get(Calendar.DAY_OF_WEEK) - 1) + ".png";

        datepaint.setTypeface(StickerFont);

        datepaint.setColor(Color.parseColor("#fff22d5b"));
        datepaint.setTextAlign(Paint.Align.CENTER);
        datepaint.setTextSize(120f);
        datepaint.setAntiAlias(true);

        datecanvas.drawText(day1, 111f, 149f, datepaint);

        datepaint.setTextSize(52f);
        datepaint.setColor(Color.parseColor("#ff000000"));
        datecanvas.drawText(week, 111f, 250f, datepaint);
    }

    /**
     * Back dismisses the guide if it is showing and otherwise finishes. The static selection is
     * then cleared by onDestroy unless resetorder is relaunching the screen.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
               if(popupWindow!=null&&popupWindow.isShowing()){
                   popupWindow.dismiss();
               }else{
                   finish();
               }
                return false;

            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Forwards to payforad, which only logs the file name.
     */
    @Override
    public void ClickByAd(String filename, StickerType type) {
        payforad(filename, type);
    }
}
