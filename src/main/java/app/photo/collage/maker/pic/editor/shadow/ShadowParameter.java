package app.photo.collage.maker.pic.editor.shadow;

import android.content.Context;

/**
 * Pixel values of the two shadow layers the renderers draw: alpha of the black, blur radius and
 * downward offset for each.
 */
public class ShadowParameter {
	public int mAlphaTopShadow;
	public int mAlphaBottomShadow;
	public float mBlurTopShadowPx;
	public float mBlurBottomShadowPx;
	public float mOffsetYTopShadowPx;
	public float mOffsetYBottomShadowPx;

	/**
	 * Fills the parameters from the level's dp values at this context's density.
	 */
	public void initZDepth(Context context, DepthLevel level) {
		float density = context.getResources().getDisplayMetrics().density;
		mAlphaTopShadow = level.alphaTopShadow;
		mAlphaBottomShadow = level.alphaBottomShadow;
		mBlurTopShadowPx = level.blurTopShadowDp * density;
		mBlurBottomShadowPx = level.blurBottomShadowDp * density;
		mOffsetYTopShadowPx = level.offsetYTopShadowDp * density;
		mOffsetYBottomShadowPx = level.offsetYBottomShadowDp * density;
	}
}
