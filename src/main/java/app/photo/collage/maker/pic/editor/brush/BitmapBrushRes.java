/*
 * Loads a set of brush stamps from asset images and draws one stamp at a time onto a target
 * canvas. loadBitmaps must run before drawing. It either loads one image per file name (names
 * starting with brush/newstyle) or cuts the first file into a rowsCount by columnsCount grid. It
 * also creates the reusable cacheBitmap and fills in the size fields. drawBrushInCanvas copies the
 * chosen stamp into cacheBitmap, may tint and rotate it, then scales it and centres it on the
 * given point; releaseBitmap recycles everything and clears loaded so the next loadBitmaps
 * reloads.
 */
package app.photo.collage.maker.pic.editor.brush;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;

import app.photo.collage.maker.pic.editor.common.crop.ImageRecycler;
import app.photo.collage.maker.pic.editor.common.model.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

public class BitmapBrushRes extends BrushBase {

	private int brushAlpha = 120;
	private float brushRelativeSize = 0.15f; // 笔刷长度与屏幕宽度比例

	/**
	 * Stamps are indexed by imageIndex; in grid mode they are stored row by row, so tile (r, i)
	 * sits at r * columnsCount + i.
	 */
	private Bitmap[] bitmaps;
	/**
	 * Scratch bitmap the size of one stamp; each draw clears and refills it rather than allocating
	 * a new bitmap.
	 */
	private Bitmap cacheBitmap;
	private boolean canRotate = false; // 是否在绘制时随机旋转
	private boolean loaded;

	private float screenBrushHeight;
	private float screenBrushWidth;
	/**
	 * Width in pixels of one source stamp; the draw scale divides by it.
	 */
	private float bitmapBrushWidth;
	private int screenWidth;

	/**
	 * Needs at least one file name, since get(0) throws on an empty list. rowsCount and
	 * columnsCount must be set first because they size the bitmaps array. A second call does
	 * nothing until releaseBitmap clears loaded.
	 */
	public void loadBitmaps(Context context) {
		if (loaded)
			return;
		// Recycles whatever an earlier load left before allocating new bitmaps.
		releaseBitmap();
		mPaint = new Paint();
		Paint alphapaint;
		// Only these four asset names get a paint with alpha 120 of 255; every other set draws
		// fully opaque with a default Paint. The same four names are the only ones tinted in
		// drawBrushInCanvas.
		if (imageFileNames.get(0).equals("brush/img_01.png")
				|| imageFileNames.get(0).equals("brush/img_02.png")
				|| imageFileNames.get(0).equals("brush/img_03.png")
				|| imageFileNames.get(0).equals("brush/img_04.png")) {
			alphapaint = new Paint();
			alphapaint.setAlpha(120);
			mPaint = alphapaint;
		}
		bitmaps = new Bitmap[rowsCount * columnsCount];
		// Per-file mode: each name is a separate stamp, and the last one sets the cache size and
		// stamp size.
		if (imageFileNames.get(0).startsWith("brush/newstyle")) {
            for (int i = 0; i < imageFileNames.size(); i++) {
                Bitmap bitmap = ImageRecycler.getImageFromAssetsFile(context.getResources(),
                        imageFileNames.get(i));
                bitmaps[i] = bitmap;
            }
            cacheBitmap = Bitmap.createBitmap(bitmaps[bitmaps.length - 1].getWidth(), bitmaps[bitmaps.length - 1].getHeight(), Bitmap.Config.ARGB_8888);
            screenWidth = DisplayUtils.screenWidth(context);
            // Stamp width on screen, e.g. 0.15 of a 1080 px screen is 162 px.
            screenBrushWidth = screenWidth * brushRelativeSize;
            screenBrushHeight = cacheBitmap.getHeight();
            bitmapBrushWidth = cacheBitmap.getWidth();
        } else {
            Bitmap bitmap = ImageRecycler
                    .getImageFromAssetsFile(context.getResources(),
                            imageFileNames.get(0));
            // If the asset cannot be read, no stamps or cache are created here; loaded still
            // becomes true, and drawBrushInCanvas then returns without drawing.
            if (bitmap != null && !bitmap.isRecycled()) {
                // Integer division drops leftover pixels: a 410 by 200 sheet with 4 columns and 2
                // rows gives 102 by 100 tiles.
                int itemWidth = bitmap.getWidth() / columnsCount;
                int itemHeigth = bitmap.getHeight() / rowsCount;

                cacheBitmap = Bitmap.createBitmap(itemWidth, itemHeigth,
                        Bitmap.Config.ARGB_8888);
                int bIndex = 0;
                for (int r = 0; r < rowsCount; r++) {
                    Bitmap itemRBitmap = null;
                    for (int i = 0; i < columnsCount; i++) {
                        itemRBitmap = Bitmap.createBitmap(bitmap, i * itemWidth, r
                                * itemHeigth, itemWidth, itemHeigth);
                        bitmaps[bIndex++] = itemRBitmap;
                    }
                }

                screenWidth = DisplayUtils.screenWidth(context);
                screenBrushWidth = screenWidth * brushRelativeSize;
                screenBrushHeight = itemHeigth * itemWidth / screenBrushWidth;
                bitmapBrushWidth = itemWidth;
            }
        }
        // Any name containing gold, in either mode, sets isdiejia; nothing here resets it,
        // including releaseBitmap.
        if (imageFileNames.get(0).contains("gold"))
            isdiejia = true;
		loaded = true;
	}
	

