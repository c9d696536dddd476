/*
 * Enumerates brush sticker sets with their count, file extension and access metadata. Each
 * constant selects a constructor by argument shape: MUSCLE1 is local, ANIMAL and ACCESS are
 * ad-gated with an ad key, and TATOO is sold with a purchase key and price; a fourth constructor
 * takes the online fields alone. The online constructors set isOnline and derive onlinePath and
 * localPath from the file name through DownloadManager. Constants are single shared instances with
 * setters, so a change made through one is seen by every user. Java serializes an enum by name
 * only, so such changes are not carried by serialization.
 */
package app.photo.collage.maker.pic.editor.module.type;

import app.photo.collage.maker.pic.editor.resource.download.DownloadManager;
import app.photo.collage.maker.pic.editor.keymap.StickerResProvider;
import app.photo.collage.maker.pic.editor.billing.local.LocalBuyHelper;

import java.io.Serializable;

/**
 * 贴图资源枚举对象
 */
public enum StickerType2 implements Serializable {

    /**
     * A local constant: isOnline, isad and isbuy stay false, both paths stay null, the ad key, buy
     * key and price stay empty, and info stays null.
     */
    MUSCLE1("brushsticker/brush_muscle1", 20, ".webp"),
    /**
     * The ad key has the same text as AppKeys.brush_sticker_animalface. In each online constant
     * the info array's second entry repeats stickerNumber as text, here 24.
     */
    ANIMAL("brush_animalface", true, "brush_sticker_animalface", "brush_animalface.webp",
            new String[]{"animalface", "24", "333KB"}, 24, ".webp"),
    ACCESS("brush_accessories", true, "ad_id_xxx", "brush_accessories.webp", new String[]{"accessories", "27", "215KB"},
            27, ".webp"),
    /**
     * The price is display text, not a number, and the buy key comes from LocalBuyHelper.
     */
    TATOO(true, "brush_tatoo", LocalBuyHelper.Brush_Tatoo, "$ 0.99", "brush_tatoo.webp",
            new String[]{"tatoo", "28", "467KB"}, 28, ".webp");

    /**
     * 本地类型
     */
    StickerType2(String name, int stickernumber,
                           String type) {
        this.name = name;
        this.stickerNumber = stickernumber;
        this.imageType = type;
    }


    /**
     * 广告类型
     */
    StickerType2(String name, boolean isad, String adkey, String showedgoods, String[] info, int stickernumber,
                 String type) {
        this.isad = isad;
        this.name = name;
        this.adkey = adkey;
        this.isOnline = true;
        this.info = info;
        // onlinePath and localPath are computed once here from the file name argument, and later
        // setters can overwrite each one on its own.
        this.onlinePath = DownloadManager.getStickerOnlinePath(showedgoods);
        this.localPath = DownloadManager.getStickerLocalPath(showedgoods);
        this.stickerNumber = stickernumber;
        this.imageType = type;

    }

    StickerType2(String name, String showedgoods, String[] info, int stickernumber,
                 String type) {
        this.name = name;
        this.isOnline = true;
        this.info = info;
        this.onlinePath = DownloadManager.getStickerOnlinePath(showedgoods);
        this.localPath = DownloadManager.getStickerLocalPath(showedgoods);
        this.stickerNumber = stickernumber;
        this.imageType = type;

    }

    /**
     * 售卖类型
     */
    StickerType2(boolean isbuy, String name, String buykey, String price, String showedgoods, String[] info, int stickernumber,
                 String type) {
        this.isbuy = isbuy;
        this.name = name;
        this.buykey = buykey;
        this.price = price;
        this.isOnline = true;
        this.info = info;
        this.onlinePath = DownloadManager.getStickerOnlinePath(showedgoods);
        this.localPath = DownloadManager.getStickerLocalPath(showedgoods);

        this.stickerNumber = stickernumber;
        this.imageType = type;
    }

    private String name;

    /**
     * These defaults hold whenever a constructor leaves the field unset.
     */
    private boolean isad = false;

    private boolean isbuy = false;

    private boolean isOnline = false;


    private String onlinePath = null;

    private String localPath = null;

    private int stickerNumber;

    private String imageType;


    private String adkey = "";
    private int[] shows;

    /**
     * 购买项目的key
     */
    private String buykey = "";

    /**
     * 价格
     */
    private String price = "";
    private String[] info;

    /**
     * Null until setStickerAssetsManager is called, after which it is shared by every use of the
     * constant.
     */
    private StickerResProvider stickerAssetsManager = null;


    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isIsad() {
        return isad;
    }

    public void setIsad(boolean isad) {
        this.isad = isad;
    }

    public boolean isIsbuy() {
        return isbuy;
    }

    public void setIsbuy(boolean isbuy) {
        this.isbuy = isbuy;
    }

    public boolean isOnline() {
        return isOnline;
    }

    /**
     * Changing isOnline does not recompute onlinePath or localPath.
     */
    public void setOnline(boolean online) {
        isOnline = online;
    }

    public String getOnlinePath() {
        return onlinePath;
    }

    public void setOnlinePath(String onlinePath) {
        this.onlinePath = onlinePath;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public String getAdkey() {
        return adkey;
    }

    public void setAdkey(String adkey) {
        this.adkey = adkey;
    }

    public int[] getShows() {
        return shows;
    }

    public String getBuykey() {
        return buykey;
    }

    public void setBuykey(String buykey) {
        this.buykey = buykey;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String[] getInfo() {
        return info;
    }

    public void setInfo(String[] info) {
        this.info = info;
    }

    public String getImageType() {
        return imageType;
    }

    public void setImageType(String imageType) {
        this.imageType = imageType;
    }

    public int getStickerNumber() {
        return stickerNumber;
    }

    public void setStickerNumber(int stickerNumber) {
        this.stickerNumber = stickerNumber;
    }

    public StickerResProvider getStickerAssetsManager() {
        return stickerAssetsManager;
    }

    public void setStickerAssetsManager(StickerResProvider stickerAssetsManager) {
        this.stickerAssetsManager = stickerAssetsManager;
    }
}
