/*
 * Builds one sticker item for each numbered file in a sticker group, numbered from 1 to the
 * group's count. Online groups point each item at the unpacked data folder in the group's cache.
 * Offline groups point it at the bundled stickers asset folder instead.
 */
package app.photo.collage.maker.pic.editor.core.sticker;

import android.content.Context;

import app.photo.collage.maker.pic.editor.core.resource.ResItem;
import app.photo.collage.maker.pic.editor.sticker.model.StickerGroup;
import app.photo.collage.maker.pic.editor.keymap.StickerRes;

import java.io.File;
import java.util.concurrent.CopyOnWriteArrayList;

public class StickerResList extends AbstractGroupResList<StickerRes> {

    public StickerResList(Context context, StickerGroup sticker) {
        super(context, sticker);
        // Runs after the super constructor has stored the group, which getGroupRes needs here.
        createGroupResList();
    }

    @Override
    StickerGroup getGroupRes() {
        // The cast holds because the constructor only accepts a StickerGroup.
        return (StickerGroup) super.getGroupRes();
    }

    private void createGroupResList() {

        resList = new CopyOnWriteArrayList<StickerRes>();
        for (int fileStk = 1; fileStk <= getGroupRes().getCount(); fileStk++) {
            resList.add(createStickerRes(fileStk));
        }
    }

    private StickerRes createStickerRes(int fileStk) {
            // For item 3 both paths become getCache() + "data/3.data", and the name is the group's
            // item name followed by 3.
            StickerRes stickerRes = createRes(getGroupRes().getItemName() + fileStk, false, getGroupRes().getCache() + ResDownloader.DATA_ROOT_NAME + File.separator + fileStk + ResDownloader.DATA_POSTFIX,
                    getGroupRes().getCache()+ ResDownloader.DATA_ROOT_NAME + File.separator + fileStk + ResDownloader.DATA_POSTFIX);
            if (getGroupRes().isOnline()) {
                stickerRes.setOnline(true);
            } else {
                stickerRes.setOnline(false);
                // Offline items replace both file names with an asset path, for example
                // stickers/<fileName>/3.png for item 3.
                stickerRes.setIconFileName("stickers" + "/" + getGroupRes().getFileName() + "/" + fileStk + ResDownloader.THUMB_POSTFIX);
                stickerRes.setImageFileName("stickers" + "/" + getGroupRes().getFileName() + "/" + fileStk + ResDownloader.THUMB_POSTFIX);
            }
            return stickerRes;
    }

    @Override
    StickerRes createRes(String name, boolean isrepare, String imageFileName, String iconFileName) {
        // Overrides the base factory so the items are StickerRes instances carrying the group's
        // online flag.
        StickerRes stickerRes = new StickerRes();
        stickerRes.setName(name);
        stickerRes.setImageFileName(imageFileName);
        stickerRes.setIconFileName(iconFileName);
        stickerRes.setContext(getContext());
        stickerRes.setRepeat(isrepare);
        stickerRes.setOnline(getGroupRes().isOnline());
        stickerRes.setImageType(ResItem.LocationType.ASSERT);
        stickerRes.setIconType(ResItem.LocationType.ASSERT);
        return stickerRes;
    }

}
