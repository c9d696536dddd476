/*
 * A picture picker screen that lists device images by folder in a tabbed pager of GalleryFragment
 * pages, keeps the chosen pictures in the static uriList shown in a horizontal strip, and hands
 * them on according to the start type read from the launching intent. Grid picks arrive through
 * onHasSelected, while camera shots and system-picker results come back through onActivityResult
 * into addimg; both paths append to uriList and arm the next button. The next button waits briefly
 * and then opens the collage editor, or LongPicActivity, with the URIs as strings. Single-picture
 * modes skip the strip and leave as soon as one picture arrives. Because uriList and isSingle are
 * static, other classes read them through urinum and getIsSingle, and picks stay in uriList until
 * it is cleared.
 */
package app.photo.collage.maker.pic.editor.Activity;

import android.Manifest;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.photo.collage.maker.pic.editor.APPCDHB.BeseApplication;
import app.photo.collage.maker.pic.editor.common.cache.ImageCache;
import app.photo.collage.maker.pic.editor.gallery.GalleryCallback;
import app.photo.collage.maker.pic.editor.gallery.MediaItem;
import app.photo.collage.maker.pic.editor.gallery.GalleryConfig;
import app.photo.collage.maker.pic.editor.gallery.ActivityCallbacks;
import app.photo.collage.maker.pic.editor.media.MediaManager;
import app.photo.collage.maker.pic.editor.sticker.helper.TouchEffectHelper;
import app.photo.collage.maker.pic.editor.ui.adapter.SelectedListAdapter;
import app.photo.collage.maker.pic.editor.widget2.TabIndicator;
import app.photo.collage.maker.pic.editor.background.bglist.CenterLinearLayoutManager;
import app.photo.collage.maker.pic.editor.AImage.util.FileUtil;
import app.photo.collage.maker.pic.editor.crop.CropState;
import app.photo.collage.maker.pic.editor.R;

