package app.photo.collage.maker.pic.editor.core.easing;

/**
 * Cubic ease-out: fast at first, slowing to a stop at the end.
 */
public class EaseOutEasing implements Easing {
    @Override
    public double easeOut(double t, double b, double c, double d) {
        if (d <= 0) {
            return b + c;
        }
        double p = t / d - 1;
        return c * (p * p * p + 1) + b;
    }
}
