/*
 * Lets the user paint brush strokes over a bitmap handed over through
 * ImageDrawCollageActivity.brushBitmap, then returns the painted layer to the caller. onCreate
 * wires the views, builds four brush-resource tabs plus an eraser, and connects the two history
 * buttons and the confirm button. onStart then sizes the BrushView to the source bitmap after a
 * short delay. Tab taps go through changeimg, which swaps the RecyclerView adapter and the
 * BrushView's selected resource, while stroke and history events refresh the history buttons
 * through resetchangbt. dosure hands the painted bitmap out through the static result field and
 * stroke bounds through the result Intent.
 */
package app.photo.collage.maker.pic.editor.Activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.photo.collage.maker.pic.editor.APPCDHB.BeseApplication;
import app.photo.collage.maker.pic.editor.common.model.DisplayUtils;
import app.photo.collage.maker.pic.editor.common.crop.ImageRecycler;
import app.photo.collage.maker.pic.editor.core.resource.ResItem;
import app.photo.collage.maker.pic.editor.sticker.helper.TouchEffectHelper;
import app.photo.collage.maker.pic.editor.R;
import app.photo.collage.maker.pic.editor.brush.ColorResourceManager;
import app.photo.collage.maker.pic.editor.brush.BackImgResManager;
import app.photo.collage.maker.pic.editor.brush.BrushResManager;
import app.photo.collage.maker.pic.editor.brush.BrushSizeBar;
import app.photo.collage.maker.pic.editor.brush.ColorBrushManager;
import app.photo.collage.maker.pic.editor.brush.SpaceItemDecoration;
import app.photo.collage.maker.pic.editor.brush.BrushAdapter;
import app.photo.collage.maker.pic.editor.brush.BrushView;
import app.photo.collage.maker.pic.editor.brush.BrushBase;
import app.photo.collage.maker.pic.editor.brush.ColorResManager;

import com.bumptech.glide.Glide;

