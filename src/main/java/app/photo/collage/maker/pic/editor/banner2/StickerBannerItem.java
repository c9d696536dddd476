/*
 * Wraps a StickerGroup as a Banner, passing "sticker" and the group's banner to the base
 * constructor; BannerAdapter recognises it by type and loads its icon through Glide.
 */
package app.photo.collage.maker.pic.editor.banner2;

import app.photo.collage.maker.pic.editor.sticker.model.StickerGroup;

public class StickerBannerItem extends Banner {
    StickerGroup res;

    public StickerBannerItem(StickerGroup res) {
        super("sticker",res.getBanner());
        this.res = res;
    }

    public StickerGroup getRes() {
        return res;
    }

    public void setRes(StickerGroup res) {
        this.res = res;
    }
}
