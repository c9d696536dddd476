package app.photo.collage.maker.pic.editor.sticker.banner.adapter;

import java.io.Serializable;
import java.util.List;

/**
 * One pack of the shop list (assets json/shop/shop_sticker.json), read with Gson. A pack's
 * banners are its own {@link #getList() list} of the same shape.
 */
public class BannerBean implements Serializable {

    private String icon;
    private String group;
    private String name;
    private String number;
    private String size;
    private boolean buy;
    private boolean ad;
    /** Path of the banner image under external storage; starts with "/". */
    private String save;
    private String online;
    private String link;
    private String color;
    private List<BannerBean> list;

    public String getIcon() {
        return icon;
    }

    public String getGroup() {
        return group;
    }

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }

    public String getSize() {
        return size;
    }

    public boolean isBuy() {
        return buy;
    }

    public boolean isAd() {
        return ad;
    }

    public String getSave() {
        return save;
    }

    public String getOnline() {
        return online;
    }

    public String getLink() {
        return link;
    }

    public String getColor() {
        return color;
    }

    public List<BannerBean> getList() {
        return list;
    }
}
