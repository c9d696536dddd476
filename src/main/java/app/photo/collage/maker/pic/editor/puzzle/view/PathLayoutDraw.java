package app.photo.collage.maker.pic.editor.puzzle.view;

import android.graphics.Path;

import app.photo.collage.maker.pic.editor.collage.template.layout.ImageLayout;

/**
 * Shows the cell clipped to its own outline, a path in the cell's coordinates that the cell keeps
 * up to date.
 */
public class PathLayoutDraw extends ClipPathDrawer {
    private Path path;

    public PathLayoutDraw(ImageLayout imageLayout, Path path) {
        super(imageLayout);
        this.path = path;
    }

    @Override
    protected Path getClipPath(float width, float height) {
        return new Path(path);
    }
}
