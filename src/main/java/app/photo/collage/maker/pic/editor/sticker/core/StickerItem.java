/*
 * Holds one drawable sticker: a bitmap, the Matrix that places it, and a Paint carrying the stored
 * alpha. setBitmap accepts only live bitmaps and, outside free-puzzle mode, derives the scale
 * limits from the bitmap's longer side. drawInCanvas then draws the bitmap through transform. Size
 * queries return the fixed sticker size when isNoDrag is set, and otherwise the bitmap's size.
 * Background colour and background image exclude each other, since setting one resets the other.
 */
package app.photo.collage.maker.pic.editor.sticker.core;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

public class StickerItem {

  protected Bitmap bitmap;
  public int borderColor;
  protected int alpha = 255;
  /**
   * Transparent until setColor is called; setBgImage resets it to transparent.
   */
  private int bgColor = 0x00000000;
  public float height;
  public boolean isChanged = true;
  private boolean isFreePuzzleBitmap = false;
  protected boolean isNoDrag = false; //判断是否为可拖动 false为可拖动
  private boolean isShowBorder = true;
  private boolean ischangesize = false;
  public boolean isonepic = false;
  protected Paint mPaint = new Paint();
  public float marginBottom;
  public float marginLeft;
  public float marginRight;
  public float marginTop;
  /**
   * Default scale limits, which setBitmap replaces for every non-puzzle bitmap.
   */
  public float maxscale = 2;
  public float minscale = 0.1f;
  public Matrix transform = new Matrix();
  public String name = "default";
  public float width;
  private Bitmap bgBitmap;
  private int keyIndex;

  /**
   * Uses screenWidth for both screen dimensions, giving a square area.
   */
  public StickerItem(int screenWidth) {
    mPaint.setDither(true);
    mPaint.setFilterBitmap(true);
    mPaint.setAntiAlias(true);

    this.screenWidth = screenWidth;
    this.screenHeight = screenWidth;
  }

  public StickerItem(int width, int stickerWidth, int stickerHeight) {
    mPaint.setDither(true);
    mPaint.setFilterBitmap(true);
    mPaint.setAntiAlias(true);

    // screenHeight stays 0 with this constructor.
    this.screenWidth = width;
    this.stickerWidth = stickerWidth;
    this.stickerHeight = stickerHeight;
  }

  //in puzzle mode
  public StickerItem(int width, int height, boolean isFreePuzzleBitmap, int keyIndex) {
    mPaint.setDither(true);
    mPaint.setFilterBitmap(true);
    mPaint.setAntiAlias(true);

    this.screenWidth = width;
    this.screenHeight = height;
    this.isFreePuzzleBitmap = isFreePuzzleBitmap;
    this.isShowBorder = true;
    this.keyIndex = keyIndex;
  }

  //in puzzle mode
  public StickerItem(boolean isFreePuzzleBitmap, int keyIndex) {
    // Unlike the other constructors, this one leaves the paint flags at their defaults and both
    // screen sizes at 0.
    this.isFreePuzzleBitmap = isFreePuzzleBitmap;
    this.isShowBorder = true;
    this.keyIndex = keyIndex;
  }

  public void setIsonepic(final boolean isonepic) {
    this.isonepic = isonepic;
  }

  public boolean isIsonepic() {
    return this.isonepic;
  }

  public boolean getIsFreePuzzleBitmap() {
    return this.isFreePuzzleBitmap;
  }

  public void setIsFreePuzzleBitmap(boolean isFreePuzzleBitmap) {
    this.isFreePuzzleBitmap = isFreePuzzleBitmap;
  }

  public void setIsShowBorder(boolean isShowBorder) {
    this.isShowBorder = isShowBorder;
  }

  public boolean getIsShowBorder() {
    return this.isShowBorder;
  }

  public int getKeyIndex() {
    return keyIndex;
  }

