package app.photo.collage.maker.pic.editor.puzzle.view;

import android.graphics.Path;

import app.photo.collage.maker.pic.editor.collage.template.layout.ImageLayout;

/**
 * Shows the cell as the largest circle that fits it. The template's circularGravity ("left",
 * "right", "top", "bottom") pushes the circle to that side of a long cell; otherwise it is
 * centred.
 */
public class CircleLayoutDraw extends ClipPathDrawer {

    public CircleLayoutDraw(ImageLayout imageLayout) {
        super(imageLayout);
    }

    @Override
    protected Path getClipPath(float width, float height) {
        float radius = Math.min(width, height) / 2;
        float cx = width / 2;
        float cy = height / 2;
        String gravity = imageLayout.getImageExtras() == null ? null : imageLayout.getImageExtras().getCircularGravity();
        if ("left".equals(gravity)) {
            cx = radius;
        } else if ("right".equals(gravity)) {
            cx = width - radius;
        } else if ("top".equals(gravity)) {
            cy = radius;
        } else if ("bottom".equals(gravity)) {
            cy = height - radius;
        }
        Path path = new Path();
        path.addCircle(cx, cy, radius, Path.Direction.CW);
        return path;
    }
}
