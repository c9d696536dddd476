/*
 * setViewPager must come first: it stores the pager, hooks page selection to updateSelection and
 * builds one TextView per adapter page in a single horizontal LinearLayout. notifyDataSetChanged
 * reads that stored pager. Each selection recolours the tab texts, scrolls the chosen tab toward
 * the centre and invalidates. onDraw then paints the underline and the red dot from the child
 * tabs' bounds.
 */
package app.photo.collage.maker.pic.editor.widget2;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * A scrolling row of tabs, one per page of a ViewPager and titled by the pager's adapter. The
 * current tab is underlined; a tap on a tab turns the pager to it. One tab can carry a dot (the
 * folder with picked pictures); -1 shows none.
 */
public class TabIndicator extends HorizontalScrollView {
    private final LinearLayout tabsLayout;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager viewPager;
    private int dotsPosition = -1;
    private final int selectedColor = Color.WHITE;
    private final int normalColor = Color.GRAY;

    public TabIndicator(Context context) {
        this(context, null);
    }

    public TabIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // Stretches the tab row to the full width when the tabs together are narrower than the
        // view.
        setFillViewport(true);
        // Scroll containers skip onDraw by default; without this flag, neither the underline nor
        // the dot would be drawn.
        setWillNotDraw(false);
        tabsLayout = new LinearLayout(context);
        tabsLayout.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(ViewPager pager) {
        viewPager = pager;
        // A listener is added on every call, so calling this again with the same pager registers a
        // second one.
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateSelection(position);
            }
        });
        notifyDataSetChanged();
    }

    /**
     * Rebuilds the tabs from the pager's adapter.
     */
    public void notifyDataSetChanged() {
        // Old tabs are removed first so that repeated calls do not add duplicates; with a null
        // adapter the row stays empty.
        tabsLayout.removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        if (adapter == null) {
            return;
        }
        int padding = dp(14);
        for (int i = 0; i < adapter.getCount(); i++) {
            // Copied per tab so that each click turns the pager to its own index rather than to
            // the loop's last value.
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tab.setPadding(padding, 0, padding, 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(position);
                }
            });
            tabsLayout.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        }
        // Marks the pager's current page once the new tabs exist, since no page-selected event
        // arrives for the page already showing.
        updateSelection(viewPager.getCurrentItem());
    }

    public void setDotsPosition(int position) {
        dotsPosition = position;
        invalidate();
    }

    private void updateSelection(int position) {
        for (int i = 0; i < tabsLayout.getChildCount(); i++) {
            ((TextView) tabsLayout.getChildAt(i)).setTextColor(i == position ? selectedColor : normalColor);
        }
        // getChildAt gives null for an index outside the row, and then no scroll happens.
        View tab = tabsLayout.getChildAt(position);
        if (tab != null) {
            // Puts the tab's centre at the view's centre: a 100-wide tab at left 400 in a 300-wide
            // view scrolls to 400 - 100 = 300.
            smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (viewPager == null) {
            return;
        }
        // Tab bounds are in content coordinates, and this canvas is shifted by the scroll, so the
        // underline moves with its tab.
        View current = tabsLayout.getChildAt(viewPager.getCurrentItem());
        if (current != null) {
            paint.setColor(selectedColor);
            int line = dp(3);
            // The bar is 3 dp high along the bottom edge, inset 10 dp from each side of the tab.
            canvas.drawRect(current.getLeft() + dp(10), getHeight() - line, current.getRight() - dp(10), getHeight(), paint);
        }
        // With dotsPosition -1 or past the last tab there is no child, so no dot is drawn.
        View dotted = tabsLayout.getChildAt(dotsPosition);
        if (dotted != null) {
            paint.setColor(Color.RED);
            float radius = dp(3);
            // The dot's centre is 8 dp in from the tab's right edge and 10 dp below its top.
            canvas.drawCircle(dotted.getRight() - dp(8), dotted.getTop() + dp(10), radius, paint);
        }
    }

    private int dp(float value) {
        // Converts dp to pixels at the screen density, truncated: 14 dp at density 2 gives 28.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
