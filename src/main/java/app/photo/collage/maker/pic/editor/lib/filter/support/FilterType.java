package app.photo.collage.maker.pic.editor.lib.filter.support;

/**
 * Filters a picture can carry. NOFILTER leaves the photo as it is; FilterFactory says what each
 * of the others does.
 */
public enum FilterType {
    NOFILTER, MONO, SEPIA, VINTAGE, WARM, COOL, FADE, VIVID, NOIR, LOMO, SUNSET, MINT
}
