/*
 * Builds an editing panel for on-canvas text with three groups of controls: alignment buttons,
 * shadow direction pickers (six image buttons plus a ShadowSeekBar), and stroke controls (an
 * on/off switch, a swatch list and a color gallery). Every control writes straight into the
 * EditableTextView given to setTextFixedView and then redraws it, so that method must run before
 * any click. iniData runs the other way: it reads the text's TextDrawer state back into the
 * controls. Highlight changes after a click are posted 100 ms later on a Handler, and the selected
 * shadow button is tracked by index in selectnum.
 */
package app.photo.collage.maker.pic.editor.textlib.edit.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.photo.collage.maker.pic.editor.adapter.ColorListAdapter;
import app.photo.collage.maker.pic.editor.adapter.CommonViewHolder;
import app.photo.collage.maker.pic.editor.common.model.DisplayUtils;
import app.photo.collage.maker.pic.editor.R;
import app.photo.collage.maker.pic.editor.color.ColorChangeListener;
import app.photo.collage.maker.pic.editor.resource.color.ColorGalleryView;
import app.photo.collage.maker.pic.editor.color.ColorPalette;
import app.photo.collage.maker.pic.editor.resource.manager.EditableTextView;
import app.photo.collage.maker.pic.editor.resource.manager.SelectableImageView;
import app.photo.collage.maker.pic.editor.resource.manager.TextDrawer;

import java.util.Arrays;
import java.util.List;

public class TextShadowSettingView extends FrameLayout {

    /**
     * Label texts that callers set on the class, shared by every instance; onSizeChanged copies
     * them into text_1 and text_2.
     */
    public static String text_Alignment;
    public static String text_text_shadow;
    private EditableTextView textFixedView;
    private ShadowSeekBar bar;
    private FrameLayout leftLayout;
    private FrameLayout centreLayout;
    private FrameLayout rightLayout;

    private SelectableImageView leftImage;
    private SelectableImageView centerImage;
    private SelectableImageView rightImage;

    /**
     * Six shadow direction buttons; their order in imgs fixes which index each click handler
     * passes to setimgshow.
     */
    private SelectableImageView imgr;
    private SelectableImageView imgbr;
    private SelectableImageView imgb;
    private SelectableImageView imglb;
    private SelectableImageView imgt;
    private SelectableImageView imglt;

    ColorGalleryView colorGalleryView;
    ImageView strokeButton;

    /**
     * imgs and poss are parallel arrays: imgs[i] is the button for direction poss[i], and
     * setimgshow and setpos both depend on that pairing.
     */
    private SelectableImageView[] imgs;
    private TextDrawer.SHADOWALIGN[] poss;

