package app.photo.collage.maker.pic.editor.collage.template.layout;

import android.graphics.Matrix;
import android.graphics.Path;

/**
 * One mask shape of a ShapeLayout: an SVG path scaled to pixels, with where it sits in the cell
 * (Gravity values) and how it is combined.
 */
public class MaskHolder {
    private Path shapePath;
    private Path shapePathSmall;
    private int shapeGravity;
    private int shapeGravity2;
    private String shapename = "";
    private boolean pathOnly;
    private int centerLenth;

    /**
     * Keeps a copy of path scaled by scale, for example asset units to screen pixels.
     */
    public void iniPathRecord(Path path, float scale) {
        shapePath = scaled(path, scale);
    }

    public void iniSmallPathRecord(Path path, float scale) {
        shapePathSmall = scaled(path, scale);
    }

    private Path scaled(Path path, float scale) {
        Path result = path == null ? new Path() : new Path(path);
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        result.transform(matrix);
        return result;
    }

    public Path getShapePath() {
        return shapePath;
    }

    /**
     * The small shape when one was given, otherwise the normal one.
     */
    public Path getShapePathSmall() {
        return shapePathSmall != null ? shapePathSmall : shapePath;
    }

    public int getShapeGravity() {
        return shapeGravity;
    }

    public void setShapeGravity(int shapeGravity) {
        this.shapeGravity = shapeGravity;
    }

    public int getShapeGravity2() {
        return shapeGravity2;
    }

    public void setShapeGravity2(int shapeGravity2) {
        this.shapeGravity2 = shapeGravity2;
    }

    public String getShapename() {
        return shapename;
    }

    public void setShapename(String shapename) {
        this.shapename = shapename;
    }

    public boolean getPathOnly() {
        return pathOnly;
    }

    public void setPathOnly(boolean pathOnly) {
        this.pathOnly = pathOnly;
    }

    public int getCenterLenth() {
        return centerLenth;
    }

    public void setCenterLenth(int centerLenth) {
        this.centerLenth = centerLenth;
    }
}
