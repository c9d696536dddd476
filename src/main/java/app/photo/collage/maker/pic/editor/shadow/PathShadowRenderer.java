/*
 * Draws two shadow copies of a path, top and bottom, each filled black at its own alpha with an
 * optional normal blur and shifted by a shared offset plus a per-shadow shift. setParameter
 * configures the paints and the offset and must run first, since onDraw draws nothing until param
 * is set. The ShapeDrawables serve only as holders of those two paints.
 */
package app.photo.collage.maker.pic.editor.shadow;

import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;

public class PathShadowRenderer implements ShadowRenderer {
	private ShapeDrawable mBottomShadow;
	private ShapeDrawable mTopShadow;
	protected ShadowParameter param;
	protected PointF offsetPoint;

	protected Path path;

	public PathShadowRenderer() {
		mBottomShadow = new ShapeDrawable(new RectShape());
		mTopShadow = new ShapeDrawable(new RectShape());
		offsetPoint = new PointF();
		path = new Path();
	}

	@Override
	public void setParameter(ShadowParameter param, int offsetX, int offsetY, int vw, int vh) {
		this.param = param;
		offsetPoint.x = offsetX;
		offsetPoint.y = offsetY;
		mTopShadow.getPaint().setColor(Color.argb(param.mAlphaTopShadow, 0, 0, 0));
		if (0.0f < param.mBlurTopShadowPx) {
			mTopShadow.getPaint().setMaskFilter(new BlurMaskFilter(param.mBlurTopShadowPx, BlurMaskFilter.Blur.NORMAL));
		} else {
			mTopShadow.getPaint().setMaskFilter(null);
		}
		mBottomShadow.getPaint().setColor(Color.argb(param.mAlphaBottomShadow, 0, 0, 0));
		if (0.0f < param.mBlurBottomShadowPx) {
			mBottomShadow.getPaint().setMaskFilter(new BlurMaskFilter(param.mBlurBottomShadowPx, BlurMaskFilter.Blur.NORMAL));
		} else {
			mBottomShadow.getPaint().setMaskFilter(null);
		}
	}

	@Override
	public void onDraw(Canvas canvas) {
		if (null != param) {
			canvas.translate(offsetPoint.x, offsetPoint.y);
			// The Y offset is applied to both axes, so each shadow shifts diagonally; every
			// translate is paired with its inverse so the canvas matrix ends where it started.
			canvas.translate(param.mOffsetYTopShadowPx, param.mOffsetYTopShadowPx);
			canvas.drawPath(path, mTopShadow.getPaint());
			canvas.translate(-param.mOffsetYTopShadowPx, -param.mOffsetYTopShadowPx);
			canvas.translate(param.mOffsetYBottomShadowPx, param.mOffsetYBottomShadowPx);
			canvas.drawPath(path, mBottomShadow.getPaint());
			canvas.translate(-param.mOffsetYBottomShadowPx, -param.mOffsetYBottomShadowPx);
			canvas.translate(-offsetPoint.x, -offsetPoint.y);
		}
	}

	public void setPath(Path path) {
		this.path = path;
	}
}
