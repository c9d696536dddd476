/*
 * Decides when to show a Like-mode rating prompt, keeping its state as strings in the "rate_pics"
 * PrefUtils group. Each active overload increments the stored use count. Once the count reaches
 * keyLimit, it creates and shows a RateDialog only when neither the "notLiked" nor the "liked"
 * flag is "true". The like, notLike, rate, feedback and later methods record the user's choice as
 * "true", and rate, feedback and later also cancel the dialog. The static rateDialog and keyLimit
 * are shared by all overloads.
 */
package app.photo.collage.maker.pic.editor.util;

import android.app.Activity;
import android.content.Context;

import app.photo.collage.maker.pic.editor.common.model.PrefUtils;

public class RateManager {
    /**
     * The most recently created dialog, kept so that cancelRateDialog can dismiss it. Once past
     * the threshold, active sets it to null when the flags block the prompt.
     */
    private static RateDialog rateDialog;
    /**
     * With the default of 5, the call that finds "4" stored and raises it to 5 is the first one
     * that can show the prompt.
     */
    private static int keyLimit = 5;

    /**
     * Affects only later active calls; a limit of 1 or less lets the very first call pass the
     * threshold.
     */
    public static void setLimit(int limit) {
        keyLimit=limit;
    }

    public interface LeftClickListener {
        void onClick();
    }

    private static LeftClickListener leftClickListener;

    public static void setListener(LeftClickListener listener) {
    }

