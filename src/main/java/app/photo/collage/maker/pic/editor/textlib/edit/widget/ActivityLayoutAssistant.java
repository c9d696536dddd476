/*
 * Resizes the activity's first content child so it fits the visible window area, which shrinks
 * when the soft keyboard opens. A global-layout listener on that child reruns the height check
 * after each layout pass. The check compares the visible height with the last height it handled.
 * When they differ, it writes a new height into the child's FrameLayout params and requests a new
 * layout.
 */
package app.photo.collage.maker.pic.editor.textlib.edit.widget;

import android.app.Activity;
import android.graphics.Rect;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

// Resizes the activity's content view when the visible window area changes (soft keyboard).
public class ActivityLayoutAssistant
{
    /**
     * The new instance is not stored here; the listener registered on the view tree holds it
     * through the anonymous inner class's reference to its outer instance. The content view must
     * be set before this is called, because the constructor reads child 0.
     */
    public static void assistActivity(Activity activity)
    {
        new ActivityLayoutAssistant(activity);
    }

    private View mChildOfContent;
    /**
     * Starts at 0, so the first layout pass always counts as a change and applies a height.
     */
    private int usableHeightPrevious;
    /**
     * Cast from the child's params, so the child must sit directly in the FrameLayout content
     * container.
     */
    private android.widget.FrameLayout.LayoutParams frameLayoutParams;

    private ActivityLayoutAssistant(Activity activity)
    {
        FrameLayout content = activity.findViewById(android.R.id.content);
        mChildOfContent = content.getChildAt(0);
        mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
        {
            @Override
            public void onGlobalLayout()
            {
                possiblyResizeChildOfContent();
            }
        });
        frameLayoutParams = (FrameLayout.LayoutParams) mChildOfContent.getLayoutParams();
    }

    private void possiblyResizeChildOfContent()
    {
        int usableHeightNow = computeUsableHeight();
        if (usableHeightNow != usableHeightPrevious)
        {
            int rootViewHeight = mChildOfContent.getRootView().getHeight();
            int heightDifference = rootViewHeight - usableHeightNow;
            // Example: with a root height of 2000 and a visible height of 1200, the difference of
            // 800 exceeds 500, so the child gets 1200. With a visible height of 1950, the
            // difference of 50 is within the quarter, so the child gets the full 2000.
            if (heightDifference > (rootViewHeight / 4))
            {
                // keyboard probably just became visible
                frameLayoutParams.height = rootViewHeight - heightDifference;
            } else
            {
                // keyboard probably just became hidden
                frameLayoutParams.height = rootViewHeight;
            }
            mChildOfContent.requestLayout();
            // Recording the handled height stops later layout passes from resizing again until the
            // visible height changes.
            usableHeightPrevious = usableHeightNow;
            Log.e("Test", "usableHeightPrevious:" + usableHeightPrevious);
        }
    }

    private int computeUsableHeight()
    {
        Rect r = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(r);
        // The height of the window's visible frame, from its top edge to its bottom edge.
        return (r.bottom - r.top);
    }
}
