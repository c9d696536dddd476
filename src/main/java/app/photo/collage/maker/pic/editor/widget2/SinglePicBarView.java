/*
 * Shows a horizontal bar of editing buttons for one photo and forwards each click to a single
 * SinglePicListener as a SinglePicBtns value. The constructor inflates the layout and then takes
 * one of two paths. On screens wider than 540 dp it stretches the button row to the screen width.
 * Otherwise it keeps the scroll view, and on the first size change the bar scrolls right and back
 * once as a hint. Text in the bar gets the shared app typeface, and callers can remove buttons by
 * id or mark the mirror and flip icons as selected.
 */
package app.photo.collage.maker.pic.editor.widget2;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.photo.collage.maker.pic.editor.APPCDHB.BeseApplication;
import app.photo.collage.maker.pic.editor.common.model.DisplayUtils;
import app.photo.collage.maker.pic.editor.sticker.helper.TouchEffectHelper;
import app.photo.collage.maker.pic.editor.R;

public class SinglePicBarView extends RelativeLayout {
    /**
     * Created with the constructing thread's looper; it runs the two delayed scroll steps posted
     * in onSizeChanged.
     */
    private Handler handler = new Handler();
    /**
     * The distance in dp scrolled forward and then back during the hint; dip2px converts it to
     * pixels each time.
     */
    private static final int barWidthDp = 388;
    private SinglePicListener singlePicListener;
    /**
     * The field is static, so the scroll hint runs once per process across all instances of this
     * bar, not once per view.
     */
    private static boolean isScroll = true;
    /**
     * Set only when the screen is 540 dp wide or less. It stays null on wider screens, and that
     * turns the scroll hint off.
     */
    private HorizontalScrollView bottomScroll;

    private View btn_hide;
    private View btn_replace;
    private View btn_rotate;
    private View btn_adjust;
    private View btn_image_tx;
    private View btn_zoom_in;
    private View btn_zoom_out;
    private View btn_shang;
    private View btn_xia;
    private View btn_you;
    private View btn_zuo;
    private View btn_crop;

    public SinglePicBarView(Context context) {
        super(context);
        iniView();
    }

