/*
 * Dialog that walks the user through a rating prompt as a small state machine over Mode. onCreate
 * binds the views, and requestViewsContent restyles the same layout for the current mode. Each
 * button tap either moves curMode to another mode and restyles, or reports the choice to
 * RateManager and closes. The optional listeners, and the two flags set before the first tap,
 * decide which branch the Like screen takes.
 */
package app.photo.collage.maker.pic.editor.util;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.photo.collage.maker.pic.editor.R;

import java.util.Random;

public class RateDialog extends Dialog {

    /**
     * Like is the opening question; Rate, Suggest and Share are follow-up screens reached from it.
     */
    public static enum Mode {Like, Rate, Suggest, Share}

    private ImageView img_rate, img_feedback, img_memda;
    private TextView tips, leftButtonText, rightButtonText;
    private Mode curMode = Mode.Like;
    private FeedbackListener mFeedback;
    private ShareListener mShareApp;
    /**
     * When true, a positive answer on Like moves on to Rate instead of closing. It is ignored
     * while isRandomShare is true.
     */
    private boolean isLikeRateShowSameTime = true;
    private EventCallback eventCount;
    /**
     * When true, a positive Like answer picks Share or Rate at random, taking precedence over
     * isLikeRateShowSameTime.
     */
    private boolean isRandomShare = false;

    private Context mContext;

    /**
     * Starts on the Like screen with no feedback listener, share listener or event callback.
     */
    public RateDialog(Context context) {
        this(context, Mode.Like, null);
    }

    public RateDialog(Context context, RateDialog.Mode mode, FeedbackListener feedback) {
        super(context, R.style.dialog);
        this.mContext = context;
        this.curMode = mode;
        this.mFeedback = feedback;
    }

    public RateDialog(Context context, Mode mode, FeedbackListener feedback, ShareListener shareApp) {
        super(context, R.style.dialog);
        this.mContext = context;
        this.curMode = mode;
        this.mFeedback = feedback;
        this.mShareApp = shareApp;
    }

    /**
     * Each four-argument constructor sets just one of the share listener and the event callback,
     * leaving the other null.
     */
    public RateDialog(Context context, Mode mode, FeedbackListener feedback, EventCallback counter) {
        super(context, R.style.dialog);
        this.mContext = context;
        this.curMode = mode;
        this.mFeedback = feedback;
        this.eventCount = counter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dialog_rate);
        img_rate = findViewById(R.id.img_rate);
        img_feedback = findViewById(R.id.img_feedback);
        img_memda = findViewById(R.id.img_memda);
        tips = findViewById(R.id.tips);
        leftButtonText = findViewById(R.id.leftbuttonText);
        rightButtonText = findViewById(R.id.rightbuttonText);
        findViewById(R.id.leftbutton).setOnClickListener(new LeftButtonClick());
        findViewById(R.id.rightbutton).setOnClickListener(new RightButtonClick());
        requestViewsContent();
        // Neither the back key nor an outside tap can close the dialog, so only the buttons end
        // it.
        setCancelable(false);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }


    @Override
    protected void onStop() {
        super.onStop();
    }

    public void setIsLikeRateShowSameTime(boolean isLikeAndRateShowAtSameTime) {
        this.isLikeRateShowSameTime = isLikeAndRateShowAtSameTime;
    }

    /**
     * Only the views each mode names are changed, so the rest keep what the previous screen left.
     * Like keeps the layout's button labels, and Share keeps the image visibility of the screen
     * before it.
     */
    private void requestViewsContent() {
        if (curMode == Mode.Like) {
            tips.setText(R.string.rate_like);
            img_memda.setVisibility(View.INVISIBLE);
            img_feedback.setVisibility(View.INVISIBLE);
            img_rate.setVisibility(View.VISIBLE);
        }
        if (curMode == Mode.Rate) {
            img_rate.setVisibility(View.INVISIBLE);
            img_memda.setVisibility(View.VISIBLE);
            tips.setText(R.string.rate_5stars);
            leftButtonText.setText(R.string.rate_5stars_left);
            rightButtonText.setText(R.string.star_rating);
        }
        if (curMode == Mode.Suggest) {
            img_rate.setVisibility(View.INVISIBLE);
            img_feedback.setVisibility(View.VISIBLE);
            tips.setText(R.string.rate_suggest);
            leftButtonText.setText(R.string.rate_suggest_left);
            rightButtonText.setText(R.string.rate_suggest_right);
        }
        if (curMode == Mode.Share) {
            tips.setText(R.string.rate_share_remind);
            leftButtonText.setText(R.string.rate_share_left);
            rightButtonText.setText(R.string.rate_share_right);
        }
    }

    public void setRandomShare(boolean isRandom){
        this.isRandomShare = isRandom;
    }

    private class RightButtonClick implements View.OnClickListener {
        public void onClick(View v) {
            if (curMode == Mode.Like) {
                if(isRandomShare){
                    Random r = new Random();
                    // nextInt(2) yields 0 or 1, so Share and Rate are each chosen about half the
                    // time.
                    int i = r.nextInt(2);
                    if (i == 0) {
                         curMode = Mode.Share;
                    }else {
                        curMode = Mode.Rate;
                    }
                    requestViewsContent();
                    RateManager.like(mContext);
                }
               else if (isLikeRateShowSameTime) {
                    curMode = Mode.Rate;
                    requestViewsContent();
                    RateManager.like(mContext);
                } else {
                    RateManager.like(mContext);
                    cancel();
                    RateManager.cancelRateDialog();
                }
                // Returning here stops the checks below from acting on the mode just switched to
                // in this same tap. Otherwise Rate would fire straight away.
                return;
            }

            if (curMode == Mode.Rate) {
                RateManager.rate(mContext);
                // The event callback is set only by the constructor that takes one.
                if (eventCount != null) {
                    eventCount.event();
                }
                cancel();
            }
            if (curMode == Mode.Suggest) {
                RateManager.feedback(mContext, mFeedback);
                cancel();
            }
            if (curMode == Mode.Share) {  // 分享
                // Without a share listener, this tap only records notLike and closes.
                if (mShareApp != null) {
                    mShareApp.onShareApp();
                }
                RateManager.notLike(mContext);
                cancel();
            }
        }
    }

    /**
     * Left is the negative choice. On Like it moves to Suggest. On the other screens it closes,
     * also recording later on Rate and calling cancelRateDialog on Suggest.
     */
    private class LeftButtonClick implements View.OnClickListener {
        public void onClick(View v) {
            if (curMode == Mode.Like) {
                curMode = Mode.Suggest;
                requestViewsContent();
                RateManager.notLike(mContext);
                // Returning stops the Suggest check below from closing the dialog in this same
                // tap.
                return;
            }
            if (curMode == Mode.Rate) {
                RateManager.later(mContext);
                cancel();
            }
            if (curMode == Mode.Suggest) {
                cancel();
                RateManager.cancelRateDialog();
            }
            if (curMode == Mode.Share) {
                cancel();
            }
        }
    }

}
