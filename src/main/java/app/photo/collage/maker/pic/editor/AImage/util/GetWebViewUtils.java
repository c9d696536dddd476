package app.photo.collage.maker.pic.editor.AImage.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.webkit.WebView;

/**
 * Draws the whole page of a WebView, from its top, into one bitmap.
 */
public class GetWebViewUtils {

    /**
     * The page height is the larger of the scaled content height and the view measured with an
     * unlimited height. The view is drawn at that height with its scroll at the top, then its
     * scroll is restored and a new layout requested. Without a page size the view's own size is
     * used, and never less than 1 px; if the full page does not fit in memory, only the visible
     * part is drawn. Returns null without a WebView.
     */
    public static Bitmap getWebViewBitmap(Context context, WebView webView) {
        if (webView == null) {
            return null;
        }
        int width = webView.getWidth();
        if (width <= 0) {
            width = webView.getMeasuredWidth();
        }
        if (width <= 0) {
            Context ctx = context != null ? context : webView.getContext();
            width = ctx.getResources().getDisplayMetrics().widthPixels;
        }
        int viewHeight = webView.getHeight();
        int left = webView.getLeft();
        int top = webView.getTop();
        int scrollX = webView.getScrollX();
        int scrollY = webView.getScrollY();

        webView.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int height = Math.max(webView.getMeasuredHeight(),
                Math.round(webView.getContentHeight() * webView.getScale()));
        if (height <= 0) {
            height = viewHeight;
        }
        height = Math.max(1, height);

        Bitmap bitmap;
        try {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError e) {
            height = Math.max(1, viewHeight);
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        webView.layout(left, top, left + width, top + height);
        webView.scrollTo(0, 0);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        webView.draw(canvas);
        webView.scrollTo(scrollX, scrollY);
        webView.requestLayout();
        return bitmap;
    }
}
