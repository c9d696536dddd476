/*
 * Shows a five-star rating dialog that plays a demo animation each time it resumes, then lets the
 * user tap a star. The demo resets the stars to the first drawable, blocks star and button clicks,
 * and fades in the hand and red arrow. It then lights all five stars in turn, slides the hand
 * right and fades the arrow, and finally resets the stars and turns clicks back on. Tapping star n
 * lights stars 1 to n through an alpha fade and scale runnables posted to mHandler at staggered
 * delays. It then shows the suggest button for stars 1 to 4 or the rate button for star 5, and
 * slides slideView down by re-applying a cloned ConstraintSet under a ChangeBounds transition.
 * Close, suggest and rate taps are forwarded to an optional listener, and mConstraintSet must be
 * cloned in onCreateView before any slide animation runs.
 */
package app.photo.collage.maker.pic.editor.DIALOG;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.fragment.app.DialogFragment;
import androidx.transition.ChangeBounds;
import androidx.transition.Transition;
import androidx.transition.TransitionManager;

import app.photo.collage.maker.pic.editor.R;

/**
 * Acts as the single click listener for the close view, both buttons and all five stars, and
 * onClick dispatches on the view id.
 */
public class RateDialogFragment extends DialogFragment implements View.OnClickListener {

    private ImageView closeView;// 关闭按钮
    private TextView tipTopView;// 提示文字
    private TextView suggestView;// 建议按钮，点击前四颗星星之后显示
    private TextView rateView;// 评分按钮，先隐藏，点击第五颗星星之后才显示
    /**
     * Each value equals the number of stars lit, and playAnim compares its argument against them,
     * so any other count does nothing.
     */
    private static final int ONE_STAR_LIGHT = 1;
    private static final int TWO_STARS_LIGHT = 2;
    private static final int THREE_STARS_LIGHT = 3;
    private static final int FOUR_STARS_LIGHT = 4;
    private static final int FIVE_STARS_LIGHT = 5;
    /**
     * Index i holds star i+1, and this order matters because stopStarTwinkle and the star scale
     * runnables pick stars by position.
     */
    private ImageView[] starView = new ImageView[5];// 放五颗星星的数组，有利于复杂的动画处理
    /**
     * Index 0 is the unlit drawable used by starDisappear and stopStarTwinkle, and index 1 is the
     * lit drawable set by animScale.
     */
    private int[] starImageId = new int[]{R.drawable.cbisb_cnsdjn, R.drawable.bcdsuib_dcshkjbj};

    private FrameLayout slideView;

    private ImageView handClickView;// 手指点击的动画
    private ImageView redArrow;// 红色箭头
    private ImageView handView;// 手动画

    private RelativeLayout rl_dialog;
    private ImageView iv_gif_yindao;

    private static final String TAG = "GCSYUD_NDSI_NCSJD";

    /**
     * Baseline constraints of the root layout, captured once in onCreateView; every slide
     * animation clones it and changes only slideView's top margin, so every other constraint
     * returns to this baseline.
     */
    private ConstraintSet mConstraintSet;
    private View rootView;

