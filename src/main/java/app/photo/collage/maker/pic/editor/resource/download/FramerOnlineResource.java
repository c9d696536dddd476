package app.photo.collage.maker.pic.editor.resource.download;

/**
 * Online frame resources known to DownloadManager.
 */
public class FramerOnlineResource {
}