    @SuppressWarnings("deprecation")
    private void iniView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.activity_single_image_bar, this, true);

        // On wide screens the row gets a fixed width equal to the screen width in pixels and
        // matches the parent's height, so all the buttons are laid out across the screen.
        if (DisplayUtils.screenWidthDp(getContext()) > 540) {
            View bottomLayout = findViewById(R.id.single_pic_layout);
            LayoutParams l = new LayoutParams(
                    DisplayUtils.screenWidth(getContext()), LayoutParams.MATCH_PARENT);
            bottomLayout.setLayoutParams(l);
            bottomLayout.setMinimumWidth(DisplayUtils.screenWidth(getContext()));
        } else {
            bottomScroll = findViewById(R.id.single_pic_scroll);
        }
        // The button fields must be looked up before the listeners below are attached, otherwise
        // the setOnClickListener calls would run on null fields.
        initview();
        // Each handler reads singlePicListener when it is clicked. Clicks before
        // setSinglePicListener are ignored, and a listener set later takes effect for every button
        // at once.
        btn_hide.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (singlePicListener != null) {
                    singlePicListener.onClick(SinglePicBtns.BREAK);
                }
            }
        });
        btn_adjust.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (singlePicListener != null) {
                    singlePicListener.onClick(SinglePicBtns.FILTER);
                }
            }
        });
        btn_replace.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (singlePicListener != null) {
                    singlePicListener.onClick(SinglePicBtns.REPLACE);
                }
            }
        });

        // Flip and mirror are not kept as fields; they are looked up and wired once here.
        findViewById(R.id.btn_flip).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (singlePicListener != null) {
                    singlePicListener.onClick(SinglePicBtns.FLIP);
                }
            }
        });
        findViewById(R.id.btn_mirror).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (singlePicListener != null) {
                    singlePicListener.onClick(SinglePicBtns.MIRROR);
                }
            }
        });
        btn_image_tx.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (singlePicListener != null) {
                    singlePicListener.onClick(SinglePicBtns.EFFECT_TX);
                }
            }
        });
        btn_rotate.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (singlePicListener != null) {
                    singlePicListener.onClick(SinglePicBtns.ROTATE);
                }
            }
        });
        btn_zoom_in.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (singlePicListener != null) {
                    singlePicListener.onClick(SinglePicBtns.ZOOM_IN);
                }
            }
        });
        btn_zoom_out.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (singlePicListener != null) {
                    singlePicListener.onClick(SinglePicBtns.ZOOM_OUT);
                }
            }
        });
        btn_zuo.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (singlePicListener != null) {
                    singlePicListener.onClick(SinglePicBtns.LEFT);
                }
            }
        });

        btn_you.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (singlePicListener != null) {
                    singlePicListener.onClick(SinglePicBtns.RIGHT);
                }
            }
        });
        btn_shang.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (singlePicListener != null) {
                    singlePicListener.onClick(SinglePicBtns.TOP);
                }
            }
        });
        btn_xia.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (singlePicListener != null) {
                    singlePicListener.onClick(SinglePicBtns.BOTTOM);
                }
            }
        });

        btn_crop.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (singlePicListener != null) {
                    singlePicListener.onClick(SinglePicBtns.CROP);
                }
            }
        });

    }

    private void initview() {
        btn_hide = findViewById(R.id.btn_hide);
        btn_replace = findViewById(R.id.btn_replace);
        btn_rotate = findViewById(R.id.btn_rotate);
        btn_zoom_in = findViewById(R.id.btn_zoom_in);
        btn_zoom_out = findViewById(R.id.btn_zoom_out);
        btn_shang = findViewById(R.id.btn_shang);
        btn_xia = findViewById(R.id.btn_xia);
        btn_zuo = findViewById(R.id.btn_zuo);
        btn_you = findViewById(R.id.btn_you);
        btn_adjust = findViewById(R.id.btn_adjust);
        btn_crop = findViewById(R.id.btn_crop);
        btn_image_tx = findViewById(R.id.btn_image_tx);
        // Every button field gets the same touch click style; flip and mirror are not passed to
        // it.
        TouchEffectHelper.setClickStyle(btn_hide);
        TouchEffectHelper.setClickStyle(btn_replace);
        TouchEffectHelper.setClickStyle(btn_rotate);
        TouchEffectHelper.setClickStyle(btn_zoom_in);
        TouchEffectHelper.setClickStyle(btn_zoom_out);
        TouchEffectHelper.setClickStyle(btn_shang);
        TouchEffectHelper.setClickStyle(btn_xia);
        TouchEffectHelper.setClickStyle(btn_zuo);
        TouchEffectHelper.setClickStyle(btn_you);
        TouchEffectHelper.setClickStyle(btn_adjust);
        TouchEffectHelper.setClickStyle(btn_crop);
        TouchEffectHelper.setClickStyle(btn_image_tx);
        // Runs once over the whole inflated bar, so every TextView in it gets the shared font.
        settexttype(this);
    }

    /**
     * Walks the view tree depth-first. If the view passed in is itself a TextView, it only gets
     * the typeface. TextViews found inside a group also get one line and an end ellipsis, so long
     * labels are cut with "…".
     */
    public void settexttype(View view) {
        if (view == null) {
            return;
        }

        if (view instanceof TextView) {

            TextView textView = (TextView) view;
            textView.setTypeface(BeseApplication.TextFont);

        } else if (view instanceof ViewGroup) {

            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {

                View content = ((ViewGroup) view).getChildAt(i);

                if (content instanceof TextView) {
                    TextView m = (TextView) content;
                    m.setTypeface(BeseApplication.TextFont);
                    m.setMaxLines(1);
                    m.setEllipsize(TextUtils.TruncateAt.END);
                } else if (content instanceof ViewGroup) {
                    // The recursive call on a child group reaches the group branch, so nested
                    // labels are also limited to one line.
                    settexttype(content);
                }

            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Example on a narrow screen: at 1000 ms the bar scrolls 388 dp forward, and at 2300 ms it
        // scrolls 388 dp back, leaving 1300 ms between the two. isScroll is cleared before
        // posting, so later size changes do not queue more scrolls.
        if (isScroll && bottomScroll != null) {
            isScroll = false;
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    bottomScroll.smoothScrollBy(DisplayUtils.dip2px(getContext(), barWidthDp), 0);
                }
            }, 1000);
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    bottomScroll.smoothScrollBy(-DisplayUtils.dip2px(getContext(), barWidthDp), 0);
                }
            }, 2300);

        }
    }

    /**
     * Removes the view with the given id from the button row single_pic_layout. The row is
     * assigned to a LinearLayout, so the layout must declare it as one or the cast throws.
     */
    public void removeButton(int resid) {
        LinearLayout linearLayout = findViewById(R.id.single_pic_layout);
        linearLayout.removeView(findViewById(resid));
    }

    public void setSinglePicListener(SinglePicListener listener) {
        singlePicListener = listener;
    }

    /**
     * Marks the icon image inside the mirror button as selected, not the button itself; this view
     * stores no mirror state.
     */
    public void setMirrorSelected(boolean selected) {
        findViewById(R.id.img_mirror).setSelected(selected);
    }

    public void setFlipSelected(boolean selected) {
        findViewById(R.id.img_flip).setSelected(selected);
    }

    int num = 0;

    /**
     * A single callback for every button in both bars; implementers branch on the SinglePicBtns
     * value.
     */
    public static interface SinglePicListener {

        void onClick(SinglePicBtns singlePicBtns);

    }

    /**
     * 编辑图片功能按钮
     */
    public static enum SinglePicBtns {

        /**
         * This enum is shared with SinglePicDiyBarView, which sends only BREAK, FILTER, FLIP,
         * MIRROR and CROP.
         */
        BREAK, REPLACE, FLIP, MIRROR, ROTATE, CIRCULAR, ZOOM_IN, ZOOM_OUT, TOP, BOTTOM, LEFT, RIGHT, FILTER, CROP, EFFECT_TX
    }

}
