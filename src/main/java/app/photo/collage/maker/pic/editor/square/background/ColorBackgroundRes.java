/*
 * Serves a single solid colour as a background item by painting it into small ARGB bitmaps, 20 by
 * 20 for the image and 10 by 10 for the icon.
 */
package app.photo.collage.maker.pic.editor.square.background;

import android.graphics.Bitmap;
import android.graphics.Canvas;

public class ColorBackgroundRes extends ImageBgItem {

    /**
     * Packed ARGB int passed to Canvas.drawColor; the default 0 paints fully transparent.
     */
    protected int color;

    @Override
    public Bitmap getLocalImageBitmap() {
        // Each call allocates a new bitmap; a uniform colour needs no more pixels than this.
        Bitmap bitmap = Bitmap.createBitmap(20,20, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(color);
        return bitmap;
    }

    @Override
    public Bitmap getIconBitmap() {
        Bitmap  bitmap = Bitmap.createBitmap(10,10, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(color);

        return bitmap;
    }

    public void setColor(int color){
        this.color = color;
    }

    public int getColor(){
        return color;
    }


}