    /**
     * May be null, and each callback is null-checked before use.
     */
    private OnRateDialogFragmentClickListener mDialogFragmentClickListener;
    private Handler mDialogHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == 10001) {
                rl_dialog.setVisibility(View.VISIBLE);
                iv_gif_yindao.setVisibility(View.INVISIBLE);
                if (mDialogHandler != null) {
                    mDialogHandler.removeCallbacks(null);
                    mDialogHandler.removeCallbacksAndMessages(null);
                }

            }
        }
    };

    public void setOnRateDialogFragmentClickListener(OnRateDialogFragmentClickListener listener) {
        mDialogFragmentClickListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Runs in onCreateView, before the dialog's content is attached, because window features
        // cannot be requested once content has been added.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);// 去掉Dialog的标题
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));// 去掉白色背景
        // The root of this layout must be a ConstraintLayout, because it is cast to one when the
        // ConstraintSet is cloned and again in slideViewAnimation.
        rootView = inflater.inflate(R.layout.layout_rate_df2, container, false);

        closeView = rootView.findViewById(R.id.close);
        tipTopView = rootView.findViewById(R.id.tip);
        suggestView = rootView.findViewById(R.id.suggest);
        rateView = rootView.findViewById(R.id.rate);
        slideView = rootView.findViewById(R.id.slideView);
        handClickView = rootView.findViewById(R.id.hand_click);
        redArrow = rootView.findViewById(R.id.red_arrow);
        handView = rootView.findViewById(R.id.hand);
        starView[0] = rootView.findViewById(R.id.star1);
        starView[1] = rootView.findViewById(R.id.star2);
        starView[2] = rootView.findViewById(R.id.star3);
        starView[3] = rootView.findViewById(R.id.star4);
        starView[4] = rootView.findViewById(R.id.star5);


        closeView.setOnClickListener(this);
        suggestView.setOnClickListener(this);
        rateView.setOnClickListener(this);
        for (int i = 0; i < starView.length; i++) {
            starView[i].setOnClickListener(this);
        }

        mConstraintSet = new ConstraintSet();
        mConstraintSet.clone((ConstraintLayout) rootView);//克隆约束布局，生成新的Set

        return rootView;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Posting to the main-thread queue runs the demo after onResume returns, and it replays on
        // every resume, for example when the user returns from another screen.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // 111，先清除动画，把星星还原成空心的,ImageView设置透明，把滑块隐藏，同时禁止点击(放在最前面)
                restoreDefault();
                // The close view is not touched here, so the dialog can still be closed while the
                // demo plays.
                disableClick();

                // 222，手和红色箭头同时渐显
                AnimatorSet animatorSet = new AnimatorSet();
                // The 11 keyframes are spread evenly over 1500 ms, 150 ms apart, so alpha reaches
                // 1 at the fifth value (600 ms) and holds for the remaining 900 ms.
                ObjectAnimator himp1 = ObjectAnimator.ofFloat(handView, "alpha", 0f, 0.25f, 0.5f, 0.75f, 1f, 1f, 1f, 1f, 1f, 1f, 1f);
                ObjectAnimator himp2 = ObjectAnimator.ofFloat(redArrow, "alpha", 0f, 0.25f, 0.5f, 0.75f, 1f, 1f, 1f, 1f, 1f, 1f, 1f);
                animatorSet.setDuration(1500).playTogether(himp1, himp2);// 两个动画同时播放
                animatorSet.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        // Hides any button left visible by an earlier tap, since the demo replays
                        // on each resume.
                        if (suggestView.getVisibility() == View.VISIBLE) {
                            suggestView.setVisibility(View.GONE);
                        }
                        if (rateView.getVisibility() == View.VISIBLE) {
                            rateView.setVisibility(View.GONE);
                        }
                        handView.setVisibility(View.VISIBLE);
                        redArrow.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // The stars fade over 186 ms, and their scale steps start at 186, 248,
                        // 310, 372 and 434 ms.
                        startAnimation(FIVE_STARS_LIGHT);// 开始星星颜色渐变动画

                        // With no context, dp2px cannot run, so the hand slide is skipped and the
                        // end state is set directly.
                        if (getContext() == null) {
                            handView.setVisibility(View.GONE);
                            redArrow.setVisibility(View.GONE);
                            starDisappear();
                            ableClick();
                            return;
                        }
                        // Slides the hand 180 dp to the right over 434 ms, the same delay at which
                        // the fifth star starts its scale step.
                        ObjectAnimator himp1 = ObjectAnimator.ofFloat(handView, "translationX", dp2px(getContext(), 180)).setDuration(434);
                        himp1.addListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                // The keyframes 1, 0, 0, 0 span 500 ms in three equal parts, so
                                // the arrow is fully transparent after about 167 ms and stays that
                                // way.
                                ObjectAnimator himp1 = ObjectAnimator.ofFloat(redArrow, "alpha", 1f, 0f, 0f, 0f).setDuration(500);
                                himp1.addListener(new Animator.AnimatorListener() {
                                    @Override
                                    public void onAnimationStart(Animator animation) {
                                    }

                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        redArrow.setVisibility(View.GONE);
                                        // Ends the demo: all stars go back to unlit and taps are
                                        // accepted again. The hand's translationX is reset only on
                                        // the next restoreDefault.
                                        starDisappear();
                                        ableClick();
                                    }

                                    @Override
                                    public void onAnimationCancel(Animator animation) {
                                    }

                                    @Override
                                    public void onAnimationRepeat(Animator animation) {
                                    }
                                });
                                himp1.start();
                            }

                            @Override
                            public void onAnimationCancel(Animator animation) {
                            }

                            @Override
                            public void onAnimationRepeat(Animator animation) {
                            }
                        });
                        himp1.start();
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }
                });
                animatorSet.start();
            }
        });
    }

    /**
     * Changes only the image, leaving each star's alpha and scale as they are.
     */
    private void starDisappear() {
        for (ImageView view : starView) {
            view.setImageResource(starImageId[0]);
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();

        if (viewId == R.id.close) {
            // Only close dismisses; suggest and rate just notify the listener and leave the dialog
            // open.
            dismiss();
            if (mDialogFragmentClickListener != null) {
                mDialogFragmentClickListener.onCloseClick();
            }
        } else if (viewId == R.id.suggest) {
            if (mDialogFragmentClickListener != null) {
                mDialogFragmentClickListener.onSuggestClick();
            }
        } else if (viewId == R.id.rate) {
            if (mDialogFragmentClickListener != null) {
                mDialogFragmentClickListener.onRateClick();
            }
        } else if (viewId == R.id.star1) {
            // Every star tap hides the hand hints, slides slideView to a 50 dp top margin over 100
            // ms and lights stars 1 to n. Stars 1 to 4 show the suggest button and star 5 shows
            // the rate button.
            handClickView.setVisibility(View.GONE);
            handView.setVisibility(View.INVISIBLE);
            showSuggestButton(); // 显示建议按钮，隐藏评分按钮
            slideViewShowAnimation(100, null);// 点击星星之后显示评分滑块
            startAnimation(ONE_STAR_LIGHT);
        } else if (viewId == R.id.star2) {
            handClickView.setVisibility(View.GONE);
            handView.setVisibility(View.INVISIBLE);
            showSuggestButton();
            slideViewShowAnimation(100, null);// 点击星星之后显示评分滑块
            startAnimation(TWO_STARS_LIGHT);
        } else if (viewId == R.id.star3) {
            handClickView.setVisibility(View.GONE);
            handView.setVisibility(View.INVISIBLE);
            showSuggestButton();
            slideViewShowAnimation(100, null);// 点击星星之后显示评分滑块
            startAnimation(THREE_STARS_LIGHT);
        } else if (viewId == R.id.star4) {
            handClickView.setVisibility(View.GONE);
            handView.setVisibility(View.INVISIBLE);
            showSuggestButton();
            slideViewShowAnimation(100, null);// 点击星星之后显示评分滑块
            startAnimation(FOUR_STARS_LIGHT);
        } else if (viewId == R.id.star5) {
            handClickView.setVisibility(View.GONE);
            handView.setVisibility(View.INVISIBLE);
            // Only the fifth star swaps in the rate button.
            showRateButton();
            slideViewShowAnimation(100, null);// 点击星星之后显示评分滑块
            startAnimation(FIVE_STARS_LIGHT);
        }
    }

    /**
     * 恢复默认设置
     */
    private void restoreDefault() {
        // clearAnimation stops only view Animations, so the hand's translationX, which the demo
        // sets with an ObjectAnimator, is reset explicitly.
        handView.clearAnimation();
        handView.setTranslationX(0f);
        handClickView.clearAnimation();
        slideView.clearAnimation();
        starDisappear();
        handView.setVisibility(View.INVISIBLE);
        handClickView.setVisibility(View.GONE);
        // Moves slideView back to a top margin of 0 over 10 ms.
        slideViewHideAnimation(10, null);
    }

    /**
     * 禁止所有点击操作
     */
    private void disableClick() {
        // The close view is never disabled.
        rateView.setClickable(false);
        suggestView.setClickable(false);
        for (ImageView view : starView) {
            view.setClickable(false);
        }
    }

    /**
     * Reverses disableClick for the stars and both buttons.
     */
    private void ableClick() {
        for (ImageView view : starView) {
            view.setClickable(true);
        }
        rateView.setClickable(true);
        suggestView.setClickable(true);
    }

    /**
     * 评分滑块出现的动画
     *
     * @param duration   动画时长
     * @param transition 动画监听，可为null
     */
    public void slideViewShowAnimation(long duration, Transition.TransitionListener transition) {
        // 50 dp is the top margin slideView ends at.
        slideViewAnimation(duration, 50, transition); // 50dp是动画结束后view的最终位置
    }

    /**
     * 评分滑块隐藏的动画
     *
     * @param duration   动画时长
     * @param transition 动画监听，可为null
     */
    public void slideViewHideAnimation(long duration, Transition.TransitionListener transition) {
        slideViewAnimation(duration, 0, transition);
    }

    /**
     * With top true the view moves from -height to 0, and with false from 0 to -height; before
     * layout the height is 0, so nothing moves.
     */
    private void animTranslate(View view, long duration, boolean top) {
        ObjectAnimator move = ObjectAnimator.ofFloat(view, "translationY", top ? -view.getHeight() : 0, top ? 0 : -view.getHeight());
        move.setDuration(duration);
        move.start();
    }

    /**
     * 评分滑块的移动动画
     *
     * @param duration  变化的总时长
     * @param last_left 滑块顶部外边距(dp)
     */
    public void slideViewAnimation(long duration, int last_left, Transition.TransitionListener transition) {
        ConstraintLayout parent = (ConstraintLayout) rootView;

        // 让view的变化产生动画的核心代码
        ChangeBounds changeBounds = new ChangeBounds();
        changeBounds.setDuration(duration);
        if (transition != null) {
            changeBounds.addListener(transition);
        }
        // Must come before the constraint change, so that ChangeBounds records the current bounds
        // and animates to the bounds of the next layout pass.
        TransitionManager.beginDelayedTransition(parent, changeBounds);

        ConstraintSet constrainSet = new ConstraintSet();
        constrainSet.clone(mConstraintSet);// 复制一个新的Set
        // When detached, no layout change is made, so the pending transition has nothing to
        // animate.
        if (getContext() == null) {
            return;
        }
        // 布局的动画要选重新设置一下布局属性，再应用变化
        constrainSet.setMargin(slideView.getId(), ConstraintSet.TOP, dp2px(getContext(), last_left));
        // constrainSet目前保存有全部的布局属性，再事务中把布局属性设置给动画中的布局,开始执行动画
        constrainSet.applyTo(parent);// 应用属性到rootView
    }

    /**
     * @param starNumber 点亮的星星数量
     */
    private void startAnimation(int starNumber) {
        playAnim(starNumber);
    }

    /**
     * 根据星星数量来播放相应的动画
     */
    private void playAnim(int count) {
        // 星星先渐隐，再依次缩放并变成实心
        mHandler.removeCallbacks(star1Scale);
        // Pending scale steps from an earlier call are dropped first, so a quick second tap
        // cancels steps that have not started yet; animators already running are not stopped.
        mHandler.removeCallbacks(star2Scale);
        mHandler.removeCallbacks(star3Scale);
        mHandler.removeCallbacks(star4Scale);
        mHandler.removeCallbacks(star5Scale);
        if (count == ONE_STAR_LIGHT) {
            // Sets stars from index count to 4 to unlit; for example, a count of 2 resets stars 3
            // to 5, and 5 resets none.
            stopStarTwinkle(count);// 把当前星星之后的都变成空心

            // 为星星设置透明动画
            animAlpha(310 * 3 / 5l, starView[0]);

            // 星星变大，然后很快变小,动画时长为各248毫秒
            mHandler.postDelayed(star1Scale, 310 * 3 / 5l);
        } else if (count == TWO_STARS_LIGHT) {
            stopStarTwinkle(count);

            // 为星星设置透明动画
            animAlpha(310 * 3 / 5l, starView[0], starView[1]);

            // Star k starts scaling at 310 * (k + 2) / 5 ms: 186, 248, 310, 372 and 434, which is
            // 62 ms apart.
            mHandler.postDelayed(star1Scale, 310 * 3 / 5l);
            mHandler.postDelayed(star2Scale, 310 * 4 / 5l);
        } else if (count == THREE_STARS_LIGHT) {
            stopStarTwinkle(count);

            // 为星星设置透明动画
            animAlpha(310 * 3 / 5l, starView[0], starView[1], starView[2]);

            mHandler.postDelayed(star1Scale, 310 * 3 / 5L);
            mHandler.postDelayed(star2Scale, 310 * 4 / 5l);
            mHandler.postDelayed(star3Scale, 310 * 5 / 5L);
        } else if (count == FOUR_STARS_LIGHT) {
            stopStarTwinkle(count);

            // 为星星设置透明动画
            animAlpha(310 * 3 / 5l, starView[0], starView[1], starView[2], starView[3]);

            mHandler.postDelayed(star1Scale, 310 * 3 / 5l);
            mHandler.postDelayed(star2Scale, 310 * 4 / 5l);
            mHandler.postDelayed(star3Scale, 310 * 5 / 5l);
            mHandler.postDelayed(star4Scale, 310 * 6 / 5l);
        } else if (count == FIVE_STARS_LIGHT) {
            stopStarTwinkle(count);

            // 为星星设置透明动画
            animAlpha(310 * 3 / 5l, starView[0], starView[1], starView[2], starView[3], starView[4]);

            // All five scale steps are queued for the five-star case, and the last one starts at
            // 434 ms.
            mHandler.postDelayed(star1Scale, 310 * 3 / 5l);
            mHandler.postDelayed(star2Scale, 310 * 4 / 5l);
            mHandler.postDelayed(star3Scale, 310 * 5 / 5l);
            mHandler.postDelayed(star4Scale, 310 * 6 / 5l);
            mHandler.postDelayed(star5Scale, 310 * 7 / 5l);
        }
    }

    /**
     * Created when the fragment is constructed, so it posts to that thread's looper; the demo and
     * all scale runnables go through it.
     */
    private Handler mHandler = new Handler();
    /**
     * Each runnable scales one star over 248 ms (310 * 4 / 5) and switches it to the lit drawable.
     */
    private Runnable star1Scale = new Runnable() {
        @Override
        public void run() {
            animScale(starView[0], 310 * 4 / 5l);
        }
    };
    private Runnable star2Scale = new Runnable() {
        @Override
        public void run() {
            animScale(starView[1], 310 * 4 / 5l);
        }
    };
    private Runnable star3Scale = new Runnable() {
        @Override
        public void run() {
            animScale(starView[2], 310 * 4 / 5l);
        }
    };
    private Runnable star4Scale = new Runnable() {
        @Override
        public void run() {
            animScale(starView[3], 310 * 4 / 5l);
        }
    };
    private Runnable star5Scale = new Runnable() {
        @Override
        public void run() {
            animScale(starView[4], 310 * 4 / 5l);
        }
    };

    /**
     * 星星的缩放动画
     */
    private void animScale(ImageView view, long duration) {
        // The scale keyframes are 0.9, then 1.2, then 1 over the duration, so at 248 ms each half
        // takes 124 ms.
        ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(view, "scaleX", 0.9f, 1.2f, 1f);
        ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(view, "scaleY", 0.9f, 1.2f, 1f);
        AnimatorSet scalAnim = new AnimatorSet();
        scalAnim.playTogether(scaleXAnim, scaleYAnim);
        scalAnim.setDuration(duration);
        scalAnim.start();
        // The lit image and full alpha are applied at the start of the scale. Stars 2 to 5, which
        // faded to 0 by 186 ms, stay invisible until their own step sets alpha back to 1.
        view.setImageResource(starImageId[1]);
        view.setAlpha(1f);// 透明动画之后重新显示出来
    }

    /**
     * 星星按顺序闪烁动画
     */
    private void animAlpha(long duration, ImageView... mStarImage) {
        // A null or empty list returns without animating anything.
        if (mStarImage == null || mStarImage.length == 0) {
            return;
        }
        for (ImageView starImage : mStarImage) {
            // Only the first star fades back to opaque on its own; the others stay transparent
            // until animScale restores them.
            if (starImage == starView[0]) {// 第一颗星星的动画是由新到旧交替，后面的星星是旧的消失
                ObjectAnimator start1Anim = ObjectAnimator.ofFloat(starImage, "alpha", 1, 0, 1);// 不透明->透明->不透明
                start1Anim.setDuration(duration).start();
            } else {
                ObjectAnimator start1Anim = ObjectAnimator.ofFloat(starImage, "alpha", 1, 0);// 不透明->透明
                start1Anim.setDuration(duration).start();
            }
        }
    }

    /**
     * Uses num as the first index to reset, so num 5 leaves every star unchanged.
     */
    private void stopStarTwinkle(int num) {
        for (int i = num; i < starView.length; i++) {
            starView[i].setImageResource(starImageId[0]);
        }
    }

    private void showRateButton() {
        // Hides suggest before showing rate, so at most one of the two buttons is visible after
        // this call.
        if (suggestView.getVisibility() != View.GONE) {
            suggestView.setVisibility(View.GONE);
        }
        if (rateView.getVisibility() == View.GONE) {
            rateView.setVisibility(View.VISIBLE);
        }
    }

    private void showSuggestButton() {
        if (rateView.getVisibility() != View.GONE) {
            rateView.setVisibility(View.GONE);
        }
        // Mirrors showRateButton: rate is hidden and suggest is shown.
        if (suggestView.getVisibility() == View.GONE) {
            suggestView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mHandler != null) {
            // Drops scale steps that have not run yet, so they cannot change the star views after
            // the fragment is destroyed.
            mHandler.removeCallbacks(star1Scale);
            mHandler.removeCallbacks(star2Scale);
            mHandler.removeCallbacks(star3Scale);
            mHandler.removeCallbacks(star4Scale);
            mHandler.removeCallbacks(star5Scale);
        }
        if (handView != null) {
            handView.clearAnimation();
        }
        if (redArrow != null) {
            redArrow.clearAnimation();
        }
    }

    /**
     * Converts the argument, taken as dp, to pixels using the display density and truncates the
     * result; at density 2.0, 180 gives 360.
     */
    public static int dp2px(Context context, int px) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, px, context.getResources().getDisplayMetrics());
    }

    /**
     * Implemented by the host; onCloseClick fires after dismiss has been called.
     */
    public interface OnRateDialogFragmentClickListener {
        void onCloseClick();

        void onSuggestClick();

        void onRateClick();
    }
}
