package app.photo.collage.maker.pic.editor.sticker.callback;

import app.photo.collage.maker.pic.editor.sticker.core.DiyStickerItem;
import app.photo.collage.maker.pic.editor.sticker.core.StickerItem;

/**
 * Everything the renderer reports about touches on the stickers and on the panel buttons.
 */
public interface StickerActionListener extends StickerTouchListener {
    //删除按钮
    void editButtonClicked(StickerItem stickerItem);

    //按下某个贴纸
    void onImageDown(StickerItem stickerItem);

    //镜像按钮
    void mirror(StickerItem stickerItem);

    //单击贴纸(按下后没有移动就抬起)
    void stickerSelected(StickerItem stickerItem);

    void onlongtouch(StickerItem stickerItem);

    void onDoubleClicked(StickerItem stickerItem);

    //编辑按钮
    void onChoosesel(StickerItem stickerItem);

    //复制按钮
    void copySticker();

    //按在空白处
    void noStickerSelected();

    //按下的贴纸不在最上层
    void bringToFront(DiyStickerItem diyStickerItem);
}
