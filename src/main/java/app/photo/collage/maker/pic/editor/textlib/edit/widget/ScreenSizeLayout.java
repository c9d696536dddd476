/*
 * Pins a relative layout to the first height it receives, while its width follows each resize. On
 * every size change it posts new layout parameters with the new width and that stored height, and
 * getTopView reports the stored height.
 */
package app.photo.collage.maker.pic.editor.textlib.edit.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

public class ScreenSizeLayout extends RelativeLayout {
    private Handler handler = new Handler();
    private int screenHeight = 0;

    public ScreenSizeLayout(Context context) {
        super(context);
    }

    public ScreenSizeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScreenSizeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onSizeChanged(final int width, int height, int oldWidth, int oldHeight) {
        // Keep the first measured height so later resizes do not shrink the layout
        if(screenHeight == 0){
            screenHeight = height;
        }
        // The parameters are posted, so they are applied on a later turn of the handler's queue,
        // after this size-change callback has returned.
        handler.post(new Runnable() {
            @Override
            public void run() {
                ScreenSizeLayout.this.setLayoutParams(new FrameLayout.LayoutParams(width,
                        screenHeight));
            }
        });
    }

    public  int getTopView(){
        return screenHeight;
    }
}
