/*
 * Home screen of the collage app. Tiles, an auto-playing banner, a camera button, a share button
 * and a settings button start the other screens. Every photo-picker launch (ImageXZActivity) is
 * gated by the storage permission, and the "start_activity_key" extra picks the mode: 1 for
 * collage, 11 for mirror, 12 for edit. A "Home" ServerMessage posted on the "StickerStoreServer"
 * bus channel asks for sticker packs; an open reply loads online groups on a background executor
 * and fills a two-column grid through HomeCellAdapter. State shared across calls includes
 * mStickerGroupName, which flows into opencollage, tempUri from capture to result, and the static
 * uri lists handed to the editor.
 */
package app.photo.collage.maker.pic.editor.Activity;

import android.Manifest;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.photo.collage.maker.pic.editor.APPCDHB.BeseApplication;
import app.photo.collage.maker.pic.editor.common.model.DisplayUtils;
import app.photo.collage.maker.pic.editor.util.IntentHelper;
import app.photo.collage.maker.pic.editor.common.executor.AppExecutors;
import app.photo.collage.maker.pic.editor.BEAN.ServerMessage;
import app.photo.collage.maker.pic.editor.sticker.DownloadCallback;
import app.photo.collage.maker.pic.editor.core.sticker.ResDownloader;
import app.photo.collage.maker.pic.editor.core.sticker.StickerGroupManager;
import app.photo.collage.maker.pic.editor.sticker.model.StickerGroup;
import app.photo.collage.maker.pic.editor.sticker.EventBus;
import app.photo.collage.maker.pic.editor.core.ui.StickerStoreActivity;
import app.photo.collage.maker.pic.editor.core.ui.StickerDetailActivity;
import app.photo.collage.maker.pic.editor.keymap.StickerRes;
import app.photo.collage.maker.pic.editor.widget.PageIndicator;
import app.photo.collage.maker.pic.editor.banner2.Banner;
import app.photo.collage.maker.pic.editor.banner2.BannerAdapter;
import app.photo.collage.maker.pic.editor.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.leochuan.AutoPlayRecyclerView;
import com.leochuan.ScaleLayoutManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Acts as the click listener for every home tile and as the EventBus listener that receives the
 * sticker-server reply.
 */
public class HomeMainActivity extends BaseActivity implements View.OnClickListener , EventBus.OnMessageEvent {

    private static final String TAG = "===Crashlytics---";
    private ImageView collageiv;
    private ImageView freestyleiv;
    private ImageView mirroriv;
    private ImageView editiv;
    private ImageView shareiv;
    private ImageView materialiv;
    private RelativeLayout rl_more;
    private String intentFlag;                                          //启动时intent的action
    private Handler handler = new Handler();
    /**
     * Counts back presses. The first press only shows a toast and the second closes the screen.
     * Nothing in this class resets it, so any later back press closes the screen.
     */
    private int sum=0;
    /**
     * Static, so it outlives this instance. addimg resets it to exactly the one captured photo
     * before the editor starts.
     */
    public static ArrayList<Uri> uriList = new ArrayList<>();
    /**
     * MediaStore row made before the camera starts. onActivityResult either passes it to addimg or
     * deletes it.
     */
    private Uri tempUri;
    /**
     * Null for a plain collage, "emoji" from the third banner, or the value of the
     * "sticker_group_name" intent extra. opencollage forwards it only when it is non-null.
     */
    private String mStickerGroupName;
    /**
     * Used as the name of a boolean extra, not as a value. It is false for plain collage and true
     * for the sticker/freestyle picker.
     */
    public static String isdiy="isdiy?";

