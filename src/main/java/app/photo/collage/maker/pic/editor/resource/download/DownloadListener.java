package app.photo.collage.maker.pic.editor.resource.download;

/**
 * Callbacks of one DownloadManager job.
 */
public interface DownloadListener {

    void onDownloadProgress(int current, int total);

    /**
     * The transfer failed, for example with no network.
     */
    void onDownloadError();

    void onDownloaded();

    /**
     * The job was given up, for example when the user closed the download dialog.
     */
    void onDownloadFailure();
}
