/*
 * Draws a stroke by stamping one firework bitmap along the recorded path, with each stamp scaled
 * to a share of the canvas width and turned 40 degrees further than the one before. The bitmap
 * comes from a FireworkBrushItem when the brush is built, and copyAndScaleCoords rebuilds the
 * stroke from scaled points.
 */
package app.photo.collage.maker.pic.editor.brush;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PathMeasure;
import android.graphics.PointF;

/**
* Using for Fireworks
*/


public class FireworksBrush extends BaseBrush {

    private FireworkBrushItem fireworksBrushRes;

    // fireworks Bitmap
    private Bitmap fireworksBmp;
    private Paint paint;

    // Width/Brush Scale
    private float strokeWidth = 0.15f;

    // PathMeasure  position and tan
    private float[] pos = new float[2];
    private float[] tan = new float[2];
    private PathMeasure pathMeasure;

    public FireworksBrush(BrushBase brushRes) {
        super(brushRes);
        // The resource must be a FireworkBrushItem; any other BrushBase makes this cast throw.
        this.fireworksBrushRes = (FireworkBrushItem) brushRes;
        fireworksBmp = fireworksBrushRes.getFireworkBitmap();

        paint = new Paint();
        paint.setAntiAlias(true);
    }

    @Override
    public void draw(Canvas canvas) {

        if (fireworksBmp == null || fireworksBmp.isRecycled()) return;

        // Example: a 1000 px wide canvas gives a 150 px stroke, so a 300 px bitmap scales by 0.5
        // and stamps sit every 30 px along the path.
        int strokeWidth = Math.round(canvas.getWidth() * this.strokeWidth);
        int bmpWidth = fireworksBmp.getWidth();
        pathMeasure = new PathMeasure(path, false);

        // Scale
        float scale = strokeWidth / (float) bmpWidth;

        // Spacing
        int spacing = strokeWidth / 5;

        for (int i = 0, degrees = 0; i < pathMeasure.getLength(); i += spacing, degrees += 40) {
            pathMeasure.getPosTan(i, pos, tan);
            Matrix matrix = new Matrix();
            matrix.postScale(scale, scale);
            // Scaling first and then shifting by half the stroke width centres the stamp's width
            // on the path point, and rotating about that point spins it in place.
            matrix.postTranslate(pos[0] - strokeWidth / 2f, pos[1] - strokeWidth / 2f);
            matrix.postRotate(degrees, pos[0], pos[1]);
            canvas.drawBitmap(fireworksBmp, matrix, paint);
        }
    }

    @Override
    public BaseBrush copyAndScaleCoords(float scaleFactor, float offsetX, float offsetY) {
        BaseBrush tmp = new FireworksBrush(brushRes);
        // Serves only as a flag: it is non-null until the first point goes to addFirstPoint, and
        // every later point goes to addNextPoint.
        Integer firstPoint = 1;
        for (PointF point : getPointFList()) {
            float newX = point.x * scaleFactor;
            float newY = point.y * scaleFactor;
            if (firstPoint != null) {
                tmp.addFirstPoint(newX, newY);
                firstPoint = null;
            } else {
                tmp.addNextPoint(newX, newY);
            }
        }
        return tmp;
    }
}