  public void setBitmap(Bitmap bitmap) {

    // Null or recycled bitmaps are ignored, so the previous bitmap stays in place.
    if (bitmap == null) {
      return;
    }
    if (bitmap != null && bitmap.isRecycled()) {
      return;
    }

    // Free-puzzle bitmaps are stored as they are, leaving the scale limits and paint untouched.
    if (isFreePuzzleBitmap) {
      this.bitmap = bitmap;
      return;
    }
    if (this.bitmap != null) {
      this.bitmap = null;
    }
    this.bitmap = bitmap;
    if (this.bitmap != null) {
      // Both limits scale by the bitmap's longer side; for example, a maxsize of 1000 and a
      // 500x250 bitmap give a maxscale of 2.
      this.maxscale = DiyStickerItem.maxsize/Math.max(this.bitmap.getWidth(),this.bitmap.getHeight());
      this.minscale = DiyStickerItem.minsize / Math.max(this.bitmap.getWidth(),this.bitmap.getHeight());
    }
    // Once a non-puzzle bitmap is set, it is drawn white at the stored alpha with antialiasing and
    // filtering off.
    mPaint.setAntiAlias(false);
    mPaint.setFilterBitmap(false);
    mPaint.setColor(0xFFFFFFFF);
    mPaint.setAlpha(this.alpha);
  }

  public Bitmap getBitmap() {
    return this.bitmap;
  }
  protected int screenWidth;
  public int stickerWidth;
  public int stickerHeight;
  protected int screenHeight;

  public int getScreenWidth() {
    return this.screenWidth;
  }

  public int getScreenHeight() {
    return this.screenHeight;
  }

  public int getWidth() {
    // isNoDrag takes priority over the bitmap, and with neither the width is 0.
    if (this.isNoDrag) {
      return this.stickerWidth;
    }
    if (this.bitmap != null) {
      return this.bitmap.getWidth();
    }
    return 0;
  }

  public int getHeight() {
    if (this.isNoDrag) {
      return this.stickerHeight;
    }
    if (this.bitmap != null) {
      return this.bitmap.getHeight();
    }
    return 0;
  }

  public void drawInCanvas(Canvas canvas) {
    // Recycled bitmaps are skipped, so drawing after release does nothing.
    if (this.bitmap != null && !this.bitmap.isRecycled()) {
      canvas.drawBitmap(this.bitmap, this.transform, this.mPaint);
    }
  }

  public void setAlpha(int alpha) {
    // Alpha is also kept in a field, because setBitmap reapplies it to the paint.
    this.alpha = alpha;
    this.mPaint.setAlpha(alpha);
  }

  public int getAlpha() {
    return this.alpha;
  }

  public void setColor(int color) {
    // Recycles the current background image before dropping it, so a bitmap passed to setBgImage
    // must not be used elsewhere after setColor.
    try {
      if (bgBitmap != null && !bgBitmap.isRecycled()) {
        bgBitmap.recycle();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    bgBitmap = null;
    this.bgColor = color;
  }

  public int getColor() {
    return this.bgColor;
  }

  /**
   * 设置背景图
   */
  public void setBgImage(final Bitmap image) {
    this.bgColor = 0x00000000;
    bgBitmap = image;
  }

  public boolean getisNoDrag() {
    return isNoDrag;
  }

  public void setTransform(Matrix transform) {
    this.transform = transform;
  }

  public Matrix getTransform() {
    return transform;
  }

  public void changebitmap(final Matrix m) {
    // Applies m to the whole current bitmap with filtering, then passes the result through
    // setBitmap so the scale limits are recomputed. The old bitmap is not recycled here.
    if (this.bitmap != null) {
      this.setBitmap(Bitmap.createBitmap(this.bitmap, 0, 0, this.bitmap.getWidth(), this.bitmap.getHeight(), m, true));
    }
  }

  public void setIschangesize(final boolean isone, final int w, final int h) {
    // A request with both w and h at zero is ignored, leaving the flag and sizes unchanged.
    if (w != 0 || h != 0) {
      this.ischangesize = isone;
      this.changew = w;
      this.changeh = h;
    }
  }

  private int changeh;
  private int changew;

  public int getChangeh() {
    return this.changeh;
  }

  public int getChangew() {
    return this.changew;
  }


  public boolean isIschangesize() {
    return this.ischangesize;
  }

  public void setIschangesize(final boolean ischange) {
    // This overload always clears the stored target size, whatever flag is passed.
    this.ischangesize = ischange;
    this.changeh = 0;
    this.changew = 0;
  }
}
