/*
 * A bottom-bar FrameLayout for choosing a collage background: none (plain white), a colour, blur,
 * a photo, or one of eight image groups. initView inflates the layout, decodes one icon per button
 * and wires the click handlers. None, blur and photo report straight to the registered
 * onBgBarItemClickListener. Colour and the image groups instead hide the main button row
 * (function_area) and put a new sub-panel into ly_background_sub, whose picks and back presses
 * come back here. Twelve marker views show the last picked button, and dispose, also reached from
 * onAnimationEnd, clears the buttons and recycles their icon bitmaps.
 */
package app.photo.collage.maker.pic.editor.square.background;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.photo.collage.maker.pic.editor.Activity.ImageSizeConfig;
import app.photo.collage.maker.pic.editor.common.crop.ImageRecycler;
import app.photo.collage.maker.pic.editor.common.crop.BitmapCropUtil;
import app.photo.collage.maker.pic.editor.core.resource.ColorItem;
import app.photo.collage.maker.pic.editor.core.resource.StickerItem;
import app.photo.collage.maker.pic.editor.common.cache.BitmapCache;
import app.photo.collage.maker.pic.editor.effect.blur.util.BitmapBlur;
import app.photo.collage.maker.pic.editor.ui.background.color.BackgroundColorView;
import app.photo.collage.maker.pic.editor.collage.view.background.BackgroundChooserView;
import app.photo.collage.maker.pic.editor.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 背景相关的控制器
 */
public class BackgroundBarView2 extends FrameLayout {
    /**
     * Context passed to whichever constructor ran; initView uses it to get the LayoutInflater, so
     * it is set before initView is called.
     */
    private Context mContext;
    /**
     * Button views for the fixed choices (none, colour, blur, photo) and the eight image groups,
     * looked up once in initView and never replaced.
     */
    private ImageView img_background_none;
    private ImageView img_background_color;
    private ImageView img_background_blur;
    private ImageView img_background_image1;
    private ImageView img_background_image2;
    private ImageView img_background_image3;
    private ImageView img_background_image4;
    private ImageView img_background_image5;
    private ImageView img_background_image6;
    private ImageView img_background_image7;
    private ImageView img_background_image8;
    private ImageView img_background_add;

    /**
     * Receiver for every choice made in the bar. It may be null. The none, blur and photo handlers
     * then do nothing at all, while the colour and image-group handlers still open their
     * sub-panels but drop the picks made there.
     */
    private onBgBarItemClickListener onBgBarItemClickListener;

    /**
     * Container that holds at most one sub-panel (colour or image chooser) at a time; each opening
     * handler empties it before adding the new panel.
     */
    private FrameLayout ly_background_sub;
    /**
     * Icon bitmaps decoded in initView and kept in fields so that resetNonImage and dispose can
     * detach and recycle them later.
     */
    private Bitmap mIconNoneBitmap;
    private Bitmap mIconBlurBitmap;
    private Bitmap mIconAddBitmap;
    private Bitmap mIconColorBitmap;
    private Bitmap mIconImageBitmap1;
    private Bitmap mIconImageBitmap2;
    private Bitmap mIconImageBitmap3;
    private Bitmap mIconImageBitmap4;
    private Bitmap mIconImageBitmap5;
    private Bitmap mIconImageBitmap6;
    private Bitmap mIconImageBitmap7;
    private Bitmap mIconImageBitmap8;
    /**
     * Selection markers. The handlers map them as: 1 none, 2 blur, 3 photo, 4 colour, and 5 to 12
     * for image groups 1 to 8. Each handled click shows its own marker and hides the other eleven.
     */
    private View view_line1;
    private View view_line2;
    private View view_line3;
    private View view_line4;
    private View view_line5;
    private View view_line6;
    private View view_line7;
    private View view_line8;
    private View view_line9;
    private View view_line10;
    private View view_line11;
    private View view_line12;
    private Fragment fragment;
    /**
     * Height handed to every sub-panel constructor; it starts at 0 and nothing in this class
     * assigns it, so any other value must be set from outside before a sub-panel is opened.
     */
    int mBarHeight = 0;
    /**
     * Main button row. It is INVISIBLE exactly while a sub-panel is open, and isBgChildAdded reads
     * that state from its visibility.
     */
    private View function_area;
    /**
     * getIconBitmap takes the value stored under key 0 and uses it as the BitmapCache key; a
     * missing key gives a null key.
     */
    private Map<Integer, String> mMaps = new HashMap<>();

    /**
     * Each of the three constructors stores the context first and then calls initView, because
     * initView needs mContext to inflate the layout.
     */
    public BackgroundBarView2(Context context) {
        super(context);
        this.mContext = context;
        initView();
    }

