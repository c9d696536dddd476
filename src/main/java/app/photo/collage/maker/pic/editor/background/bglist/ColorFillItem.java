/*
 * Makes a background item whose image and icon are small bitmaps filled with the stored color.
 * Each call draws a new bitmap, 20 by 20 for the image and 10 by 10 for the icon.
 */
package app.photo.collage.maker.pic.editor.background.bglist;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import app.photo.collage.maker.pic.editor.square.background.ImageBgItem;

public class ColorFillItem extends ImageBgItem {
	/**
	 * Color int that both bitmap methods draw. It defaults to 0, which draws a fully transparent
	 * bitmap.
	 */
	protected int color;
	
	@Override
	public Bitmap getLocalImageBitmap() {
		Bitmap bitmap = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
		Canvas mCanvas = new Canvas(bitmap);
		mCanvas.drawColor(color);
		return bitmap;
	}
	
	@Override
	public Bitmap getIconBitmap() {
		Bitmap bitmap = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
		Canvas mCanvas = new Canvas(bitmap);
		mCanvas.drawColor(color);
		return bitmap;
	}

	public int getColor() {
		return color;
	}

	public void setColor(int color) {
		this.color = color;
	}
}
