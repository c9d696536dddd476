/*
 * Gives views press feedback by installing listeners: alpha changes, or animations loaded from
 * anim resources and started on the touched view or on a separate target. Every touch listener
 * returns false, so the event still reaches the view's normal click and long-click handling. Each
 * call replaces any touch listener set on that view before, so only the helper applied last takes
 * effect. After the switch, each listener also applies its UP state on every event, DOWN included.
 */
package app.photo.collage.maker.pic.editor.sticker.helper;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import app.photo.collage.maker.pic.editor.R;

public class TouchEffectHelper {

    //原生View的touch效果
    public static void setClickStyle(View view) {
        // Does nothing for a null view.
        if (view == null) return;
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        view.setAlpha(0.6f);
                        break;
                    case MotionEvent.ACTION_UP:
                        view.setAlpha(1.0f);
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        break;
                }
                // Runs on every action, DOWN included, so the view ends each call at full opacity;
                // CANCEL and MOVE rely on this reset.
                view.setAlpha(1.0f);
                return false;
            }
        });
    }

    /**
     * Same as the single-view version, but touch events come from view while the alpha changes are
     * applied to target; both must be non-null.
     */
    public static void setClickStyle(View view, final View target) {
        if (view == null || target == null) return;
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        target.setAlpha(0.6f);
                        break;
                    case MotionEvent.ACTION_UP:
                        target.setAlpha(1.0f);
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        break;
                }
                target.setAlpha(1.0f);
                return false;
            }
        });
    }

    // 点击无效果
    public static void setClickNothing(View view) {
        // Setting a click listener makes the view clickable, so taps are consumed here with no
        // action instead of passing to views behind it.
        if (view == null) return;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    // spring效果
    public static void setClickSpring(View view, final Context context) {
        // Plays one animation on DOWN and another on UP, each with setFillAfter so the view keeps
        // the animation's end transform after it finishes.
        if (view == null) return;
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                Animation animation;
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        animation = AnimationUtils.loadAnimation(context, R.anim.vbfdujb_cbfdbhj);
                        animation.setFillAfter(true);
                        view.startAnimation(animation);
                        break;
                    case MotionEvent.ACTION_UP:
                        animation = AnimationUtils.loadAnimation(context, R.anim.cbdjshbj_cbjhb);
                        animation.setFillAfter(true);
                        view.startAnimation(animation);
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        break;
                }
                // Starts the UP animation on every event; startAnimation replaces the animation
                // begun in the switch, so after a DOWN the UP animation is the one that runs.
                animation = AnimationUtils.loadAnimation(context, R.anim.cbdjshbj_cbjhb);
                animation.setFillAfter(true);
                view.startAnimation(animation);
                return false;
            }
        });
    }

    // spring效果，动画播放在target上
    public static void setClickSpring(View view, final View target, final Context context) {
        // Like setClickSpring(View, Context), but the animations play on target while touches come
        // from view, using a different pair of anim resources.
        if (view == null || target == null) return;
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                Animation animation;
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        animation = AnimationUtils.loadAnimation(context, R.anim.vfbjdhbh_bfhdjb);
                        animation.setFillAfter(true);
                        target.startAnimation(animation);
                        break;
                    case MotionEvent.ACTION_UP:
                        animation = AnimationUtils.loadAnimation(context, R.anim.vbfudyb_fbhdj);
                        animation.setFillAfter(true);
                        target.startAnimation(animation);
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        break;
                }
                // As in the other spring helpers, this runs for every event and replaces any
                // animation started above.
                animation = AnimationUtils.loadAnimation(context, R.anim.vbfudyb_fbhdj);
                animation.setFillAfter(true);
                target.startAnimation(animation);
                return false;
            }
        });
    }

    // spring效果，但是时间更短
    public static void setClickSpringQuick(View view, final Context context) {
        // Same structure as setClickSpring(View, Context) with its own pair of anim resources; the
        // durations are set in those resource files.
        if (view == null) return;
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                Animation animation;
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        animation = AnimationUtils.loadAnimation(context, R.anim.cbdhjb_bcdjhb);
                        animation.setFillAfter(true);
                        view.startAnimation(animation);
                        break;
                    case MotionEvent.ACTION_UP:
                        animation = AnimationUtils.loadAnimation(context, R.anim.bcyufdb_cbdshb);
                        animation.setFillAfter(true);
                        view.startAnimation(animation);
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        break;
                }
                animation = AnimationUtils.loadAnimation(context, R.anim.bcyufdb_cbdshb);
                animation.setFillAfter(true);
                view.startAnimation(animation);
                return false;
            }
        });
    }

    // touch无效果
    public static void setClickStyleNull(View view) {
        // Installs a touch listener that does nothing and returns false. It replaces an earlier
        // touch effect from this class and leaves click handling intact.
        if (view == null) return;
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        break;
                    case MotionEvent.ACTION_UP:
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        break;
                }
                return false;
            }
        });
    }

}
