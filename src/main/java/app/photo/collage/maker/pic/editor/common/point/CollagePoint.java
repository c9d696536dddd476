package app.photo.collage.maker.pic.editor.common.point;

import android.graphics.PointF;

import app.photo.collage.maker.pic.editor.APPCDHB.BeseApplication;

/**
 * Where one photo of the free collage goes: its centre in a 360 x 360 unit square, its tilt in
 * degrees and its size (the side of a square of the same area) in dp. For every photo count from 1
 * to {@link BeseApplication#diynum} there are several arrangements: a tilted grid, a ring round a
 * centre photo and a diagonal cascade.
 */
public class CollagePoint {
    private static final float SQUARE = 360f;
    private static final int ARRANGEMENTS = 3;
    private static CollagePoint[][][] presets;

    private final PointF point;
    private final float rotate;
    private final float size;

    private CollagePoint(float x, float y, float rotate, float size) {
        this.point = new PointF(x, y);
        this.rotate = rotate;
        this.size = size;
    }

    public PointF getPoint() {
        return point;
    }

    public float getRotate() {
        return rotate;
    }

    /**
     * The size in screen pixels.
     */
    public float getSize() {
        return size * BeseApplication.dpsize;
    }

    /**
     * Arrangement number index for countIndex + 1 photos; the array holds one point per photo.
     */
    public static CollagePoint[] getCollagePoint(int countIndex, int index) {
        return getPresets()[countIndex][index];
    }

    /**
     * How many arrangements there are for countIndex + 1 photos.
     */
    public static int getsize(int countIndex) {
        return getPresets()[countIndex].length;
    }

    private static synchronized CollagePoint[][][] getPresets() {
        if (presets == null) {
            presets = new CollagePoint[BeseApplication.diynum][][];
            for (int i = 0; i < presets.length; i++) {
                int count = i + 1;
                presets[i] = count == 1
                        ? new CollagePoint[][]{{new CollagePoint(SQUARE / 2, SQUARE / 2, 0, 260)},
                        {new CollagePoint(SQUARE / 2, SQUARE / 2, -6, 240)}}
                        : new CollagePoint[][]{grid(count), ring(count), cascade(count)};
            }
        }
        return presets;
    }

    /**
     * Rows of equal cells, the last row centred, alternate photos tilted left and right.
     */
    private static CollagePoint[] grid(int count) {
        int cols = (int) Math.ceil(Math.sqrt(count));
        int rows = (int) Math.ceil(count / (float) cols);
        float cell = SQUARE / Math.max(cols, rows);
        float top = (SQUARE - rows * cell) / 2;
        CollagePoint[] points = new CollagePoint[count];
        for (int i = 0; i < count; i++) {
            int row = i / cols;
            int inRow = Math.min(cols, count - row * cols);
            float left = (SQUARE - inRow * cell) / 2;
            float x = left + (i % cols + 0.5f) * cell;
            float y = top + (row + 0.5f) * cell;
            points[i] = new CollagePoint(x, y, i % 2 == 0 ? -6 : 6, cell * 0.9f);
        }
        return points;
    }

    /**
     * From four photos on, the first sits in the centre and the rest round it on a circle;
     * fewer photos all go on the circle.
     */
    private static CollagePoint[] ring(int count) {
        CollagePoint[] points = new CollagePoint[count];
        int start = 0;
        int onRing = count;
        if (count >= 4) {
            points[0] = new CollagePoint(SQUARE / 2, SQUARE / 2, 0, SQUARE / (float) Math.sqrt(count) * 1.1f);
            start = 1;
            onRing = count - 1;
        }
        float radius = SQUARE * 0.32f;
        float size = Math.min((float) (2 * Math.PI * radius / onRing), SQUARE / 2) * 0.85f;
        for (int i = 0; i < onRing; i++) {
            double angle = 2 * Math.PI * i / onRing - Math.PI / 2;
            float x = SQUARE / 2 + (float) (radius * Math.cos(angle));
            float y = SQUARE / 2 + (float) (radius * Math.sin(angle));
            points[start + i] = new CollagePoint(x, y, (float) Math.toDegrees(angle + Math.PI / 2) % 30 - 15, size);
        }
        return points;
    }

    /**
     * Overlapping photos from the top left corner down to the bottom right one.
     */
    private static CollagePoint[] cascade(int count) {
        CollagePoint[] points = new CollagePoint[count];
        float size = SQUARE / (1 + (count - 1) * 0.45f);
        float first = size / 2;
        float step = count > 1 ? (SQUARE - size) / (count - 1) : 0;
        for (int i = 0; i < count; i++) {
            float c = first + i * step;
            points[i] = new CollagePoint(c, c, i % 2 == 0 ? 8 : -8, size * 0.95f);
        }
        return points;
    }
}
