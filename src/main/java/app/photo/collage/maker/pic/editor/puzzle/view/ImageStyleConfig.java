/*
 * Holds the style options for one collage image: overlap, shadow, a blurred background with a blur
 * image number, a circular shape, an image background name, a mask image path and a
 * width-to-height scale. Most setters return the same instance so calls can be chained.
 * setImageBgName and setMaskImagePath return nothing, so they must be called as separate
 * statements.
 */
package app.photo.collage.maker.pic.editor.puzzle.view;

public class ImageStyleConfig {
    private boolean isoverlap;
    private boolean shadowSelected;
    private boolean blurBackground;
    /**
     * Defaults to 0 until setBlurImageNumber is called, and that setter stores any int without a
     * range check.
     */
    private int blurImageNumber = 0;
    private boolean circular;
    private boolean isImageBackground;
    /**
     * Null until setImageBgName is called. The isImageBackground flag is kept separately, and this
     * setter does not change it.
     */
    private String ImageBgName;
    private boolean isMaskImage;
    private String maskImagePath;
    /**
     * Starts at 1.0, the neutral factor, when nothing sets it.
     */
    private float scaleWH = 1.0f;

    public ImageStyleConfig() {

    }

    public boolean isoverlap() {
        return isoverlap;
    }

    public ImageStyleConfig setIsoverlap(boolean overlap) {
        isoverlap = overlap;
        return this;
    }

    public boolean shadowSelected() {
        return shadowSelected;
    }

    public ImageStyleConfig setShadowSelected(boolean shadowSelected) {
        this.shadowSelected = shadowSelected;
        return this;
    }

    public boolean isBlurBackground() {
        return blurBackground;
    }

    public ImageStyleConfig setBlurBackground(boolean blurBackground) {
        this.blurBackground = blurBackground;
        return this;
    }

    public int getBlurImageNumber() {
        return blurImageNumber;
    }

    public ImageStyleConfig setBlurImageNumber(int blurImageNumber) {
        this.blurImageNumber = blurImageNumber;
        return this;
    }

    public boolean isCircular() {
        return circular;
    }

    public ImageStyleConfig setCircular(boolean circular) {
        this.circular = circular;
        return this;
    }

    public boolean isImageBackground() {
        return isImageBackground;
    }

    public ImageStyleConfig setIsImageBackground(boolean imageBackground) {
        isImageBackground = imageBackground;
        return this;
    }

    public String getImageBgName() {
        return ImageBgName;
    }

    public void setImageBgName(String imageBgName) {
        ImageBgName = imageBgName;
    }

    public boolean isMaskImage() {
        return isMaskImage;
    }

    public ImageStyleConfig setIsMaskImage(boolean maskImage) {
        isMaskImage = maskImage;
        return this;
    }

    public String getMaskImagePath() {
        return maskImagePath;
    }

    public void setMaskImagePath(String maskImagePath) {
        this.maskImagePath = maskImagePath;
    }

    public float getScaleWH() {
        return scaleWH;
    }

    public ImageStyleConfig setScaleWH(float scaleWH) {
        this.scaleWH = scaleWH;
        return this;
    }
}
