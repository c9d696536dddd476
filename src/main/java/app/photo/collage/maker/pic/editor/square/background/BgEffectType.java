package app.photo.collage.maker.pic.editor.square.background;

/**
 * The effects a picture background can take in the effect bar.
 */
public class BgEffectType {
    public static final int BGEFFECTBLUR = 1;
    public static final int BGEFFECTMOSAIC = 2;
    public static final int BGEFFECTTILE = 3;
}