	public float getScreenBrushWidth() {
		return screenBrushWidth;
	}

	public float getbitmapBrushWidth() {
		return bitmapBrushWidth;
	}

	/**
	 * Draws stamp imageIndex centred on (screenX, screenY). color takes effect only for the four
	 * tinted sets, and rotateDegree only when canRotate is set.
	 */
	public void drawBrushInCanvas(Canvas screenCanvas, float screenX,
			float screenY, int color, int imageIndex, int rotateDegree,
			int alpha, float scale) {
		if (cacheBitmap == null || cacheBitmap.isRecycled()) {
			return;
		}
		Canvas canvas = new Canvas(cacheBitmap);
		// CLEAR empties the scratch bitmap to transparent, so the previous stamp does not show
		// through.
		canvas.drawColor(0xFF000000, PorterDuff.Mode.CLEAR);
		// The cache is already cleared at this point, so a bad index just leaves it empty.
		if (bitmaps == null || bitmaps.length <= imageIndex
				|| bitmaps[imageIndex] == null
				|| bitmaps[imageIndex].isRecycled()) {
			return;
		}
		canvas.drawBitmap(bitmaps[imageIndex], 0, 0, null);
		if (imageFileNames.get(0).equals("brush/img_01.png")
				|| imageFileNames.get(0).equals("brush/img_02.png")
				|| imageFileNames.get(0).equals("brush/img_03.png")
				|| imageFileNames.get(0).equals("brush/img_04.png")) {
			// MULTIPLY keeps the stamp's shading while taking on color; white areas become color
			// and transparent areas stay transparent.
			canvas.drawColor(color, PorterDuff.Mode.MULTIPLY);
		}
		Matrix matrix = new Matrix();
		if (canRotate) {
			// Rotation is about the tile's top-left corner and happens before the scale and the
			// centring translate.
			matrix.postRotate(rotateDegree);
		}
		// Stamp width scaled to the target canvas, e.g. 162 * (540 / 1080) * 1 / 100 gives 0.81
		// for a 100 px tile on a half-width canvas.
		float factor = screenBrushWidth
				* ((float) screenCanvas.getWidth() / (float) screenWidth)
				* scale / bitmapBrushWidth;
		matrix.postScale(factor, factor);
		// Subtracting half the scaled cache size puts the stamp's centre on the point; a 100 px
		// cache at factor 0.81 shifts by 40.5 px each way.
		matrix.postTranslate(screenX - (cacheBitmap.getWidth() * factor / 2),
				screenY - (cacheBitmap.getHeight() * factor / 2));

		screenCanvas.drawBitmap(cacheBitmap, matrix, mPaint); // 在画布上画图
	}

	/**
	 * Can be called more than once, since null or already recycled bitmaps are skipped; afterwards
	 * loadBitmaps loads from scratch.
	 */
	public void releaseBitmap() {
		if (bitmaps != null) {
			for (Bitmap bmp : bitmaps) {
				if (bmp != null && !bmp.isRecycled()) {
					bmp.recycle();
				}
			}
		}
		bitmaps = null;
		if (cacheBitmap != null && !cacheBitmap.isRecycled()) {
			cacheBitmap.recycle();
			cacheBitmap = null;
		}
		loaded = false;
	}

	public BitmapBrushRes() {
	}

	public int getRowsCount() {
		return rowsCount;
	}

	public void setRowsCount(int rowsCount) {
		this.rowsCount = rowsCount;
	}

	public int getColumnsCount() {
		return columnsCount;
	}

	 /**
	  * Counts file names, not tiles, so a single sliced sheet returns 1.
	  */
	 public int getImageCount() {
		return imageFileNames.size();
	}

	public void setColumnsCount(int columnsCount) {
		this.columnsCount = columnsCount;
	}

	public void setCanRotate(boolean canRotate) {
		this.canRotate = canRotate;
	}

	public void setDefaultColor(int defaultColor) {
		this.defaultColor = defaultColor;
	}

	public void addImageFileName(String fileName) {
		imageFileNames.add(fileName);
	}

	/**
	 * The default 1 by 1 grid makes the whole first image a single stamp unless the counts are set
	 * before loading.
	 */
	private int columnsCount = 1;
	private int defaultColor = Color.WHITE;
	private Paint mPaint;
	private int rowsCount = 1;

	/**
	 * Order matters: the first name picks the load mode, the tint and alpha, and isdiejia.
	 */
	private List<String> imageFileNames = new ArrayList<String>();
	public boolean isdiejia = false;

	public float getBrushRelativeSize() {
		return brushRelativeSize;
	}

	public void setBrushRelativeSize(float brushRelativeSize) {
		this.brushRelativeSize = brushRelativeSize;
	}

	public int getBrushAlpha() {
		return brushAlpha;
	}

	public void setBrushAlpha(int brushAlpha) {
		this.brushAlpha = brushAlpha;
	}
}
