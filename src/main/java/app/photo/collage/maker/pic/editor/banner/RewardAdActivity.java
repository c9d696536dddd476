/*
 * Decides from its extras which kind of item it was opened to unlock (sticker, brush sticker or
 * background) and shows a loading text. Once showpop puts up a full-screen popup, closing that
 * popup or pressing Back calls overthis to route the user onward. In background mode overthis
 * returns RESULT_OK to the caller. Sticker and brush modes open their own activities with the
 * type. Every route finishes this activity with a fade.
 */
package app.photo.collage.maker.pic.editor.banner;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.photo.collage.maker.pic.editor.R;

public class RewardAdActivity extends Activity{
    private static final String TAG = "RewardAdActivity";

    /**
     * Intent extra keys that select the mode; onCreate applies them in a fixed order of
     * precedence.
     */
    public static final String stickerkey ="stickerkey";

    public static final String brush_stickerkey ="brush_stickerkey";

    public static final String bgkey ="bgkey";
    PopupWindow popupWindow;
    View contentView;
    String type;
    String brush_type;
    String shopType;
    public static final String shop="shop";

    boolean isBrushSticker = false;
    boolean isSticker = false;
    boolean isbg = false;
    private boolean isover = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blurcollage_rewarded);

        proll =  findViewById(R.id.proll);
        type = getIntent().getStringExtra(stickerkey);
        loading_ad_tv = findViewById(R.id.loading_ad_tv);
        loading_ad_tv.setText(R.string.loading_ad);
        brush_type = getIntent().getStringExtra(brush_stickerkey);
        shopType = getIntent().getStringExtra(shop);
        // Exactly one mode flag gets set. A non-empty sticker key wins; otherwise an empty brush
        // key selects background mode, even when the bgkey extra is missing and type ends up null;
        // otherwise brush mode is used. For example, when both the sticker and brush extras are
        // present, sticker mode is chosen.
        if (!TextUtils.isEmpty(type)){
            isSticker = true;
        }else if (TextUtils.isEmpty(brush_type)){
            type = getIntent().getStringExtra(bgkey);
            isbg = true;
        }else {
            isBrushSticker = true;
        }

    }

    @Override
    protected void onResume() {

        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    /**
     * Reached only when the popup is dismissed. In sticker and brush modes no result is set for
     * the caller, because the next screen is started directly.
     */
    private void overthis(){
        if (isbg){
            setResult(RESULT_OK);
        }else if (isSticker){
            Intent intent =   new Intent(RewardAdActivity.this,StickerActivity.class);
            intent.putExtra("type",type);
            startActivity(intent);
        }else if (isBrushSticker){
            Intent intent = new Intent(RewardAdActivity.this, StickerBrushActivity.class);
            intent.putExtra("type",brush_type);
            startActivity(intent);
        }else {

            setResult(1002,new Intent());
        }
        finish();
        // Called right after finish so that the closing transition fades instead of using the
        // default animation.
        overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
    }




    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private View proll;
    private TextView loading_ad_tv;

    public void showpop() {

        // The popup and its view are built only once, and later calls show the same window again.
        // The loading view is hidden when the popup is first built.
        if (popupWindow ==null) {
            contentView = LayoutInflater.from(this).inflate(R.layout.activity_nonew_ad, null);
            contentView.findViewById(R.id.fl_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                    overthis();
                }
            });
            popupWindow = new PopupWindow(contentView);
            //设置宽高
            popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            //设置背景
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            //点击外部消失
            popupWindow.setOutsideTouchable(true);
            popupWindow.setTouchable(true);
            proll.setVisibility(View.GONE);
        }
        popupWindow.showAtLocation(contentView, Gravity.CENTER, 0, 0);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is intercepted whenever the popup has been built, even if it was already dismissed,
        // and leads through overthis. Before showpop has run, Back keeps its default behaviour and
        // no result is set.
        if (keyCode == KeyEvent.KEYCODE_BACK&&popupWindow!=null){
            popupWindow.dismiss();
            overthis();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
