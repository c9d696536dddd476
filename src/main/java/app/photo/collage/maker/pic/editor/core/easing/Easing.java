package app.photo.collage.maker.pic.editor.core.easing;

/**
 * An easing curve: the value at time t of a move from b by c that lasts d.
 */
public interface Easing {
    double easeOut(double t, double b, double c, double d);
}
