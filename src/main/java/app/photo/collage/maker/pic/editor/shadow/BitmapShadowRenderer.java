/*
 * Renders a soft shadow for a path. It fills the path into an offscreen bitmap, erases a band
 * along its outline, then extracts a blurred alpha mask and paints that onto the canvas. setPath
 * and setParameter supply the shape and the translation, and onDraw sizes the bitmap from the
 * canvas and undoes its own translation. Until param is set, the mask stays empty.
 */
package app.photo.collage.maker.pic.editor.shadow;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import app.photo.collage.maker.pic.editor.common.model.DisplayUtils;

public class BitmapShadowRenderer extends PathShadowRenderer {
	private Paint mBottomPaint;
	private Paint mTopPaint;

	/**
	 * setStrokeWidth doubles its argument, and a stroke is centered on the path, so
	 * setStrokeWidth(3) yields 6 and cuts 3 px inside the shape.
	 */
	private float strokeWidth;

	private int width;
	private int height;

	private Context mContext;

	public BitmapShadowRenderer(Context context) {
		mBottomPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mTopPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		strokeWidth = 6.0f;
		mContext = context;
	}

	/**
	 * onDraw overwrites these from the canvas, so setSize only affects direct drawInBitmap calls.
	 */
	public void setSize(int w, int h) {
		this.width = w;
		this.height = h;
	}

	public void setStrokeWidth(float strokeWidth) {
		this.strokeWidth = strokeWidth * 2;
	}

	@Override
	public void setParameter(ShadowParameter param, int offsetX, int offsetY, int vw, int vh) {
		this.param = param;
		offsetPoint.x = offsetX;
		offsetPoint.y = offsetY;
		mTopPaint.setColor(Color.argb(param.mAlphaTopShadow, 0, 0, 0));
		if (0.0f < param.mBlurTopShadowPx) {
			mTopPaint.setMaskFilter(new BlurMaskFilter(param.mBlurTopShadowPx, BlurMaskFilter.Blur.NORMAL));
		} else {
			mTopPaint.setMaskFilter(null);
		}
		mBottomPaint.setColor(Color.argb(param.mAlphaBottomShadow, 0, 0, 0));
		if (0.0f < param.mBlurBottomShadowPx) {
			mBottomPaint.setMaskFilter(new BlurMaskFilter(param.mBlurBottomShadowPx, BlurMaskFilter.Blur.NORMAL));
		} else {
			mBottomPaint.setMaskFilter(null);
		}
	}

	// Draws a blurred alpha mask of the path's inner area as the shadow.
	@Override
	public void onDraw(Canvas canvas) {
		width = canvas.getWidth();
		height = canvas.getHeight();
		Paint temp = new Paint(Paint.ANTI_ALIAS_FLAG);
		temp.setAlpha(0x70);
		BlurMaskFilter bMaskFilter = new BlurMaskFilter(16, BlurMaskFilter.Blur.NORMAL);
		temp.setMaskFilter(bMaskFilter);
		int[] offsetXY = new int[2];
		Bitmap b1 = drawInBitmap(1f);
		// extractAlpha blurs the mask through temp and writes into offsetXY the shift that lines
		// the result up with b1.
		Bitmap b = b1.extractAlpha(temp, offsetXY);
		// Integer division runs before the dip conversion, so an offset of -18 becomes -4 dp; the
		// translate after drawing reverses this one.
		canvas.translate(-DisplayUtils.dip2px(mContext, offsetXY[0] / 4), -DisplayUtils.dip2px(mContext, offsetXY[1] / 4));
		canvas.drawBitmap(b, 0, 0, temp);
		canvas.translate(DisplayUtils.dip2px(mContext, offsetXY[0] / 4), DisplayUtils.dip2px(mContext, offsetXY[1] / 4));
	}

	// Fills the path and then cuts its stroke out of the fill.
	public Bitmap drawInBitmap(float thickness) {
		Paint mGridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

		// Requires width and height above zero, otherwise createBitmap throws
		// IllegalArgumentException.
		Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
		Canvas c = new Canvas(b);
		// Strips anti-aliasing and bitmap filtering from every draw here, giving hard edges before
		// the blur.
		PaintFlagsDrawFilter pfd = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
		c.setDrawFilter(pfd);
		c.drawColor(0);
		if (null != param) {
			c.translate(offsetPoint.x, offsetPoint.y);
			mGridPaint.setStyle(Paint.Style.FILL);
			c.drawPath(path, mGridPaint);
			mGridPaint.setStyle(Paint.Style.STROKE);
			mGridPaint.setStrokeWidth(strokeWidth * thickness);
			// DST_OUT erases pixels under the stroke, hollowing the fill so only the interior
			// minus that band remains in the mask.
			mGridPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
			c.drawPath(path, mGridPaint);
			mGridPaint.setXfermode(null);
			c.translate(-offsetPoint.x, -offsetPoint.y);
		}
		return b;
	}

	@Override
	public void setPath(Path path) {
		super.setPath(path);
		this.path = path;
	}
}
