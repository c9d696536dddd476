/*
 * Hosts the app's three-page home screen and turns each tool button into a gallery picker or
 * camera launch whose result is routed to an editing screen, with an optional interstitial ad
 * shown in between. onCreate builds the pages in initData before initView attaches them to the
 * pager. Each tool click checks a permission, then starts Matisse or the camera with its own
 * request code. onActivityResult stores the chosen paths in listImage or listImagePoster, plus a
 * Typestar code naming the editor to open. If an ad has rendered, it is shown first and its
 * dismiss or click callbacks, or the next onResume, call initNextImage; otherwise initNextImage
 * runs at once.
 */
package app.photo.collage.maker.pic.editor.AImage.activity;

import android.Manifest;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.os.EnvironmentCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.photo.collage.maker.pic.editor.AImage.AdCSJ.TTAdManagerHolder;
import app.photo.collage.maker.pic.editor.AImage.RetrofitUtils.LoadCallBack;
import app.photo.collage.maker.pic.editor.AImage.RetrofitUtils.OkHttpManager;
import app.photo.collage.maker.pic.editor.AImage.base.BaseActivity;
import app.photo.collage.maker.pic.editor.AImage.bean.ADGetDataBean;
import app.photo.collage.maker.pic.editor.AImage.data.SwapBitmap;
import app.photo.collage.maker.pic.editor.AImage.fragment.CollageFragment;
import app.photo.collage.maker.pic.editor.AImage.fragment.HomeFragment;
import app.photo.collage.maker.pic.editor.AImage.fragment.MineFragment;
import app.photo.collage.maker.pic.editor.AImage.matisse.impl.GlideEngine;
import app.photo.collage.maker.pic.editor.AImage.matisse.impl.PicassoEngine;
import app.photo.collage.maker.pic.editor.AImage.util.SharedPreferencesUtils;
import app.photo.collage.maker.pic.editor.AImage.util.UriUtils;
import app.photo.collage.maker.pic.editor.AImage.view.NoScrollViewPager;
import app.photo.collage.maker.pic.editor.R;

