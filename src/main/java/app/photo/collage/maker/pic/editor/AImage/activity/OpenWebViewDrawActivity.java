/*
 * Opens a web page, tracks how far the user scrolls down, and on request captures the page as a
 * bitmap for a drawing editor. Input from the "openUrl" extra is loaded as a URL if it looks like
 * one, and otherwise becomes a search query. The capture is handed to WebDrawEditActivity through
 * the static SwapBitmap.bitmapin field rather than through the intent. After a short delay the
 * editor is started and this activity finishes. srcoHight is shared between the scroll callback
 * and the capture handler, and decides whether a capture is allowed.
 */
package app.photo.collage.maker.pic.editor.AImage.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import app.photo.collage.maker.pic.editor.AImage.base.BaseActivity;
import app.photo.collage.maker.pic.editor.AImage.data.SwapBitmap;
import app.photo.collage.maker.pic.editor.AImage.util.GetWebViewUtils;
import app.photo.collage.maker.pic.editor.AImage.view.ScrollWebView;
import app.photo.collage.maker.pic.editor.R;

public class OpenWebViewDrawActivity extends BaseActivity {

    private String openUrl;
    private ScrollWebView webview_Long;
    private Handler handler = new Handler();
    /**
     * Running total of downward scroll in pixels. Upward scrolls never subtract from it, so it
     * only grows until it is reset to 0.
     */
    private int srcoHight=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_poster_draw3);
        // initData must run before initView, because initView reads openUrl.
        initData();
        initView();
    }

    @Override
    protected void initData() {
        openUrl = getIntent().getStringExtra("openUrl");
    }

    @Override
    protected void initView() {
        findViewById(R.id.rl_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        webview_Long = findViewById(R.id.webview_Long);
        webview_Long.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        webview_Long.setWebViewClient(webViewClient);
        webview_Long.setOnScrollChangedCallback(new ScrollWebView.OnScrollChangedCallback() {
            @Override
            public void onScroll(int dx, int dy) {
                // Only positive deltas count. Scrolling down 300, up 200 and down 300 gives a
                // total of 600, not 400.
                if (dy > 0)
                {
                    srcoHight+=dy;
                    Log.e("====onScroll===","==dy=="+srcoHight);

                }
            }
        });
        WebSettings settings = webview_Long.getSettings();
        settings.setLoadWithOverviewMode(true);
        settings.setDisplayZoomControls(true);
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setBuiltInZoomControls(false);
        settings.setSupportZoom(true);
        if (openUrl != null && !openUrl.equals("")) {

            if (Patterns.WEB_URL.matcher(openUrl).matches()) {
                if (!(openUrl.startsWith("http://") || openUrl.startsWith("https://"))) {
                    openUrl = "http://" + openUrl;
                }
            } else {
                // not a URL: treat the input as a search query
                openUrl = "https://www.google.com/search?q=" + Uri.encode(openUrl);
            }
            webview_Long.loadUrl(openUrl);
        } else {
            webview_Long.loadUrl("http://www.google.com");
        }
        webview_Long.setWebViewClient(webViewClient);

        findViewById(R.id.tv_drawLongPic).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // page scrolled too far to capture
                if (srcoHight>4000)
                {
                    srcoHight=0;
                    Toast.makeText(OpenWebViewDrawActivity.this, R.string.wagyeguocha, Toast.LENGTH_SHORT).show();
                    finish();
                    return;
                }

                // The progress dialog is dismissed at the end of the delayed runnable, or earlier
                // by onPageFinished.
                ShowDialogProcess();
                // The bitmap is taken synchronously, before the delay, so it reflects the page as
                // shown at the moment of the click.
                final Bitmap bmp = GetWebViewUtils.getWebViewBitmap(OpenWebViewDrawActivity.this,webview_Long);
                // The cropped bitmap goes into the static SwapBitmap.bitmapin, which the editor
                // reads. The "BitMapData" extra only carries a fixed marker value.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Log.e("====bitmap==","======"+ bmp.getWidth()+"======"+bmp.getHeight());
                        // drop the bottom 1000px of the capture
                        try {
                            // Keeps the capture from the top left and drops its bottom 1000px, so
                            // a 1080x5000 capture becomes 1080x4000. A capture of 1000px or less
                            // is kept whole.
                            if (bmp.getHeight() > 1000) {
                                SwapBitmap.bitmapin = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight() - 1000);
                            } else {
                                SwapBitmap.bitmapin = bmp;
                            }
                        } catch (Exception e) {
                            // If cropping throws, SwapBitmap.bitmapin keeps its earlier value, and
                            // the editor is still launched with it.
                            e.printStackTrace();
                        }

                        startActivity(new Intent(OpenWebViewDrawActivity.this, WebDrawEditActivity.class).putExtra("BitMapData","111"));
                        // Resetting the total lets a later capture start from zero.
                        srcoHight=0;
                        finish();
                        dismissProcessDialog();
                    }
                }, 600);
            }
        });
    }

    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Finishing a page load also dismisses any progress dialog left showing.
            dismissProcessDialog();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return super.shouldOverrideUrlLoading(view, request);
        }
    };

    @Override
    protected void onDestroy() {
        // Drops a capture runnable that is still pending, so it cannot start the editor or touch
        // the WebView after destruction.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
        webview_Long.destroy();
        webview_Long = null;
    }
}
