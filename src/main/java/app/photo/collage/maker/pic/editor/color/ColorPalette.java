/*
 * Maps palette indexes to colour ints by parsing fixed hex strings on each call.
 */
package app.photo.collage.maker.pic.editor.color;

import android.graphics.Color;

/**
 * The fixed colour list of the text and stroke pickers, as hex strings without '#'.
 */
public class ColorPalette {

    public static final String[] colorStrings = {
            "FFFFFF", "000000", "9E9E9E", "616161", "F44336", "E91E63", "FF5A5F", "FF80AB",
            "9C27B0", "CE93D8", "673AB7", "3F51B5", "2196F3", "90CAF9", "03A9F4", "00BCD4",
            "80DEEA", "009688", "4CAF50", "A5D6A7", "8BC34A", "CDDC39", "FFEB3B", "FFF59D",
            "FFC107", "FF9800", "FFCC80", "FF5722", "795548", "BCAAA4", "607D8B", "B0BEC5",
            "349D6C", "F5F5F5", "3D7BF7", "F50F66"
    };

    public static final int length = colorStrings.length;

    /**
     * The index must lie in 0 to length minus 1, or the array access throws; the '#' is added
     * because parseColor expects it.
     */
    public static int getColor(int index) {
        return Color.parseColor("#" + colorStrings[index]);
    }
}
