/*
 * Static helpers for random colours: either one of four fixed colours, or an HSV colour with
 * random hue and saturation.
 */
package app.photo.collage.maker.pic.editor.brush;

import android.graphics.Color;

import java.util.Random;

public class RandomColors {

    private static String[] colors = new String[]{
            "#FF2727", "#FF4081", "#FF50CD", "#B950FF",
    };

    public static int getRGBColor() {
        Random random = new Random();
        String color = colors[random.nextInt(colors.length)];
        return Color.parseColor(color);
    }

    public static int getHSVColor(int i, int all) {
        Random random = new Random();
        float hsv[] = new float[3];
        hsv[0] = random.nextInt(360);
        hsv[1] = random.nextFloat();
        // Brightness is (all + 1) / (i + 1); for i = 3 and all = 1 that is 2 × 0.25 = 0.5.
        hsv[2] = (all + 1) * (1f / (i + 1f));
        return Color.HSVToColor(hsv);
    }
}