    public BackgroundBarView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initView();
    }

    public BackgroundBarView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initView();
    }

    /**
     * Builds the whole bar in one pass: inflate, look up views, decode icons, set labels, then
     * attach click handlers. The handlers read the listener and mBarHeight when clicked, not when
     * attached, so setting them later still works.
     */
    private void initView() {
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With attachToRoot set to true, inflate returns this view itself, so view.findViewById
        // and the plain findViewById calls below search the same tree.
        View view = inflater.inflate(R.layout.bvsdv_bg_nsduycgs, this, true);

        /**初始化UI**/
        img_background_none = view.findViewById(R.id.img_background_none);
        img_background_color = view.findViewById(R.id.img_background_color);
        img_background_blur = view.findViewById(R.id.img_background_blur);
        img_background_image1 = view.findViewById(R.id.img_background_image1);
        img_background_image2 = view.findViewById(R.id.img_background_image2);
        img_background_image3 = view.findViewById(R.id.img_background_image3);
        img_background_image4 = view.findViewById(R.id.img_background_image4);
        img_background_image5 = view.findViewById(R.id.img_background_image5);
        img_background_image6 = view.findViewById(R.id.img_background_image6);
        img_background_image7 = view.findViewById(R.id.img_background_image7);
        img_background_image8 = view.findViewById(R.id.img_background_image8);
        img_background_add = view.findViewById(R.id.img_background_add);

        // The marker views use ids named img_kuang_line_1 to 12, and each is bound to the
        // view_line field with the same number.
        view_line1 = view.findViewById(R.id.img_kuang_line_1);
        view_line2 = view.findViewById(R.id.img_kuang_line_2);
        view_line3 = view.findViewById(R.id.img_kuang_line_3);
        view_line4 = view.findViewById(R.id.img_kuang_line_4);
        view_line5 = view.findViewById(R.id.img_kuang_line_5);
        view_line6 = view.findViewById(R.id.img_kuang_line_6);
        view_line7 = view.findViewById(R.id.img_kuang_line_7);
        view_line8 = view.findViewById(R.id.img_kuang_line_8);
        view_line9 = view.findViewById(R.id.img_kuang_line_9);
        view_line10 = view.findViewById(R.id.img_kuang_line_10);
        view_line11 = view.findViewById(R.id.img_kuang_line_11);
        view_line12 = view.findViewById(R.id.img_kuang_line_12);

        // Fixed-choice icons come from drawable resources. The group icons below are read from an
        // assets folder per group (bg1 to bg8), each holding a bg_group_icon.png.
        mIconNoneBitmap = ImageRecycler.getImageFromResourceFile(getResources(), R.drawable.cdsgb_iamge_none);
        mIconBlurBitmap = ImageRecycler.getImageFromResourceFile(getResources(), R.drawable.cdsscds_blur);
        mIconAddBitmap = ImageRecycler.getImageFromResourceFile(getResources(), R.drawable.cbshdb_imcdse_add);
        mIconColorBitmap = ImageRecycler.getImageFromResourceFile(getResources(),
                R.drawable.bg_cnshdvb);
        mIconImageBitmap1 = ImageRecycler.getImageFromAssetsFile(getResources(), "cdscdss/bg1/bg_group_icon.png");
        mIconImageBitmap2 = ImageRecycler.getImageFromAssetsFile(getResources(), "cdscdss/bg2/bg_group_icon.png");
        mIconImageBitmap3 = ImageRecycler.getImageFromAssetsFile(getResources(), "cdscdss/bg3/bg_group_icon.png");
        mIconImageBitmap4 = ImageRecycler.getImageFromAssetsFile(getResources(), "cdscdss/bg4/bg_group_icon.png");
        mIconImageBitmap5 = ImageRecycler.getImageFromAssetsFile(getResources(), "cdscdss/bg5/bg_group_icon.png");
        mIconImageBitmap6 = ImageRecycler.getImageFromAssetsFile(getResources(), "cdscdss/bg6/bg_group_icon.png");
        mIconImageBitmap7 = ImageRecycler.getImageFromAssetsFile(getResources(), "cdscdss/bg7/bg_group_icon.png");
        mIconImageBitmap8 = ImageRecycler.getImageFromAssetsFile(getResources(), "cdscdss/bg8/bg_group_icon.png");

        //设置图片
        img_background_add.setImageBitmap(mIconAddBitmap);
        img_background_none.setImageBitmap(mIconNoneBitmap);
        img_background_blur.setImageBitmap(mIconBlurBitmap);
        img_background_color.setImageBitmap(mIconColorBitmap);
        img_background_image1.setImageBitmap(mIconImageBitmap1);
        img_background_image2.setImageBitmap(mIconImageBitmap2);
        img_background_image3.setImageBitmap(mIconImageBitmap3);
        img_background_image4.setImageBitmap(mIconImageBitmap4);
        img_background_image5.setImageBitmap(mIconImageBitmap5);
        img_background_image6.setImageBitmap(mIconImageBitmap6);
        img_background_image7.setImageBitmap(mIconImageBitmap7);
        img_background_image8.setImageBitmap(mIconImageBitmap8);

        ((TextView) findViewById(R.id.txt_background_add)).setText(getResources().getString(R.string.home_Photo));
        ((TextView) findViewById(R.id.txt_background_none)).setText(getResources().getString(R.string.home_None));
        ((TextView) findViewById(R.id.txt_background_blur)).setText(getResources().getString(R.string.home_Blur));
        ((TextView) findViewById(R.id.txt_background_color)).setText(getResources().getString(R.string.home_Color));

        ((TextView) findViewById(R.id.txt_background_image1)).setText(getResources().getString(R.string.home_Background));
        ((TextView) findViewById(R.id.txt_background_image2)).setText("Bloom");
        ((TextView) findViewById(R.id.txt_background_image3)).setText("Stripe");
        ((TextView) findViewById(R.id.txt_background_image4)).setText("Patterm");
        ((TextView) findViewById(R.id.txt_background_image5)).setText("Love");
        ((TextView) findViewById(R.id.txt_background_image6)).setText("Wallpaper");
        ((TextView) findViewById(R.id.txt_background_image7)).setText("Vintage");
        ((TextView) findViewById(R.id.txt_background_image8)).setText("Sentiment");

        /**初始化字景换**/
        ly_background_sub = view.findViewById(R.id.ly_background_sub);
        function_area = view.findViewById(R.id.function_area);

        /**设置点击事件**/
        img_background_none.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ColorItem colorItem = new ColorItem();
                colorItem.setName("");
                colorItem.setColorValue(Color.WHITE);
                if (onBgBarItemClickListener != null) {
                    view_line1.setVisibility(VISIBLE);
                    view_line2.setVisibility(INVISIBLE);
                    view_line3.setVisibility(INVISIBLE);
                    view_line4.setVisibility(INVISIBLE);
                    view_line5.setVisibility(INVISIBLE);
                    view_line6.setVisibility(INVISIBLE);
                    view_line7.setVisibility(INVISIBLE);
                    view_line8.setVisibility(INVISIBLE);
                    view_line9.setVisibility(INVISIBLE);
                    view_line10.setVisibility(INVISIBLE);
                    view_line11.setVisibility(INVISIBLE);
                    view_line12.setVisibility(INVISIBLE);
                    onBgBarItemClickListener.onBgColorItemClicked(colorItem);
                }
            }
        });
        // Colour opens a fresh BackgroundColorView on each click instead of reusing one. Its picks
        // are passed on as onBgColorItemClicked, and its back action calls removeBgChild to close
        // it.
        img_background_color.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                BackgroundColorView mBackgroundColorView = new BackgroundColorView(getContext(), null, mBarHeight);
                mBackgroundColorView.setOnPPCollageBackgroundColorChooseListener(new BackgroundColorView.OnPPCollageBackgroundColorChooseListener() {
                    @Override
                    public void onPPCollageSelectedColor(ColorItem colorItem) {
                        if (onBgBarItemClickListener != null) {
                            onBgBarItemClickListener.onBgColorItemClicked(colorItem);
                        }
                    }

                    @Override
                    public void onBack() {
                        removeBgChild();
                    }
                });
                // Unlike none, blur and photo, this branch updates the marker and opens the panel
                // even when no listener is set.
                view_line1.setVisibility(INVISIBLE);
                view_line2.setVisibility(INVISIBLE);
                view_line3.setVisibility(INVISIBLE);
                view_line4.setVisibility(VISIBLE);
                view_line5.setVisibility(INVISIBLE);
                view_line6.setVisibility(INVISIBLE);
                view_line7.setVisibility(INVISIBLE);
                view_line8.setVisibility(INVISIBLE);
                view_line9.setVisibility(INVISIBLE);
                view_line10.setVisibility(INVISIBLE);
                view_line11.setVisibility(INVISIBLE);
                view_line12.setVisibility(INVISIBLE);
                // Hiding function_area comes before the panel swap. It is the flag isBgChildAdded
                // reads, and removeBgChild turns it back to VISIBLE.
                function_area.setVisibility(INVISIBLE);
                // Emptying the host first keeps exactly one sub-panel in it. Without this, a
                // second click would stack a new chooser on top of the old one.
                ly_background_sub.removeAllViews();
                ly_background_sub.addView(mBackgroundColorView);
            }
        });
        // Blur has no sub-panel. It moves the marker to view_line2 and calls onBlurClicked, but
        // only when a listener is set.
        img_background_blur.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onBgBarItemClickListener != null) {
                    view_line1.setVisibility(INVISIBLE);
                    view_line2.setVisibility(VISIBLE);
                    view_line3.setVisibility(INVISIBLE);
                    view_line4.setVisibility(INVISIBLE);
                    view_line5.setVisibility(INVISIBLE);
                    view_line6.setVisibility(INVISIBLE);
                    view_line7.setVisibility(INVISIBLE);
                    view_line8.setVisibility(INVISIBLE);
                    view_line9.setVisibility(INVISIBLE);
                    view_line10.setVisibility(INVISIBLE);
                    view_line11.setVisibility(INVISIBLE);
                    view_line12.setVisibility(INVISIBLE);
                    onBgBarItemClickListener.onBlurClicked();
                }
            }
        });

        // The photo button moves the marker to view_line3 and asks the listener to start photo
        // selection via onPhotoSelectClicked. It has no sub-panel of its own, and it does nothing
        // when no listener is set.
        img_background_add.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onBgBarItemClickListener != null) {
                    view_line1.setVisibility(INVISIBLE);
                    view_line2.setVisibility(INVISIBLE);
                    view_line3.setVisibility(VISIBLE);
                    view_line4.setVisibility(INVISIBLE);
                    view_line5.setVisibility(INVISIBLE);
                    view_line6.setVisibility(INVISIBLE);
                    view_line7.setVisibility(INVISIBLE);
                    view_line8.setVisibility(INVISIBLE);
                    view_line9.setVisibility(INVISIBLE);
                    view_line10.setVisibility(INVISIBLE);
                    view_line11.setVisibility(INVISIBLE);
                    view_line12.setVisibility(INVISIBLE);
                    onBgBarItemClickListener.onPhotoSelectClicked();
                }
            }
        });
        // Each image-group handler passes its group number n (here 1) and
        // ImageSizeConfig.bgCounts[n - 1] to a new BackgroundChooserView. For example, group 3
        // passes 3 and bgCounts[2]. Changing the group order means keeping these two values and
        // the marker index in step.
        img_background_image1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                BackgroundChooserView mBackgroundChooserView = new BackgroundChooserView(getContext(), null, mBarHeight, 1, ImageSizeConfig.bgCounts[0]);
                // Picks in the chooser reach the listener as onBgImageItemClicked, and back closes
                // the panel through removeBgChild. This is the same pattern as the colour panel.
                mBackgroundChooserView.setOnCommonCollageBackgroundImageChooseListener(new BackgroundChooserView.OnPPCollageBackgroundImageChooseListener() {
                    @Override
                    public void onPPCollageSelectedImage(StickerItem stickerItem) {
                        if (onBgBarItemClickListener != null) {
                            onBgBarItemClickListener.onBgImageItemClicked(stickerItem);
                        }
                    }

                    @Override
                    public void onBack() {
                        removeBgChild();
                    }
                });
                // Group 1 lights view_line5. Group n lights view_line(n + 4), so group 8 ends on
                // view_line12.
                view_line1.setVisibility(INVISIBLE);
                view_line2.setVisibility(INVISIBLE);
                view_line3.setVisibility(INVISIBLE);
                view_line4.setVisibility(INVISIBLE);
                view_line5.setVisibility(VISIBLE);
                view_line6.setVisibility(INVISIBLE);
                view_line7.setVisibility(INVISIBLE);
                view_line8.setVisibility(INVISIBLE);
                view_line9.setVisibility(INVISIBLE);
                view_line10.setVisibility(INVISIBLE);
                view_line11.setVisibility(INVISIBLE);
                view_line12.setVisibility(INVISIBLE);
                function_area.setVisibility(INVISIBLE);
                ly_background_sub.removeAllViews();
                ly_background_sub.addView(mBackgroundChooserView);
            }
        });
        // Group 2: passes 2 and bgCounts[1], and lights view_line6. Otherwise it matches the group
        // 1 handler.
        img_background_image2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                BackgroundChooserView mBackgroundChooserView = new BackgroundChooserView(getContext(), null, mBarHeight, 2, ImageSizeConfig.bgCounts[1]);
                mBackgroundChooserView.setOnCommonCollageBackgroundImageChooseListener(new BackgroundChooserView.OnPPCollageBackgroundImageChooseListener() {
                    @Override
                    public void onPPCollageSelectedImage(StickerItem stickerItem) {
                        if (onBgBarItemClickListener != null) {
                            onBgBarItemClickListener.onBgImageItemClicked(stickerItem);
                        }
                    }

                    @Override
                    public void onBack() {
                        removeBgChild();
                    }
                });
                view_line1.setVisibility(INVISIBLE);
                view_line2.setVisibility(INVISIBLE);
                view_line3.setVisibility(INVISIBLE);
                view_line4.setVisibility(INVISIBLE);
                view_line5.setVisibility(INVISIBLE);
                view_line6.setVisibility(VISIBLE);
                view_line7.setVisibility(INVISIBLE);
                view_line8.setVisibility(INVISIBLE);
                view_line9.setVisibility(INVISIBLE);
                view_line10.setVisibility(INVISIBLE);
                view_line11.setVisibility(INVISIBLE);
                view_line12.setVisibility(INVISIBLE);
                function_area.setVisibility(INVISIBLE);
                ly_background_sub.removeAllViews();
                ly_background_sub.addView(mBackgroundChooserView);
            }
        });
        // Group 3: passes 3 and bgCounts[2], and lights view_line7.
        img_background_image3.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                BackgroundChooserView mBackgroundChooserView = new BackgroundChooserView(getContext(), null, mBarHeight, 3, ImageSizeConfig.bgCounts[2]);
                mBackgroundChooserView.setOnCommonCollageBackgroundImageChooseListener(new BackgroundChooserView.OnPPCollageBackgroundImageChooseListener() {
                    @Override
                    public void onPPCollageSelectedImage(StickerItem stickerItem) {
                        if (onBgBarItemClickListener != null) {
                            onBgBarItemClickListener.onBgImageItemClicked(stickerItem);
                        }
                    }

                    @Override
                    public void onBack() {
                        removeBgChild();
                    }
                });
                view_line1.setVisibility(INVISIBLE);
                view_line2.setVisibility(INVISIBLE);
                view_line3.setVisibility(INVISIBLE);
                view_line4.setVisibility(INVISIBLE);
                view_line5.setVisibility(INVISIBLE);
                view_line6.setVisibility(INVISIBLE);
                view_line7.setVisibility(VISIBLE);
                view_line8.setVisibility(INVISIBLE);
                view_line9.setVisibility(INVISIBLE);
                view_line10.setVisibility(INVISIBLE);
                view_line11.setVisibility(INVISIBLE);
                view_line12.setVisibility(INVISIBLE);
                function_area.setVisibility(INVISIBLE);
                ly_background_sub.removeAllViews();
                ly_background_sub.addView(mBackgroundChooserView);
            }
        });
        // Group 4: passes 4 and bgCounts[3], and lights view_line8.
        img_background_image4.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                BackgroundChooserView mBackgroundChooserView = new BackgroundChooserView(getContext(), null, mBarHeight, 4, ImageSizeConfig.bgCounts[3]);
                mBackgroundChooserView.setOnCommonCollageBackgroundImageChooseListener(new BackgroundChooserView.OnPPCollageBackgroundImageChooseListener() {
                    @Override
                    public void onPPCollageSelectedImage(StickerItem stickerItem) {
                        if (onBgBarItemClickListener != null) {
                            onBgBarItemClickListener.onBgImageItemClicked(stickerItem);
                        }
                    }

                    @Override
                    public void onBack() {
                        removeBgChild();
                    }
                });
                view_line1.setVisibility(INVISIBLE);
                view_line2.setVisibility(INVISIBLE);
                view_line3.setVisibility(INVISIBLE);
                view_line4.setVisibility(INVISIBLE);
                view_line5.setVisibility(INVISIBLE);
                view_line6.setVisibility(INVISIBLE);
                view_line7.setVisibility(INVISIBLE);
                view_line8.setVisibility(VISIBLE);
                view_line9.setVisibility(INVISIBLE);
                view_line10.setVisibility(INVISIBLE);
                view_line11.setVisibility(INVISIBLE);
                view_line12.setVisibility(INVISIBLE);
                function_area.setVisibility(INVISIBLE);
                ly_background_sub.removeAllViews();
                ly_background_sub.addView(mBackgroundChooserView);
            }
        });
        // Group 5: passes 5 and bgCounts[4], and lights view_line9.
        img_background_image5.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                BackgroundChooserView mBackgroundChooserView = new BackgroundChooserView(getContext(), null, mBarHeight, 5, ImageSizeConfig.bgCounts[4]);
                mBackgroundChooserView.setOnCommonCollageBackgroundImageChooseListener(new BackgroundChooserView.OnPPCollageBackgroundImageChooseListener() {
                    @Override
                    public void onPPCollageSelectedImage(StickerItem stickerItem) {
                        if (onBgBarItemClickListener != null) {
                            onBgBarItemClickListener.onBgImageItemClicked(stickerItem);
                        }
                    }

                    @Override
                    public void onBack() {
                        removeBgChild();
                    }
                });
                view_line1.setVisibility(INVISIBLE);
                view_line2.setVisibility(INVISIBLE);
                view_line3.setVisibility(INVISIBLE);
                view_line4.setVisibility(INVISIBLE);
                view_line5.setVisibility(INVISIBLE);
                view_line6.setVisibility(INVISIBLE);
                view_line7.setVisibility(INVISIBLE);
                view_line8.setVisibility(INVISIBLE);
                view_line9.setVisibility(VISIBLE);
                view_line10.setVisibility(INVISIBLE);
                view_line11.setVisibility(INVISIBLE);
                view_line12.setVisibility(INVISIBLE);
                function_area.setVisibility(INVISIBLE);
                ly_background_sub.removeAllViews();
                ly_background_sub.addView(mBackgroundChooserView);
            }
        });
        // Group 6: passes 6 and bgCounts[5], and lights view_line10.
        img_background_image6.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                BackgroundChooserView mBackgroundChooserView = new BackgroundChooserView(getContext(), null, mBarHeight, 6, ImageSizeConfig.bgCounts[5]);
                mBackgroundChooserView.setOnCommonCollageBackgroundImageChooseListener(new BackgroundChooserView.OnPPCollageBackgroundImageChooseListener() {
                    @Override
                    public void onPPCollageSelectedImage(StickerItem stickerItem) {
                        if (onBgBarItemClickListener != null) {
                            onBgBarItemClickListener.onBgImageItemClicked(stickerItem);
                        }
                    }

                    @Override
                    public void onBack() {
                        removeBgChild();
                    }
                });
                view_line1.setVisibility(INVISIBLE);
                view_line2.setVisibility(INVISIBLE);
                view_line3.setVisibility(INVISIBLE);
                view_line4.setVisibility(INVISIBLE);
                view_line5.setVisibility(INVISIBLE);
                view_line6.setVisibility(INVISIBLE);
                view_line7.setVisibility(INVISIBLE);
                view_line8.setVisibility(INVISIBLE);
                view_line9.setVisibility(INVISIBLE);
                view_line10.setVisibility(VISIBLE);
                view_line11.setVisibility(INVISIBLE);
                view_line12.setVisibility(INVISIBLE);
                function_area.setVisibility(INVISIBLE);
                ly_background_sub.removeAllViews();
                ly_background_sub.addView(mBackgroundChooserView);
            }
        });
        // Group 7: passes 7 and bgCounts[6], and lights view_line11.
        img_background_image7.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                BackgroundChooserView mBackgroundChooserView = new BackgroundChooserView(getContext(), null, mBarHeight, 7, ImageSizeConfig.bgCounts[6]);
                mBackgroundChooserView.setOnCommonCollageBackgroundImageChooseListener(new BackgroundChooserView.OnPPCollageBackgroundImageChooseListener() {
                    @Override
                    public void onPPCollageSelectedImage(StickerItem stickerItem) {
                        if (onBgBarItemClickListener != null) {
                            onBgBarItemClickListener.onBgImageItemClicked(stickerItem);
                        }
                    }

                    @Override
                    public void onBack() {
                        removeBgChild();
                    }
                });
                view_line1.setVisibility(INVISIBLE);
                view_line2.setVisibility(INVISIBLE);
                view_line3.setVisibility(INVISIBLE);
                view_line4.setVisibility(INVISIBLE);
                view_line5.setVisibility(INVISIBLE);
                view_line6.setVisibility(INVISIBLE);
                view_line7.setVisibility(INVISIBLE);
                view_line8.setVisibility(INVISIBLE);
                view_line9.setVisibility(INVISIBLE);
                view_line10.setVisibility(INVISIBLE);
                view_line11.setVisibility(VISIBLE);
                view_line12.setVisibility(INVISIBLE);
                function_area.setVisibility(INVISIBLE);
                ly_background_sub.removeAllViews();
                ly_background_sub.addView(mBackgroundChooserView);
            }
        });
        // Group 8, the last group: passes 8 and bgCounts[7], which is the highest index read, and
        // lights view_line12.
        img_background_image8.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                BackgroundChooserView mBackgroundChooserView = new BackgroundChooserView(getContext(), null, mBarHeight, 8, ImageSizeConfig.bgCounts[7]);
                mBackgroundChooserView.setOnCommonCollageBackgroundImageChooseListener(new BackgroundChooserView.OnPPCollageBackgroundImageChooseListener() {
                    @Override
                    public void onPPCollageSelectedImage(StickerItem stickerItem) {
                        if (onBgBarItemClickListener != null) {
                            onBgBarItemClickListener.onBgImageItemClicked(stickerItem);
                        }
                    }

                    @Override
                    public void onBack() {
                        removeBgChild();
                    }
                });
                view_line1.setVisibility(INVISIBLE);
                view_line2.setVisibility(INVISIBLE);
                view_line3.setVisibility(INVISIBLE);
                view_line4.setVisibility(INVISIBLE);
                view_line5.setVisibility(INVISIBLE);
                view_line6.setVisibility(INVISIBLE);
                view_line7.setVisibility(INVISIBLE);
                view_line8.setVisibility(INVISIBLE);
                view_line9.setVisibility(INVISIBLE);
                view_line10.setVisibility(INVISIBLE);
                view_line11.setVisibility(INVISIBLE);
                view_line12.setVisibility(VISIBLE);
                function_area.setVisibility(INVISIBLE);
                ly_background_sub.removeAllViews();
                ly_background_sub.addView(mBackgroundChooserView);
            }
        });
    }

    /**
     * Closes whatever sub-panel is open and shows the main row again. Every sub-panel's back
     * action uses it, and it is public so callers can close the panel too. Calling it with no
     * panel open just leaves the row visible.
     */
    public void removeBgChild() {
        ly_background_sub.removeAllViews();
        function_area.setVisibility(VISIBLE);
    }

    /**
     * True only while a sub-panel is open. It reads function_area's visibility instead of counting
     * ly_background_sub's children, and the null check gives false if function_area was never
     * found.
     */
    public boolean isBgChildAdded() {
        return function_area != null && function_area.getVisibility() == INVISIBLE;
    }

    /**
     * Builds a new RGB_565 icon and returns it; the caller owns the result. If BitmapCache has a
     * usable bitmap for key mMaps.get(0), it copies that bitmap at full size, recycles the cached
     * one, and centres an overlay drawable over it at 80% scale. Otherwise it makes a 100x100 tile
     * in the main colour with the overlay centred at its natural size.
     */
    public Bitmap getIconBitmap() {
        // This local shadows the field of the same name, so the returned bitmap never replaces the
        // add-button icon that dispose recycles.
        Bitmap mIconAddBitmap;
        Bitmap mBgBitmap = BitmapCache.getBitmap(mMaps.get(0));
        if (mBgBitmap != null && !mBgBitmap.isRecycled()) {
            // The copy is drawn with a null source rect and a destination equal to the source
            // size, so it is a one-to-one copy at the same pixel dimensions.
            mIconAddBitmap = Bitmap.createBitmap(mBgBitmap.getWidth(), mBgBitmap.getHeight(), Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(mIconAddBitmap);
            canvas.drawBitmap(mBgBitmap, null, new Rect(0, 0, mBgBitmap.getWidth(), mBgBitmap.getHeight()), null);
            // The cached bitmap is recycled right after it is copied. Anything else that still
            // holds it from BitmapCache will find it recycled.
            if (mBgBitmap != null && !mBgBitmap.isRecycled()) {
                mBgBitmap.recycle();
                mBgBitmap = null;
            }
            Bitmap mLocked = ImageRecycler.getImageFromResourceFile(getResources(), R.drawable.bvf_ng_bcfgd_bg);
            if (mLocked != null && !mLocked.isRecycled()) {
                // centre the overlay, scaled to 80%, on the icon
                int batH = (int) ((mIconAddBitmap.getWidth() - 0.8 * mLocked.getWidth()) / 2.0);
                int batV = (int) ((mIconAddBitmap.getHeight() - 0.8 * mLocked.getHeight()) / 2.0);
                Rect rect = new Rect(batH, batV, (int) (batH + 0.8 * mLocked.getWidth()), (int) (batV + 0.8 * mLocked.getHeight()));
                // Anti-alias and bitmap filtering smooth the overlay, because the 80% rect scales
                // it down rather than drawing it pixel for pixel.
                Paint qp = new Paint();
                qp.setAntiAlias(true);
                qp.setFilterBitmap(true);
                canvas.drawBitmap(mLocked, null, rect, qp);
                // The overlay is decoded fresh on every call and used only here, so it is recycled
                // once drawn.
                if (mLocked != null && !mLocked.isRecycled()) {
                    mLocked.recycle();
                }
            }
        } else {
            // Fallback tile when there is no usable cached bitmap. It is a fixed 100x100 RGB_565
            // bitmap filled with common_collage_main_color.
            mIconAddBitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(mIconAddBitmap);
            canvas.drawColor(getResources().getColor(R.color.common_collage_main_color));
            Bitmap mLocked = ImageRecycler.getImageFromResourceFile(getResources(), R.drawable.bvf_ng_bcfgd_bg);
            if (mLocked != null && !mLocked.isRecycled()) {
                // The overlay is drawn unscaled at its top-left offset. For example, a 40x40
                // overlay on the 100x100 tile lands at (30, 30). An overlay wider than 100 gives a
                // negative offset and is clipped equally on both sides.
                canvas.drawBitmap(mLocked, (int) ((mIconAddBitmap.getWidth() - mLocked.getWidth()) / 2.0f), (int) ((mIconAddBitmap.getHeight() - mLocked.getHeight()) / 2.0f), null);
                if (mLocked != null && !mLocked.isRecycled()) {
                    mLocked.recycle();
                    mLocked = null;
                }
            }
        }

        return mIconAddBitmap;
    }

    /**
     * Hides the whole blur entry by its container ly_background_blur, not only its icon. GONE also
     * drops the entry from layout, so the other entries close the gap.
     */
    public void hideBlurBtn() {
        findViewById(R.id.ly_background_blur).setVisibility(GONE);
    }

    /**
     * Swaps the none button's icon for another drawable. The ImageView is cleared before the old
     * bitmap is recycled so it never draws a recycled bitmap. The replacement is stored in
     * mIconNoneBitmap, so dispose recycles it too.
     */
    public void resetNonImage() {
        img_background_none.setImageBitmap(null);
        if (mIconNoneBitmap != null) {
            if (!mIconNoneBitmap.isRecycled()) {
                mIconNoneBitmap.recycle();
            }
            mIconNoneBitmap = null;
        }
        mIconNoneBitmap = ImageRecycler.getImageFromResourceFile(getResources(),
                R.drawable.bg_cnudsigc_cyudyv);
        img_background_none.setImageBitmap(mIconNoneBitmap);
    }

    /**
     * Frees every icon bitmap this view decoded. For each one it clears the ImageView first and
     * then recycles the bitmap and nulls the field. Recycling before clearing would leave the view
     * holding a bitmap that Android refuses to draw.
     */
    public void dispose() {
        img_background_none.setImageBitmap(null);
        // The null and isRecycled checks make repeat calls harmless, since a second dispose finds
        // null fields and skips them.
        if (mIconNoneBitmap != null) {
            if (!mIconNoneBitmap.isRecycled()) {
                mIconNoneBitmap.recycle();
            }
            mIconNoneBitmap = null;
        }

        img_background_color.setImageBitmap(null);
        if (mIconColorBitmap != null) {
            if (!mIconColorBitmap.isRecycled()) {
                mIconColorBitmap.recycle();
            }
            mIconColorBitmap = null;
        }

        img_background_blur.setImageBitmap(null);
        if (mIconBlurBitmap != null) {
            if (!mIconBlurBitmap.isRecycled()) {
                mIconBlurBitmap.recycle();
            }
            mIconBlurBitmap = null;
        }
        img_background_image1.setImageBitmap(null);
        if (mIconImageBitmap1 != null) {
            if (!mIconImageBitmap1.isRecycled()) {
                mIconImageBitmap1.recycle();
            }
            mIconImageBitmap1 = null;
        }
        img_background_image2.setImageBitmap(null);
        if (mIconImageBitmap2 != null) {
            if (!mIconImageBitmap2.isRecycled()) {
                mIconImageBitmap2.recycle();
            }
            mIconImageBitmap2 = null;
        }
        img_background_image3.setImageBitmap(null);
        if (mIconImageBitmap3 != null) {
            if (!mIconImageBitmap3.isRecycled()) {
                mIconImageBitmap3.recycle();
            }
            mIconImageBitmap3 = null;
        }
        img_background_image4.setImageBitmap(null);
        if (mIconImageBitmap4 != null) {
            if (!mIconImageBitmap4.isRecycled()) {
                mIconImageBitmap4.recycle();
            }
            mIconImageBitmap4 = null;
        }
        img_background_image5.setImageBitmap(null);
        if (mIconImageBitmap5 != null) {
            if (!mIconImageBitmap5.isRecycled()) {
                mIconImageBitmap5.recycle();
            }
            mIconImageBitmap5 = null;
        }
        img_background_image6.setImageBitmap(null);
        if (mIconImageBitmap6 != null) {
            if (!mIconImageBitmap6.isRecycled()) {
                mIconImageBitmap6.recycle();
            }
            mIconImageBitmap6 = null;
        }
        img_background_image7.setImageBitmap(null);
        if (mIconImageBitmap7 != null) {
            if (!mIconImageBitmap7.isRecycled()) {
                mIconImageBitmap7.recycle();
            }
            mIconImageBitmap7 = null;
        }
        img_background_image8.setImageBitmap(null);
        if (mIconImageBitmap8 != null) {
            if (!mIconImageBitmap8.isRecycled()) {
                mIconImageBitmap8.recycle();
            }
            mIconImageBitmap8 = null;
        }

        // The add-button icon is freed last. It is the field, not the local of the same name in
        // getIconBitmap, so icons returned from getIconBitmap are left to their callers.
        img_background_add.setImageBitmap(null);
        if (mIconAddBitmap != null) {
            if (!mIconAddBitmap.isRecycled()) {
                mIconAddBitmap.recycle();
            }
            mIconAddBitmap = null;
        }
        // Drops the fragment reference along with the bitmaps.
        fragment = null;
    }

    /**
     * 获得模糊的图片
     */
    private Bitmap getIconBlurBitmap(Bitmap bitmap) {
        // Makes a blurred 100x100 thumbnail of the given bitmap. When the input is null or
        // recycled, or the blur gives nothing usable, it returns a 100x100 tile filled with
        // common_collage_main_color instead, so it returns a bitmap in every case.
        Bitmap mIconAddBitmap = null;

        if (bitmap != null && !bitmap.isRecycled()) {
            // The input is first centre-cropped and scaled to 100x100 by BitmapCropUtil.
            // BitmapBlur.blur is then called on that result with 11 and true.
            mIconAddBitmap = BitmapBlur.blur(BitmapCropUtil.cropCenterScaleBitmap(bitmap, 100, 100), 11, true);
            // A null or recycled blur result falls back to the same plain colour tile as the
            // bad-input branch below.
            if (mIconAddBitmap == null || mIconAddBitmap.isRecycled()) {
                mIconAddBitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.RGB_565);
                Canvas canvas = new Canvas(mIconAddBitmap);
                canvas.drawColor(getResources().getColor(R.color.common_collage_main_color));
            }
        } else {
            mIconAddBitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(mIconAddBitmap);
            canvas.drawColor(getResources().getColor(R.color.common_collage_main_color));
        }
        return mIconAddBitmap;
    }

    /**
     * Replaces any earlier listener; passing null turns off reporting, with the partial behaviour
     * described on the field.
     */
    public void setOnBgBarItemClickListener(BackgroundBarView2.onBgBarItemClickListener onBgBarItemClickListener) {
        this.onBgBarItemClickListener = onBgBarItemClickListener;
    }


    /**
     * Matches the Animator.AnimatorListener callback signature, but this class does not implement
     * that interface, so something must call it directly. Doing so runs dispose, which leaves
     * every button without an icon.
     */
    public void onAnimationEnd(Animator animation) {
        dispose();
    }

    /**
     * Callbacks the bar sends out. None reaches onBgColorItemClicked as a white ColorItem, the
     * same way a colour-panel pick does. Image-group picks arrive as StickerItem, and blur and
     * photo have their own no-argument calls.
     */
    public interface onBgBarItemClickListener {
        void onBgColorItemClicked(ColorItem colorItem);

        void onBgImageItemClicked(StickerItem stickerItem);

        void onBlurClicked();

        void onPhotoSelectClicked();
    }
}
