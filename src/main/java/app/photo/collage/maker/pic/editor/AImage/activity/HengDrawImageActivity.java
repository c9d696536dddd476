/*
 * Arranges a set of picked image paths into one horizontal strip and saves it as a single picture.
 * The paths arrive as the "ImageUris" extra and live in imageUri. imageXZDataBeans holds one
 * rotation entry per path at the same index, and both image adapters read these two lists and the
 * activity's border fields directly, so every edit is a list change followed by
 * notifyDataSetChanged. Tapping an item in the horizontal editing list records itemPosition and
 * opens the action panel, whose buttons rotate, replace, remove, crop or doodle that item; picker,
 * crop and doodle results come back through onActivityResult and rewrite the entry at
 * itemPosition. Saving captures the vertical copy list, where each image is bound turned a further
 * 90 degrees, turns the capture by -90 and writes it with SaveImageUtils before opening
 * ShareEndActivity.
 */
package app.photo.collage.maker.pic.editor.AImage.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.photo.collage.maker.pic.editor.AImage.base.BaseActivity;
import app.photo.collage.maker.pic.editor.AImage.bean.ImageXZBean;
import app.photo.collage.maker.pic.editor.AImage.doodle.DoodleParams;
import app.photo.collage.maker.pic.editor.AImage.startDragListener;
import app.photo.collage.maker.pic.editor.AImage.util.DensityUtil;
import app.photo.collage.maker.pic.editor.AImage.util.FileUtil;
import app.photo.collage.maker.pic.editor.AImage.util.GetRecyImageUtils;
import app.photo.collage.maker.pic.editor.AImage.util.ImageUtil;
import app.photo.collage.maker.pic.editor.AImage.util.SaveImageEnum;
import app.photo.collage.maker.pic.editor.AImage.util.SaveImageUtils;
import app.photo.collage.maker.pic.editor.AImage.util.SaveisSucceess;
import app.photo.collage.maker.pic.editor.R;

import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Implements startDragListener so the editing adapter can pass a touched holder back to
 * startDragItem, which begins an itemTouchHelper drag. It also implements OnClickListener, because
 * every toolbar and panel button below routes through the single onClick switch.
 */
