/*
 * Draws a path as a round-capped stroke in a ColorResItem's colour, sized from the canvas width at
 * each draw.
 */
package app.photo.collage.maker.pic.editor.brush;

import android.graphics.Canvas;
import android.graphics.Paint;

public class SolidBrush extends BaseBrush {
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SolidBrush(BrushBase brushBase) {
        super(brushBase);
        // brushBase must be a ColorResItem, otherwise the cast throws.
        paint.setColor(((ColorResItem) brushBase).getColor());
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(18);
        paint.setAntiAlias(true);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    public void draw(Canvas canvas) {
        // Unlike ShaderBrush, the width is not rounded; the 18 from the constructor is replaced
        // here.
        paint.setStrokeWidth(canvas.getWidth() * strokeWidthScale);
        canvas.drawPath(path, paint);
    }

    @Override
    public BaseBrush copyAndScaleCoords(float newWidth, float newHeight, float scale) {
        return this;
    }
}