public class BrushActivity extends BaseActivity {
    private BrushView brushView;
    private Bitmap srcBitmap;
    private ImageView imgshow;
    /**
     * Guards onStart so the BrushView is sized and the source shown only on the first start, not
     * again after returning from another screen.
     */
    private boolean isShareed = false;
    private View btn_back, btn_go, btn_sure, recparent;
    private ImageView brush, brush2, brush3, brush4, eraser;
    private ImageView[] brushs;
    private BrushSizeBar sizeAdjustBar;
    /**
     * True while the eraser is active. changeimg uses it to ignore repeated eraser taps,
     * sendclickmsg clears it when a brush item is picked, and resetchangbt checks it.
     */
    private boolean isclear = false;
    /**
     * Index of the last tool chosen: 0 to 3 for the brush tabs and 4 for the eraser. changeimg
     * returns early when the same brush tab is tapped again.
     */
    int oldselepos = 0;
    private BackImgResManager backGroundBrushManager;
    private ColorResManager baseBrushManager;
    private BrushAdapter adapter_color;
    private BrushAdapter adapter_color2;
    private BrushAdapter adapter_color3;
    private BrushAdapter adapter_color4;
    private RecyclerView myrec2;
    /**
     * Static handoff of the confirmed painted bitmap. dosure sets it and nulls it again when the
     * drawing turns out blank.
     */
    public static Bitmap result;
    private int bitmapWidth;
    private int bitmapHeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blurcollage_tembrush);
        getintent();
        init();
        initrec2();
        setclick();
    }

    /**
     * Reads the bitmap another screen left in a static field. If it is null or recycled,
     * bitmapWidth and bitmapHeight stay 0 and onStart skips sizing the BrushView.
     */
    private void getintent() {
        srcBitmap = ImageDrawCollageActivity.brushBitmap;
        if (srcBitmap != null && !srcBitmap.isRecycled()) {
            bitmapWidth = srcBitmap.getWidth();
            bitmapHeight = srcBitmap.getHeight();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        if (!isShareed) {
            if (null != srcBitmap && !srcBitmap.isRecycled()) {
                showProcessDialog();
                // Deferred by 500 ms on the BrushView's queue while the progress dialog shows. The
                // preview ImageView then copies the BrushView's layout params so the source sits
                // under the strokes.
                brushView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        brushView.setBitmap(bitmapWidth, bitmapHeight);
                        dismissProcessDialog();
                        imgshow.setImageBitmap(srcBitmap);
                        imgshow.setLayoutParams(brushView.getLayoutParams());
                    }
                }, 500);

            }
            // This is set even when srcBitmap is null or recycled, so a missing source is never
            // retried on later starts.
            isShareed = true;
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Requests a garbage collection and finalizer run when the activity returns to the
        // foreground; both are only hints to the runtime.
        System.gc();
        System.runFinalization();
    }

    private void init() {
        // btn_go holds the view with id btn_back and btn_back the one with id btn_go. setclick and
        // resetchangbt act on the fields, so each on-screen button behaves as the field it is
        // stored in.
        btn_go = findViewById(R.id.btn_back);
        btn_back = findViewById(R.id.btn_go);
        btn_sure = findViewById(R.id.btn_sure);
        recparent = findViewById(R.id.recparent);
        brush = findViewById(R.id.brush);
        brush2 = findViewById(R.id.brush2);
        brush3 = findViewById(R.id.brush3);
        brush4 = findViewById(R.id.brush4);
        brushView = findViewById(R.id.dissolve_brush);
        View ok = findViewById(R.id.img_sure);
        TouchEffectHelper.setClickStyle(btn_go);
        TouchEffectHelper.setClickStyle(btn_back);
        TouchEffectHelper.setClickStyle(btn_sure, ok);

        // Starting stroke width is 10 dp in pixels; the size bar's listener below replaces it with
        // its own values.
        brushView.setBrushSize(DisplayUtils.dip2px(this, 10));
        brushView.setClickListener(new BrushView.ClickListener() {
            @Override
            public void onDown() {
            }

            @Override
            public void onUp() {
                // Refreshes the history buttons after each stroke ends.
                resetchangbt();
            }
        });

        sizeAdjustBar = findViewById(R.id.brush_size_adjust);
        sizeAdjustBar.setListener(new BrushSizeBar.BrushSizeChangeListener() {
            @Override
            public void onChangeSize(int size) {
                brushView.setBrushSize(size);
            }
        });
        imgshow = findViewById(R.id.imgshow);
        eraser = findViewById(R.id.eraser);
        findViewById(R.id.gallery_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        resetchangbt();
    }

    /**
     * Switches tools. With isclear true (the eraser, selepos 4) it clears the brush resource and
     * hides the resource list, but does nothing if BrushView reports no brush or the eraser is
     * already on. Otherwise it maps tab selepos to an adapter: 0 uses adapter_color, 1
     * adapter_color4, 2 adapter_color3 and 3 adapter_color2. For example, brush3 calls
     * changeimg(false, 2), which shows adapter_color3 and selects its getUseres() item. oldselepos
     * is updated in both branches, so after the eraser any brush tab passes the same-tab check.
     */
    private void changeimg(boolean isclear, int selepos) {
        if (isclear) {
            if (brushView.isNoBrush() || this.isclear) {
                return;
            }
            brushView.setSelectBrushRes(null);
            recparent.setVisibility(View.GONE);
            setbrushchoose(selepos);
            // The guard above already returned when this.isclear was true, so this toggle always
            // sets it to true.
            this.isclear = !this.isclear;

        } else {
            if (oldselepos == selepos) {
                return;
            }
            if (selepos == 3) {
                myrec2.setAdapter(adapter_color2);
            } else if (selepos == 2) {
                myrec2.setAdapter(adapter_color3);
            } else if (selepos == 1) {
                myrec2.setAdapter(adapter_color4);
            } else {
                myrec2.setAdapter(adapter_color);
            }
            if (selepos == 3) {
                brushView.setSelectBrushRes(adapter_color2.getUseres());
            } else if (selepos == 0) {
                brushView.setSelectBrushRes(adapter_color.getUseres());
            } else if (selepos == 1) {
                brushView.setSelectBrushRes(adapter_color4.getUseres());
            } else {
                brushView.setSelectBrushRes(adapter_color3.getUseres());
            }
            recparent.setVisibility(View.VISIBLE);
            setbrushchoose(selepos);
            this.isclear = false;
        }
        oldselepos = selepos;
    }

    /**
     * Highlights entry selep of brushs: it gets full opacity and no bottom margin, while the
     * others get 20% opacity and a -8 dp bottom margin (with dpsize 3, that is -24 px). The cast
     * requires each button to sit in a RelativeLayout, and brushs must already be built by
     * setclick.
     */
    private void setbrushchoose(int selep) {
        for (int i = 0; i < brushs.length; i++) {
            if (i == selep) {
                brushs[i].setAlpha(1f);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) brushs[i].getLayoutParams();
                params.bottomMargin = 0;
                brushs[i].setLayoutParams(params);
            } else {
                brushs[i].setAlpha(0.2f);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) brushs[i].getLayoutParams();
                params.bottomMargin = (int) (-8f * BeseApplication.dpsize);
                brushs[i].setLayoutParams(params);
            }
        }
    }

    /**
     * Builds one BrushAdapter per brush tab, each backed by a singleton resource manager; the
     * first also takes the background-image manager. All four listeners select the tapped resource
     * and clear eraser mode through sendclickmsg.
     */
    private void initrec2() {
        myrec2 = findViewById(R.id.myrec2);
        backGroundBrushManager = BackImgResManager.getSingletManager(this);
        baseBrushManager = ColorResManager.getSingletManager(this);
        adapter_color =
            new BrushAdapter(this, baseBrushManager, backGroundBrushManager);
        adapter_color2 = new BrushAdapter(this, BrushResManager.getSingletManager(this), true);
        adapter_color3 =
            new BrushAdapter(this, ColorResourceManager.getSingletManager(this));
        adapter_color4 =
            new BrushAdapter(this, ColorBrushManager.getSingletManager(this));

        adapter_color.setOnItemClickListener(new BrushAdapter.OnItemClickListener() {
            @Override
            public void itemClick(final int pos, ResItem resItem) {
                // The cast requires every item these adapters supply to be a BrushBase; any other
                // ResItem would throw ClassCastException.
                brushView.setSelectBrushRes((BrushBase) resItem);
                sendclickmsg(pos);
            }
        });
        adapter_color2.setOnItemClickListener(new BrushAdapter.OnItemClickListener() {
            @Override
            public void itemClick(final int pos, ResItem resItem) {
                brushView.setSelectBrushRes((BrushBase) resItem);
                sendclickmsg(pos);
            }
        });
        adapter_color3.setOnItemClickListener(new BrushAdapter.OnItemClickListener() {
            @Override
            public void itemClick(final int pos, ResItem resItem) {
                brushView.setSelectBrushRes((BrushBase) resItem);
                sendclickmsg(pos);
            }
        });
        adapter_color4.setOnItemClickListener(new BrushAdapter.OnItemClickListener() {
            @Override
            public void itemClick(final int pos, ResItem resItem) {
                brushView.setSelectBrushRes((BrushBase) resItem);
                sendclickmsg(pos);
            }
        });
        myrec2.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // Tab 0 is shown first with the first color resource preselected, matching oldselepos
        // starting at 0 and setbrushchoose(0) in setclick.
        myrec2.setAdapter(adapter_color);
        brushView.setSelectBrushRes(baseBrushManager.getRes(0));
        myrec2.addItemDecoration(new SpaceItemDecoration());
    }

    private void setclick() {
        btn_go.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                brushchange(true);
            }
        });
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                brushchange(false);
            }
        });
        btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dosure();
            }
        });
        eraser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeimg(true, 4);
            }
        });
        brush.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeimg(false, 0);
            }
        });
        brush2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeimg(false, 1);
            }
        });
        brush3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeimg(false, 2);
            }
        });
        brush4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeimg(false, 3);
            }
        });
        // This order (brush to brush4, then eraser) must match the selepos values given to
        // changeimg, because setbrushchoose highlights by array index.
        brushs = new ImageView[]{brush, brush2, brush3, brush4, eraser};
        // Icons are decoded at 30 x 36 dp in pixels; with dpsize 3 that is 90 x 108.
        int widthp = (int) (30f * BeseApplication.dpsize);
        int heightp = (int) (36f * BeseApplication.dpsize);
        Glide.with(this).load(R.drawable.pic_collage_btn_brush).override(widthp, heightp).into(brush);
        Glide.with(this).load(R.drawable.pic_collage_btn_brush2).override(widthp, heightp).into(brush2);
        Glide.with(this).load(R.drawable.pic_collage_btn_brush3).override(widthp, heightp).into(brush3);
        Glide.with(this).load(R.drawable.pic_collage_btn_brush4).override(widthp, heightp).into(brush4);
        Glide.with(this).load(R.drawable.pic_collage_bt_erase).override(widthp, heightp).into(eraser);
        setbrushchoose(0);
    }

    /**
     * true steps back through the BrushView history and false calls removeHistory; either way the
     * buttons are refreshed.
     */
    private void brushchange(boolean isback) {
        if (isback) {
            brushView.backHistory();
        } else {
            brushView.removeHistory();
        }
        resetchangbt();
    }

    /**
     * Called on every brush item tap. pos is not used; only eraser mode is cleared, so a later
     * eraser tap is accepted again.
     */
    public void sendclickmsg(int pos) {

        isclear = false;
    }

    /**
     * Dims and disables btn_back while isbrush() is true, and btn_go while canRedo() is true;
     * otherwise each is fully opaque and clickable. In eraser mode the eraser icon is also reset
     * when isbrush() is true.
     */
    private void resetchangbt() {
        if (brushView.isbrush()) {
            btn_back.setAlpha(0.2f);
            btn_back.setClickable(false);
            if (isclear) {
                eraser.setImageResource(R.drawable.pic_collage_bt_erase);
            }
        } else {
            btn_back.setAlpha(1f);
            btn_back.setClickable(true);
        }
        if (brushView.canRedo()) {
            btn_go.setAlpha(0.2f);
            btn_go.setClickable(false);
        } else {
            btn_go.setAlpha(1f);
            btn_go.setClickable(true);
        }
    }

    /**
     * Every path clears ImageDrawCollageActivity.brushBitmap and finishes. setResult(RESULT_OK) is
     * called only for a non-blank bitmap, so a failed or empty drawing returns the default
     * cancelled result.
     */
    private void dosure() {
        result = brushView.getbrushbitmap(20);
        if (result == null || result.isRecycled()) {
            if (ImageDrawCollageActivity.brushBitmap != null) {
                ImageDrawCollageActivity.brushBitmap = null;
            }
            finish();
            
            return;
        }
        // a result equal to a blank bitmap means nothing was drawn
        boolean isnull=false;
        try {
            // Compares against a fresh bitmap of the same size and config. If allocating it runs
            // out of memory, isnull stays false and the result is treated as drawn.
            isnull=result.sameAs(Bitmap.createBitmap(result.getWidth(), result.getHeight(), result.getConfig()));
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        if (isnull) {
            result = null;
            if (ImageDrawCollageActivity.brushBitmap != null) {
                ImageDrawCollageActivity.brushBitmap = null;
            }
            finish();
        } else {
            Intent data = new Intent();
            // topx and topy carry the BrushView's minx and miny; allx and ally carry its full
            // width and height as floats.
            data.putExtra("topx", brushView.minx);
            data.putExtra("topy", brushView.miny);
            data.putExtra("allx", (float)brushView.getWidth());
            data.putExtra("ally", (float)brushView.getHeight());
            setResult(RESULT_OK, data);
            if (ImageDrawCollageActivity.brushBitmap != null) {
                ImageDrawCollageActivity.brushBitmap = null;
            }
            finish();
        }

    }


    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        // 当这个对象要被gc回收的时候会调用这个方法
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposes the BrushView and releases the preview image. srcBitmap is only dereferenced,
        // and the static brushBitmap is left as dosure set it.
        if (null != brushView) {
            brushView.dispose();
        }
        ImageRecycler.RecycleImageView(imgshow);
        srcBitmap = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

}
