package app.photo.collage.maker.pic.editor.shadow;

/**
 * How far a cell seems to float above the background. Each level carries the two shadow layers in
 * dp: a wide, faint top layer and a tight, darker bottom layer.
 */
public enum DepthLevel {
	Depth3(0x30, 10f, 10f, 0x3A, 3f, 6f);

	final int alphaTopShadow;
	final float blurTopShadowDp;
	final float offsetYTopShadowDp;
	final int alphaBottomShadow;
	final float blurBottomShadowDp;
	final float offsetYBottomShadowDp;

	DepthLevel(int alphaTopShadow, float blurTopShadowDp, float offsetYTopShadowDp,
			   int alphaBottomShadow, float blurBottomShadowDp, float offsetYBottomShadowDp) {
		this.alphaTopShadow = alphaTopShadow;
		this.blurTopShadowDp = blurTopShadowDp;
		this.offsetYTopShadowDp = offsetYTopShadowDp;
		this.alphaBottomShadow = alphaBottomShadow;
		this.blurBottomShadowDp = blurBottomShadowDp;
		this.offsetYBottomShadowDp = offsetYBottomShadowDp;
	}
}