public class HengDrawImageActivity extends BaseActivity implements startDragListener, View.OnClickListener {
    /**
     * recyView is the horizontal list the user edits and reorders. recyView_Copy is a vertical
     * list over the same paths, and it is the one captured into a bitmap on save.
     */
    private RecyclerView recyView,recyView_Copy;
    /**
     * This same list instance is passed to both image adapters without a copy, so any add, remove,
     * set or swap on it is seen by both lists at their next rebind.
     */
    private List<String> imageUri ;
    private BaseImageAdapter imageAdapter ;
    private CopyImageAdapter copyImageAdapter ;
    private LinearLayout ll_all_dialog ,ll_bianku_all,ll_xuanzhuan;
    private RelativeLayout rl_tiltle_paixu ;
    /**
     * isPaiXu switches the drag handles on each editing item. Every assignment to isSavePXYC in
     * this class sets it to false, so the handle visibility in onBindViewHolder follows isPaiXu
     * alone.
     */
    private boolean isPaiXu = false ;
    /**
     * Static, so the chosen output format outlives this activity instance; toSaveImage writes PNG
     * when it is true and JPEG otherwise.
     */
    public static boolean ispng = false;
    /**
     * Request code for adding an image through Matisse; REQUEST_CODE_CHOOSE_TH below is the one
     * for replacing the selected image.
     */
    private int REQUEST_CODE_CHOOSE = 19;
    private int REQUEST_CODE_CHOOSE_TH = 20;
    private String sharePath ,resultPath;
    private  ItemTouchHelper itemTouchHelper ;
    /**
     * Filled with the display width and height by the adapter constructors rather than by the
     * activity itself.
     */
    private int widthPM,height ;
    private List<String> mCurrentSelectedPath = new ArrayList<>();
    private float scaledDensity;
    private boolean isSavePXYC = false,isItemImageXZ = false ;
    /**
     * Parallel to imageUri: the entry at index i holds the rotation of the image at index i. Both
     * adapters call get(position) on it during binding, so its size must match imageUri or binding
     * throws IndexOutOfBoundsException.
     */
    private List<ImageXZBean.ImageDataBean> imageXZDataBeans = new ArrayList<>();
    /**
     * The last angle chosen by a rotate button; each press copies it into the selected bean, which
     * is what the adapters actually read.
     */
    private float XZD_Num = 0;
    private int XZD_Num_new = 0 ;
    private RecyclerView recyclerview_color ;
    private List<String> listColor;
    private ColorBKImageAdapter  colorBKImageAdapter ;
    /**
     * Border color strings parsed with Color.parseColor. There are 34 entries, so itemColor must
     * stay between 0 and 33; the palette list is built from this same array, so a palette position
     * is also an index here.
     */
    private String[] BKColor = {"#000000","#616461","#733900","#d0021b","#e6534f","#fd9820"
    ,"#fdbe02","#f8e71c","#a1db00","#4bc37d","#34cccf","#52a2ff","#4e559e","#9013fe","#ff405c"
    ,"#fe4fae","#ffa7be",
            "#e3e3e1","#f2dedc","#e0a298","#955356","#a27e7f","#c7b9a9"
    ,"#dbcbb2","#fbe5b3","#b8c3b6","#99a38b","#99b0bd","#b6cac9","#1e4876","#354178","#7a7084","#c5a1c7","#efe6f9"};
    /**
     * Index into BKColor for border lines. The palette click sets it, and closing the border panel
     * resets it to 0.
     */
    private int itemColor = 0 ;
    private boolean isBKSetShow = false ;
    private ImageView iv_bk_none,iv_bk_1,iv_bk_2,iv_bk_3,iv_bk_4 ;
    /**
     * Border line thickness in pixels. Border choices set it from 3 or 5 dp; choosing no border
     * leaves the old value in place, which does no harm because the adapters only read it when
     * BK_Type is 1 to 4.
     */
    private int biankuan_line = 0 ;
    /**
     * 0 draws no lines, 1 and 2 draw a full frame, and 3 and 4 draw only separators between
     * images, as the adapter switches show.
     */
    private int BK_Type = 0 ;
    /**
     * The activity is constructed on the main thread, so this handler posts to the main looper;
     * save callbacks use it for their UI work.
     */
    private Handler handler = new Handler();
    /**
     * A single rotate-cycle counter for the whole activity, not one per image. If image A is
     * pressed once and image B is pressed next, B gets the second step of the cycle (180), not the
     * first.
     */
    private int XZType = 0 ;
    /**
     * Snapshot of imageUri and imageXZDataBeans taken when sorting starts and copied back on
     * cancel. addAll copies references, so the snapshot holds the same bean objects as the live
     * list.
     */
    private List<String> imageUriPX =  new ArrayList<>();
    private List<ImageXZBean.ImageDataBean> imageXZDataBeansPX = new ArrayList<>();
    private List<Bitmap> bitmapList = new ArrayList<>();
    /**
     * Index of the last tapped editing item, or -1 before any tap. Every per-image action and
     * returned result indexes the lists with it.
     */
    private int itemPosition = -1 ;
    public static final int REQ_CODE_DOODLE = 21;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_heng_draw_image);
        // initData must come first: the adapters built in initView take imageUri and index
        // imageXZDataBeans while binding.
        initData();
        initView();

    }

    @Override
    protected void initData() {
        // size() is called straight away, so the launching intent must carry the "ImageUris"
        // string list.
        imageUri = getIntent().getStringArrayListExtra("ImageUris");
        Log.e("===88888===",imageUri.size()+"==mSelected: ");
        for(int i = 0 ;i<imageUri.size();i++){
            // One bean is created per path so the two lists line up index for index from the
            // start; the copy flag starts at 0.
            ImageXZBean.ImageDataBean imageDataBean = new ImageXZBean.ImageDataBean();
            imageDataBean.setItemNum(i);
            imageDataBean.setItemNum(0);
            imageDataBean.setIsCopyImage(0);
            imageXZDataBeans.add(imageDataBean);
        }
    }

    @Override
    protected void initView() {
        recyView = findViewById(R.id.recyclerview);
        recyView_Copy = findViewById(R.id.recyView_Copy);
        // The copy list stacks items vertically; the save step later turns the whole capture by
        // -90.
        recyView_Copy.setLayoutManager(new LinearLayoutManager(HengDrawImageActivity.this, LinearLayoutManager.VERTICAL, false));
        copyImageAdapter = new CopyImageAdapter(imageUri,HengDrawImageActivity.this);
        recyView_Copy.setAdapter(copyImageAdapter);

        ll_all_dialog = findViewById(R.id.ll_all_dialog);
        rl_tiltle_paixu = findViewById(R.id.rl_tiltle_paixu);
        // setDraglistener(this) lets each item's drag handle call startDragItem on ACTION_DOWN.
        imageAdapter = new BaseImageAdapter(imageUri);
        imageAdapter.setDraglistener(this);
        recyView.setLayoutManager(new LinearLayoutManager(HengDrawImageActivity.this, LinearLayoutManager.HORIZONTAL, false));
        recyView.setAdapter(imageAdapter);
        // The callback below allows only left and right drags and turns off long-press dragging,
        // so a drag can only begin from a handle touch.
        itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(recyView);

        findViewById(R.id.ll_paixu).setOnClickListener(this);
        findViewById(R.id.rl_Save).setOnClickListener(this);
        findViewById(R.id.ll_addimage).setOnClickListener(this);
        findViewById(R.id.ll_tihuan).setOnClickListener(this);
        findViewById(R.id.ll_removeImage).setOnClickListener(this);
        ll_xuanzhuan = findViewById(R.id.ll_xuanzhuan);
        ll_xuanzhuan.setOnClickListener(this);
        // The rotate-cycle button starts hidden; the left and right rotate buttons below stay
        // available.
        ll_xuanzhuan.setVisibility(View.GONE);
        findViewById(R.id.rl_close_editss).setOnClickListener(this);
        findViewById(R.id.ll_left_xz).setOnClickListener(this);
        findViewById(R.id.ll_right_xz).setOnClickListener(this);
        findViewById(R.id.ll_dama_ty).setOnClickListener(this);
        findViewById(R.id.rl_close_px).setOnClickListener(this);
        findViewById(R.id.rl_paixu).setOnClickListener(this);

        ll_bianku_all = findViewById(R.id.ll_bianku_all);
        findViewById(R.id.ll_binakuang).setOnClickListener(this);
        findViewById(R.id.ll_biankuan_none).setOnClickListener(this);
        findViewById(R.id.ll_biankuang1).setOnClickListener(this);
        findViewById(R.id.ll_biankuang2).setOnClickListener(this);
        findViewById(R.id.ll_biankuang3).setOnClickListener(this);
        findViewById(R.id.ll_biankuang4).setOnClickListener(this);
        findViewById(R.id.ll_corp_cj).setOnClickListener(this);
        iv_bk_none = findViewById(R.id.iv_bk_none);
        iv_bk_1 = findViewById(R.id.iv_bk_1);
        iv_bk_2 = findViewById(R.id.iv_bk_2);
        iv_bk_3 = findViewById(R.id.iv_bk_3);
        iv_bk_4 = findViewById(R.id.iv_bk_4);

        findViewById(R.id.rl_biank_dh).setOnClickListener(this);
        findViewById(R.id.rl_close_bk).setOnClickListener(this);
        recyclerview_color = findViewById(R.id.recyclerview_color);
        recyclerview_color.setLayoutManager(new LinearLayoutManager(HengDrawImageActivity.this, RecyclerView.HORIZONTAL, false));
        // Arrays.asList wraps BKColor in a fixed-size list, so palette positions equal array
        // indices.
        listColor = Arrays.asList(BKColor);
        colorBKImageAdapter = new ColorBKImageAdapter(listColor);
        recyclerview_color.setAdapter(colorBKImageAdapter);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            // The size check only rules out an empty list; itemPosition must already hold a tapped
            // index, because get(-1) throws.
            case R.id.ll_corp_cj:
                if(imageUri.size()>0){
                    Uri source_Uri = Uri.fromFile(new File(imageUri.get(itemPosition)));
                    ClipImageActivity.goToClipActivity(HengDrawImageActivity.this,source_Uri);
                }
                break;
            case R.id.ll_dama_ty:
                if(imageUri.size()>0){
                    // The doodle screen opens full screen with a red paint, paint unit 6 and
                    // scalable items; its result returns under REQ_CODE_DOODLE.
                    DoodleParams params = new DoodleParams();
                    params.mIsFullScreen = true;
                    params.mImagePath = imageUri.get(itemPosition);
                    params.mPaintUnitSize = 6;
                    params.mPaintColor = Color.RED;
                    params.mSupportScaleItem = true;
                    DoodleDrawPicActivity.startActivityForResult(HengDrawImageActivity.this, params,REQ_CODE_DOODLE);
                }

                break;
            case R.id.ll_binakuang:
                ll_bianku_all.setVisibility(View.VISIBLE);
                break;
            // Each border choice sets BK_Type and, except for this one, the line thickness. It
            // then swaps the five preview icons so only the chosen one shows its highlighted
            // drawable, and rebinds both image lists so they draw the same lines. For example,
            // ll_biankuang2 gives BK_Type 2 and dp2px(5).
            case R.id.ll_biankuan_none:
                BK_Type = 0 ;
                iv_bk_none.setImageResource(R.drawable.biankuang_caise);
                iv_bk_1.setImageResource(R.drawable.biankuang_youwaikuang_cux_heng);
                iv_bk_2.setImageResource(R.drawable.biankuang_youwaik_hes_heng);
                iv_bk_3.setImageResource(R.drawable.biankuang_wuwaikuang_xi_heng);
                iv_bk_4.setImageResource(R.drawable.biankuang_wuwaikuang_heng);
                copyImageAdapter.notifyDataSetChanged();
                imageAdapter.notifyDataSetChanged();
                break;
            case R.id.ll_biankuang1:
                BK_Type = 1 ;
                biankuan_line = DensityUtil.dp2px(3,HengDrawImageActivity.this);
                iv_bk_none.setImageResource(R.drawable.biankuang_none_hs);
                iv_bk_1.setImageResource(R.drawable.biankuang_youwaikuang_heng);
                iv_bk_2.setImageResource(R.drawable.biankuang_youwaik_hes_heng);
                iv_bk_3.setImageResource(R.drawable.biankuang_wuwaikuang_xi_heng);
                iv_bk_4.setImageResource(R.drawable.biankuang_wuwaikuang_heng);
                copyImageAdapter.notifyDataSetChanged();
                imageAdapter.notifyDataSetChanged();
                break;
            case R.id.ll_biankuang2:
                BK_Type = 2 ;
                biankuan_line = DensityUtil.dp2px(5,HengDrawImageActivity.this);
                iv_bk_none.setImageResource(R.drawable.biankuang_none_hs);
                iv_bk_1.setImageResource(R.drawable.biankuang_youwaikuang_cux_heng);
                iv_bk_2.setImageResource(R.drawable.biankuang_youwaikuang_cu_heng);
                iv_bk_3.setImageResource(R.drawable.biankuang_wuwaikuang_xi_heng);
                iv_bk_4.setImageResource(R.drawable.biankuang_wuwaikuang_heng);
                copyImageAdapter.notifyDataSetChanged();
                imageAdapter.notifyDataSetChanged();
                break;
            case R.id.ll_biankuang3:
                BK_Type = 3 ;
                biankuan_line = DensityUtil.dp2px(3,HengDrawImageActivity.this);
                iv_bk_none.setImageResource(R.drawable.biankuang_none_hs);
                iv_bk_1.setImageResource(R.drawable.biankuang_youwaikuang_cux_heng);
                iv_bk_2.setImageResource(R.drawable.biankuang_youwaik_hes_heng);
                iv_bk_3.setImageResource(R.drawable.biankuang_cas_wuku_xi_heng);
                iv_bk_4.setImageResource(R.drawable.biankuang_wuwaikuang_heng);
                copyImageAdapter.notifyDataSetChanged();
                imageAdapter.notifyDataSetChanged();
                break;
            case R.id.ll_biankuang4:
                BK_Type = 4 ;
                biankuan_line = DensityUtil.dp2px(5,HengDrawImageActivity.this);
                iv_bk_none.setImageResource(R.drawable.biankuang_none_hs);
                iv_bk_1.setImageResource(R.drawable.biankuang_youwaikuang_cux_heng);
                iv_bk_2.setImageResource(R.drawable.biankuang_youwaik_hes_heng);
                iv_bk_3.setImageResource(R.drawable.biankuang_wuwaikuang_xi_heng);
                iv_bk_4.setImageResource(R.drawable.biankuang_wukuaik_cas_heng);
                copyImageAdapter.notifyDataSetChanged();
                imageAdapter.notifyDataSetChanged();
                break;
            // Confirming only hides the panel; the chosen border type and color stay in effect.
            case R.id.rl_biank_dh:
                isBKSetShow = true;
                ll_bianku_all.setVisibility(View.GONE);
                break;
            // Closing the panel discards the choice: the border type and color index return to 0
            // and the icons are reset. The palette is rebound as well, so its selection mark moves
            // back to index 0.
            case R.id.rl_close_bk:
                isBKSetShow = false;
                BK_Type = 0 ;
                itemColor = 0;
                ll_bianku_all.setVisibility(View.GONE);
                iv_bk_none.setImageResource(R.drawable.biankuang_caise);
                iv_bk_1.setImageResource(R.drawable.biankuang_youwaikuang_cux_heng);
                iv_bk_2.setImageResource(R.drawable.biankuang_youwaik_hes_heng);
                iv_bk_3.setImageResource(R.drawable.biankuang_wuwaikuang_xi_heng);
                iv_bk_4.setImageResource(R.drawable.biankuang_wuwaikuang_heng);
                copyImageAdapter.notifyDataSetChanged();
                colorBKImageAdapter.notifyDataSetChanged();
                imageAdapter.notifyDataSetChanged();
                break;
            // Picks one replacement image; onActivityResult writes it over the path at
            // itemPosition.
            case R.id.ll_tihuan:
                Matisse.from(HengDrawImageActivity.this)
                        .choose(MimeType.ofImage()).countable(true)
                        .maxSelectable(1).restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                        .thumbnailScale(0.85f).imageEngine(new GlideEngine())
                        .forResult(REQUEST_CODE_CHOOSE_TH);
                break;
            // The same index is removed from both lists to keep them aligned. itemPosition itself
            // is not changed, and hiding the panel means the next action needs a new tap.
            case R.id.ll_removeImage:
                if(imageUri.size()>0){
                    imageUri.remove(itemPosition);
                    imageXZDataBeans.remove(itemPosition);
                    ll_all_dialog.setVisibility(View.GONE);
                    imageAdapter.notifyDataSetChanged();
                    copyImageAdapter.notifyDataSetChanged();
                }
                break;
            // Each press stores an absolute angle on the selected bean, and the adapters rotate
            // the original file by it, so angles do not add up. For one image pressed three times
            // the results are 90, then 180, then -90. The fourth press stores -180 but sets the
            // rotated flag to 0, so that image binds unrotated.
            case R.id.ll_xuanzhuan:
                // 依次旋转 90、180、-90、-180 度
                if (XZType == 0){
                    XZD_Num = 90;
                    XZD_Num_new = 90 ;
                    XZType = 1 ;
                    imageXZDataBeans.get(itemPosition).setXZD_Num_new(XZD_Num_new);
                    imageXZDataBeans.get(itemPosition).setXZD_Num(XZD_Num);
                    imageXZDataBeans.get(itemPosition).setIsItemXZ(1);
                    imageAdapter.notifyDataSetChanged();
                    copyImageAdapter.notifyDataSetChanged();
                }else if (XZType == 1){
                    XZD_Num = 180;
                    XZD_Num_new = 180 ;
                    XZType = 2;
                    imageXZDataBeans.get(itemPosition).setXZD_Num_new(XZD_Num_new);
                    imageXZDataBeans.get(itemPosition).setXZD_Num(XZD_Num);
                    imageXZDataBeans.get(itemPosition).setIsItemXZ(1);
                    imageAdapter.notifyDataSetChanged();
                    copyImageAdapter.notifyDataSetChanged();
                }else if (XZType == 2){
                    XZD_Num = -90;
                    XZD_Num_new = -90 ;
                    XZType = 3;
                    imageXZDataBeans.get(itemPosition).setXZD_Num_new(XZD_Num_new);
                    imageXZDataBeans.get(itemPosition).setXZD_Num(XZD_Num);
                    imageXZDataBeans.get(itemPosition).setIsItemXZ(1);
                    imageAdapter.notifyDataSetChanged();
                    copyImageAdapter.notifyDataSetChanged();
                }else if (XZType == 3){
                    XZD_Num = -180;
                    XZD_Num_new = -180 ;
                    XZType = 0;
                    imageXZDataBeans.get(itemPosition).setXZD_Num_new(XZD_Num_new);
                    imageXZDataBeans.get(itemPosition).setXZD_Num(XZD_Num);
                    imageXZDataBeans.get(itemPosition).setIsItemXZ(0);
                    imageAdapter.notifyDataSetChanged();
                    copyImageAdapter.notifyDataSetChanged();
                }


                break;
            // Stores -90 as an absolute angle, so pressing left twice still shows the image turned
            // by 90 degrees, not 180. The right button below works the same way with 90.
            case R.id.ll_left_xz:
                XZD_Num = -90;
                XZD_Num_new = -90 ;
                imageXZDataBeans.get(itemPosition).setXZD_Num_new(XZD_Num_new);
                imageXZDataBeans.get(itemPosition).setXZD_Num(XZD_Num);
                imageXZDataBeans.get(itemPosition).setIsItemXZ(1);
                imageAdapter.notifyDataSetChanged();
                copyImageAdapter.notifyDataSetChanged();
                break;
            case R.id.ll_right_xz:
                XZD_Num = 90;
                XZD_Num_new = 90 ;
                imageXZDataBeans.get(itemPosition).setXZD_Num_new(XZD_Num_new);
                imageXZDataBeans.get(itemPosition).setXZD_Num(XZD_Num);
                imageXZDataBeans.get(itemPosition).setIsItemXZ(1);
                imageAdapter.notifyDataSetChanged();
                copyImageAdapter.notifyDataSetChanged();
                break;
            // Sorting mode was turned on by ll_paixu, so this flip normally turns it off; the
            // order reached by dragging is kept.
            case R.id.rl_paixu:
                // 结束排序，保留当前顺序。
                rl_tiltle_paixu.setVisibility(View.GONE);
                if(isPaiXu){
                    isSavePXYC = false ;
                    isPaiXu = false ;
                }else {
                    isSavePXYC = false ;
                    isPaiXu = true ;
                }
                imageAdapter.notifyDataSetChanged();
                break;
            // The snapshot is copied back into the same list objects with clear and addAll rather
            // than by reassigning the fields, because both adapters hold these list references.
            case R.id.rl_close_px:
                // 取消排序，恢复排序前的顺序。
                imageUri.clear();
                imageUri.addAll(imageUriPX);
                imageXZDataBeans.clear();
                imageXZDataBeans.addAll(imageXZDataBeansPX);
                rl_tiltle_paixu.setVisibility(View.GONE);
                if(isPaiXu){
                    isSavePXYC = false ;
                    isPaiXu = false ;
                }else {
                    isSavePXYC = false ;
                    isPaiXu = true ;
                }
                imageAdapter.notifyDataSetChanged();

                break;
            case R.id.rl_close_editss:
                finish();
                break;
            // The snapshot is taken before sorting is turned on, so cancelling can restore exactly
            // the order as it was at this moment.
            case R.id.ll_paixu:
                imageUriPX.clear();
                imageUriPX.addAll(imageUri);
                imageXZDataBeansPX.clear();
                imageXZDataBeansPX.addAll(imageXZDataBeans);
                rl_tiltle_paixu.setVisibility(View.VISIBLE);
                if(isPaiXu){
                    isSavePXYC = false ;
                    isPaiXu = false ;
                }else {
                    isSavePXYC = false ;
                    isPaiXu = true ;
                }
                imageAdapter.notifyDataSetChanged();
                break;
            // Hides the sort bar, the action panel and the handles, and rebinds the copy list so
            // it reflects the current order, borders and rotations.
            case R.id.rl_Save:
                // 截取拼接列表并旋转后保存。
                rl_tiltle_paixu.setVisibility(View.GONE);
                ll_all_dialog.setVisibility(View.GONE);
                isSavePXYC = false ;
                isPaiXu = false ;
                imageAdapter.notifyDataSetChanged();
                // Dragging reorders only the editing list; the saved list is rebound here.
                copyImageAdapter.notifyDataSetChanged();
                ShowDialogProcess();
                // notifyDataSetChanged only schedules a rebind on a later layout pass, so the
                // capture is posted 600 ms later instead of running inline.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Each copy item was bound turned a further 90 degrees, so rotating the
                        // whole vertical capture by -90 turns every picture back to its edited
                        // angle while the stack becomes a row.
                        Bitmap newBM = GetRecyImageUtils.shotRecyclerView(recyView_Copy);
                        newBM =EditImageActivity.rotaingImageView(-90,newBM);
                        toSaveImage(newBM);
                    }
                }, 600);

                break;
            case R.id.ll_addimage:
                // Adding is allowed only while fewer than 9 images are present, so the strip holds
                // at most 9.
                if(imageUri.size()<9){
                    Matisse.from(HengDrawImageActivity.this)
                            .choose(MimeType.ofImage()).countable(true)
                            .maxSelectable(1).restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                            .thumbnailScale(0.85f).imageEngine(new GlideEngine())
                            .forResult(REQUEST_CODE_CHOOSE);
                }else {
                    Toast.makeText(HengDrawImageActivity.this,R.string.zuihcdusbnsj,Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Both callbacks post their UI work through handler, so they work on whichever thread
     * SaveImageUtils calls them from.
     */
    public void toSaveImage(Bitmap bitmapResult){
        Bitmap.CompressFormat format = ispng ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        SaveImageUtils.saveImage(this, bitmapResult, SaveImageEnum.APPDIR, format, new SaveisSucceess() {
            @Override
            public void onSaveDone(String path, Uri uri) {
                // The path is kept in a field so the posted runnable can read it and pass it to
                // the share screen.
                sharePath = path;
                StringBuilder sb = new StringBuilder();
                sb.append("Save process - Save Path : ");
                sb.append(sharePath);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The success toast, the share screen and dismissing the progress dialog
                        // all depend on a non-null path.
                        if(sharePath != null){
                            String toastSaveText = HengDrawImageActivity.this.getString(R.string.save);
                            String saveText = toastSaveText +":"+sharePath;
                            Log.e("===保存路径==",sharePath);
                            Toast.makeText(HengDrawImageActivity.this, saveText, Toast.LENGTH_SHORT).show();
                            isSavePXYC = false;
                            //跳转分享页面。
                            startActivity(new Intent(HengDrawImageActivity.this,ShareEndActivity.class).putExtra("sharePath",sharePath));
                            dismissProcessDialog();
                        }
                    }
                });
            }
            @Override
            public void onSavingException(Exception e) {
                e.printStackTrace();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // On failure the user stays on this screen with the current edits, and the
                        // progress dialog is closed.
                        Toast.makeText(HengDrawImageActivity.this, HengDrawImageActivity.this.getText(R.string.warning_failed_save),Toast.LENGTH_LONG).show();
                        dismissProcessDialog();
                    }
                });
            }
        });

    }

    /**
     * Each branch updates imageUri (and, for adds, imageXZDataBeans) and then rebinds both image
     * lists.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Each returned path is appended together with a new bean, so the two lists stay the same
        // length. The log line reads get(0), so this branch expects a non-empty result.
        if (requestCode == REQUEST_CODE_CHOOSE && resultCode == RESULT_OK) {
            mCurrentSelectedPath = Matisse.obtainPathResult(intent);
            Log.d("===qqqq===",mCurrentSelectedPath.size()+"==mSelected: " + mCurrentSelectedPath.get(0));
            for(String uri:mCurrentSelectedPath){
                imageUri.add(uri);
                ImageXZBean.ImageDataBean imageDataBean = new ImageXZBean.ImageDataBean();
                imageDataBean.setItemNum(imageUri.size()-1);
                imageDataBean.setItemNum(0);
                imageDataBean.setIsCopyImage(0);
                imageXZDataBeans.add(imageDataBean);
            }
            // onActivityResult is delivered on the main thread, where runOnUiThread runs the
            // action immediately.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    imageAdapter.notifyDataSetChanged();
                    copyImageAdapter.notifyDataSetChanged();
                }
            });
        }else if(requestCode == REQUEST_CODE_CHOOSE_TH && resultCode == RESULT_OK){
            // Only the path changes; the bean at itemPosition keeps its angle, so a rotated slot
            // shows the new picture rotated the same way.
            mCurrentSelectedPath = Matisse.obtainPathResult(intent);
            for(String uri:mCurrentSelectedPath){
                imageUri.set(itemPosition,uri);
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    imageAdapter.notifyDataSetChanged();
                    copyImageAdapter.notifyDataSetChanged();
                }
            });
        }else if (requestCode == 50 && resultCode == RESULT_OK) {
            Uri uri = intent.getData();
            if(uri == null){
                return ;
            }
            String outPutfilePath = FileUtil.getRealFilePathFromUri(getApplicationContext(), uri);
            imageXZDataBeans.get(itemPosition).setIsCopyImage(1);
            imageUri.set(itemPosition,outPutfilePath);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    imageAdapter.notifyDataSetChanged();
                    copyImageAdapter.notifyDataSetChanged();
                }
            });
        }else if(requestCode == REQ_CODE_DOODLE){
            // 接收涂鸦后回传的数据
            if (intent == null) {
                return;
            }
            if (resultCode == RESULT_OK) {
                // 涂鸦输出图片
                String outputPath = intent.getStringExtra("key_image_path");
                Log.e("====回调11===","==="+outputPath);
                if (TextUtils.isEmpty(outputPath)) {
                    Toast.makeText(getApplicationContext(), R.string.huibubn_ss, Toast.LENGTH_SHORT).show();
                    return;
                }

                // 重置数据源
                imageUri.set(itemPosition,outputPath);

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        imageAdapter.notifyDataSetChanged();
                        copyImageAdapter.notifyDataSetChanged();
                    }
                });
            } else if (resultCode == -111) {
                Toast.makeText(getApplicationContext(), "error", Toast.LENGTH_SHORT).show();
            }
        }



    }

        /**
     * 重构bitmap
     * @param bitmap 原始图
     * @return 新图
     */
    private Bitmap reSize(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;

        float density = dm.density+0.2f;
        float scale = screenWidth/(density*(float)width);

        // 保证图片长宽等比例拉伸
        Matrix matrix = new Matrix();
        if(scale<1){
            // 如果缩放比例<1,就对原图进行缩放
            matrix.postScale(scale, scale); // 长和宽放大缩小的比例
        }else{
            matrix.postScale(1, 1);
        }
        // 返回新的bitmap对象
        Bitmap resizeBmp = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
        int widthnew = resizeBmp.getWidth();
        int heightnew = resizeBmp.getHeight();
        Log.d("===Main", "widthnew:" + widthnew);
        Log.d("===Main", "heightnew:" + heightnew);
        return resizeBmp;
    }

    /**
     * Called from a drag handle's ACTION_DOWN, so the drag starts at touch without waiting for a
     * long press.
     */
    @Override
    public void startDragItem(RecyclerView.ViewHolder holder) {
        itemTouchHelper.startDrag(holder);
    }

    /**
     * Adapter for the horizontal editing list. It reads the activity's bean list, border fields
     * and selection state directly instead of holding its own copies.
     */
    class BaseImageAdapter extends RecyclerView.Adapter<BaseImageAdapter.ImageViewHolder>{
        startDragListener draglistener  ;
        List<String> Imagelist ;
        public void setDraglistener(startDragListener draglistener){
            this.draglistener = draglistener ;
        }
        /**
         * Building the adapter also writes the display width, height and scaled density into
         * activity fields.
         */
        public BaseImageAdapter(List<String> Imagelist) {
            this.Imagelist = Imagelist ;
            DisplayMetrics metric = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metric);
            widthPM = metric.widthPixels; //手机分辨率宽度
            height = metric.heightPixels;  // 屏幕高度（像素）
            scaledDensity = metric.scaledDensity;
        }

        @Override
        public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recy_heng_item_image,parent,false);
            return new ImageViewHolder(view);
        }

        @Override
        public int getItemCount() {
            return Imagelist == null ? 0 : Imagelist.size();
        }

        @Override
        public void onBindViewHolder(ImageViewHolder holder, final int position) {
            RelativeLayout.LayoutParams imagelp =
                (RelativeLayout.LayoutParams) holder.iv_image.getLayoutParams();
                imagelp.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            // For a rotated bean, the file is decoded within screen bounds and rotated by the
            // stored angle on every bind. Otherwise the file is loaded as is.
            if(imageXZDataBeans.get(position).getIsItemXZ()==1){
                Bitmap mBitmap = ImageUtil.getImageBitmap(Imagelist.get(position),getScreenWidth(),getScreenHeight());
                Bitmap newBitmap = EditImageActivity.rotaingImageView(imageXZDataBeans.get(position).getXZD_Num_new(),mBitmap);
                holder.iv_image.setImageBitmap(newBitmap);
            }else {
                Bitmap newBitmap = getLoacalBitmap(Imagelist.get(position));
                holder.iv_image.setImageBitmap(newBitmap);
            }

            // Drag handles appear only in sorting mode; see the isSavePXYC note above.
            if(isPaiXu && !isSavePXYC){
                holder.rl_image_px.setVisibility(View.VISIBLE);
            }else if(!isPaiXu && !isSavePXYC){
                holder.rl_image_px.setVisibility(View.INVISIBLE);
            }

            // The selection frame shows only on the tapped item, and only while the action panel
            // is open.
            if(itemPosition == position){
                holder.iv_imageKuang.setVisibility(View.VISIBLE);
                if(ll_all_dialog.getVisibility() == View.GONE){
                    holder.iv_imageKuang.setVisibility(View.GONE);
                }
            }else {
                holder.iv_imageKuang.setVisibility(View.GONE);
            }

            // A tap records this position and toggles the action panel. If the frame is hidden
            // (another item was selected or the panel was closed) the panel opens; otherwise it
            // closes. A full rebind then moves the frame.
            holder.iv_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    itemPosition = position ;
                    if(holder.iv_imageKuang.getVisibility() == View.GONE){
                        ll_all_dialog.setVisibility(View.VISIBLE);
                    }else {
                        ll_all_dialog.setVisibility(View.GONE);
                    }
                    notifyDataSetChanged();
                }
            });

            RelativeLayout.LayoutParams lp =
                (RelativeLayout.LayoutParams) holder.iv_imageKuang.getLayoutParams();
                lp.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                // Takes the image view's height from its last layout, which is 0 before the view
                // has been laid out.
                lp.height = holder.iv_image.getHeight();
                holder.iv_imageKuang.setLayoutParams(lp);
                holder.iv_imageKuang.setBackgroundResource(R.drawable.item_xz_bg);

                LinearLayout.LayoutParams lp_top =
                (LinearLayout.LayoutParams) holder.tv_view_line_top.getLayoutParams();
                LinearLayout.LayoutParams lp_left =
                (LinearLayout.LayoutParams) holder.tv_view_line_left.getLayoutParams();
                LinearLayout.LayoutParams lp_Right =
                (LinearLayout.LayoutParams) holder.tv_view_line_Right.getLayoutParams();
                LinearLayout.LayoutParams lp_below =
                (LinearLayout.LayoutParams) holder.tv_view_line_below.getLayoutParams();

            // 设置边框。
            switch (BK_Type){
                    case 0 :
                        //无边框
                        holder.tv_view_line_top.setVisibility(View.GONE);
                        holder.tv_view_line_left.setVisibility(View.GONE);
                        holder.tv_view_line_Right.setVisibility(View.GONE);
                        holder.tv_view_line_below.setVisibility(View.GONE);
                        break;
                    case 1:
                    case 2:
                        // 四周都有边框
                        if(position == 0){
                            holder.tv_view_line_left.setVisibility(View.VISIBLE);
                        }else {
                            holder.tv_view_line_left.setVisibility(View.GONE);
                        }
                        holder.tv_view_line_Right.setVisibility(View.VISIBLE);
                        holder.tv_view_line_top.setVisibility(View.VISIBLE);
                        holder.tv_view_line_below.setVisibility(View.VISIBLE);
                        lp_top.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                        lp_top.height = biankuan_line ;
                        holder.tv_view_line_top.setLayoutParams(lp_top);
                        holder.tv_view_line_top.setBackgroundColor(Color.parseColor(BKColor[itemColor]));
                        lp_below.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                        lp_below.height = biankuan_line ;
                        holder.tv_view_line_below.setLayoutParams(lp_below);
                        holder.tv_view_line_below.setBackgroundColor(Color.parseColor(BKColor[itemColor]));

                        lp_left.width = biankuan_line ;
                        lp_left.height = RelativeLayout.LayoutParams.MATCH_PARENT;
                        holder.tv_view_line_left.setLayoutParams(lp_left);
                        holder.tv_view_line_left.setBackgroundColor(Color.parseColor(BKColor[itemColor]));

                        lp_Right.width = biankuan_line ;
                        lp_Right.height = RelativeLayout.LayoutParams.MATCH_PARENT;
                        holder.tv_view_line_Right.setLayoutParams(lp_left);
                        holder.tv_view_line_Right.setBackgroundColor(Color.parseColor(BKColor[itemColor]));
                        break;
                    case 3:
                    case 4:
                        // 只有图片之间的分隔线
                        holder.tv_view_line_left.setVisibility(View.GONE);
                        if(position == Imagelist.size()-1){
                            holder.tv_view_line_Right.setVisibility(View.GONE);
                        }else {
                            holder.tv_view_line_Right.setVisibility(View.VISIBLE);
                        }

                        holder.tv_view_line_top.setVisibility(View.GONE);
                        holder.tv_view_line_below.setVisibility(View.GONE);
                        lp_left.width = biankuan_line ;
                        lp_left.height = RelativeLayout.LayoutParams.MATCH_PARENT;
                        holder.tv_view_line_left.setLayoutParams(lp_left);
                        holder.tv_view_line_left.setBackgroundColor(Color.parseColor(BKColor[itemColor]));

                        lp_Right.width = biankuan_line ;
                        lp_Right.height = RelativeLayout.LayoutParams.MATCH_PARENT;
                        holder.tv_view_line_Right.setLayoutParams(lp_left);
                        holder.tv_view_line_Right.setBackgroundColor(Color.parseColor(BKColor[itemColor]));



                        break;
                        }

                // ACTION_DOWN on the handle starts a drag through the listener. Returning false
                // leaves the event free for other handlers.
                holder.rl_image_px.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    draglistener.startDragItem(holder);
                    break;
                default:break;
                        }
                return false;
                        }
                });

                }

    /**
     * Holds the image, the selection frame, the drag handle and the four border line views of one
     * editing item.
     */
    class ImageViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_image,iv_imageKuang;
        LinearLayout ll_item_image ;
        RelativeLayout rl_image_px,rl_image_kuang;
        TextView tv_view_line_top,tv_view_line_left,tv_view_line_Right,tv_view_line_below;

    public ImageViewHolder(View itemView) {
        super(itemView);
        iv_image = itemView.findViewById(R.id.iv_image);
        rl_image_px = itemView.findViewById(R.id.rl_image_px);
        ll_item_image = itemView.findViewById(R.id.ll_item_image);
        rl_image_kuang = itemView.findViewById(R.id.rl_image_kuang);
        iv_imageKuang = itemView.findViewById(R.id.iv_imageKuang);
        tv_view_line_top = itemView.findViewById(R.id.tv_view_line_top);
        tv_view_line_left = itemView.findViewById(R.id.tv_view_line_left);
        tv_view_line_Right = itemView.findViewById(R.id.tv_view_line_Right);
        tv_view_line_below = itemView.findViewById(R.id.tv_view_line_below);
        }
    }
}

    /**
     * Adapter for the vertical list used only for saving. Each image is turned a further 90
     * degrees so the stack reads correctly after the save step's -90 turn. It shares imageUri with
     * the editing adapter.
     */
    class CopyImageAdapter extends RecyclerView.Adapter<CopyImageAdapter.CopyViewHolder>{
        startDragListener draglistener  ;
        List<String> Imagelist ;
        Context context ;
        public void setCopyDraglistener(startDragListener draglistener1){
            this.draglistener = draglistener1 ;
        }
        public CopyImageAdapter(List<String> Imagelist,HengDrawImageActivity context) {
            this.Imagelist = Imagelist ;
            DisplayMetrics metric = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metric);
            this.context = context ;
            widthPM = metric.widthPixels; //手机分辨率宽度
            height = metric.heightPixels;  // 屏幕高度（像素）

        }

        @Override
        public CopyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recy_item_heng_image_copy,parent,false);
            return new CopyViewHolder(view);
        }

        @Override
        public int getItemCount() {
            return Imagelist == null ? 0 : Imagelist.size();
        }

        @Override
        public void onBindViewHolder(CopyViewHolder holder, final int position) {

            // A rotated bean adds 90 to its stored angle, so 90 becomes 180 here, and the result
            // is resized with the screen height as both bounds. An unrotated image gets just the
            // 90.
            if(imageXZDataBeans.get(position).getIsItemXZ()==1){
                Bitmap mBitmap = ImageUtil.getImageBitmap(Imagelist.get(position),getScreenWidth(),getScreenHeight());
                // Turned by the user's angle plus the 90 degrees that the save turns back.
                Bitmap newBitmap = EditImageActivity.rotaingImageView(imageXZDataBeans.get(position).getXZD_Num_new() + 90,mBitmap);
                Bitmap  newBitmap2 = ImageUtil.resizeImage(newBitmap,getScreenHeight(),getScreenHeight());
                holder.iv_image_copy.setImageBitmap(newBitmap2);
            }else {
                Bitmap mBitmap = ImageUtil.getImageBitmap(Imagelist.get(position),getScreenWidth(),getScreenHeight());
                Bitmap newBitmap = EditImageActivity.rotaingImageView(90,mBitmap);
                holder.iv_image_copy.setImageBitmap(newBitmap);
            }

                RelativeLayout.LayoutParams lp_top =
                (RelativeLayout.LayoutParams) holder.tv_view_line_top.getLayoutParams();
                LinearLayout.LayoutParams lp_left =
                (LinearLayout.LayoutParams) holder.tv_view_line_left.getLayoutParams();
                LinearLayout.LayoutParams lp_Right =
                (LinearLayout.LayoutParams) holder.tv_view_line_Right.getLayoutParams();
                RelativeLayout.LayoutParams lp_below =
                (RelativeLayout.LayoutParams) holder.tv_view_line_below.getLayoutParams();

                // 设置边框。
                switch (BK_Type){
                case 0 :
                //无边框
                holder.tv_view_line_top.setVisibility(View.GONE);
                holder.tv_view_line_left.setVisibility(View.GONE);
                holder.tv_view_line_Right.setVisibility(View.GONE);
                holder.tv_view_line_below.setVisibility(View.GONE);
                break;
                case 1:
                case 2:
                // 四周都有边框
                if(position == 0){
                holder.tv_view_line_top.setVisibility(View.VISIBLE);
                }else {
                holder.tv_view_line_top.setVisibility(View.GONE);
                }
                holder.tv_view_line_left.setVisibility(View.VISIBLE);
                holder.tv_view_line_Right.setVisibility(View.VISIBLE);
                holder.tv_view_line_below.setVisibility(View.VISIBLE);
                lp_top.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                lp_top.height = biankuan_line ;
                holder.tv_view_line_top.setLayoutParams(lp_top);
                holder.tv_view_line_top.setBackgroundColor(Color.parseColor(BKColor[itemColor]));
                lp_below.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                lp_below.height = biankuan_line ;
                holder.tv_view_line_below.setLayoutParams(lp_below);
                holder.tv_view_line_below.setBackgroundColor(Color.parseColor(BKColor[itemColor]));

                lp_left.width = biankuan_line ;
                lp_left.height = RelativeLayout.LayoutParams.MATCH_PARENT;
                holder.tv_view_line_left.setLayoutParams(lp_left);
                holder.tv_view_line_left.setBackgroundColor(Color.parseColor(BKColor[itemColor]));

                lp_Right.width = biankuan_line ;
                lp_Right.height = RelativeLayout.LayoutParams.MATCH_PARENT;
                holder.tv_view_line_Right.setLayoutParams(lp_left);
                holder.tv_view_line_Right.setBackgroundColor(Color.parseColor(BKColor[itemColor]));
                break;
                case 3:
                case 4:
                // 只有图片之间的分隔线
                holder.tv_view_line_top.setVisibility(View.GONE);
                if(position == Imagelist.size()-1){
                holder.tv_view_line_below.setVisibility(View.GONE);
                }else {
                holder.tv_view_line_below.setVisibility(View.VISIBLE);
                }

                holder.tv_view_line_left.setVisibility(View.GONE);
                holder.tv_view_line_Right.setVisibility(View.GONE);
                lp_top.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                lp_top.height = biankuan_line ;
                holder.tv_view_line_top.setLayoutParams(lp_top);
                holder.tv_view_line_top.setBackgroundColor(Color.parseColor(BKColor[itemColor]));

                lp_below.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                lp_below.height = biankuan_line ;
                holder.tv_view_line_below.setLayoutParams(lp_below);
                holder.tv_view_line_below.setBackgroundColor(Color.parseColor(BKColor[itemColor]));
                break;
                }



        }

