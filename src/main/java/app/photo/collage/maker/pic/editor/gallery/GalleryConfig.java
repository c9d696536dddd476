/*
 * Holds the grid's selection flags and a preselected list. The Builder writes straight into one
 * instance, and build returns that instance, so it can be passed on as a Serializable argument.
 */
package app.photo.collage.maker.pic.editor.gallery;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Settings of a picture grid, made with the Builder and handed to the grid in its arguments.
 */
public class GalleryConfig implements Serializable {
    private boolean canSelectMultiPhoto;
    private boolean canSelectMultiVideo;
    private boolean canSelectBothPhotoVideo;
    private ArrayList<?> mediaListSelected = new ArrayList<>();

    private GalleryConfig() {
    }

    public boolean isCanSelectMultiPhoto() {
        return canSelectMultiPhoto;
    }

    public static class Builder {
        /**
         * Created once per Builder, so every build call returns this same object, and setters
         * called after build still change it.
         */
        private final GalleryConfig config = new GalleryConfig();

        public Builder canSelectMultiPhoto(boolean can) {
            config.canSelectMultiPhoto = can;
            return this;
        }

        public Builder canSelectMultiVideo(boolean can) {
            config.canSelectMultiVideo = can;
            return this;
        }

        /**
         * Only switches the flag on; no call sets it back to false.
         */
        public Builder canSelectBothPhotoVideo() {
            config.canSelectBothPhotoVideo = true;
            return this;
        }

        /**
         * Replaces the default empty list outright; serializing the config needs the list's
         * elements to be Serializable.
         */
        public Builder setMediaListSelected(ArrayList<?> list) {
            config.mediaListSelected = list;
            return this;
        }

        public GalleryConfig build() {
            return config;
        }
    }
}
