package app.photo.collage.maker.pic.editor.callback;

import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.net.Uri;

import app.photo.collage.maker.pic.editor.collage.template.layout.BitmapItem;
import app.photo.collage.maker.pic.editor.sticker.core.StickerItem;

/**
 * One photo of the free (DIY) collage, placed on the sticker surface. Besides the picture it can
 * draw a frame of outline colour and width around it and, while selected, a glow in the shadow
 * colour. In single-photo mode only the picture is drawn.
 */
public class DiySticker extends StickerItem {
    private static final int[] COLORFUL = {Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN, Color.BLUE, Color.MAGENTA, Color.RED};

    private Uri uri;
    private BitmapItem bitwithuri;
    private boolean isNumber;
    private boolean isSelect;
    private boolean isshowframer;
    private boolean iscolorful;
    private boolean isshadow;
    private int shadowcolor;
    private int outlinecolor = Color.WHITE;
    private float outlinewidth;
    private Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF frameRect = new RectF();

    public DiySticker(int screenWidth) {
        super(screenWidth);
    }

    public Uri getUri() {
        return uri;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    public void setBitwithuri(BitmapItem bitwithuri) {
        this.bitwithuri = bitwithuri;
    }

    public void setNumber(boolean number) {
        isNumber = number;
    }

    public void setIsSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }

    public void setIsshowframer(boolean isshowframer) {
        this.isshowframer = isshowframer;
    }

    public void setIscolorful(boolean iscolorful) {
        this.iscolorful = iscolorful;
    }

    /**
     * Frame width in screen pixels; it keeps that width whatever the photo's scale.
     */
    public void setOutlinewidth(float outlinewidth) {
        this.outlinewidth = outlinewidth;
    }

    public void setOutlinecolor(int outlinecolor) {
        this.outlinecolor = outlinecolor;
    }

    public void setIsshadow(boolean isshadow, int shadowcolor) {
        this.isshadow = isshadow;
        this.shadowcolor = shadowcolor;
    }

    @Override
    public void drawInCanvas(Canvas canvas) {
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        if (isonepic) {
            super.drawInCanvas(canvas);
            return;
        }
        canvas.save();
        canvas.concat(transform);
        // Screen pixels are turned into bitmap pixels by the transform's scale.
        float scale = transform.mapRadius(1f);
        float border = scale > 0 ? outlinewidth / scale : outlinewidth;
        frameRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
        if (isshowframer) {
            frameRect.inset(-border, -border);
        }
        if (isshadow && isSelect) {
            float glow = Math.max(border, 1f) * 2;
            shadowPaint.setColor(shadowcolor);
            shadowPaint.setMaskFilter(new BlurMaskFilter(glow, BlurMaskFilter.Blur.OUTER));
            canvas.drawRect(frameRect, shadowPaint);
        }
        if (isshowframer) {
            framePaint.setColor(outlinecolor);
            framePaint.setShader(iscolorful ? new SweepGradient(frameRect.centerX(), frameRect.centerY(), COLORFUL, null) : null);
            canvas.drawRect(frameRect, framePaint);
        }
        canvas.drawBitmap(bitmap, 0, 0, mPaint);
        canvas.restore();
    }
}