import com.bumptech.glide.Glide;
import com.socks.library.KLog;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class GalleryActivity extends BaseActivity implements GalleryCallback, ActivityCallbacks, OnSelectDeleteListener, FragmentManager.OnBackStackChangedListener {
    /**
     * Request code for every permission request here, including the camera permission, so
     * onRequestPermissionsResult handles both the same way.
     */
    public final int EXTERNAL_STORAGE_REQ_CODE = 10;
    /**
     * COLLAGE_ACTIVITY, MAGZINE_ACTIVITY, SELECT_SINGLE, MIRROR_ACTIVITY, EDIT_ACTIVITY and
     * restart are values of the START_ACTIVITY_KEY extra, which onCreate reads into
     * startActivtyType. REQUEST_PICK and REQUEST_CAMERA are request codes matched in
     * onActivityResult.
     */
    public static final int COLLAGE_ACTIVITY = 1;
    public final int MAGZINE_ACTIVITY = 2;
    public static final int REQUEST_PICK = 9;
    /**
     * Default selection limit when the intent carries no MAX_SELECT_PIC_KEY extra; showselectmore
     * picks its toast by comparing selectSum with the literal 20.
     */
    public static final int MAX_IMAGE_SUM = 20;
    public static final int SELECT_SINGLE = 3;
    public static final int MIRROR_ACTIVITY = 11;
    public static final int EDIT_ACTIVITY = 12;
    public static final int restart = 102;
    public final int REQUEST_CAMERA = 6;
    /**
     * Extra key under which a single chosen URI, as a string, goes back to the caller or on to
     * MirrorActivity.
     */
    public final static String SELECT_SINGLE_RESULT_URI_KEY = "select_single_result_key";
    public final String SELECT_ID_KEY = "select_id_key";
    public final static String MAX_SELECT_PIC_KEY = "max_select_pic_key";
    public final static String START_ACTIVITY_KEY = "start_activity_key";

    /**
     * Static, so it outlives this instance; onCreate and onResume set it each time a screen opens.
     */
    private static boolean isSingle = false;

    private boolean canclick = true;
    /**
     * MediaStore row inserted by takePicture for the camera to write into. A successful capture
     * passes it to addimg, and a cancelled one deletes the row.
     */
    private Uri tempUri;

    private LinearLayout cover_ll;
    private ImageView cover_img;
    private View bottomBar;
    private TextView selectImageNum;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private View okButtn;
    private View photobt;
    private TextView selectedText;
    private SelectedListAdapter selectedListAdapter;

    private TabIndicator tab;
    private ViewPager pager;
    private ArrayList<String> folderList;
    TabPageIndicatorAdapter pagerAdapter;

    private boolean islongpic;
    /**
     * Read only when the start type is MAGZINE_ACTIVITY.
     */
    private int magzineID = 0;
    /**
     * Scratch copy of the latest batch passed to onHasSelected; it is cleared before each batch.
     */
    private ArrayList<MediaItem> mediaItemList = new ArrayList<>();
    /**
     * Largest number of pictures the user may pick. onCreate overwrites this default from the
     * intent, forces it to 1 for the single-picture types, and replaces it in long-picture mode.
     */
    private int selectSum = 10;
    private int startActivtyType = 1;


    /**
     * The 200 ms post lets the tap animation finish before the screen changes. The isopen flag is
     * set before finish, so a second tap inside the delay cannot start a second editor. With any
     * start type other than COLLAGE_ACTIVITY or restart, and long-picture mode off, a tap does
     * nothing.
     */
    private View.OnClickListener clickOkListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isopen) {
                        ArrayList<String> arrayList = new ArrayList<>();
                        // The URIs become strings because they travel as a string ArrayList extra.
                        for (Uri number : uriList) {
                            arrayList.add(number.toString());
                        }
                        // Long-picture mode starts LongPicActivity without putting the URIs in the
                        // intent.
                        if (islongpic){
                            startActivity(new Intent(GalleryActivity.this,LongPicActivity.class));
                            isopen = true;
                            finish();
                        }else{
                            if (startActivtyType == COLLAGE_ACTIVITY || startActivtyType == restart) {
                                Intent intent = new Intent(GalleryActivity.this, ImageDrawCollageActivity.class);
                                intent.putStringArrayListExtra("uris", arrayList);
                                intent.putExtra("image_Number", arrayList.size());
                                // The diy flag and sticker group name from the launching intent
                                // are forwarded unchanged to the editor.
                                boolean isdiy = getIntent().getBooleanExtra(BeseApplication.isdiy, false);
                                intent.putExtra(BeseApplication.isdiy, isdiy);
                                String stickergroupname = getIntent().getStringExtra("sticker_group_name");
                                if (stickergroupname != null) {
                                    intent.putExtra("sticker_group_name", stickergroupname);
                                }
                                startActivity(intent);
                                isopen = true;
                                finish();
                            }
                        }

                    }
                }
            }, 200);
        }
    };

    @Override
    public void onBackStackChanged() {

    }

    public int getSelectSum() {
        return selectSum;
    }

    public boolean isOnePic() {
        return isOnePic;
    }

    public static boolean getIsSingle() {
        return isSingle;
    }

    /**
     * Counts the entries in uriList whose string form equals the given URI's, because one picture
     * can be picked more than once. For example, with uriList [a, b, a], urinum(a) is 2 and
     * urinum(c) is 0. A null URI or an empty list gives 0.
     */
    public static int urinum(Uri uri) {
        int i = 0;
        if (uri == null || uriList == null || uriList.size() == 0) {
            return i;
        }

        for (Uri number : uriList) {
            if (number.toString().equals(uri.toString())) {
                i++;
            }
        }
        return i;
    }

    /**
     * Used to defer toasts and re-setup. onDestroy drops its pending posts and sets it to null.
     */
    private Handler handler = new Handler();

    /**
     * One slot per pager page. getItem fills a slot with the fragment it builds, and onDestroy
     * releases every non-null one.
     */
    private ArrayList<GalleryFragment> galleryFragmentSet = new ArrayList<>();

    /**
     * Static list of picked URIs, in pick order and possibly with repeats. The strip adapter
     * receives this same list object, so changes made here show in the strip after a notify call.
     */
    public static ArrayList<Uri> uriList = new ArrayList<Uri>();

    private boolean isDiy = false;

    private boolean isOnePic = false;
    /**
     * Set once the next step has been started, to stop clickOkListener from launching it again.
     */
    private boolean isopen = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blurcollage_singlepic);
        Intent intent = getIntent();
        if (intent != null) {
            // Without START_ACTIVITY_KEY the screen acts as a collage picker, and without
            // MAX_SELECT_PIC_KEY the limit is MAX_IMAGE_SUM.
            startActivtyType = intent.getIntExtra(START_ACTIVITY_KEY, COLLAGE_ACTIVITY);
            selectSum = intent.getIntExtra(MAX_SELECT_PIC_KEY, MAX_IMAGE_SUM);
            if (startActivtyType == MAGZINE_ACTIVITY) {
                magzineID = intent.getIntExtra(SELECT_ID_KEY, 0);
            } else if (startActivtyType == SELECT_SINGLE || startActivtyType == MIRROR_ACTIVITY || startActivtyType == EDIT_ACTIVITY) {
                selectSum = 1;
            }
        }
        isOnePic = intent.getBooleanExtra(BeseApplication.isOnepic, false);
        islongpic = intent.getBooleanExtra(BeseApplication.isLongpic, false);
        // Long-picture mode replaces the limit after the single-type override above, so its count
        // wins.
        if (islongpic) {
            selectSum = BeseApplication.longpicnum;
        }
        // Must run before the lines below, which use bottomBar and pager found there.
        iniActivity();
        // Selecting one picture hides the bottom bar of picked images and drops the pager's bottom
        // margin so the grid fills the space. isSingle is static, so each new screen sets it anew.
        isSingle = false;
        if (selectSum == 1 || intent.getBooleanExtra(BeseApplication.isOnepic, false)) {
            bottomBar.setVisibility(View.GONE);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) pager.getLayoutParams();
            params.bottomMargin = 0;
            pager.setLayoutParams(params);
            isSingle = true;
        }


        // Obtains the MediaManager singleton on a background thread; the returned instance is not
        // kept here.
        new Thread() {
            @Override
            public void run() {
                MediaManager manage = MediaManager.getSingletManager(getApplication());
            }
        }.start();

        // Clears the static long-picture flag of LongPicActivity each time this screen is created.
        LongPicActivity.islongpic = false;
    }

    /**
     * Finds the views, wires the buttons, builds the folder pager and the picked-picture strip. It
     * also runs again, posted to the handler, when a permission is granted.
     */
    private void iniActivity() {
        isDiy = getIntent().getBooleanExtra(BeseApplication.isdiy, false);
        View backView = findViewById(R.id.gallery_back);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                starthomepage();
            }
        });
        TouchEffectHelper.setClickStyle(backView, findViewById(R.id.btn_collage_back));

        okButtn = findViewById(R.id.gallery_next);
        TouchEffectHelper.setClickSpring(okButtn, this);

        bottomBar = findViewById(R.id.gallery_bottom_bar);

        cover_ll = findViewById(R.id.cover_ll);
        cover_img = findViewById(R.id.cover_img);
        // Touching the full-screen preview hides it on release. Returning true keeps every touch
        // from reaching views underneath.
        cover_img.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP: {
                        cover_ll.setVisibility(View.GONE);
                        break;
                    }

                }
                return true;
            }
        });

        ((ImageView) findViewById(R.id.iv_next)).setImageResource(R.drawable.bsjdb_hsdb);

        View camera = findViewById(R.id.btn_gallery_camera);//打开相机
        camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // At or over the limit, only a toast is shown. SELECT_SINGLE is exempt because any
                // pick there ends the screen at once.
                if (uriList.size() >= selectSum && startActivtyType != SELECT_SINGLE) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            showselectmore();
                        }

                    });
                } else {
                    // When the permission has to be requested, no picture is taken on this tap;
                    // the answer arrives in onRequestPermissionsResult.
                    if (requestPermission(Manifest.permission.CAMERA)) {
                        takePicture();
                    }
                }
            }
        });


        //打开相册
        photobt = findViewById(R.id.btn_gallery);
        TouchEffectHelper.setClickStyle(photobt, findViewById(R.id.btn_gallery_native));
        photobt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same limit check as the camera button, but the toast is shown directly instead
                // of posted.
                if (uriList.size() >= selectSum && startActivtyType != SELECT_SINGLE) {
                    showselectmore();
                } else {
                    try {
                        // Opens the system image picker; its answer comes back in onActivityResult
                        // as REQUEST_PICK.
                        Intent intent = new Intent(Intent.ACTION_GET_CONTENT, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        intent.setType("image/*");
                        startActivityForResult(intent, REQUEST_PICK);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        selectImageNum = findViewById(R.id.gallery_num);

        //增加多选文字
        selectedText = findViewById(R.id.tv_selected);

        // In long-picture mode, every occurrence of diynum - 1 in the header text is replaced with
        // the limit. If diynum were 10, each "9" in the string would become the value of
        // selectSum.
        if (isDiy) {
            selectedText.setText(getResources().getText(R.string.gallery_selected2).toString());
        } else if (islongpic) {
            selectedText.setText(getResources().getText(R.string.gallery_selected2).toString().replace(String.valueOf(BeseApplication.diynum - 1), String.valueOf(selectSum)));
        }
        selectImageNum.setTypeface(BeseApplication.TextFont);
        selectedText.setTypeface(BeseApplication.TextFont);
        tab = findViewById(R.id.indicator);
        pager = findViewById(R.id.pager);

        // The folder paths get a pseudo-folder "all" at index 0, so the first tab is "all" and the
        // folders follow it.
        folderList = findFolder();
        folderList.add(0, "all");
        pagerAdapter = new TabPageIndicatorAdapter(getSupportFragmentManager());
        pager.setAdapter(pagerAdapter);

        // The indicator is bound after the adapter is set, so it can read the page titles.
        tab.setViewPager(pager);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });


        // Clears every pick at once, resets the counter to "(0)", hides the next button through
        // onHasNoSelected and refreshes the visible page through onSelectDeletePos.
        findViewById(R.id.gallery_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (uriList.size() > 0) {
                    uriList.clear();
                    selectImageNum.setText("(0)");
                    selectedListAdapter.notifyDataSetChanged();
                    onHasNoSelected();
                    onSelectDeletePos();
                }
            }
        });

        recyclerView = findViewById(R.id.gallery_recycler_view);
        // A second finger going down is intercepted. The empty onTouchEvent then swallows the rest
        // of that gesture, so multi-touch never reaches the strip items, while single touches pass
        // through.
        recyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent event) {
                int action = event.getAction();
                switch (action & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        return false;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        return true;
                }
                return false;
            }

            @Override
            public void onTouchEvent(RecyclerView rv, MotionEvent event) {

            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

            }
        });
        recyclerView.setLayoutManager(new CenterLinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // The adapter is given the static uriList itself, so removals below must touch both the
        // list and the adapter.
        selectedListAdapter = new SelectedListAdapter(GalleryActivity.this, uriList);
        selectedListAdapter.setItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tapped strip item is removed only while the strip is not scrolling and the
                // position is still in range. The strip then scrolls to the item before it, and
                // the counter is taken from the adapter's item count.
                if (recyclerView != null && recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE && uriList.size() > position) {
                    uriList.remove(position);
                    selectedListAdapter.removeData(position);
                    recyclerView.scrollToPosition(position - 1);
                    selectImageNum.setText("(" + selectedListAdapter.getItemCount() + ")");
                    onSelectDeletePos();
                }
            }
        });


        recyclerView.setAdapter(selectedListAdapter);
    }


    /**
     * Lists the parent folder of each image larger than 100000 bytes, newest first, each folder
     * once, in the order it first appears. This puts the folder of the most recent image first.
     * For example, "/storage/emulated/0/DCIM/Camera/a.jpg" gives
     * "/storage/emulated/0/DCIM/Camera". Any failure is printed, and the folders gathered so far
     * are returned.
     */
    private ArrayList<String> findFolder() {
        ArrayList<String> folders = new ArrayList<>();
        String folder = null;
        String[] dataLabels = new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_ADDED
        };
        try {
            // The "_size" column is in bytes, so images of 100000 bytes or less are left out of
            // the folder list.
            Cursor imageCursor = this.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, dataLabels, "_size>?", new String[]{"100000"}, MediaStore.Images.Media.DATE_ADDED + " desc");
            if (imageCursor != null) {
                while (imageCursor.moveToNext()) {
                    String data = imageCursor.getString(1);
                    // A path whose last slash is at index 0, or that has no slash, yields no
                    // folder.
                    if (data != null && data.lastIndexOf("/") >= 1) {
                        folder = data.substring(0, data.lastIndexOf("/"));
                        if (!folders.contains(folder)) {
                            folders.add(folder);
                        }
                    }
                }
                imageCursor.close();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        for (String s : folders) {
            if (s.contains("DCIM")) {
                int i = folders.indexOf(s);
                break;
            }
        }
        return folders;
    }


    /**
     * For the restart type, the next button is re-armed and the counter shows the current uriList
     * size. One-picture mode clears uriList on each resume, so picks never carry over into it.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (startActivtyType == restart) {
            okButtn.setOnClickListener(clickOkListener);
            okButtn.setVisibility(View.VISIBLE);
            String size = uriList != null ? String.valueOf(uriList.size()) : "0";
            selectImageNum.setText("(" + size + ")");
            isSingle = false;
        }
        if (uriList != null) {
            if (startActivtyType == restart && !getIntent().getBooleanExtra(BeseApplication.isOnepic, false)) {
                okButtn.setOnClickListener(clickOkListener);
                okButtn.setVisibility(View.VISIBLE);
                String size = uriList != null ? String.valueOf(uriList.size()) : "0";
                selectImageNum.setText("(" + size + ")");
            }
            if (getIntent().getBooleanExtra(BeseApplication.isOnepic, false)) {
                uriList.clear();
            }
        }


    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // uriList is static and shared, so the strip is refreshed when the screen comes back into
        // view.
        if (uriList.size() > 0)
            selectedListAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The ImageCache singleton is emptied whenever the screen leaves view.
        ImageCache.getSingleton().clear();
    }

    @Override
    protected void onDestroy() {

        // Slots for pages never built are still null and are skipped.
        for (GalleryFragment fragment : galleryFragmentSet) {
            if (fragment != null) {
                fragment.release();
            }
        }
        galleryFragmentSet.clear();

        Glide.get(getApplicationContext()).clearMemory();
        Glide.get(this).clearMemory();
        if (this.handler != null) {

            // Drops pending posts so no posted runnable touches views after destroy.
            handler.removeCallbacksAndMessages(null);
        }
        this.handler = null;
        selectedListAdapter.dispose();
        System.gc();//提醒系统及时回收
        System.runFinalization();//强制调用已经失去引用对象的finalize方法
        super.onDestroy();
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }


    /**
     * Acts only when nothing is left picked: it disarms and hides the next button and sets the tab
     * dots to -1, which clears them.
     */
    @Override
    public void onHasNoSelected() {
        if (uriList.size() == 0) {
            okButtn.setOnClickListener(null);
            okButtn.setVisibility(View.GONE);
            tab.setDotsPosition(-1);
            tab.invalidate();
        }
    }


    // 选择图片后运行
    @Override
    public void onHasSelected(List<MediaItem> list) {
        // Only the first item of the batch is used in one-picture, SELECT_SINGLE, MIRROR_ACTIVITY
        // and EDIT_ACTIVITY modes. In the other modes the whole batch is appended while uriList is
        // below the limit, and otherwise the limit toast is posted.
        if (getIntent().getBooleanExtra(BeseApplication.isOnepic, false)) {
            MediaItem mediaItem = list.get(0);
            if (mediaItem != null && mediaItem.getUriOrigin() != null) {
                Intent intent = new Intent(this, ImageDrawCollageActivity.class);
                intent.putExtra(BeseApplication.isOnepic, getIntent().getBooleanExtra(BeseApplication.isOnepic, false));
                intent.setData(mediaItem.getUriOrigin());
                startActivity(intent);
                finish();
            }
        } else if (startActivtyType == SELECT_SINGLE) {
            MediaItem mediaItem = list.get(0);
            if (mediaItem != null && mediaItem.getUriOrigin() != null) {
                Intent intent = new Intent();
                intent.putExtra(SELECT_SINGLE_RESULT_URI_KEY, mediaItem.getUriOrigin().toString());
                setResult(RESULT_OK, intent);
            }
            // If no URI was found, no result is set and the caller receives RESULT_CANCELED.
            finish();
            return;
        } else if (startActivtyType == MIRROR_ACTIVITY) {
            MediaItem mediaItem = list.get(0);
            if (mediaItem != null && mediaItem.getUriOrigin() != null) {
                Intent intent = new Intent(this, MirrorActivity.class);
                intent.putExtra(SELECT_SINGLE_RESULT_URI_KEY, mediaItem.getUriOrigin().toString());
                startActivity(intent);
            }
            finish();
        } else if (startActivtyType == EDIT_ACTIVITY) {
            // Edit mode replaces any earlier picks with this single picture before opening the
            // editor.
            uriList.clear();
            MediaItem mediaItem = list.get(0);
            uriList.add(mediaItem.getUriOrigin());
            ArrayList arrayList = new ArrayList<>();
            arrayList.add(mediaItem.getUriOrigin().toString());
            Intent intent = new Intent(this, ImageDrawCollageActivity.class);
            intent.putStringArrayListExtra("uris", arrayList);
            intent.putExtra("image_Number", arrayList.size());
            intent.putExtra(BeseApplication.isdiy, false);
            // Tells the editor it was reached from the edit flow.
            intent.putExtra("backType", EDIT_ACTIVITY);
            startActivity(intent);
            isopen = true;
            finish();
        } else if (uriList.size() < selectSum) {
            mediaItemList.clear();
            for (MediaItem mediaItem : list) {
                mediaItemList.add(mediaItem);
            }
            if (mediaItemList.size() > 0) {
                okButtn.setOnClickListener(clickOkListener);
                okButtn.setVisibility(View.VISIBLE);
                if (selectedListAdapter != null) {
                    for (MediaItem Item : mediaItemList) {
                        uriList.add(Item.getUriOrigin());
                    }
                    // The adapter is handed the index of the last entry after the batch has been
                    // appended.
                    selectedListAdapter.addData(uriList.size() - 1);
                    recyclerView.scrollToPosition(uriList.size() - 1);
                    selectImageNum.setText("(" + String.valueOf(selectedListAdapter.getItemCount()) + ")");
                }
            }

            // Marks the tab of the current page as holding a pick.
            tab.setDotsPosition(pager.getCurrentItem());
            tab.invalidate();
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    showselectmore();
                }
            });
        }
    }


    /**
     * Returns the DATA column of the first row for the URI, or the URI's own path when the query
     * gives no cursor.
     */
    private String getRealPathFromURI(Uri contentUri) {
        Cursor cursor = this.getContentResolver().query(contentUri, null, null, null, null);
        if (cursor == null) {
            return contentUri.getPath();
        } else {
            cursor.moveToFirst();
            int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            return cursor.getString(idx);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // On RESULT_OK, a camera shot adds the pre-inserted tempUri. A picked image with a
        // "content" URI is turned into a file URI through FileUtil, checked with Uricanuse and
        // then added.
        if (resultCode == RESULT_OK) {         //成功结果

            if (requestCode == REQUEST_CAMERA) {             //相机回调 添加
                if (selectedListAdapter != null) {
                    if (tempUri != null) {
                        addimg(tempUri);
                    }
                }
            } else if (requestCode == REQUEST_PICK) {  ///相册回调
                try {
                    Uri uri;
                    // A null data intent or URI throws inside this try and ends in the noimg
                    // toast.
                    if (data.getData().toString().contains("content")) {
                        uri = Uri.fromFile(FileUtil.getFileFromUri(this, data.getData()));
                    } else {
                        uri = data.getData();
                    }
                    if (!Uricanuse(uri)) {
                        Toast.makeText(this, R.string.picerrortoast, Toast.LENGTH_SHORT).show();
                    } else {
                        if (uri != null) {
                            addimg(uri);
                        } else {
                            Toast.makeText(BeseApplication.context, R.string.noimg, Toast.LENGTH_LONG).show();
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(this, R.string.noimg, Toast.LENGTH_SHORT).show();
                }
            }
        } else if (resultCode == RESULT_CANCELED) {
            KLog.e("RESULT_CANCELED");
            // A cancelled capture deletes the empty MediaStore row that takePicture inserted.
            if (requestCode == REQUEST_CAMERA) {
                deleteTemp();
            }
        }

    }

    /**
     * Below a limit of one there is no limit check here; the camera and gallery buttons check it
     * before launching.
     */
    private void addimg(Uri tempUri) {
        // With a limit of one the picture leaves at once, to the editor in one-picture mode, to
        // Mirror or the editor as a grid pick does in those modes, or back to the caller as a
        // result, and the gallery finishes.
        if (selectSum == 1) {
            boolean isonepic = getIntent().getBooleanExtra(BeseApplication.isOnepic, false);
            KLog.e(isonepic);
            if (isonepic) {
                Intent intent = new Intent(this, ImageDrawCollageActivity.class);
                intent.putExtra(BeseApplication.isOnepic, isonepic);
                intent.setData(tempUri);
                startActivity(intent);
            } else if (startActivtyType == MIRROR_ACTIVITY || startActivtyType == EDIT_ACTIVITY) {
                // Routing through onHasSelected makes camera and picker pictures follow the same
                // path as a grid pick in these modes.
                onHasSelected(java.util.Collections.singletonList(new MediaItem(tempUri)));
                return;
            } else {
                Intent intent = new Intent();
                intent.putExtra(SELECT_SINGLE_RESULT_URI_KEY, tempUri.toString());
                setResult(RESULT_OK, intent);
            }
            finish();
            return;
        }
        // Arms the next button, appends the picture, scrolls the strip to its end and shows the
        // new count, for example "(3)".
        okButtn.setVisibility(View.VISIBLE);
        okButtn.setOnClickListener(clickOkListener);
        uriList.add(tempUri);
        selectedListAdapter.addData(uriList.size() - 1);
        recyclerView.scrollToPosition(uriList.size() - 1);
        selectImageNum.setText("(" + String.valueOf(selectedListAdapter.getItemCount()) + ")");
    }


    /**
     * Reports false only when opening the URI throws FileNotFoundException; any other failure, or
     * a null stream, still gives true. An opened stream is closed right away.
     */
    public static boolean Uricanuse(Uri uri) {
        try {
            InputStream inputStream = BeseApplication.context.getContentResolver().openInputStream(uri);
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        } catch (Throwable e) {
        }
        return true;
    }

    //判断是否有权限并请求权限
    public boolean requestPermission(String permission) {
        // The grant is judged by the passed permission, which is also the one requested.
        // It returns false whenever a request has been
        // made, and the result arrives in onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                ActivityCompat.requestPermissions(this, new String[]{permission}, EXTERNAL_STORAGE_REQ_CODE);
            } else {
                ActivityCompat.requestPermissions(this, new String[]{permission}, EXTERNAL_STORAGE_REQ_CODE);
            }
        }
        return false;
    }


    //权限请求 结果
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first result is checked. A grant reruns the setup through a posted call, and a
        // denial, including a camera denial, closes the gallery.
        if (requestCode == EXTERNAL_STORAGE_REQ_CODE) {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        iniActivity();
                    }
                });
            } else {
                finish();
            }
        }
    }


    /**
     * Shows the full-screen preview, loading the URI with Glide when one is given. The preview
     * hides again on cover(false) or when the preview is touched and released.
     */
    public void cover(Boolean cover, Uri uri) {
        if (cover) {
            cover_ll.setVisibility(View.VISIBLE);
            if (uri != null) {
                Glide.with(getApplicationContext()).load(uri).into(cover_img);
            }
        } else {
            cover_ll.setVisibility(View.GONE);
        }
    }


    @Override
    public void onSuccess(MediaItem mediaItem) {

    }

    /**
     * Refreshes the visible page so its marks match uriList after removals.
     */
    @Override
    public void onSelectDeletePos() {
        pagerAdapter.getCurrentFragment().notifyMediaAdapterData();
    }


    /**
     * If the system says a rationale should be shown, the camera permission is requested again
     * instead of launching. Otherwise an empty MediaStore row is inserted so the camera writes
     * into a known URI through EXTRA_OUTPUT, with read and write grants. An insert failure resets
     * tempUri and shows a toast.
     */
    private void takePicture() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, EXTERNAL_STORAGE_REQ_CODE);
        } else {
            ContentValues values = new ContentValues(1);
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpg");
            values.put(MediaStore.Images.Media.DATE_TAKEN,
                    System.currentTimeMillis());
            try {
                tempUri = this.getContentResolver().insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                if (tempUri != null) {
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, tempUri);
                    intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
                }
                try {
                    startActivityForResult(intent, REQUEST_CAMERA);
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(this, R.string.nocamera, Toast.LENGTH_SHORT)
                            .show();
                }
            } catch (Exception e) {
                e.printStackTrace();
                tempUri = null;
                Toast.makeText(this, this.getString(R.string.errortoast), Toast.LENGTH_SHORT).show();
            }
        }
    }


    /**
     * Opens camera 0, reads and writes back its parameters, and releases it. It returns true once
     * open and release succeed, and false when opening or releasing throws.
     */
    public boolean isCameraCanUse() {
        boolean canUse = false;
        try {
            Camera mCamera = Camera.open(0);
            try {
                Camera.Parameters mParameters = mCamera.getParameters();
                mCamera.setParameters(mParameters);
            } catch (Exception e) {
                if (mCamera == null) {
                    return false;
                }
            }
            mCamera.release();
            canUse = true;
        } catch (Exception e) {
        }
        return canUse;
    }

    private void deleteTemp() {
        if (tempUri != null) {
            this.getContentResolver().delete(tempUri, null, null);
        }
    }


    /**
     * Builds one GalleryFragment per entry of folderList and remembers the page currently shown.
     */
    class TabPageIndicatorAdapter extends FragmentPagerAdapter {

        GalleryFragment fragment;


        public TabPageIndicatorAdapter(FragmentManager supportFragmentManager) {
            super(supportFragmentManager);
        }

        @Override
        public int getCount() {
            // Pads galleryFragmentSet with null slots so that getItem can set its fragment at the
            // page's index.
            for (int i = 0; i < folderList.size(); i++) {
                galleryFragmentSet.add(null);
            }
            return folderList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {

            String title = folderList.get(position);
            // Shows the last path segment as the tab title, for example
            // "/storage/emulated/0/DCIM/Camera" becomes "Camera". "all" has no slash, so
            // lastIndexOf gives -1 and the whole word is kept.
            return title.substring(title.lastIndexOf("/") + 1, title.length());
        }

        @Override
        public Fragment getItem(int position) {
            // Each page is configured for multiple photos with an empty preselection, its folder
            // path and the current limit.
            GalleryFragment singleFrag = GalleryFragment.newInstance(new GalleryConfig.Builder().canSelectMultiPhoto(true).canSelectMultiVideo(false).canSelectBothPhotoVideo().setMediaListSelected(new ArrayList<String>()).build(),
                    folderList.get(position), selectSum, null);
            galleryFragmentSet.set(position, singleFrag);
            return singleFrag;
        }

        @Override
        public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Records the page the pager marks as primary, for getCurrentFragment and
            // onSelectDeletePos.
            fragment = (GalleryFragment) object;
            super.setPrimaryItem(container, position, object);
        }

        public GalleryFragment getCurrentFragment() {
            return fragment;
        }
    }

    /**
     * In the "PhotoCollageMake" app, the home screen's action is sent with new-task and clear-task
     * flags. The crop rectangle is reset and this screen finishes in every case.
     */
    private void starthomepage() {
        Intent intent = new Intent();
        if (BeseApplication.getIsWhichApp().equals("PhotoCollageMake")) {
            intent.setAction("PicCollageMaker_index");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        startActivity(intent);
        CropState.cropRect = null;
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes to the home screen instead of just closing the gallery.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            starthomepage();
        }
        return
                false;
    }

    /**
     * Picks the limit message by mode: the 20-picture toast when the limit is exactly 20, the
     * 12-picture toast in diy mode, and in long-picture mode the header text rewritten with the
     * limit. Other cases show nothing.
     */
    public void showselectmore() {
        if (selectSum == 20) {
            Toast.makeText(GalleryActivity.this, R.string.selectmorethan20, Toast.LENGTH_SHORT).show();
        } else if (isDiy) {
            Toast.makeText(GalleryActivity.this, R.string.selectmorethan12, Toast.LENGTH_SHORT).show();
        } else if (islongpic) {
            selectedText.setText(getResources().getText(R.string.gallery_selected2).toString().replace(String.valueOf(BeseApplication.diynum - 1), String.valueOf(selectSum)));
        }

    }

}
