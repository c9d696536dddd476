/*
 * Keeps a 300x300 JPG copy of a picture in BitmapCache and blurs it on demand for a background.
 * setUpCropBitmap must run first, because it creates the cache key that getBlurBitmap reads back.
 * ratio then sets the blur strength, while the filter position and color item are plain stored
 * values.
 */
package app.photo.collage.maker.pic.editor.square.background;

import android.graphics.Bitmap;

import java.util.concurrent.atomic.AtomicLong;

import app.photo.collage.maker.pic.editor.common.crop.BitmapCropUtil;
import app.photo.collage.maker.pic.editor.core.resource.ColorItem;
import app.photo.collage.maker.pic.editor.core.resource.ResItem;
import app.photo.collage.maker.pic.editor.common.cache.BitmapCache;
import app.photo.collage.maker.pic.editor.effect.blur.util.BitmapBlur;

public class BlurBgItem extends ResItem{
	/**
	 * Shared across instances, so two calls in the same millisecond still get different cache
	 * keys.
	 */
	private static final AtomicLong sKeyCounter = new AtomicLong();
	private Bitmap cropBitmap;
	private float  ratio;
	/**
	 * 模糊背景显示调用的Filter资源
	 */
	private int filterRsPosition;
	private ColorItem filterColorRes;

	public float getRatio() {
		return ratio;
	}
	/**
	 * 将图片居中裁剪为300x300并以JPG缓存，同时释放旧的裁剪图
	 */
	public void setUpCropBitmap(Bitmap cropBitmap){
		// Each call center-crops and scales the bitmap to 300x300 and stores it under a new
		// unique key, so earlier keys stop being used.
		Bitmap bitmap =  BitmapCropUtil.cropCenterScaleBitmap(cropBitmap, 300, 300);
		cacheKey = "RsWBBlurRes_" + System.currentTimeMillis() + "_" + sKeyCounter.incrementAndGet();
		BitmapCache.putJPG(cacheKey, bitmap);
		
		if (this.cropBitmap != null){
			this.cropBitmap.recycle();
			this.cropBitmap = null;
		}
	}
	private String cacheKey;

	public String getCacheKey() {
		return cacheKey;
	}
	public void setRatio(float ratio) {
		this.ratio = ratio;
	}
	public Bitmap getBlurBitmap() {
		// Reloads from the cache on first use, or after setUpCropBitmap has recycled the
		// previously loaded bitmap.
		if (cropBitmap == null || cropBitmap.isRecycled()){
			cropBitmap = BitmapCache.getBitmap(cacheKey);
		}
		
		Bitmap blurBitmap = null;
		if (ratio != 0.0f){
			// The ratio is scaled to a blur radius and truncated. Ratio 0.4 gives (int)(0.4*25) =
			// 10, and ratio 0.5 gives 12.
			blurBitmap = BitmapBlur.blur(cropBitmap, (int)(ratio*25), false);
		}
		// 防止返回空
		if (blurBitmap == null) {
			// Returns a mutable copy rather than the cached bitmap itself, both at ratio 0 and
			// when the blur yields null.
			blurBitmap = cropBitmap.copy(Bitmap.Config.ARGB_8888, true);
		}
		return blurBitmap;
	}
	
	public int getFilterRsPosition() {
		return filterRsPosition;
	}
	public void setFilterRsPosition(int filterRsPosition) {
		this.filterRsPosition = filterRsPosition;
	}
	public ColorItem getFilterColorRes() {
		return filterColorRes;
	}
	public void setFilterColorRes(ColorItem filterColorRes) {
		this.filterColorRes = filterColorRes;
	}
}