    /**
     * Returns true when a dialog was created, even if it is not shown because the activity is
     * finishing. The count keeps growing on every call, including after the threshold.
     */
    public static boolean active(Context context, FeedbackListener feedbackListener) {
        String keyusecount = PrefUtils.get(context,"rate_pics","keyusecount");

        if (keyusecount == null) {
            keyusecount = "0";
        }
        int keyusecount_int = 0;

        // A stored value that is not an integer leaves the count at 0, so counting restarts at 1.
        try {
            keyusecount_int = Integer.valueOf(keyusecount);
        }catch (Exception e){
        }

        keyusecount_int++;

        // The new count is saved before the threshold check, so each call is counted once whatever
        // the outcome.
        PrefUtils.save(context,"rate_pics","keyusecount",String.valueOf(keyusecount_int));

        if (keyusecount_int >= keyLimit) {

            // A recorded "not like" suppresses the prompt regardless of the count.
            if (notLikeAlready(context)) {
                rateDialog = null;
            } else {
                // The prompt is only offered while no like has been recorded.
                if (!likeAlready(context)) {
                    rateDialog = new RateDialog(context, RateDialog.Mode.Like,feedbackListener );
                } else {
                    // Either way a user who liked gets no dialog, whether or not a rating was
                    // recorded.
                    if (rateAlready(context)) {
                        rateDialog = null;
                    } else {
                        rateDialog = null;
                    }
                }
                if (rateDialog != null) {
                    // The context must be an Activity; anything else throws ClassCastException
                    // here.
                    Activity activity = (Activity) context;
                    if (activity != null && !activity.isFinishing())
                        rateDialog.show();
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Uses the same counting and flag checks as the first overload. Here the dialog also gets the
     * share listener with random share turned on, and it is shown without checking whether the
     * activity is finishing.
     */
    public static boolean active(Context context, FeedbackListener feedbackListener, final ShareListener mShareListener) {
        String keyusecount = PrefUtils.get(context,"rate_pics","keyusecount");

        if (keyusecount == null) {
            keyusecount = "0";
        }
        int keyusecount_int = 0;
        try {
            keyusecount_int = Integer.valueOf(keyusecount);

        }catch (Exception e){
        }
        keyusecount_int++;

        PrefUtils.save(context,"rate_pics","keyusecount",String.valueOf(keyusecount_int));
        if (keyusecount_int >= keyLimit) {
            if (notLikeAlready(context)) {
                rateDialog = null;
            } else {
                if (!likeAlready(context)) {
                    rateDialog = new RateDialog(context, RateDialog.Mode.Like,feedbackListener ,mShareListener);
                    rateDialog.setRandomShare(true);
                } else {
                    if (rateAlready(context)) {
                        rateDialog = null;
                    } else {
                        rateDialog = null;
                    }
                }
            }
            if (rateDialog != null) {
                Activity activity = (Activity) context;
                if (activity != null)
                    rateDialog.show();
                return true;
            }
        }
        return false;
    }

    /**
     * Identical to the share-listener overload, except that an EventCallback is passed to the
     * dialog.
     */
    public static boolean active(Context context, FeedbackListener feedbackListener, final EventCallback callback) {
        String keyusecount = PrefUtils.get(context,"rate_pics","keyusecount");

        if (keyusecount == null) {
            keyusecount= "0";
        }
        int keyusecount_int = 0;
        try {
            keyusecount_int = Integer.valueOf(keyusecount);

        }catch (Exception e){
        }
        keyusecount_int++;

        PrefUtils.save(context,"rate_pics","keyusecount",String.valueOf(keyusecount_int));
        if (keyusecount_int >= keyLimit) {
            if (notLikeAlready(context)) {
                rateDialog = null;
            } else {
                if (!likeAlready(context)) {
                    rateDialog = new RateDialog(context, RateDialog.Mode.Like,feedbackListener ,callback);
                    rateDialog.setRandomShare(true);
                } else {
                    if (rateAlready(context)) {
                        rateDialog = null;
                    } else {
                        rateDialog = null;
                    }
                }
            }
            if (rateDialog != null) {
                Activity activity = (Activity) context;
                if (activity != null)
                    rateDialog.show();
                return true;
            }
        }
        return false;
    }

    /**
     * Cancels the open dialog, if any, and always drops the reference.
     */
    public static void cancelRateDialog() {
        if (rateDialog != null) {
            rateDialog.cancel();
        }
        rateDialog = null;
    }

    // like
    public static boolean likeAlready(Context context) {
        // A missing key is first written as "false", so the first lookup also creates the entry.
        // Boolean.valueOf yields true only for "true", ignoring case.
        String liked = PrefUtils.get(context,"rate_pics","liked");

        if (liked == null) {
            PrefUtils.save(context,"rate_pics","liked","false");
            liked = "false";
        }
        final boolean likeAlready = Boolean.valueOf(liked);
        return likeAlready;
    }

    public static void like(Context context) {
        PrefUtils.save(context,"rate_pics","liked","true");
    }

    // notLiked
    public static boolean notLikeAlready(Context context) {
        // Same read-with-default pattern as likeAlready; notLike sets it to "true".
        String notLiked = PrefUtils.get(context,"rate_pics","notLiked");

        if (notLiked == null) {
            PrefUtils.save(context,"rate_pics","notLiked","false");
            notLiked = "false";
        }
        final boolean notLikeAlready = Boolean.valueOf(notLiked);
        return notLikeAlready;
    }

    public static void notLike(Context context) {
        PrefUtils.save(context,"rate_pics","notLiked","true");
    }

    // rated
    public static boolean rateAlready(Context context) {
        // Same read-with-default pattern as likeAlready; rate sets it to "true".
        String rated = PrefUtils.get(context,"rate_pics","rated");

        if (rated == null) {
            PrefUtils.save(context,"rate_pics","rated","false");
            rated = "false";
        }
        final boolean rateAlready = Boolean.valueOf(rated);
        return rateAlready;
    }

    /**
     * Records the rating, opens this app's own store page through any market app, then closes the
     * dialog.
     */
    public static void rate(Context context) {
        PrefUtils.save(context,"rate_pics","rated","true");
        IntentHelper.goAppMarket(context, context.getPackageName(), null);
        cancelRateDialog();
    }

    // feedbacked
    public static boolean feedbackAlready(Context context) {
        // Same read-with-default pattern as likeAlready; feedback sets it to "true".
        String feedBacked = PrefUtils.get(context,"rate_pics","feedbacked");

        if (feedBacked == null) {
            PrefUtils.save(context,"rate_pics","feedbacked","false");
            feedBacked = "false";
        }
        final boolean feedbackAlready = Boolean.valueOf(feedBacked);
        return feedbackAlready;
    }

    /**
     * listener must not be null. The flag is saved before startFeedback runs, so it is recorded
     * even if that callback throws.
     */
    public static void feedback(Context context, FeedbackListener listener) {
        PrefUtils.save(context,"rate_pics","feedbacked","true");
        listener.startFeedback();
        cancelRateDialog();
    }

// latered
    public static boolean lateredAlready(Context context) {
        // Same read-with-default pattern as likeAlready; later sets it to "true" and notLater sets
        // it back to "false".
        String latered = PrefUtils.get(context,"rate_pics","latered");

        if (latered == null) {
            PrefUtils.save(context,"rate_pics","latered","false");
            latered = "false";
        }
        final boolean lateredAlready = Boolean.valueOf(latered);
        return lateredAlready;
    }

    /**
     * Records the postponement and closes the dialog without changing the use count.
     */
    public static void later(Context context) {
        PrefUtils.save(context,"rate_pics","latered","true");
        cancelRateDialog();
    }

    public static void notLater(Context context) {
        PrefUtils.save(context,"rate_pics","latered","false");
    }

}
