package app.photo.collage.maker.pic.editor.media;

import android.app.Application;
import android.content.ContentUris;
import android.database.Cursor;
import android.provider.MediaStore;

import app.photo.collage.maker.pic.editor.gallery.MediaItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the pictures of the media store for the picker grid.
 */
public class MediaManager {
    /**
     * The folder name the picker uses for its every-picture tab.
     */
    public static final String ALL = "all";

    private static MediaManager manager;
    private final Application application;

    private MediaManager(Application application) {
        this.application = application;
    }

    public static synchronized MediaManager getSingletManager(Application application) {
        if (manager == null) {
            manager = new MediaManager(application);
        }
        return manager;
    }

    /**
     * The pictures of one folder (only those directly in it), or of every folder for "all", newest
     * first. Like the picker's folder tabs it skips pictures of 100000 bytes or less.
     */
    public List<MediaItem> getImages(String folderPath) {
        List<MediaItem> items = new ArrayList<>();
        String selection = MediaStore.Images.Media.SIZE + ">?";
        String[] args = new String[]{"100000"};
        if (!ALL.equals(folderPath)) {
            selection += " AND " + MediaStore.Images.Media.DATA + " LIKE ?";
            args = new String[]{"100000", folderPath + "/%"};
        }
        Cursor cursor = null;
        try {
            cursor = application.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA},
                    selection, args, MediaStore.Images.Media.DATE_ADDED + " desc");
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String path = cursor.getString(1);
                    if (path == null || (!ALL.equals(folderPath) && path.lastIndexOf("/") != folderPath.length())) {
                        continue;
                    }
                    items.add(new MediaItem(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cursor.getLong(0))));
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return items;
    }
}
