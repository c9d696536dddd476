/*
 * Shows one page of the background picker: a blur and photo list for the home type, and for any
 * other type a horizontal list of that type's images. Over the list it shows a download or unlock
 * panel when the type is locked or its files are incomplete. setType stores the type and picks the
 * panel state at once; initrec then builds the adapter. Item clicks call bgClick without a null
 * check, so setBgClick must come before the list is used. A download started from the panel fills
 * the progress bar and, when it finishes, usually swaps the panel for the list.
 */
package app.photo.collage.maker.pic.editor.background.bglist;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.photo.collage.maker.pic.editor.APPCDHB.BeseApplication;
import app.photo.collage.maker.pic.editor.Activity.ImageDrawCollageActivity;
import app.photo.collage.maker.pic.editor.adapter.utils.UtilsShared;
import app.photo.collage.maker.pic.editor.resource.download.DownloadManager;
import app.photo.collage.maker.pic.editor.resource.download.DownloadListener;
import app.photo.collage.maker.pic.editor.billing.local.LocalBuyHelper;
import app.photo.collage.maker.pic.editor.sticker.helper.TouchEffectHelper;
import app.photo.collage.maker.pic.editor.sticker.widget.ButtonProgressBar;
import app.photo.collage.maker.pic.editor.square.background.ImageBgItem;
import app.photo.collage.maker.pic.editor.R;
import app.photo.collage.maker.pic.editor.brush.SpaceItemDecoration;

