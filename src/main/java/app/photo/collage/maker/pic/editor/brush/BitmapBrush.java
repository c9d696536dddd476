/*
 * Cuts the first listed asset image into a grid of equal tiles and stamps one chosen tile onto a
 * canvas, centred on a point, scaled to a fraction of the screen width and optionally rotated.
 * loadBitmaps must run before drawBrushInCanvas; until it succeeds, cacheBitmap is null and
 * drawing does nothing. The grid shape and relative size are read only while loading, so changing
 * them has no effect until releaseBitmap clears the loaded flag and loadBitmaps runs again.
 * canRotate, in contrast, is read on every draw.
 */
package app.photo.collage.maker.pic.editor.brush;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;

import app.photo.collage.maker.pic.editor.common.crop.ImageRecycler;
import app.photo.collage.maker.pic.editor.common.model.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

public class BitmapBrush extends BrushBase {
   private float bitmapBrushWidth;
   private Bitmap[] bitmaps;
   private boolean loaded;
   private Bitmap cacheBitmap;
   private float screenBrushWidth;
   private float screenBrushHeight;
   private int brushAlpha = 120;
   private float brushRelativeSize = 0.15F;
   private boolean canRotate = false;
   private int columnsCount = 1;
   private int defaultColor = -1;
   private List<String> imageFileNames = new ArrayList<>();
   private int rowsCount = 1;
   private Paint mPaint;
   private int screenWidth;
   private int bmpsize;

   public int getBmpsize() {
      return this.bmpsize;
   }

   public void setBmpsize(int bmpsize) {
      this.bmpsize = bmpsize;
   }

   /**
    * Returns at once if already loaded; otherwise it frees any earlier bitmaps first. Only the
    * first file name is read, so an empty name list throws IndexOutOfBoundsException. loaded
    * becomes true even when the image fails to decode, and a failed load is not retried until
    * releaseBitmap runs.
    */
   public void loadBitmaps(Context context) {
      if (!this.loaded) {
         this.releaseBitmap();
         this.mPaint = new Paint();
         this.bitmaps = new Bitmap[this.rowsCount * this.columnsCount];
         Bitmap source = ImageRecycler.getImageFromAssetsFile(context.getResources(), this.imageFileNames.get(0));
         if (source != null && !source.isRecycled()) {
            // Integer division drops leftover pixels. For example, a 250-pixel-wide sheet with 4
            // columns gives 62-pixel tiles, and the last 2 pixel columns are never used. A zero
            // row or column count throws ArithmeticException.
            int tileWidth = source.getWidth() / this.columnsCount;
            int tileHeight = source.getHeight() / this.rowsCount;
            // One tile-sized scratch bitmap that every draw call reuses.
            this.cacheBitmap = Bitmap.createBitmap(tileWidth, tileHeight, Bitmap.Config.ARGB_8888);
            int index = 0;

            // Split the sprite sheet into rowsCount x columnsCount tiles.
            for(int row = 0; row < this.rowsCount; ++row) {
               for(int column = 0; column < this.columnsCount; ++column) {
                  // Tiles are stored row by row at index row * columnsCount + column. With 2
                  // columns, row 1 column 0 lands at index 2.
                  this.bitmaps[index] = Bitmap.createBitmap(source, column * tileWidth, row * tileHeight, tileWidth, tileHeight);
                  ++index;
               }
            }

            this.screenWidth = DisplayUtils.screenWidth(context);
            // For example, a 1080-pixel screen and a relative size of 0.15 give a 162-pixel brush
            // width.
            this.screenBrushWidth = this.screenWidth * this.brushRelativeSize;
            // Keeps the tile's area at the new width. A 100x80 tile at width 162 gives 8000 / 162,
            // about 49.4.
            this.screenBrushHeight = (float)(tileHeight * tileWidth) / this.screenBrushWidth;
            this.bitmapBrushWidth = (float)tileWidth;
         }

         this.loaded = true;
      }

   }

