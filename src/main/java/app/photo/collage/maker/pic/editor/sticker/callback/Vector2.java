package app.photo.collage.maker.pic.editor.sticker.callback;

/**
 * A mutable 2D vector in screen coordinates (y grows downwards).
 */
public class Vector2 {
    public float x;
    public float y;

    public Vector2(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public Vector2 sub(Vector2 v) {
        x -= v.x;
        y -= v.y;
        return this;
    }

    /**
     * Signed angle in radians that turns reference onto this vector; positive is clockwise on
     * screen, the same sense as Matrix.setRotate.
     */
    public float angle(Vector2 reference) {
        float cross = reference.x * y - reference.y * x;
        float dot = reference.x * x + reference.y * y;
        return (float) Math.atan2(cross, dot);
    }
}