    /**
     * Applies the alignment at once, then moves the highlight 100 ms later so all three buttons
     * end with exactly one selected.
     */
    private View.OnClickListener centerClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            textFixedView.setTextAlign(TextDrawer.TEXTALIGN.CENTER);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    leftImage.setSelected(false);
                    centerImage.setSelected(true);
                    rightImage.setSelected(false);
                }
            }, 100);
        }
    };

    /**
     * Created while the view is constructed, so it posts to the constructing thread's looper; it
     * is only used from clicks, after construction is done.
     */
    private Handler handler = new Handler();

    private View.OnClickListener leftClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            textFixedView.setTextAlign(TextDrawer.TEXTALIGN.LEFT);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    leftImage.setSelected(true);
                    centerImage.setSelected(false);
                    rightImage.setSelected(false);
                }
            }, 100);
        }
    };

    private View.OnClickListener rightClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            textFixedView.setTextAlign(TextDrawer.TEXTALIGN.RIGHT);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    leftImage.setSelected(false);
                    centerImage.setSelected(false);
                    rightImage.setSelected(true);
                }
            }, 100);
        }
    };

    /**
     * Index into imgs of the highlighted shadow button, or -1 when none; it starts at 1, which
     * matches the RIGHT_BOTTOM highlight set in iniView.
     */
    private int selectnum = 1;
    /**
     * Adapter position of the chosen stroke swatch; -1 means no row shows the selection marker.
     */
    private int positionTwoNum = -1;//描边颜色

    public TextShadowSettingView(Context context) {
        super(context);
        mContext = context;
        iniView();
    }

    public TextShadowSettingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        iniView();
    }

    /**
     * Assigned by both constructors before iniView, which uses it for the layout manager and the
     * adapter.
     */
    private Context mContext;

    private void iniView() {

        LayoutInflater layoutInflater =
                (LayoutInflater) getContext().getSystemService(
                        Context.LAYOUT_INFLATER_SERVICE);

        // Attaches the layout to this view, so the findViewById calls below search its children.
        layoutInflater.inflate(R.layout.activity_edit_setting_view, this, true);

        bar = findViewById(R.id.shadow_seek_bar);
        leftLayout = findViewById(R.id.alignment_left_fl);
        centreLayout = findViewById(R.id.alignment_centre_fl);
        rightLayout = findViewById(R.id.alignment_right_fl);

        leftImage = findViewById(R.id.alignment_left_img);
        centerImage = findViewById(R.id.alignment_centre_img);
        rightImage = findViewById(R.id.alignment_right_img);

        imgr = findViewById(R.id.imgr);
        imgbr = findViewById(R.id.imgrb);
        imgb = findViewById(R.id.imgb);
        imglb = findViewById(R.id.imglb);
        imgt = findViewById(R.id.imgt);
        imglt = findViewById(R.id.imglt);

        // A one-row horizontal grid, giving a sideways scrolling strip of stroke swatches.
        RecyclerView bottomRe2view = findViewById(R.id.recycler_view_textcolor3);
        GridLayoutManager gridLayoutManager2 = new GridLayoutManager(mContext, 1, RecyclerView.HORIZONTAL, false);
        bottomRe2view.setLayoutManager(gridLayoutManager2);

        leftLayout.setOnClickListener(leftClick);
        leftImage.setOnClickListener(leftClick);

        centreLayout.setOnClickListener(centerClick);
        centerImage.setOnClickListener(centerClick);

        rightLayout.setOnClickListener(rightClick);
        rightImage.setOnClickListener(rightClick);

        // Alignment icons load from asset paths, while the shadow icons below use drawable
        // resource ids.
        leftImage.setImgPath("text/text_ui/img_alignment_left.png");
        leftImage.setImgPressedPath("text/text_ui/img_alignment_left_pressed.png");
        centerImage.setImgPath("text/text_ui/img_alignment_center.png");
        centerImage.setImgPressedPath("text/text_ui/img_alignment_center_pressed.png");
        rightImage.setImgPath("text/text_ui/img_alignment_right.png");
        rightImage.setImgPressedPath("text/text_ui/img_alignment_right_pressed.png");

        imgr.setImgID(R.drawable.cdsuv_nsbdkb);
        imgr.setImgPressedID(R.drawable.vcsudv_bdshb);
        imgbr.setImgID(R.drawable.cdsuv_bcdsb_njds);
        imgbr.setImgPressedID(R.drawable.gcyudv_cdsb_nsdnb);
        imgb.setImgID(R.drawable.bc_bhcsb_cdbshb);
        imgb.setImgPressedID(R.drawable.cbdusb_ncsdn);
        imglb.setImgID(R.drawable.vcsdv_bshdb);
        imglb.setImgPressedID(R.drawable.cbsyud_bcshdb);
        imgt.setImgPressedID(R.drawable.cds_uihsbc_njsn);
        imgt.setImgID(R.drawable.cbfudb_ndsn_nsjdn);
        imglt.setImgPressedID(R.drawable.vcsdv_cdsbk);
        imglt.setImgID(R.drawable.vcsudv_bhsdb);

        // Order must match poss below: right, right-bottom, bottom, left-bottom, top, left-top.
        imgs = new SelectableImageView[]{imgr, imgbr, imgb, imglb, imgt, imglt};
        poss = new TextDrawer.SHADOWALIGN[]{TextDrawer.SHADOWALIGN.RIGHT, TextDrawer.SHADOWALIGN.RIGHT_BOTTOM, TextDrawer.SHADOWALIGN.BOTTOM,
                TextDrawer.SHADOWALIGN.LEFT_BOTTOM, TextDrawer.SHADOWALIGN.TOP, TextDrawer.SHADOWALIGN.LEFT_TOP};

        leftImage.loadImage();
        centerImage.loadImage();
        rightImage.loadImage();

        imgr.loadImage();
        imgbr.loadImage();
        imgb.loadImage();
        imglb.loadImage();
        imgt.loadImage();
        imglt.loadImage();

        // Only the highlights are set here; the text's actual shadow and alignment change only on
        // a click or a later state sync.
        imgs[selectnum].setSelected(true);
        leftImage.setSelected(true);
        imgr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setimgshow(0);
            }
        });

        imgbr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setimgshow(1);
            }
        });

        imgb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setimgshow(2);
            }
        });

        imglb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setimgshow(3);
            }
        });

        // imglt maps to index 5 and imgt to 4, matching their places in imgs rather than the order
        // the listeners are set.
        imglt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setimgshow(5);
            }
        });

        imgt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setimgshow(4);
            }
        });


        // Seek bar positions 0 to 7 step clockwise from TOP through the eight directions; any
        // other position changes nothing.
        bar.setListener(new ShadowSeekBar.onShadowSeekBarListener() {
            @Override
            public void onChanged(int position) {
                switch (position) {
                    case 0:
                        textFixedView.setPaintShadowLayer(TextDrawer.SHADOWALIGN.TOP);
                        break;
                    case 1:
                        textFixedView.setPaintShadowLayer(TextDrawer.SHADOWALIGN.RIGHT_TOP);
                        break;
                    case 2:
                        textFixedView.setPaintShadowLayer(TextDrawer.SHADOWALIGN.RIGHT);
                        break;
                    case 3:
                        textFixedView.setPaintShadowLayer(TextDrawer.SHADOWALIGN.RIGHT_BOTTOM);
                        break;
                    case 4:
                        textFixedView.setPaintShadowLayer(TextDrawer.SHADOWALIGN.BOTTOM);
                        break;
                    case 5:
                        textFixedView.setPaintShadowLayer(TextDrawer.SHADOWALIGN.LEFT_BOTTOM);
                        break;
                    case 6:
                        textFixedView.setPaintShadowLayer(TextDrawer.SHADOWALIGN.LEFT);
                        break;
                    case 7:
                        textFixedView.setPaintShadowLayer(TextDrawer.SHADOWALIGN.LEFT_TOP);
                        break;
                }
            }
        });


        //描边颜色
        final List<String> stringB = Arrays.asList(ColorPalette.colorStrings);
        initStrokeVolor();
        final RecyclerView.Adapter adapter2 = new ColorListAdapter(mContext, stringB) {
            @Override
            public void onBind(CommonViewHolder holder, int position) {

                // A 100 px corner radius on a small rectangle rounds it into a pill or circle
                // swatch.
                GradientDrawable bgShape = new GradientDrawable();
                bgShape.setShape(GradientDrawable.RECTANGLE);
                bgShape.setGradientType(GradientDrawable.LINEAR_GRADIENT);
                bgShape.setCornerRadius(100);
                bgShape.setColor(Color.parseColor("#" + stringB.get(position)));

                TextView tv_text = (TextView) holder.getView(R.id.tv_text_item);

                tv_text.setBackground(bgShape);

                final ImageView myImageview = holder.getImageView(R.id.iv_xz_itemLine);

                // Visibility is set in both branches because recycled holders may still show the
                // marker from an earlier row.
                if (positionTwoNum == position) {
                    myImageview.setVisibility(View.VISIBLE);
                } else {
                    myImageview.setVisibility(View.GONE);
                }
                holder.getView(R.id.tv_text_item).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Records the choice, applies the color, stores the palette index in the
                        // TextDrawer so the gallery can point back to it later, then rebinds every
                        // row so the marker moves to this swatch.
                        positionTwoNum = position;
                        textFixedView.setSideTracesColor(Color.parseColor("#" + stringB.get(position)));
                        textFixedView.getTextDrawer().setSideTracesColorIndex(position);
                        textFixedView.invalidate();
                        notifyDataSetChanged();
                    }
                });
            }

            @Override
            public int getLayoutId(int viewType) {
                return R.layout.recy_textcolor_two_layout;
            }
        };
        bottomRe2view.setAdapter(adapter2);
    }

    /**
     * Tapping the highlighted button turns the shadow off, but only if the text's shadow still
     * equals that button's direction. Tapping another button moves the highlight and sets its
     * direction. For example, with selectnum 1, tapping imgb (2) sets BOTTOM and selectnum 2;
     * tapping it again sets NONE and selectnum -1; a third tap selects it again, since 2 no longer
     * equals -1. Which branch runs is decided at click time from selectnum, but each branch's body
     * runs 100 ms later.
     */
    private void setimgshow(final int i) {
        if (i == selectnum) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (textFixedView.getPaintShadowLayer() == poss[i]) {
                        textFixedView.setPaintShadowLayer(TextDrawer.SHADOWALIGN.NONE);
                        imgs[i].setSelected(false);
                        selectnum = -1;
                    }
                }
            }, 100);
        } else {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (selectnum >= 0) {
                        imgs[selectnum].setSelected(false);
                    }
                    imgs[i].setSelected(true);
                    textFixedView.setPaintShadowLayer(poss[i]);
                    selectnum = i;
                }
            }, 100);
        }
    }

    /**
     * Must be called after construction, since colorGalleryView is found during iniView; it
     * installs the gallery listener that writes stroke colors into this text.
     */
    public void setTextFixedView(EditableTextView textFixedView) {
        this.textFixedView = textFixedView;

        colorGalleryView.setListener(new ColorChangeListener() {
            private boolean iniFlag = true;

            @Override
            public void onColorChanged(int r) {
                // Searches the palette linearly for an exact match; a color not in the palette is
                // ignored, so only palette colors are stored with an index.
                for (int i = 0; TextShadowSettingView.this.textFixedView.getTextDrawer() != null && iniFlag && i < ColorPalette.length; ++i) {
                    if (r == ColorPalette.getColor(i)) {
                        TextShadowSettingView.this.textFixedView.setSideTracesColor(r);
                        TextShadowSettingView.this.textFixedView.getTextDrawer().setSideTracesColorIndex(i);
                        TextShadowSettingView.this.textFixedView.invalidate();
                        break;
                    }
                }
                if (!iniFlag)
                    iniFlag = true;
            }
        });
    }

    /**
     * Selects the shadow button whose enum constant name equals the string, e.g. "BOTTOM" calls
     * setimgshow(2). Names not in poss, such as "LEFT", do nothing. A name equal to the current
     * selection goes through setimgshow's turn-off branch instead.
     */
    public void setpos(String pathHead) {
        for (int i = 0; i < poss.length; i++) {
            if (poss[i].name().equals(pathHead)) {
                setimgshow(i);
            }
        }
    }

    /**
     * On screens 480 px wide or narrower, rows and labels get smaller fixed heights and the font
     * at list index 20. On every size change the labels and gallery size are then set again. Any
     * exception is printed rather than thrown, so a failed lookup skips the rest of the layout
     * without crashing.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        TextView text_1 = findViewById(R.id.text_1);
        TextView text_2 = findViewById(R.id.text_2);
        try {
            if (DisplayUtils.screenWidth(getContext()) <= 480) {
                View ll_1 = findViewById(R.id.ll_1);
                FrameLayout.LayoutParams ll_1_Layout = (LayoutParams) ll_1.getLayoutParams();
                ll_1_Layout.height = DisplayUtils.dip2px(getContext(), 70);
                ll_1.setLayoutParams(ll_1_Layout);

                FrameLayout.LayoutParams text_1_Layout = (LayoutParams) text_1.getLayoutParams();
                text_1_Layout.height = DisplayUtils.dip2px(getContext(), 30);
                text_1.setLayoutParams(text_1_Layout);
                text_1.setTypeface((Typeface) FontCatalog.getTfList().get(20));

                View ll_3 = findViewById(R.id.ll_3);
                FrameLayout.LayoutParams ll_3_Layout = (LayoutParams) ll_3.getLayoutParams();
                ll_3_Layout.height = DisplayUtils.dip2px(getContext(), 40);
                ll_3.setLayoutParams(ll_3_Layout);

                FrameLayout.LayoutParams text_2_Layout = (LayoutParams) text_2.getLayoutParams();
                text_2_Layout.height = DisplayUtils.dip2px(getContext(), 30);
                text_2.setLayoutParams(text_2_Layout);
                text_2.setTypeface((Typeface) FontCatalog.getTfList().get(20));
            }
            text_1.setText(text_Alignment);
            text_2.setText(text_text_shadow);
            // The dimension is converted to dp so the item height can be derived from it, e.g.
            // h_dp 50 gives (50/5)*4 = 40, while 47 gives 9*4 = 36 through integer division.
            float h_px = getResources().getDimension(R.dimen.basic_color_gallery_h);
            int h_dp = DisplayUtils.px2dip(getContext(), h_px);
            // Full width, the dimension's height, and a weight of 48 within the parent
            // LinearLayout.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(w, DisplayUtils.dip2px(getContext(), h_dp), 48.0f);
            colorGalleryView.setLayoutParams(layoutParams);
            colorGalleryView.setGalleryItemSize(20, (h_dp / 5) * 4,
                    0, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Syncs the controls from the current TextDrawer, so it belongs after setTextFixedView; it
     * sets the gallery pointer, then the seek bar, then the alignment highlight.
     */
    public void iniData() {
        if (textFixedView != null && textFixedView.getTextDrawer() != null) {
            int index = textFixedView.getTextDrawer().getSideTracesColorIndex();
            // A negative index means no palette color was stored, so the gallery pointer is left
            // where it is.
            if (index >= 0) {
                colorGalleryView.setPointTo(index);
            }
        }

        TextDrawer.SHADOWALIGN paintShadowLayer = textFixedView.getTextDrawer().getPaintShadowLayer();
        // Finds the enum value's ordinal by a linear search and uses that ordinal as the seek bar
        // position.
        for (int i = 0; i < TextDrawer.SHADOWALIGN.values().length; i++) {
            if (paintShadowLayer == TextDrawer.SHADOWALIGN.values()[i]) {
                bar.setNowPosition(i);
                break;
            }
        }

        // Unlike the click handlers, the highlights here change at once, with no delay.
        switch (textFixedView.getTextDrawer().getTextAlign()) {
            case LEFT:
                leftImage.setSelected(true);
                centerImage.setSelected(false);
                rightImage.setSelected(false);
                break;
            case CENTER:
                leftImage.setSelected(false);
                centerImage.setSelected(true);
                rightImage.setSelected(false);
                break;
            case RIGHT:
                leftImage.setSelected(false);
                centerImage.setSelected(false);
                rightImage.setSelected(true);
                break;
        }
    }

    /**
     * Forwards to the seek bar; loadImage and releaseImage are meant to be called in pairs as the
     * panel is shown and hidden.
     */
    public void loadImage() {
        bar.loadImage();
    }

    public void releaseImage() {
        bar.releaseImage();
    }

    /**
     * Called from iniView before the adapter is built; it finds the gallery and the stroke switch,
     * which setTextFixedView and the click below depend on.
     */
    void initStrokeVolor() {
        colorGalleryView = findViewById(R.id.stoke_color_gallery_view);
        strokeButton = findViewById(R.id.button_basic_stroke_switch);

        colorGalleryView.setFocusable(true);
        colorGalleryView.setPointerColor(getResources().getColor(R.color.edit_color_text_color));
        //描边开关
        strokeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the text's stroke flag and keeps the switch's selected state and the
                // gallery's focusability in step with it: on means selected and focusable.
                if (textFixedView.isShowSideTraces()) {
                    //关闭描边
                    textFixedView.setShowSideTraces(false);
                    strokeButton.setSelected(false);
                    colorGalleryView.setFocusable(false);
                } else {
                    //打开描边
                    textFixedView.setShowSideTraces(true);
                    strokeButton.setSelected(true);
                    colorGalleryView.setFocusable(true);
                }
                if (textFixedView != null) {
                    textFixedView.invalidate();
                }
            }
        });
    }
}
