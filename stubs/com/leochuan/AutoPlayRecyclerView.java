/*
 * Stand-in for the AutoPlayRecyclerView of the ViewPagerLayoutManager library, which no package
 * registry serves. Once started it moves to the next item every few seconds (back to the first
 * after the last) through a main-thread Handler, pausing while detached from the window.
 */
package com.leochuan;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class AutoPlayRecyclerView extends RecyclerView {

    /**
     * The interval is fixed and the direction is always forward in this stub, and the XML
     * attributes reach only RecyclerView; the library's AutoPlayRecyclerView reads its interval
     * and direction from its timeInterval and direction attributes.
     */
    private static final long INTERVAL_MS = 3000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean running;

    private final Runnable advance = new Runnable() {
        @Override
        public void run() {
            Adapter<?> adapter = getAdapter();
            LayoutManager layoutManager = getLayoutManager();
            if (adapter != null && adapter.getItemCount() > 0 && layoutManager != null) {
                int current;
                if (layoutManager instanceof ScaleLayoutManager) {
                    current = ((ScaleLayoutManager) layoutManager).getCurrentPosition();
                } else if (layoutManager instanceof LinearLayoutManager) {
                    current = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
                } else {
                    current = NO_POSITION;
                }
                smoothScrollToPosition((current + 1) % adapter.getItemCount());
            }
            handler.postDelayed(this, INTERVAL_MS);
        }
    };

    public AutoPlayRecyclerView(Context context) {
        super(context);
    }

    public AutoPlayRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoPlayRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void start() {
        running = true;
        handler.removeCallbacks(advance);
        handler.postDelayed(advance, INTERVAL_MS);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (running) {
            handler.removeCallbacks(advance);
            handler.postDelayed(advance, INTERVAL_MS);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(advance);
        super.onDetachedFromWindow();
    }
}
