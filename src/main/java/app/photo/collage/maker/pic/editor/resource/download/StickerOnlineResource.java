package app.photo.collage.maker.pic.editor.resource.download;

/**
 * Online sticker resources known to DownloadManager.
 */
public class StickerOnlineResource {
}
