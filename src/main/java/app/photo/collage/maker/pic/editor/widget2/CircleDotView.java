/*
 * Draws one semi-transparent white filled circle centred in the view; its radius starts at 5 times
 * BeseApplication.dpsize and setSize changes it and forces a redraw.
 */
package app.photo.collage.maker.pic.editor.widget2;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import app.photo.collage.maker.pic.editor.APPCDHB.BeseApplication;

public class CircleDotView extends View {
	private Paint paintc;

	/**
	 * A radius in pixels, not a diameter; it is read once when the view is created.
	 */
	private float size = 5 * BeseApplication.dpsize;

	public CircleDotView(Context context) {
		super(context);
	}

	public CircleDotView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CircleDotView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public void setSize(float size) {
		this.size = size;
		this.invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The paint is created on the first draw and reused. Alpha 200 of 255 leaves the dot about
		// 78 percent opaque.
		if (paintc == null) {
			paintc = new Paint();
			paintc.setColor(Color.WHITE);
			paintc.setAlpha(200);
		}
		canvas.drawCircle(canvas.getWidth() / 2, canvas.getHeight() / 2, size, paintc);
	}

}