import com.alibaba.fastjson.JSON;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.google.gson.Gson;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Implements OnClickListener itself, so every tab and tool view registered in initView is
 * dispatched through the single onClick switch.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

    private CollageFragment collageFragment;
    private TextView tv_home1, tv_home2, tv_home3;
    private NoScrollViewPager view_pager;
    private ImageView iv_home1, iv_home2, iv_home3;
    private ArrayList<Fragment> fragmentList;
    private HomePageAdapter homePageAdapter;
    /**
     * Request codes for startActivityForResult; each one tells onActivityResult which launch a
     * result belongs to and therefore which Typestar value and path list to fill. They must stay
     * distinct from each other and from the permission request code 10.
     */
    private int REQUEST_CODE_CHOOSE = 17;
    private int REQUEST_CODE_CHOOSE_Poster = 18;
    private int REQUEST_CODE_CHOOSE_HengTu = 19;
    private int REQUEST_CODE_CHOOSE_TanCi = 20;
    private int REQUEST_CODE_CHOOSE_PAIZHAO = 21;
    private int REQUEST_CODE_CHOOSE_Poster_SHOP = 32;

    /**
     * Raw path lists returned by Matisse.obtainPathResult; their contents are copied into
     * listImage and listImagePoster, which are the lists actually passed on to the editors.
     */
    private List<String> mCurrentSelectedPath = new ArrayList<>();
    private List<String> mCurrentSelectedPathPoster = new ArrayList<>();
    /**
     * Paths handed to the next screen as Intent extras. listImage feeds Typestar 1 to 4 and
     * listImagePoster feeds 5 and 6. Each is cleared before refilling, so it holds only the latest
     * selection.
     */
    private ArrayList<String> listImage = new ArrayList<>();
    private ArrayList<String> listImagePoster = new ArrayList<>();
    private int positionType = 0;
    /**
     * Content URI created by takePicture; onActivityResult only writes it to the log.
     */
    private Uri tempUri;
    /**
     * Output location of the capture started by openCamera. The URI is read back on Android 10 and
     * above, the absolute path below it, so both must survive until onActivityResult runs.
     */
    private Uri mCameraUri;
    private String mCameraImagePath;
    private boolean isAndroidQ = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;//是否为 Android 10 及以上
    /**
     * Interstitial ad most recently delivered by loadCPExpressAd; it is null until a load
     * succeeds, and the result handlers only dereference it while isInteracShow is true.
     */
    private TTNativeExpressAd mTTAd;
    private TTAdNative mTTAdNative;
    /**
     * True from onRenderSuccess until onAdShow, meaning a rendered ad is waiting; onActivityResult
     * uses it to choose between showing the ad first and opening the editor directly.
     */
    private boolean isInteracShow = false;
    /**
     * Set when the ad is clicked. onResume then opens the editor instead of reloading ad
     * configuration, and onAdDismiss skips opening it, so the editor is not launched twice.
     */
    private boolean isShowStar = false;
    private boolean isDismiss = false;
    /**
     * Which editor initNextImage opens: 1 camera, 2 TanCi, 3 HengTu, 4 the nine-image picker, 5
     * and 6 the poster pickers. It is set in onActivityResult before the ad or editor step, and 0
     * opens nothing.
     */
    private int Typestar = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // The ad loader must exist before onResume can reach loadCPExpressAd, which calls it
        // without a null check.
        mTTAdNative = TTAdManagerHolder.get().createAdNative(this.getApplicationContext());
        TTAdManagerHolder.get().requestPermissionIfNecessary(this.getApplicationContext());

        // Order matters: initData creates homePageAdapter, and initView attaches it to the pager,
        // so swapping the calls would set a null adapter.
        initData();
        initView();
    }

    /**
     * Asks for storage permission, builds the fragment list and adapter, and seeds the
     * "Poser_Downing" preference on first run.
     */
    @Override
    protected void initData() {
        // The returned flag is ignored here; if the user denies, onRequestPermissionsResult closes
        // the activity.
        requestPermission();
        // The three fragments are created once here, and HomePageAdapter returns these same
        // instances by index, so page order is Home, Collage, Mine.
        fragmentList = new ArrayList<>();
        fragmentList.add(new HomeFragment());
        fragmentList.add(new CollageFragment());
        fragmentList.add(new MineFragment());
        homePageAdapter = new HomePageAdapter(getSupportFragmentManager());

        Locale locale = getResources().getConfiguration().locale;
        String language = locale.getLanguage();

        // Writes the default from the string resource only when the stored value is missing or
        // empty, so a value saved later is never overwritten.
        String getData = SharedPreferencesUtils.getString(this, "Poser_Downing", "");
        if (getData == null || getData.equals("")) {
            SharedPreferencesUtils.saveString(this, "Poser_Downing", getResources().getString(R.string.Poser_item_data));
        }
    }

    /**
     * Finds the tab views, registers this activity as click listener for every tab and tool view,
     * and attaches the adapter built in initData.
     */
    @Override
    protected void initView() {
        tv_home1 = findViewById(R.id.tv_home1);
        tv_home2 = findViewById(R.id.tv_home2);
        tv_home3 = findViewById(R.id.tv_home3);
        view_pager = findViewById(R.id.view_pager);
        iv_home1 = findViewById(R.id.iv_home1);
        iv_home2 = findViewById(R.id.iv_home2);
        iv_home3 = findViewById(R.id.iv_home3);
        findViewById(R.id.rl_pinchangtu).setOnClickListener(this);
        findViewById(R.id.rl_haibaopin).setOnClickListener(this);
        findViewById(R.id.rl_seting_ss).setOnClickListener(this);
        findViewById(R.id.rl_webview).setOnClickListener(this);
        findViewById(R.id.rl_pingheng).setOnClickListener(this);
        findViewById(R.id.rl_pintaic).setOnClickListener(this);
        findViewById(R.id.rl_gifzhizuo).setOnClickListener(this);
        findViewById(R.id.rl_xiangji).setOnClickListener(this);
        findViewById(R.id.ll_home1).setOnClickListener(this);
        findViewById(R.id.ll_home2).setOnClickListener(this);
        findViewById(R.id.ll_home3).setOnClickListener(this);


        // Page 0 is the starting tab, matching the tab styling set in the layout.
        view_pager.setAdapter(homePageAdapter);
        view_pager.setCurrentItem(0);
        view_pager.setNoScroll(false);
        view_pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // Keeps the tab bar in step with swipes: the selected page gets its highlighted icon
            // and R.color.main_color, and the other two revert to their plain icons and
            // main_color_black.
            @Override
            public void onPageSelected(int position) {
                switch (position) {
                    case 0:
                        iv_home1.setImageResource(R.drawable.home_bt1_mainy);
                        iv_home2.setImageResource(R.drawable.home_bt2_huise);
                        iv_home3.setImageResource(R.drawable.home_bt3_mine);
                        tv_home1.setTextColor(getResources().getColor(R.color.main_color));
                        tv_home2.setTextColor(getResources().getColor(R.color.main_color_black));
                        tv_home3.setTextColor(getResources().getColor(R.color.main_color_black));
                        break;
                    case 1:
                        iv_home1.setImageResource(R.drawable.home_bt1_homeh);
                        iv_home2.setImageResource(R.drawable.home_bt2_yanse);
                        iv_home3.setImageResource(R.drawable.home_bt3_mine);
                        tv_home1.setTextColor(getResources().getColor(R.color.main_color_black));
                        tv_home2.setTextColor(getResources().getColor(R.color.main_color));
                        tv_home3.setTextColor(getResources().getColor(R.color.main_color_black));
                        break;
                    case 2:
                        iv_home1.setImageResource(R.drawable.home_bt1_homeh);
                        iv_home2.setImageResource(R.drawable.home_bt2_huise);
                        iv_home3.setImageResource(R.drawable.home_bt3_mineyans);
                        tv_home1.setTextColor(getResources().getColor(R.color.main_color_black));
                        tv_home2.setTextColor(getResources().getColor(R.color.main_color_black));
                        tv_home3.setTextColor(getResources().getColor(R.color.main_color));
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Starts the system camera with an output target chosen by API level; nothing is launched if
     * no camera app resolves the intent or no target URI can be made.
     */
    private void openCamera() {
        Intent captureIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
        if (captureIntent.resolveActivity(getPackageManager()) != null) {
            Uri photoUri = null;

            // On Android 10 and above the photo goes into a MediaStore row, so no file path is
            // known until UriUtils converts the URI after capture.
            if (isAndroidQ) {
                // 适配android 10
                photoUri = createImageUri();
            } else {
                // An IOException or an unmounted storage state leaves photoFile null, so photoUri
                // stays null and the capture is not started.
                File photoFile = null;
                try {
                    photoFile = createImageFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (photoFile != null) {
                    mCameraImagePath = photoFile.getAbsolutePath();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        photoUri = FileProvider.getUriForFile(this,
                                getPackageName() + ".fileprovider",
                                photoFile);
                    } else {
                        photoUri = Uri.fromFile(photoFile);
                    }
                }
            }

            // Stored even when null, so an earlier capture's URI does not linger into this one.
            mCameraUri = photoUri;
            if (photoUri != null) {
                captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                // Lets the camera app write into the content URI it was given.
                captureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                startActivityForResult(captureIntent, REQUEST_CODE_CHOOSE_PAIZHAO);
            }
        }
    }

    /**
     * Inserts an empty MediaStore image row and returns its URI, on external storage when mounted
     * and internal storage otherwise.
     */
    private Uri createImageUri() {
        String status = Environment.getExternalStorageState();
        if (status.equals(Environment.MEDIA_MOUNTED)) {
            return getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
        } else {
            return getContentResolver().insert(MediaStore.Images.Media.INTERNAL_CONTENT_URI, new ContentValues());
        }
    }

    /**
     * Returns a File in the app's own pictures directory, or null when that storage is not
     * mounted. The file itself is not created here; the camera app writes it.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        // The timestamp alone is the name, fifteen characters of digits around an underscore with
        // no extension, so two captures in the same second share a path.
        String imageFileName = timeStamp;
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // mkdir creates only the last directory level.
        if (!storageDir.exists()) {
            storageDir.mkdir();
        }
        File tempFile = new File(storageDir, imageFileName);
        if (!Environment.MEDIA_MOUNTED.equals(EnvironmentCompat.getStorageState(tempFile))) {
            return null;
        }

        return tempFile;
    }

    /**
     * Tab clicks move the pager and restyle the tab bar; tool clicks launch a picker, the camera
     * or the web screen after a permission check.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_home1:
                view_pager.setCurrentItem(0);
                // The same icons and colours that onPageSelected applies for page 0, so a tap and
                // a swipe leave the tab bar looking alike.
                iv_home1.setImageResource(R.drawable.home_bt1_mainy);
                iv_home2.setImageResource(R.drawable.home_bt2_huise);
                iv_home3.setImageResource(R.drawable.home_bt3_mine);
                tv_home1.setTextColor(getResources().getColor(R.color.main_color));
                tv_home2.setTextColor(getResources().getColor(R.color.main_color_black));
                tv_home3.setTextColor(getResources().getColor(R.color.main_color_black));
                break;
            case R.id.ll_home2:
                view_pager.setCurrentItem(1);
                iv_home1.setImageResource(R.drawable.home_bt1_homeh);
                iv_home2.setImageResource(R.drawable.home_bt2_yanse);
                iv_home3.setImageResource(R.drawable.home_bt3_mine);
                tv_home1.setTextColor(getResources().getColor(R.color.main_color_black));
                tv_home2.setTextColor(getResources().getColor(R.color.main_color));
                tv_home3.setTextColor(getResources().getColor(R.color.main_color_black));
                break;
            case R.id.ll_home3:
                view_pager.setCurrentItem(2);
                iv_home1.setImageResource(R.drawable.home_bt1_homeh);
                iv_home2.setImageResource(R.drawable.home_bt2_huise);
                iv_home3.setImageResource(R.drawable.home_bt3_mineyans);
                tv_home1.setTextColor(getResources().getColor(R.color.main_color_black));
                tv_home2.setTextColor(getResources().getColor(R.color.main_color_black));
                tv_home3.setTextColor(getResources().getColor(R.color.main_color));
                break;
            case R.id.rl_haibaopin:
                // requestPermission returns false when it has just asked, so the picker is not
                // opened on this click and the user must tap again after granting.
                if (requestPermission()) {
                    // Poster picker: at most 8 numbered images, Glide thumbnails, no preview. The
                    // result arrives under REQUEST_CODE_CHOOSE_Poster and becomes Typestar 5.
                    Matisse.from(this)
                            .choose(MimeType.ofImage())
                            .countable(true)
                            .theme(R.style.Matisse_Dracula)
                            .maxSelectable(8)
                            .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                            .thumbnailScale(0.85f)
                            .imageEngine(new GlideEngine())
                            .showPreview(false)

                            .forResult(REQUEST_CODE_CHOOSE_Poster);
                }
                break;
            case R.id.rl_pinchangtu:
                if (requestPermission()) {
                    // Up to 9 numbered images with Picasso thumbnails; the result becomes Typestar
                    // 4.
                    Matisse.from(this)
                            .choose(MimeType.ofImage())
                            .theme(R.style.Matisse_Dracula)
                            .countable(true)
                            .maxSelectable(9)
                            .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                            .thumbnailScale(0.85f)
                            .imageEngine(new PicassoEngine())
                            .forResult(REQUEST_CODE_CHOOSE);
                }
                break;
            case R.id.rl_pingheng:
                if (requestPermission()) {
                    Matisse.from(this)
                            .choose(MimeType.ofImage())
                            .countable(true)
                            .theme(R.style.Matisse_Dracula)
                            .maxSelectable(9)
                            .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                            .thumbnailScale(0.85f)
                            .imageEngine(new GlideEngine())
                            .forResult(REQUEST_CODE_CHOOSE_HengTu);
                }
                break;
            case R.id.rl_pintaic:
                if (requestPermission()) {
                    Matisse.from(this)
                            .choose(MimeType.ofImage())
                            .countable(true)
                            .theme(R.style.Matisse_Dracula)
                            .maxSelectable(9)
                            .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                            .thumbnailScale(0.85f)
                            .imageEngine(new GlideEngine())
                            .forResult(REQUEST_CODE_CHOOSE_TanCi);
                }
                break;
            case R.id.rl_webview:
                startActivity(new Intent(MainActivity.this, WebViewLongPicActivity.class));
                break;
            case R.id.rl_xiangji:
                // Checks camera permission only; storage access is not checked on this path.
                if (requestPermission(Manifest.permission.CAMERA)) {
                    openCamera();
                }
                break;
        }

    }

    /**
     * Alternative capture path that writes into a MediaStore row held in tempUri. When the system
     * says a rationale is due it only requests camera permission and returns, and the user must
     * call again after granting.
     */
    private void takePicture() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(MainActivity.this, Manifest.permission.CAMERA)) {
            ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.CAMERA}, 10);
            return;
        }


        // The row is created with its MIME type and capture time before the camera runs, so the
        // camera fills an existing entry.
        ContentValues values = new ContentValues(1);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpg");
        values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());

        try {
            tempUri = getContentResolver().insert(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

            if (tempUri != null) {
                intent.putExtra(MediaStore.EXTRA_OUTPUT, tempUri);
                intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
            }

            // The inner catch handles a failed launch, for example no camera app, with the
            // nocamera toast, while tempUri keeps the inserted row.
            try {
                startActivityForResult(intent, REQUEST_CODE_CHOOSE_PAIZHAO);
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(MainActivity.this, R.string.nocamera, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            // Reached when the insert or intent setup throws; tempUri is cleared so a half-made
            // URI is not kept.
            e.printStackTrace();
            tempUri = null;

            Toast.makeText(MainActivity.this, getString(R.string.errortoast), Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Returns true only if WRITE_EXTERNAL_STORAGE is already granted. Otherwise it starts the
     * system request with code 10 and returns false, so callers never proceed on the same click.
     */
    public boolean requestPermission() {
        int writeEx = ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (writeEx == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        // Both branches issue the same request; the rationale check changes nothing about the
        // outcome.
        if (ActivityCompat.shouldShowRequestPermissionRationale(MainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 10);
        } else {
            ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 10);
        }
        return false;
    }

    /**
     * Both permission helpers use request code 10, so denying storage or camera, or a cancelled
     * dialog with empty results, closes the activity.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 10:
                if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    finish();
                }
                break;
        }
    }

    /**
     * The grant check and the rationale check always use CAMERA, while the request itself uses the
     * permission argument; the only caller passes CAMERA, so the two agree there.
     */
    public boolean requestPermission(String permission) {
        int writeEx = ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.CAMERA);
        if (writeEx == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        if (ActivityCompat.shouldShowRequestPermissionRationale(MainActivity.this, Manifest.permission.CAMERA)) {
            ActivityCompat.requestPermissions(MainActivity.this, new String[]{permission}, 10);
        } else {
            ActivityCompat.requestPermissions(MainActivity.this, new String[]{permission}, 10);
        }
        return false;
    }

    /**
     * On return from another activity, onActivityResult has already run, and then this method
     * runs.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // A clicked ad means the user left for it; on return the pending editor is opened once and
        // both ad flags are cleared so it does not reopen on the next resume.
        if (isShowStar) {
            initNextImage();
            isShowStar = false;
            isDismiss = false;
        } else {
            // Without a pending click, the ad configuration is fetched on every resume, including
            // right after a picker or camera result.
            initGetAD();
        }
    }

    /**
     * Fetches the remote ad settings for this package name and, when they enable it, starts
     * loading an interstitial ad. Both failure paths only log, so no ad is loaded and the editors
     * open directly.
     */
    private void initGetAD() {
        String pkName = getPackageName();
        OkHttpManager.getInstance()
                .getRequest("http://api.adconfig.example/api/adconfig/info?package_name=" + pkName, new LoadCallBack<String>(MainActivity.this) {
                    @Override
                    protected void onEror(Call call, int statusCode, Exception e) {
                        Log.i("===请求失败==", statusCode + "==");

                    }

                    @Override
                    protected void onSuccess(Call call, Response response, String msg) {
                        try {
                            Log.i("===请求onSuccess==", msg + "==");
                            // fastjson reads only the status field first; a missing status gives
                            // null, the equals call throws, and the catch below swallows it, so no
                            // ad loads.
                            String status = JSON.parseObject(msg).getString("status");
                            if (status.equals("1")) {
                                ADGetDataBean adGetDataBean = new Gson().fromJson(msg, ADGetDataBean.class);
                                // Every entry with sort 1, is_show 1 and ad_identification "csj"
                                // starts a load. For example, data.ad =
                                // [{sort:1,is_show:1,ad_identification:"csj"}] with status "1"
                                // calls loadCPExpressAd once, and two such entries would load
                                // twice, leaving mTTAd as the last one delivered.
                                for (int i = 0; i < adGetDataBean.getData().getAd().size(); i++) {
                                    if (adGetDataBean.getData().getAd().get(i).getSort() == 1) {
                                        if (adGetDataBean.getData().getAd().get(i).getIs_show() == 1) {
                                            if (adGetDataBean.getData().getAd().get(i).getAd_identification().equals("csj")) {//穿山甲
                                                loadCPExpressAd();
                                            } else if (adGetDataBean.getData().getAd().get(i).getAd_identification().equals("gdt")) {//广点通
                                            }
                                        }
                                    } else if (adGetDataBean.getData().getAd().get(i).getSort() == 2) {

                                    } else {

                                    }
                                }
                            }
                            ADGetDataBean adGetDataBean = new ADGetDataBean();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Requests one interstitial template ad of 300 by 450 dp asynchronously; a delivered ad is
     * bound and rendered, and only after onRenderSuccess can it be shown.
     */
    private void loadCPExpressAd() {
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId("YOUR_AD_CODE_ID") //广告广告位id
                .setSupportDeepLink(true)//是否支持直接打开应用
                .setAdCount(1) //请求1条广告
                .setExpressViewAcceptedSize(300, 450)//期望模板广告view的size,单位dp
                .build();
        // 请求广告,调用插屏广告异步请求接口
        mTTAdNative.loadInteractionExpressAd(adSlot,
                new TTAdNative.NativeExpressAdListener() {
                    @Override
                    public void onError(int i, String s) {
                        Log.e("=====ADInteraction===", "==onError==" + i + "==" + s);
                    }

                    // An empty or null list leaves mTTAd and isInteracShow unchanged, so any ad
                    // loaded earlier stays in use.
                    @Override
                    public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                        if (list == null || list.size() == 0) {
                            return;
                        }

                        // The listener is bound before render so onRenderSuccess cannot be missed.
                        mTTAd = list.get(0);
                        bindAdListenerCP(mTTAd);
                        mTTAd.render();
                    }
                });
    }

    /**
     * Connects the ad's lifecycle to the flags that gate navigation: rendered sets isInteracShow,
     * shown clears it, clicked sets isShowStar, and dismissed opens the editor unless a click
     * already deferred that to onResume.
     */
    private void bindAdListenerCP(TTNativeExpressAd mTTAd) {
        mTTAd.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
            // isDismiss is set just before the test, so the condition reduces to whether the ad
            // was clicked.
            @Override
            public void onAdDismiss() {
                Log.e("=====ADCP===", "==广告关闭==");
                isDismiss = true;
                if (!isShowStar && isDismiss) {
                    initNextImage();
                }
            }

            @Override
            public void onAdClicked(View view, int i) {
                isShowStar = true;
                Log.e("=====ADCP===", "==广告被点击==");
            }

            // Clearing isInteracShow stops later results from showing this same ad again; they go
            // straight to initNextImage until a new ad renders.
            @Override
            public void onAdShow(View view, int i) {
                Log.e("=====ADCP===", "==广告展示==");
                isInteracShow = false;
            }

            @Override
            public void onRenderFail(View view, String s, int i) {
                Log.e("=====ADCP===", "==onRenderFail==" + s + "==" + i);
            }

            @Override
            public void onRenderSuccess(View view, float v, float v1) {
                Log.e("=====ADCP===", "==onRenderSuccess==");
                isInteracShow = true;
            }
        });

        if (mTTAd.getInteractionType() != TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
            return;
        }
    }

    /**
     * Opens the editor chosen by Typestar, passing listImage under "ImageUris" or listImagePoster
     * under "imagePosterUri". An empty list opens nothing, and Typestar 0 matches no case.
     */
    private void initNextImage() {
        switch (Typestar) {
            case 1:
                if (listImage != null && listImage.size() > 0) {
                    startActivity(new Intent(MainActivity.this, EditImageActivity.class).putStringArrayListExtra("ImageUris", listImage));
                }
                break;
            case 2:
                if (listImage != null && listImage.size() > 0) {
                    startActivity(new Intent(MainActivity.this, SpellLinesEditActivity.class).putStringArrayListExtra("ImageUris", listImage));
                }
                break;
            case 3:
                if (listImage != null && listImage.size() > 0) {
                    startActivity(new Intent(MainActivity.this, HengDrawImageActivity.class).putStringArrayListExtra("ImageUris", listImage));
                }
                break;
            case 4:
                if (listImage != null && listImage.size() > 0) {
                    startActivity(new Intent(MainActivity.this, EditImageActivity.class).putStringArrayListExtra("ImageUris", listImage));
                }
                break;
            case 5:
                if (listImagePoster != null && listImagePoster.size() > 0) {
                    startActivity(new Intent(MainActivity.this, PosterLongPicActivity.class).putStringArrayListExtra("imagePosterUri", listImagePoster));
                }
                break;
            // Also passes SwapBitmap.positionType under "position", a value kept outside this
            // activity.
            case 6:
                if (listImagePoster != null && listImagePoster.size() > 0) {
                    startActivity(new Intent(MainActivity.this, PosterDraw1Activity.class).putExtra("position", SwapBitmap.positionType).putStringArrayListExtra("imagePosterUri", listImagePoster));
                }
                break;
        }
    }

    /**
     * Each successful result sets Typestar, replaces the path list, then either shows the rendered
     * ad, whose callbacks later call initNextImage, or calls initNextImage at once. Cancelled
     * results change nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Camera result: the photo's path comes from the stored capture target, not from the
        // returned intent.
        if (requestCode == REQUEST_CODE_CHOOSE_PAIZHAO && resultCode == RESULT_OK) {
            Typestar = 1;
            listImage.clear();
            String path_ = "";
            // Converts the MediaStore URI to a file path; the path produced by UriUtils is added
            // even if it is empty.
            if (isAndroidQ) {
                path_ = UriUtils.getFileAbsolutePath(this, mCameraUri);
                listImage.add(path_);
                Log.e("====path==", "==22=" + path_ + "===33==" + mCameraUri);
            } else {
                listImage.add(mCameraImagePath);
            }
            Log.e("====path==", "==" + tempUri + "===456==");

            // showInteractionExpressAd is given this activity as host; the editor opens only from
            // onAdDismiss or, after a click, from onResume.
            if (isInteracShow) {
                mTTAd.showInteractionExpressAd(MainActivity.this);
            } else {
                initNextImage();
            }

        } else if (requestCode == REQUEST_CODE_CHOOSE_TanCi && resultCode == RESULT_OK) {
            Typestar = 2;
            // Matisse returns file paths for the selection; they are copied into listImage and the
            // new Typestar 2 selects SpellLinesEditActivity.
            mCurrentSelectedPath = Matisse.obtainPathResult(data);
            listImage.clear();
            for (String selectpath : mCurrentSelectedPath) {
                listImage.add(selectpath);
            }

            if (isInteracShow) {
                mTTAd.showInteractionExpressAd(MainActivity.this);
            } else {
                initNextImage();
            }
        } else if (requestCode == REQUEST_CODE_CHOOSE_HengTu && resultCode == RESULT_OK) {
            Typestar = 3;
            mCurrentSelectedPath = Matisse.obtainPathResult(data);
            listImage.clear();
            for (String selectpath : mCurrentSelectedPath) {
                listImage.add(selectpath);
            }

            if (isInteracShow) {
                mTTAd.showInteractionExpressAd(MainActivity.this);
            } else {
                initNextImage();
            }
        } else if (requestCode == REQUEST_CODE_CHOOSE && resultCode == RESULT_OK) {
            Typestar = 4;
            mCurrentSelectedPath = Matisse.obtainPathResult(data);
            Log.d("===路径===", mCurrentSelectedPath.size() + "==mSelected: ");
            StringBuffer stringBuilder = new StringBuffer();
            listImage.clear();
            for (String selectpath : mCurrentSelectedPath) {
                listImage.add(selectpath);
            }

            if (isInteracShow) {
                mTTAd.showInteractionExpressAd(MainActivity.this);
            } else {
                initNextImage();
            }
        } else if (requestCode == REQUEST_CODE_CHOOSE_Poster && resultCode == RESULT_OK) {
            Typestar = 5;
            mCurrentSelectedPathPoster = Matisse.obtainPathResult(data);
            Log.d("===路径===", mCurrentSelectedPathPoster.size() + "==size==");
            listImagePoster.clear();
            for (String selectpath : mCurrentSelectedPathPoster) {
                listImagePoster.add(selectpath);
            }
            if (isInteracShow) {
                mTTAd.showInteractionExpressAd(MainActivity.this);
            } else {
                initNextImage();
            }
        } else if (requestCode == REQUEST_CODE_CHOOSE_Poster_SHOP && resultCode == RESULT_OK) {
            // Same as the poster case but Typestar 6 opens PosterDraw1Activity together with the
            // stored position value.
            Typestar = 6;
            mCurrentSelectedPathPoster = Matisse.obtainPathResult(data);
            Log.d("===路径===", mCurrentSelectedPathPoster.size() + "==size==");
            listImagePoster.clear();
            for (String selectpath : mCurrentSelectedPathPoster) {
                listImagePoster.add(selectpath);
            }


            if (isInteracShow) {
                mTTAd.showInteractionExpressAd(MainActivity.this);
            } else {
                initNextImage();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Serves the fragments created in initData by index; getCount follows fragmentList, so pages
     * are added or removed by changing that list.
     */
    class HomePageAdapter extends FragmentPagerAdapter {

        public HomePageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }
    }
}
