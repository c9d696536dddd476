package app.photo.collage.maker.pic.editor.sticker.model;

import app.photo.collage.maker.pic.editor.core.sticker.StickerResList;
import app.photo.collage.maker.pic.editor.keymap.StickerRes;
import app.photo.collage.maker.pic.editor.resource.download.DownloadManager;
import app.photo.collage.maker.pic.editor.sticker.group.ResGroup;

import java.io.File;
import java.io.Serializable;

/**
 * One sticker pack of the store, as the pack list of the content server describes it: the
 * addresses of its icon, banner, store image, thumbnails (getThumbs() + n + ".png", n from 1) and
 * data.zip, the zip's size in bytes, the sticker count and whether it is paid ("0" = free).
 * Downloaded, it lives in getCache() (DownloadManager's sticker folder for its file name):
 * data.zip and the unpacked data/1.data .. data/count.data.
 * <p>
 * The name (a ResItem field) does not travel when the group is serialized into an intent; the
 * screens pass it as an extra of its own.
 */
public class StickerGroup extends ResGroup<StickerRes> implements Serializable {
    private static final long serialVersionUID = 1L;

    private String fileName;
    private int count;
    private String is_paid;
    private String icon;
    private String banner;
    private String image;
    private String thumbs;
    private String data_zip;
    private long data_size;
    private boolean online;
    private transient StickerResList manager;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    /**
     * The stickers are named after the group's file name plus their number.
     */
    public String getItemName() {
        return fileName;
    }

    public int getCount() {
        return count;
    }

    /**
     * The sticker list is built for the count, so a new count drops the list built before.
     */
    public void setCount(int count) {
        this.count = count;
        manager = null;
    }

    public String getIs_paid() {
        return is_paid;
    }

    public void setIs_paid(String is_paid) {
        this.is_paid = is_paid;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getBanner() {
        return banner;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getThumbs() {
        return thumbs;
    }

    public void setThumbs(String thumbs) {
        this.thumbs = thumbs;
    }

    public String getData_zip() {
        return data_zip;
    }

    public void setData_zip(String data_zip) {
        this.data_zip = data_zip;
    }

    public long getData_size() {
        return data_size;
    }

    public void setData_size(long data_size) {
        this.data_size = data_size;
    }

    @Override
    public boolean isOnline() {
        return online;
    }

    @Override
    public void setOnline(boolean online) {
        this.online = online;
    }

    /**
     * The group's folder, ending in a separator.
     */
    public String getCache() {
        return DownloadManager.getStickerJsonSavePath(fileName) + File.separator;
    }

    /**
     * The group's stickers, built on first use from the count and the cache folder.
     */
    public StickerResList getManager() {
        if (manager == null) {
            manager = new StickerResList(context, this);
        }
        return manager;
    }
}
