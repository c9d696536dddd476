package app.photo.collage.maker.pic.editor.core.resource;

/**
 * A picture resource together with how it fills an area: repeated as tiles (TITLE) or scaled
 * (SCALE).
 */
public class ImageResItem extends StickerItem {

    public enum FitType {
        TITLE, SCALE
    }

    private FitType fitType;

    public FitType getFitType() {
        return fitType;
    }

    public void setFitType(FitType fitType) {
        this.fitType = fitType;
    }
}
