package app.photo.collage.maker.pic.editor.util.anim;

import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import app.photo.collage.maker.pic.editor.R;

/**
 * Slides panels in and out over 300 ms. The show methods make the view visible at once and slide
 * it into place; the hide methods slide it out and make it GONE through the handler when the
 * slide is over. Showing a view again before then cancels the pending hide.
 */
public class ViewAnimator {
    public static final int DURATION = 300;

    /**
     * Slides v up into place from below.
     */
    public static void viewshowanim(View v, Handler handler) {
        show(v, handler, 1);
    }

    /**
     * Slides v down into place from above.
     */
    public static void viewshowanimdown(View v, Handler handler) {
        show(v, handler, -1);
    }

    /**
     * Slides v down and out.
     */
    public static void viewhideanim(View v, Handler handler) {
        hide(v, handler, 1);
    }

    /**
     * Slides v up and out.
     */
    public static void viewhideanim2up(View v, Handler handler) {
        hide(v, handler, -1);
    }

    private static void show(View v, Handler handler, int from) {
        if (v == null) {
            return;
        }
        cancelPendingHide(v, handler);
        v.clearAnimation();
        v.setVisibility(View.VISIBLE);
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, from, Animation.RELATIVE_TO_SELF, 0);
        animation.setDuration(DURATION);
        v.startAnimation(animation);
    }

    private static void hide(final View v, Handler handler, int to) {
        if (v == null) {
            return;
        }
        cancelPendingHide(v, handler);
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, to);
        animation.setDuration(DURATION);
        v.startAnimation(animation);
        Runnable gone = new Runnable() {
            @Override
            public void run() {
                v.setTag(R.id.view_animator_hide, null);
                v.clearAnimation();
                v.setVisibility(View.GONE);
            }
        };
        v.setTag(R.id.view_animator_hide, gone);
        handler.postDelayed(gone, DURATION);
    }

    private static void cancelPendingHide(View v, Handler handler) {
        Object pending = v.getTag(R.id.view_animator_hide);
        if (pending instanceof Runnable) {
            handler.removeCallbacks((Runnable) pending);
            v.setTag(R.id.view_animator_hide, null);
        }
    }
}