/**
 * Holds the copy image and the four border line views of one item in the save list.
 */
class CopyViewHolder extends RecyclerView.ViewHolder {
    ImageView iv_image_copy ;
    View view;
    TextView tv_view_line_top,tv_view_line_left,tv_view_line_Right,tv_view_line_below;

    public CopyViewHolder(View itemView) {
        super(itemView);
        view = itemView ;
        iv_image_copy = itemView.findViewById(R.id.iv_image_copy);
        tv_view_line_top = itemView.findViewById(R.id.tv_view_line_top);
        tv_view_line_left = itemView.findViewById(R.id.tv_view_line_left);
        tv_view_line_Right = itemView.findViewById(R.id.tv_view_line_Right);
        tv_view_line_below = itemView.findViewById(R.id.tv_view_line_below);
        }
    }
}


    /**
     * Palette adapter over BKColor. A tap stores the color index and rebinds all three lists so
     * borders repaint in the new color.
     */
    class ColorBKImageAdapter extends RecyclerView.Adapter<ColorBKImageAdapter.ColorViewHolder>{
        startDragListener draglistener  ;
        List<String> listColor ;
        public void setCopyDraglistener(startDragListener draglistener){
            this.draglistener = draglistener ;
        }
        public ColorBKImageAdapter(List<String> listColor) {
            this.listColor = listColor ;
            DisplayMetrics metric = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metric);
            widthPM = metric.widthPixels; //手机分辨率宽度
        }

        @Override
        public ColorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.color_bk_layout,parent,false);
            return new ColorViewHolder(view);
        }

        @Override
        public int getItemCount() {
            return listColor == null ? 0 : listColor.size();
        }

        @Override
        public void onBindViewHolder(ColorViewHolder holder, final int position) {
            holder.view_color.setBackgroundColor(Color.parseColor(listColor.get(position)));
            // Only the palette entry at itemColor shows its selection line.
            if(itemColor == position){
                holder.view_color_line.setVisibility(View.VISIBLE);

            }else {
                holder.view_color_line.setVisibility(View.GONE);
            }

            holder.view_color.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The index is stored before the three rebinds, so every list binds with the
                    // new color.
                    itemColor = position ;
                    notifyDataSetChanged();
                    copyImageAdapter.notifyDataSetChanged();
                    imageAdapter.notifyDataSetChanged();
                }
            });
        }

        class ColorViewHolder extends RecyclerView.ViewHolder {
            View view_color,view_color_line ;

            public ColorViewHolder(View itemView) {
                super(itemView);
                view_color = itemView.findViewById(R.id.view_color);
                view_color_line = itemView.findViewById(R.id.view_color_line);
            }
        }
    }


    /**
     * Allows horizontal drags only. The swipe flags are 0, so onSwiped never has work to do.
     */
    ItemTouchHelper.Callback callback = new ItemTouchHelper.Callback() {

        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            //拖拽的标志。
            int dragFlag =
                    ItemTouchHelper.LEFT|ItemTouchHelper.RIGHT;

            return makeMovementFlags(dragFlag, 0);
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            // Positions are read from the holders before the swaps below, and the move animation
            // is sent only to the editing adapter; the copy list is rebound later, when saving.
            imageAdapter.notifyItemMoved(viewHolder.getAdapterPosition(), target.getAdapterPosition());
            // These swaps reorder the lists both adapters hold, without a copy; the rotation moves
            // with its picture.
            Collections.swap(imageUri, viewHolder.getAdapterPosition(), target.getAdapterPosition());
            Collections.swap(imageXZDataBeans, viewHolder.getAdapterPosition(), target.getAdapterPosition());
            return true;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {

        }

        @Override
        public boolean isLongPressDragEnabled() {

            // False, so drags start only through startDragItem from a handle touch.
            return false;
        }

        @Override
        public boolean canDropOver(RecyclerView recyclerView, RecyclerView.ViewHolder current, RecyclerView.ViewHolder target) {
            return true;
        }
    };
}