import com.bumptech.glide.Glide;
import com.socks.library.KLog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class BgPagerItemView extends RelativeLayout {
    /**
     * Prefix for loading a type's logo from the app assets through Glide; shwoBgDown appends
     * type.getLogoPath() to it.
     */
    String assetBase = "file:///android_asset/";
    private View downview,ll_down;
    private View bg_down,bg_ad,ivIcon;
    private ImageView iv_icon;
    private TextView tv_number,tv_size,rewarde_tv,freedownload_tv,ad_tv;
    private View rewarde_img;
    private View ivShop;
    private View ad_img;
    private ButtonProgressBar buttonProgressBar;
    private BgListAdapter secondListAdapter;
    private RecyclerView myrec;

    /**
     * Selected background category; it decides which adapter initrec builds and feeds every lock
     * and download check, so it must be set through setType before initrec or hidelock.
     */
    private BackgroundType type;

    /**
     * Extra URIs from setLayoutList; for the home type initrec appends them to bgUrlList, and
     * later calls hand them straight to the blur adapter.
     */
    private List<Uri> layoutList;
    private List<Uri> bgUrlList;
    private BlurAdapter bluradapter;
    private BackgroundCallbacks.BgClick bgClick;
    private BackgroundCallbacks.ClickByAd clickByAd;
    private Context context;
    public static int requestCode=1002;
    public BgPagerItemView(Context context) {
        super(context);
        init();
    }
    public BgPagerItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }
    public BgPagerItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }
    /**
     * Inflates the page layout into this view and caches its children; the free labels, title text
     * and font are read from static fields at construction, so later changes to those fields do
     * not reach an existing page.
     */
    private void init() {
        context=getContext();
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.activity_bg_pageritem, this, true);
        myrec=findViewById(R.id.list_second);
        ivIcon=findViewById(R.id.iv_icon);
        rewarde_tv=findViewById(R.id.rewarde_tv);
        freedownload_tv=findViewById(R.id.freedownload_tv);
        freedownload_tv.setText(ImageDrawCollageActivity.BG_FREE);
        rewarde_tv.setText(ImageDrawCollageActivity.BG_FREE);
        rewarde_tv.setTypeface(BeseApplication.TextFont);
        freedownload_tv.setTypeface(BeseApplication.TextFont);
        TextView bg_tv=findViewById(R.id.bg_tv);
        bg_tv.setText(ImageDrawCollageActivity.BG_TEXT);
        downview=findViewById(R.id.downview);
        ll_down=findViewById(R.id.ll_down);

        rewarde_img=findViewById(R.id.rewarde_img);
        TouchEffectHelper.setClickStyle(rewarde_img);
        buttonProgressBar=findViewById(R.id.button_progressbar);
        ivShop=findViewById(R.id.iv_shop);

        bg_ad=findViewById(R.id.bg_ad);
        bg_down=findViewById(R.id.bg_down);
        ad_img=findViewById(R.id.bottom_left_img);
        ad_tv=findViewById(R.id.rewarde_tv);

        iv_icon=findViewById(R.id.iv_icon);
        tv_number=findViewById(R.id.tv_number);
        tv_size=findViewById(R.id.tv_size);

    }


    /**
     * The field is assigned before setadvisable runs because the helpers it calls (getBuy,
     * getShowAD, shwoBgDown) read the field, not the argument.
     */
    public void setType(BackgroundType type) {
        this.type = type;
        setadvisable(type);
    }

    public void setBgClick(BackgroundCallbacks.BgClick bgClick) {
        this.bgClick = bgClick;
    }
    public void initrec(){
        if ((type==BackgroundType.home)){

            // The list is created lazily, and layoutList entries are appended after whatever it
            // already holds.
            if (bgUrlList==null){
                bgUrlList=new ArrayList<>();
            }
            if (layoutList != null)
                bgUrlList.addAll(layoutList);
            bluradapter = new BlurAdapter(context, bgUrlList, null);
            bluradapter.setClickBlurListener(new BlurAdapter.ClickBlurListener() {
                @Override
                public void onClickItem(Uri uri, int position) {
                    // Position 0 is the entry that opens the image chooser; every other position
                    // applies that URI as a blurred background.
                    if (position == 0){

                        bgClick.chooseimg();

                    }else {
                        bgClick.setbgblur(uri,position,null);
                    }
                }

                @Override
                public void onShowLoad(boolean isshow) {

                    // Hides the list while the adapter reports loading and shows it again when
                    // loading ends.
                    if (isshow)
                        myrec.setVisibility(View.GONE);
                    else
                        myrec.setVisibility(View.VISIBLE);
                }

            });
            bluradapter.setAdjustListener(new BlurAdapter.AdjustListener() {
                @Override
                public void show() {
                    bgClick.showadjust();
                }
            });

            myrec.setAdapter(bluradapter);

        }else{

            secondListAdapter=new BgListAdapter(context,type);;
            secondListAdapter.setItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    try {
                        // Looks the item up by position and the adapter's resource type in
                        // BackgroundImageManager; any exception, including a failed cast to
                        // ImageBgItem, is printed and the click is dropped.
                        ImageBgItem res1 = (ImageBgItem)BackgroundImageManager.getInstance(context).getRes(position,secondListAdapter.getBgResType());
                        bgClick.setBackground(res1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            myrec.setAdapter(secondListAdapter);
        }
        // Both branches share a horizontal, non-reversed centered layout manager and the item
        // spacing.
        myrec.setLayoutManager(new CenterLinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        myrec.addItemDecoration(new SpaceItemDecoration());
    }

    /**
     * Reads the per-type ad flag from the bgadshow preferences, keyed by type name; a type with no
     * stored value counts as showing the ad.
     */
    public boolean getadshow(BackgroundType type) {
        SharedPreferences sharedPreferences=context.getSharedPreferences("bgadshow", Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean(type.getName(),true);
    }
    /**
     * True when an online type still lacks one of its images, checked as name/1.jpg to name/N.jpg
     * with N from getNumber. E.g. N=3 with only 1.jpg and 2.jpg present returns true on the third
     * pass. An exception on one index is printed and that index counts as present.
     */
    private  boolean getDownloadShow(BackgroundType type){
        if (!type.isOnline()) return false;
        int i=1;
        String name;
        while(i<=type.getNumber()) {

            try {
                name=type.getName();
                File file=new File(DownloadManager.getBgImage(name+"/"+i+".jpg"));
                if (!file.exists()){
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            i++;
        }
        return false;
    }
    /**
     * Wires the download, store and unlock clicks for the given type and picks the starting panel:
     * unlock when the type is sold or ad-gated, download when files are missing, otherwise no
     * panel.
     */
    public void setadvisable(final BackgroundType bgResType) {
        bg_down.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // With neither download host reachable, the click only calls
                // DownloadManager.toFabric and shows the network toast; the panel stays as it was.
                if (!DownloadManager.connGoogle&&!DownloadManager.connQiniuyun){
                    DownloadManager.toFabric();
                    Toast.makeText(context,R.string.check_net,Toast.LENGTH_SHORT).show();
                }else{
                    // Keeps the download button visible but unclickable while the download runs,
                    // so a second tap cannot start another; the error and failure callbacks make
                    // it clickable again.
                    bg_ad.setVisibility(View.GONE);
                    ll_down.setVisibility(GONE);
                    bg_down.setVisibility(View.VISIBLE);
                    bg_down.setClickable(false);
                    TouchEffectHelper.setClickStyleNull(bg_down);
                    callHandler(bgResType.getName(),false);
                }

            }
        });

        // Both flags are read once here, so a purchase or preference change after this call is not
        // seen until setadvisable runs again.
        final boolean bgbuy=getBuy();
        final boolean bgshowad=getShowAD();
        // The store page returns with request code 1002, the same value as requestCode.
        // DownloadManager.context must be an Activity for these casts.
        ivIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                KLog.e("name:"+bgResType.getName());
                Intent intent=new Intent(context, StickerBannerActivity.class);
                // The store page gets the enum constant's lowercased name rather than getName(),
                // plus a flag marking it as a background request.
                intent.putExtra("typeEnum", bgResType.name().toLowerCase());
                intent.putExtra("isBg", true);
                ((Activity)(DownloadManager.context)).startActivityForResult(intent,1002);
                ((Activity)(DownloadManager.context)).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        });
        // Locked types show the unlock button. Its click asks the host to show the ad or handle
        // the purchase and starts the download at the same time, with isAd set.
        if ((bgbuy||bgshowad) ){
            bg_ad.setVisibility(View.VISIBLE);
            bg_down.setVisibility(View.GONE);
            shwoBgDown();
            bg_ad.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (bgClick != null) {
                        bgClick.showad(bgResType);
                        callHandler(bgResType.getName(),true);
                    }
                }
            });
        }else{
            // Unlocked types show the download button only when an image is missing; otherwise
            // only the panel is hidden.
            if (getDownloadShow(bgResType)){
                bg_ad.setVisibility(View.GONE);
                bg_down.setVisibility(View.VISIBLE);
                shwoBgDown();

            }else{
                hidedown();
            }
        }
    }

    /**
     * Hides the list and fills the panel with the type's logo, image count and download size.
     */
    private void shwoBgDown(){
        myrec.setVisibility(View.GONE);
        downview.setVisibility(View.VISIBLE);
        Glide.with(context).load(assetBase+type.getLogoPath()).into(iv_icon);
        tv_number.setText(String.valueOf(type.getNumber()));
        tv_size.setText(type.getSize());
    }


    /**
     * Ads apply only if ad removal was not bought, the type is ad-gated, and its bgadshow flag is
     * not cleared.
     */
    private boolean getShowAD() {
        return !UtilsShared.getBoolean(getContext(), UtilsShared.SettingField.ISBUY_AD, false) && type.isIsad() && getadshow(type);
    }

    /**
     * A sold type stays locked until its buy key is recorded locally.
     */
    private boolean getBuy() {
        return type.isBuy() && !LocalBuyHelper.getlocalvalue(getContext(), type.getBuyKey());
    }


    /**
     * Resets the progress bar, registers the listener and starts downloading the named type. On
     * completion with isAd set and the ad gate from getShowAD still holding, the panel stays over
     * the list; in every other case the list is shown.
     */
    private void callHandler(String id,final boolean isAd){
        // Starts from a fresh bar; the first onDownloadProgress replaces the max with the real
        // total.
        buttonProgressBar.setMAX(1f);
        buttonProgressBar.setMIX(1);
        buttonProgressBar.setProgress(0);
        DownloadManager.init(context).onDwonload(new DownloadListener() {
            @Override
            public void onDownloaded() {
                secondListAdapter.notifyDataSetChanged();
                if (!isAd){
                    myrec.setVisibility(View.VISIBLE);
                    downview.setVisibility(View.GONE);
                }else if(!UtilsShared.getBoolean(getContext(), UtilsShared.SettingField.ISBUY_AD, false) &&
                        type.isIsad() && getadshow(type)){
                    // leave the download view shown
                }else {
                    myrec.setVisibility(View.VISIBLE);
                    downview.setVisibility(View.GONE);
                }

            }

            @Override
            public void onDownloadError() {
                Toast.makeText(context,R.string.check_net,Toast.LENGTH_SHORT).show();
                // Re-enables the download button and restores its label row so the user can retry.
                bg_down.setClickable(true);
                ll_down.setVisibility(VISIBLE);
            }

            @Override
            public void onDownloadFailure() {
                Toast.makeText(context,R.string.check_net,Toast.LENGTH_SHORT).show();
                bg_down.setClickable(true);
                ll_down.setVisibility(VISIBLE);
            }

            @Override
            public void onDownloadProgress(int progress, int max) {
                buttonProgressBar.setMAX(max);
                buttonProgressBar.setProgress(progress);
            }
        }).startDownloadBackgroud(id);
    }
    /**
     * Same download start, but success changes no view; only the progress bar and the network
     * toast react.
     */
    private void callHandler(String id){
        buttonProgressBar.setMAX(1f);
        buttonProgressBar.setMIX(1);
        buttonProgressBar.setProgress(0);
        DownloadManager.init(context).onDwonload(new DownloadListener() {
            @Override
            public void onDownloaded() {
            }

            @Override
            public void onDownloadError() {
                Toast.makeText(context,R.string.check_net,Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onDownloadFailure() {
                Toast.makeText(context,R.string.check_net,Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onDownloadProgress(int progress, int max) {
                buttonProgressBar.setMAX(max);
                buttonProgressBar.setProgress(progress);
            }
        }).startDownloadBackgroud(id);
    }


    /**
     * Needs the blur adapter, which exists only after initrec ran with the home type.
     */
    public void changepos(int newpos) {
        bluradapter.changepos(newpos);
    }

    public void canclepos() {
        bluradapter.canclepos();
    }


    /**
     * Runs after an unlock. It downloads if any file is missing, otherwise it shows the list
     * straight away. Like the download click, this path makes bg_down unclickable while it runs.
     */
    public void hidelock() {
        KLog.e("tyoe:"+type);
        if (getDownloadShow(type)) {
            bg_ad.setVisibility(View.GONE);
            ll_down.setVisibility(GONE);
            bg_down.setVisibility(View.VISIBLE);
            bg_down.setClickable(false);
            callHandler(type.getName(),false);
        }else {
            downview.setVisibility(GONE);
            myrec.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Hides only the panel; the list's visibility is left as it is.
     */
    public void hidedown() {
        downview.setVisibility(GONE);
    }

    /**
     * Passes the URIs to the adapter when it exists; before initrec they are only kept for the
     * append done there.
     */
    public void setLayoutList(List<Uri> layoutList) {
        this.layoutList = layoutList;
        if (bluradapter!=null)
            bluradapter.setUris(layoutList);
    }

    public void setFirsturi(Uri uri){

    }

    public void setClickBuy(BackgroundCallbacks.ClickByAd clickBuy) {
        this.clickByAd = clickBuy;
    }

    /**
     * Runs when a purchase or unlock completes, reusing hidelock to download missing files or
     * reveal the list.
     */
    public void updateBuy() {
        KLog.e("回调成功！");
        hidelock();
    }
}