    private EventBus.OnMessageEvent onMessageEvent;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blurcollage_main);

        // Registers on the default bus. onDestroy unregisters only from the "StickerStoreServer"
        // channel.
        EventBus.getDefault().register(this);

        // Read before iniActivity, because iniActivity checks it for the VIEW action.
        intentFlag = getIntent().getAction();
        iniActivity();
        initHomeCell();
        initHomeBanner();
    }

    /**
     * 初始化控件
     */
    private void iniActivity() {
        collageiv= findViewById(R.id.collageiv);
        freestyleiv= findViewById(R.id.freestyleiv);
        materialiv=findViewById(R.id.materialiv);
        rl_more=findViewById(R.id.rl_more);
        mirroriv= findViewById(R.id.mirroriv);
        editiv= findViewById(R.id.editiv);
        editiv.setOnClickListener(this);
        shareiv= findViewById(R.id.shareiv);
        collageiv.setOnClickListener(this);
        freestyleiv.setOnClickListener(this);
        materialiv.setOnClickListener(this);
        mirroriv.setOnClickListener(this);
        shareiv.setOnClickListener(this);
        rl_more.setOnClickListener(this);
        findViewById(R.id.btn_home_setting).setOnClickListener(this);

        /*
          Intent来自其他App的请求
         */
        if (requestPermission() && "android.intent.action.VIEW".equals(intentFlag)){
            // Same collage-mode picker as opencollage, but without the isdiy flag or a sticker
            // group.
            Intent intent = new Intent(HomeMainActivity.this, ImageXZActivity.class);
            intent.putExtra("start_activity_key", 1);
            intent.putExtra("isMore", "Yes");
            startActivity(intent);
        }

        //相机
        findViewById(R.id.ll_camera_ccc).setOnClickListener(this);
    }
    AutoPlayRecyclerView home_topbanner;
    PageIndicator indicator;
    List<Banner> list=new ArrayList<>();
    int itemWidth;
    int itemHeight;

    /**
     * 尺寸转化
     */
    private void initSize() {

        int screenWidth = DisplayUtils.screenWidth(this);
        DisplayUtils.screenHeight(this);

        // Card width is the screen width less two 15-dp margins. For example, if dip2px returns 45
        // on a 1080-px screen, itemWidth is 1080 - 90 = 990.
        itemWidth = screenWidth - DisplayUtils.dip2px(this, 15) * 2;
        itemHeight = DisplayUtils.dip2px(this, 240);
    }
    /**
     * 通过反射获取资源id
     */
    public static int getResId(String variableName, Class<?> c) {
        try {
            Field idField = c.getDeclaredField(variableName);
            return idField.getInt(idField);
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    //顶部banner
    private void initHomeBanner() {

        // Must run before the adapter is given itemWidth and itemHeight, which are zero until
        // then.
        initSize();

        home_topbanner =  findViewById(R.id.home_topbanner);

        // The action strings here are what the click listener below switches on. Their order is
        // also the indicator's page order.
        list.add(new Banner("collage", "home/banner1.png"));
        list.add(new Banner("sticker", "home/banner2.png"));
        list.add(new Banner("free", "home/banner3.png"));

        BannerAdapter bannerAdapter = new BannerAdapter(this, list);
        bannerAdapter.setHeight(itemHeight);
        bannerAdapter.setWidth(itemWidth);

        home_topbanner.setAdapter(bannerAdapter);
        // Side cards shrink to 95% and at most three cards are laid out at once.
        final ScaleLayoutManager scaleLayoutManager = new ScaleLayoutManager.Builder(this, ScaleLayoutManager.HORIZONTAL)
                .setMinScale(0.95F)
                .setMaxVisibleItemCount(3)
                .build();
        home_topbanner.setLayoutManager(scaleLayoutManager);

        bannerAdapter.setOnRecyclerViewItemClikListener(new BannerAdapter.onRecyclerViewItemClikListener() {
            @Override
            public void onClick(int position, Banner banner) {
                String action = banner.getAction();
                if (action.equals("collage")){
                    // Clears a group left over from the "free" banner or an intent, so a plain
                    // collage does not carry "emoji".
                    mStickerGroupName = null;

                    opencollage();
                }else if (action.equals("sticker")){
                    // The "sticker" banner opens the multi-pick diy picker, not the sticker store.
                    opencollagefordiy();

                }else if (action.equals("free")){
                    mStickerGroupName = "emoji";

                    opencollage();
                }


            }
        });


        // Autoplay starts only after the adapter and layout manager are set.
        home_topbanner.start();


        /**
         * 自定义圆点指示器
         */
        indicator =  findViewById(R.id.indicator);
        indicator.setUnSelectLineColor(Color.parseColor("#D8D8D8"));
        indicator.setSelectLineColor(Color.parseColor("#F50f66"));
        // The page count equals the banner count, three here. The scroll listener below rejects
        // positions outside it.
        indicator.setPageNum(list.size());
        indicator.setItemWidth(DisplayUtils.dip2px(this, 3));
        indicator.setIntervalSize(DisplayUtils.dip2px(this, 25));

        home_topbanner.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The current position can be out of range while scrolling. Only positions 0 to
                // pageNum-1 move the indicator, with a zero offset and the raw dx.
                int currentPosition = scaleLayoutManager.getCurrentPosition();
                if (currentPosition >= 0 && currentPosition < indicator.getPageNum()) {
                    indicator.onPageScrolled(currentPosition, 0, dx);
                }
            }
        });

    }

    /**
     * 获取版本号
     */
    private String getVersion(Context context) {
        // Returns the versionName of this app's own package, or "" when the package manager cannot
        // find it.
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            return info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }


    /**
     * Null until the sticker server reply loads groups successfully.
     */
    HomeCellAdapter mHomeCellAdapter;

    /**
     * If permission is missing, requestPermission only fires the request and nothing opens; the
     * user has to tap again after granting.
     */
    private void opencollage(){

        if (requestPermission()) {
            Intent intent = new Intent(HomeMainActivity.this, ImageXZActivity.class);
            intent.putExtra("start_activity_key", 1);
            intent.putExtra("isMore", "Yes");
            intent.putExtra(isdiy, false);
            if (mStickerGroupName != null) {
                intent.putExtra("sticker_group_name", mStickerGroupName);
            }
            startActivity(intent);
        }
    }

    private void opencollagefordiy(){

        if (requestPermission()) {
            Intent intent = new Intent(HomeMainActivity.this, ImageXZActivity.class);
            intent.putExtra("isMore","Yes");
            intent.putExtra("start_activity_key", 1);
            // The picker limit is one less than BeseApplication.diynum. For example, a diynum of 9
            // allows 8 pictures.
            intent.putExtra("max_select_pic_key", BeseApplication.diynum - 1);
            intent.putExtra(isdiy, true);
            startActivity(intent);
        }
    }
    /**
     * Unlike the other launches, this one finishes the home screen after starting the picker,
     * which removes it from the back stack.
     */
    private void openMirror() {
        if (requestPermission()) {
            Intent intent = new Intent(HomeMainActivity.this, ImageXZActivity.class);
            intent.putExtra("start_activity_key", 11);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Edit mode (12) with "isMore" set to "No", unlike the collage launches which pass "Yes".
     */
    private void openEdit() {
        if (requestPermission()) {
            Intent intent = new Intent(HomeMainActivity.this, ImageXZActivity.class);
            intent.putExtra("start_activity_key", 12);
            intent.putExtra("isMore", "No");
            startActivity(intent);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Each time the screen becomes visible, the picker's shared selection is emptied so a
        // stale choice is not reused.
        ImageXZActivity.uriList.clear();
        //在后台线程中加载keymap
        new Thread(){
            @Override
            public void run() {
                super.run();
                StickerRes.setKeymap(BeseApplication.context);
            }
        }.start();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        //主动回收内存
        System.gc();
        System.runFinalization();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // jumpByIntent removes its trigger extra, so later resumes of the same intent do not
        // launch again.
        jumpByIntent(getIntent());
    }
    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onStop() {
        super.onStop();

    }



    /**
     * 请求读写权限
     */
    public boolean requestPermission() {
        if (ContextCompat.checkSelfPermission(HomeMainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 10);
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 10);
            }
            return false;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Storage and camera requests both use code 10. A denial, or an empty result from a
        // cancelled dialog, closes the screen. A grant does nothing further.
        if (requestCode == 10 && (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED)) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // Drops any pending callbacks before the reference is cleared, so nothing queued runs
            // after destruction.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        // Matches the registration in initHomeCell.
        EventBus.build("StickerStoreServer").unregister(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is handled here without calling super, so the system never finishes the activity on
        // back; only the second press's explicit finish closes it. Every other key goes to super.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                sum++;
		        if(sum==1)
		        {
				    Toast.makeText(HomeMainActivity.this, R.string.home_back_first,Toast.LENGTH_SHORT).show();
			    }
                else {
                    HomeMainActivity.this.finish();
                }
                break;

            default:
                return super.onKeyDown(keyCode, event);
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        switch(v.getId())
        {
            case R.id.collageiv:
                // Same reset as the "collage" banner, so the tile never forwards a leftover group.
                mStickerGroupName = null;
                opencollage();
                break;
            case R.id.freestyleiv:
                opencollagefordiy();
                break;
            case R.id.materialiv:
                // Sets the same static origin value, 3, that the grid items set before opening
                // sticker details.
                StickerDetailActivity.isFromWhichActivty = 3;
                Intent intent = new Intent(HomeMainActivity.this, StickerStoreActivity.class);
                startActivity(intent);
                break;
            case R.id.mirroriv:
                openMirror();
                break;
            case R.id.editiv:
                openEdit();
                break;
            case R.id.shareiv:
                IntentHelper.shareApp(HomeMainActivity.this,"share with");
                break;
            case R.id.ll_camera_ccc:
                // Uses the single-permission overload. If camera access is missing, the request is
                // started and no capture happens on this tap.
                if (requestPermission(Manifest.permission.CAMERA)) {
                    takePicture();
                }
                break;
            case R.id.btn_home_setting:
                startActivity(new Intent(this, SetingActivity.class));
                break;
            default:
                break;
        }
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new intent is not stored with setIntent. The onResume that follows therefore checks
        // the original launch intent again, whose trigger extra was already removed if it had one.
        jumpByIntent(intent);
    }

    /**
     * 拍照按钮
     */
    private void takePicture() {
        // If the system says a rationale should be shown, it only requests camera access again
        // under code 10 and does not capture.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 10);
        } else {
            ContentValues values = new ContentValues(1);
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpg");
            values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
            try {
                // Inserting a MediaStore row first gives the camera a content URI to write into.
                // If insert returns null, the capture intent is sent without EXTRA_OUTPUT.
                tempUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                if (tempUri != null) {
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, tempUri);
                    intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
                }
                try {
                    // Request code 6 is the one onActivityResult matches. When no camera app can
                    // handle the intent, a toast is shown instead.
                    startActivityForResult(intent, 6);
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(this, R.string.nocamera, Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
                // A failed insert or setup leaves no placeholder, so a later result cannot use or
                // delete a stale URI.
                tempUri = null;
                Toast.makeText(this, getString(R.string.errortoast), Toast.LENGTH_SHORT).show();
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On success the placeholder row holds the photo and goes to addimg. Result 0 is
        // RESULT_CANCELED, and then the empty row is deleted.
        if (resultCode == RESULT_OK) {
            if (requestCode == 6) {   //拍照
                addimg(tempUri);
            }
        } else if (resultCode == 0) {
            if (requestCode == 6) {
                deleteTemp();
            }
        }
    }

    /**
     * 删除照片
     */
    private void deleteTemp() {
        // Only a row this class created is deleted. Nothing happens when insert never produced
        // one.
        if (tempUri != null) {
            getContentResolver().delete(tempUri, null, null);
        }
    }

    /**
     * 照片的输入
     *
     * @param mainUri
     */
    private void addimg(Uri mainUri) {
        // Both static lists are reset to hold exactly this one URI before the editor starts.
        uriList.clear();
        uriList.add(mainUri);


        try {
            //加入到其他地方
            ImageXZActivity.uriList.clear();
            ImageXZActivity.uriList.add(mainUri);
            // The URIs are turned into strings up front, so the thread below reads a list that is
            // already complete.
            final ArrayList<String> list = new ArrayList<>();
            for (Uri uri: uriList) {
                list.add(uri.toString());
            }
            // Launches the drawing/collage editor as a camera import of one image ("image_Number"
            // is 1), with diy off.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(HomeMainActivity.this, ImageDrawCollageActivity.class);
                    intent.putExtra("isMore", "No");
                    intent.putExtra("isCamera","Yes");
                    intent.putStringArrayListExtra("uris", list);
                    intent.putExtra("image_Number",list.size());
                    intent.putExtra(BeseApplication.isdiy, false);
                    startActivity(intent);
                }
            }).start();


        }catch (Exception e)
        {
            e.printStackTrace();
        }

    }


    //请求权限
    public boolean requestPermission(String permission) {
        if (ContextCompat.checkSelfPermission(HomeMainActivity.this, permission)
                == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                ActivityCompat.requestPermissions(this, new String[]{permission}, 10);
            } else {
                ActivityCompat.requestPermissions(this, new String[]{permission}, 10);
            }
            return false;
        }
    }

    /**
     * 跳到intent已经预定的任务
     * @param intent
     */
    private void jumpByIntent(Intent intent) {
        // Acts only when the "new_intent" extra equals "collage". The extra is removed before
        // opening so repeated resumes do not open the picker twice.
        if ("collage".equals(intent.getStringExtra("new_intent"))) {
            mStickerGroupName = intent.getStringExtra("sticker_group_name");
            intent.removeExtra("new_intent");
            opencollage();
        }
    }

    RecyclerView home_cell;
    View flow_title;

    /**
     * The grid and listener are set up here, and the "Home" message asks for the packs. The
     * adapter is attached later, once online sticker groups load successfully.
     */
    void initHomeCell() {
        home_cell = findViewById(R.id.home_cell);
        flow_title = findViewById(R.id.flow_title);
        flow_title.setVisibility(View.GONE);
        // Grid size does not depend on its contents, and nested scrolling is off so the grid does
        // not scroll on its own inside its parent.
        home_cell.setHasFixedSize(true);
        home_cell.setNestedScrollingEnabled(false);
        GridLayoutManager iconLayoutManager = new GridLayoutManager(this, 2);
        home_cell.setLayoutManager(iconLayoutManager);
        // Registering comes before the post, so a reply on the same channel can reach
        // onMessageEvent.
        EventBus.build("StickerStoreServer").register(this);
        // The grid's packs come from the store's server, asked for as the store asks.
        ServerMessage server = new ServerMessage();
        server.setServer(StickerGroupManager.getServer(this));
        server.setTypeServer("Home");
        EventBus.build("StickerStoreServer").post(server);

    }



    StickerGroupManager stickerGroupManager = null;
    @Override
    public void onMessageEvent(Object data) {
        // Ignores anything that is not a ServerMessage.
        if (data instanceof ServerMessage) {
            ServerMessage serverMessage = (ServerMessage) data;
            Log.e("====fireBaseSetvet----" + serverMessage.getTypeServer(), serverMessage.getServer() + "---");
            // A message is skipped only if its server is non-null and its type is not "Home". For
            // example, type "Store" with a server set returns here, while a null server continues
            // to the isOpen check whatever its type.
            if (serverMessage.getServer() != null && !serverMessage.getTypeServer().equals("Home")) {
                return;
            }
            if (serverMessage.isOpen()) {
                // Every open message builds a fresh manager and starts a new request, and the
                // field holds the latest one.
                stickerGroupManager = new StickerGroupManager(this);
                AppExecutors.getInstance().getExecutorService().execute(new Runnable() {
                    @Override
                    public void run() {
                        stickerGroupManager.requestOnlineRes(new DownloadCallback() {
                            @Override
                            public void success() {
                                // The grid appears only on success, built from the manager's
                                // home-cell list. Errors are only logged and leave the grid empty.
                                mHomeCellAdapter = new HomeCellAdapter(HomeMainActivity.this, stickerGroupManager.getHomecellRes());
                                home_cell.setAdapter(mHomeCellAdapter);
                            }

                            @Override
                            public void progress(int progress) {

                            }

                            @Override
                            public void error(Error e) {
                                Log.e("CollageActivity", "error: ", e);
                            }
                        });
                    }
                });

            }
        }
    }

    /**
     * Caches the three views of one grid item so binding does not search the layout again.
     */
    static class HomeCellViewHolder extends RecyclerView.ViewHolder{
        ImageView banner;
        Button download;
        TextView tv_title_store;

        public HomeCellViewHolder(View view) {
            super(view);
            this.banner = view.findViewById(R.id.banner);
            this.download = view.findViewById(R.id.download);
            this.tv_title_store = view.findViewById(R.id.tv_title_store);
        }
    }

    /**
     * Binds each StickerGroup in the list it was given to one grid card.
     */
    static class HomeCellAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private Context context;
        private CopyOnWriteArrayList<StickerGroup> adapterData;

        public HomeCellAdapter(Context context, CopyOnWriteArrayList<StickerGroup> adapterData) {
            this.context = context;
            // Keeps the list reference it is given, so getItemCount follows that list.
            this.adapterData = adapterData;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ccdsdsout_stcdsccse_item, parent, false);
            return new HomeCellViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            HomeCellViewHolder homeCellViewHolder = (HomeCellViewHolder) holder;
            final StickerGroup starStickerGroupRes = adapterData.get(position);
            // A null entry returns before binding, so a recycled holder keeps whatever image and
            // text it showed before.
            if (starStickerGroupRes == null){
                return;
            }

            // Loads the group image centre-cropped, with a placeholder until it arrives and disk
            // caching of both source and result.
            Glide.with(context).load(starStickerGroupRes.getImage()).apply(new RequestOptions()
                    .placeholder(R.drawable.img_sticker_placeholder)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .centerCrop()).into(homeCellViewHolder.banner);

            homeCellViewHolder.tv_title_store.setText(starStickerGroupRes.getName());
            // Downloaded groups show an "Apply" button in the accent colour. The others show a
            // white "Download" label on a different background.
            if (ResDownloader.isDownloaded(starStickerGroupRes)){
                homeCellViewHolder.download.setText("Apply");
                homeCellViewHolder.download.setTextColor(context.getResources().getColor(R.color.colorAccent));
                homeCellViewHolder.download.setBackgroundResource(R.drawable.bcdshbj_cbdjhb);
            }else {
                homeCellViewHolder.download.setText("Download");
                homeCellViewHolder.download.setTextColor(context.getResources().getColor(android.R.color.white));
                homeCellViewHolder.download.setBackgroundResource(R.drawable.vcdsygui_dsybhs);
            }
            // A tap anywhere on the card opens the detail screen with the group object, its name
            // and its count as extras.
            homeCellViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                                                               @Override
                                                               public void onClick(View view) {
                                                                   StickerDetailActivity.isFromWhichActivty = 3;
                                                                   Intent intent = new Intent(context, StickerDetailActivity.class);
                                                                   intent.putExtra("GROUP", starStickerGroupRes);
                                                                   intent.putExtra("NAME", starStickerGroupRes.getName());
                                                                   intent.putExtra("COUNT", starStickerGroupRes.getCount());
                                                                   context.startActivity(intent);
                                                               }
                                                           }
            );
        }

        @Override
        public int getItemCount() {
            // The count is the current size of the shared list, so entries added to it later are
            // counted on the next layout.
            return adapterData.size();
        }
    }
}
