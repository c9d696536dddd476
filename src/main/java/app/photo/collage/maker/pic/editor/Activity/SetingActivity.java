/*
 * Shows the settings screen. onCreate loads the layout, wires the back button and fills a
 * RecyclerView with four SettingBean rows, resizing one layout block on small screens. Row taps
 * reach a ViewClickListener on the adapter, which opens a feedback email, a share chooser or the
 * privacy policy page in a browser. Both the back button and the hardware back key just finish the
 * activity. The title's font and text are set in onStart, so they are applied again each time the
 * screen becomes visible.
 */
package app.photo.collage.maker.pic.editor.Activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Browser;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.photo.collage.maker.pic.editor.APPCDHB.BeseApplication;
import app.photo.collage.maker.pic.editor.common.model.DisplayUtils;
import app.photo.collage.maker.pic.editor.util.IntentHelper;
import app.photo.collage.maker.pic.editor.appinfo.packages.AppPackages;
import app.photo.collage.maker.pic.editor.BEAN.SettingBean;
import app.photo.collage.maker.pic.editor.ui.adapter.SettingAdapter;
import app.photo.collage.maker.pic.editor.widget2.QualityChooserView;
import app.photo.collage.maker.pic.editor.listener.ViewClickListener;
import app.photo.collage.maker.pic.editor.R;

import java.util.ArrayList;
import java.util.List;

public class SetingActivity extends BaseActivity {

    private static EditText editText;
    View contentView;
    /**
     * Public and static, so other classes can read or change it; it is parsed only when the policy
     * row is tapped, so the value at tap time is the one opened.
     */
    public static String policy_uri = "https://policy.example/privacy";
    private String directory;
    private QualityChooserView qualityLayout;

    int HasConnect = -111;
    Handler handler = new Handler();
    private Handler mhanler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            mhanler.sendEmptyMessageDelayed(msg.what+1,100);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blurcollage_setting);
        initButton();
        initRec();
        // fitSmallScreen casts layout params to a fixed type; any exception there is caught and
        // printed so a layout mismatch does not stop the screen from opening.
        if (ImageSizeConfig.isMinScreen()) {
            try {
                fitSmallScreen();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The feedback mail; the rate dialog's feedback (after saves) sends the same.
     */
    public static void feedback(Context context) {
        // The recipient array holds a single address, and the subject is the app name followed by
        // two spaces and the word feedback.
        IntentHelper.composeEmail(context, new String[]{"support@feedback.example"}, context.getResources().getString(R.string.app_name) + "  feedback", "open with", null);
    }

    private void initRec() {
        RecyclerView recyclerView = findViewById(R.id.setting_rcy);
        String filePackageName = AppPackages.getAppName(getPackageName());
        //获得存储路径
        directory = Environment.getExternalStorageDirectory().getPath() + "/" + filePackageName;
        // initData is called once here, so the rows are fixed when the screen is created and are
        // not rebuilt later.
        SettingAdapter adapter = new SettingAdapter(SetingActivity.this, initData());

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);

        adapter.SetOnClikListener(new ViewClickListener() {
            @Override
            public void OnItemClik(View v, int pos) {

                // Any pos other than 1, 2 or 3 falls through the switch and does nothing.
                switch (pos) {


                    case 1:
                        feedback(SetingActivity.this);
                        break;

                    case 2:

                        IntentHelper.shareApp(SetingActivity.this, "Share With");

                        break;
                    case 3:

                        Uri uri = Uri.parse(policy_uri);
                        Intent it = new Intent(Intent.ACTION_VIEW, uri);
                        // EXTRA_APPLICATION_ID tells the browser which app sent the URL, letting
                        // it reuse one window for repeat requests from this package.
                        it.putExtra(Browser.EXTRA_APPLICATION_ID,getPackageName());
                        // startActivity throws ActivityNotFoundException when no app handles
                        // ACTION_VIEW for the URI; that case becomes a short toast instead of a
                        // crash.
                        try {
                            startActivity(it);
                        } catch (ActivityNotFoundException e) {
                            Toast.makeText(SetingActivity.this, "please install any browser !", Toast.LENGTH_SHORT).show();
                        }

                        break;

                }
            }
        });

    }

    @Override
    protected void onStart() {
        super.onStart();

        TextView title = findViewById(R.id.title_setting);
        // TextFont is a static field on the application class, read again on every onStart.
        title.setTypeface(BeseApplication.TextFont);
        title.setText(R.string.settingtext);
    }

    private List<SettingBean> initData() {
        List<SettingBean> listdata = new ArrayList<>();

        // The last constructor argument is true only for the version row, and the ids jump from 3
        // to 7 for that row.
        listdata.add(new SettingBean(1, R.string.settingfeebback, R.drawable.img_setting_facebook, false));
        listdata.add(new SettingBean(2, R.string.rate_share_right, R.drawable.img_setting_share, false));

        listdata.add(new SettingBean(3, R.string.settingprivatep, R.drawable.img_setting_privatep, false));


        listdata.add(new SettingBean(7, R.string.settingversion, R.drawable.img_setting_version, true));
        return listdata;

    }


    private void initButton() {


        findViewById(R.id.setting_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                starthomepage();
            }
        });
    }


    private void fitSmallScreen() {
        View output = findViewById(R.id.txt_layout);
        // The cast needs txt_layout's parent to be a FrameLayout; any other parent throws
        // ClassCastException, which onCreate catches.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) output
            .getLayoutParams();
        // Both sizes pass through DisplayUtils.dip2px with this activity as context before being
        // set as width and height.
        params.width = DisplayUtils.dip2px(this, 270);
        params.height = DisplayUtils.dip2px(this, 380);
        output.setLayoutParams(params);
    }



    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is handled here and never reaches super; every other key goes to the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {// 监控/拦截/屏蔽返回键
            starthomepage();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }


    private void starthomepage() {
        finish();
    }

    /**
     * These lifecycle overrides only call through to BaseActivity and add no behavior of their
     * own.
     */
    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }


}
