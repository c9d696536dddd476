package app.photo.collage.maker.pic.editor.lib.filter.support;

/**
 * Filters a collage cell can carry. NOFILTER leaves the photo as it is.
 */
public enum FilterType {
    NOFILTER
}
