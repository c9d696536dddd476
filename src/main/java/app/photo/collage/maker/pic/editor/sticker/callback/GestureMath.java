package app.photo.collage.maker.pic.editor.sticker.callback;

import android.graphics.PointF;
import android.view.MotionEvent;

/**
 * Pointer geometry shared by the gesture detectors. skipIndex leaves one pointer out (the one
 * going up), -1 keeps all.
 */
final class GestureMath {
    private GestureMath() {
    }

    static void focus(MotionEvent e, int skipIndex, PointF out) {
        float sx = 0, sy = 0;
        int n = 0;
        for (int i = 0; i < e.getPointerCount(); i++) {
            if (i == skipIndex) continue;
            sx += e.getX(i);
            sy += e.getY(i);
            n++;
        }
        out.set(n > 0 ? sx / n : 0, n > 0 ? sy / n : 0);
    }

    /** Index of the k-th pointer that is not skipped, or -1. */
    private static int pointer(MotionEvent e, int skipIndex, int k) {
        for (int i = 0; i < e.getPointerCount(); i++) {
            if (i == skipIndex) continue;
            if (k-- == 0) return i;
        }
        return -1;
    }

    /** Distance between the first two kept pointers, or -1 when there are fewer than two. */
    static float span(MotionEvent e, int skipIndex) {
        int a = pointer(e, skipIndex, 0), b = pointer(e, skipIndex, 1);
        if (a < 0 || b < 0) return -1;
        return (float) Math.hypot(e.getX(b) - e.getX(a), e.getY(b) - e.getY(a));
    }

    /** Direction in degrees of the line from the first to the second kept pointer. */
    static float angle(MotionEvent e, int skipIndex) {
        int a = pointer(e, skipIndex, 0), b = pointer(e, skipIndex, 1);
        if (a < 0 || b < 0) return 0;
        return (float) Math.toDegrees(Math.atan2(e.getY(b) - e.getY(a), e.getX(b) - e.getX(a)));
    }
}
