package app.photo.collage.maker.pic.editor.shadow;

import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * Shadow of a round cell: the two layers drawn as ovals filling the cell's rect, top first, each
 * moved down by its own offset.
 */
public class OvalShadow implements ShadowRenderer {
	private Paint mTopPaint;
	private Paint mBottomPaint;
	private ShadowParameter param;
	private RectF rect;

	public OvalShadow() {
		mTopPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mBottomPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		rect = new RectF();
	}

	/**
	 * The four ints are the cell's left, top, right and bottom edges.
	 */
	@Override
	public void setParameter(ShadowParameter param, int offsetX, int offsetY, int vw, int vh) {
		this.param = param;
		rect.set(offsetX, offsetY, vw, vh);
		mTopPaint.setColor(Color.argb(param.mAlphaTopShadow, 0, 0, 0));
		mTopPaint.setMaskFilter(0.0f < param.mBlurTopShadowPx ? new BlurMaskFilter(param.mBlurTopShadowPx, BlurMaskFilter.Blur.NORMAL) : null);
		mBottomPaint.setColor(Color.argb(param.mAlphaBottomShadow, 0, 0, 0));
		mBottomPaint.setMaskFilter(0.0f < param.mBlurBottomShadowPx ? new BlurMaskFilter(param.mBlurBottomShadowPx, BlurMaskFilter.Blur.NORMAL) : null);
	}

	@Override
	public void onDraw(Canvas canvas) {
		if (null != param) {
			canvas.translate(0, param.mOffsetYTopShadowPx);
			canvas.drawOval(rect, mTopPaint);
			canvas.translate(0, param.mOffsetYBottomShadowPx - param.mOffsetYTopShadowPx);
			canvas.drawOval(rect, mBottomPaint);
			canvas.translate(0, -param.mOffsetYBottomShadowPx);
		}
	}
}