   public float getScreenBrushWidth() {
      return this.screenBrushWidth;
   }

   /**
    * Skips silently when not loaded, when tileIndex is past the end of the tile array, or when the
    * tile was recycled.
    */
   public void drawBrushInCanvas(Canvas canvas, float x, float y, int extra, int tileIndex, int angle, int rotationMode) {
      if (this.cacheBitmap != null && !this.cacheBitmap.isRecycled()) {
         Canvas cacheCanvas = new Canvas(this.cacheBitmap);
         // Clears the reused scratch bitmap to transparent so the previous stamp does not show
         // through the new tile.
         cacheCanvas.drawColor(-16777216, PorterDuff.Mode.CLEAR);
         Bitmap[] tiles = this.bitmaps;
         if (tiles != null && tiles.length > tileIndex && tiles[tileIndex] != null && !tiles[tileIndex].isRecycled()) {
            cacheCanvas.drawBitmap(this.bitmaps[tileIndex], 0.0F, 0.0F, null);
            Matrix matrix = new Matrix();
            if (this.canRotate) {
               int offset;
               // Mode 0 adds 315 degrees to the given angle; any other mode uses the angle
               // unchanged. The rotation is applied first, about the bitmap's top-left corner.
               if (rotationMode == 0) {
                  offset = 315;
               } else {
                  offset = 0;
               }

               matrix.postRotate((float)(offset + angle));
            }

            // Keeps the stamp the same fraction of the canvas as of the screen. With brush width
            // 162, a 2160-wide canvas, a 1080 screen and a 100-pixel tile, the scale is 162 * 2 /
            // 100 = 3.24, so the stamp is 324 pixels wide.
            float scale = this.screenBrushWidth * ((float)canvas.getWidth() / (float)this.screenWidth) / this.bitmapBrushWidth;
            matrix.postScale(scale, scale);
            // Shifts by half the scaled tile size so the stamp's centre lands on (x, y).
            matrix.postTranslate(x - (float)this.cacheBitmap.getWidth() * scale / 2.0F, y - (float)this.cacheBitmap.getHeight() * scale / 2.0F);
            canvas.drawBitmap(this.cacheBitmap, matrix, this.mPaint);
         }
      }

   }

   /**
    * Each recycle is guarded by null and isRecycled checks, so calling this twice does not recycle
    * anything twice.
    */
   public void releaseBitmap() {
      Bitmap[] tiles = this.bitmaps;
      if (tiles != null) {
         for(int i = 0; i < tiles.length; ++i) {
            Bitmap tile = tiles[i];
            if (tile != null && !tile.isRecycled()) {
               tile.recycle();
            }
         }
      }

      this.bitmaps = null;
      Bitmap cache = this.cacheBitmap;
      if (cache != null && !cache.isRecycled()) {
         this.cacheBitmap.recycle();
         this.cacheBitmap = null;
      }

      // Clearing the flag is what lets the next loadBitmaps call rebuild the tiles.
      this.loaded = false;
   }

   public int getRowsCount() {
      return this.rowsCount;
   }

   public void setRowsCount(int rowsCount) {
      this.rowsCount = rowsCount;
   }

   public int getColumnsCount() {
      return this.columnsCount;
   }

   /**
    * Counts the registered file names, not the tiles cut from the sheet.
    */
   public int getImageCount() {
      return this.imageFileNames.size();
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
      this.imageFileNames.add(fileName);
   }

   public float getBrushRelativeSize() {
      return this.brushRelativeSize;
   }

   public void setBrushRelativeSize(float brushRelativeSize) {
      this.brushRelativeSize = brushRelativeSize;
   }

   public int getBrushAlpha() {
      return this.brushAlpha;
   }

   public void setBrushAlpha(int brushAlpha) {
      this.brushAlpha = brushAlpha;
   }
}
