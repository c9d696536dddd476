package app.photo.collage.maker.pic.editor.AImage.bean;

import java.util.List;

/**
 * Gson model of the ad config reply, {"status":"1","data":{"ad":[{"sort":1,"is_show":1,
 * "ad_identification":"csj"}]}}. Callers read status with fastjson; only data is mapped here.
 */
public class ADGetDataBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<AdBean> ad;

        public List<AdBean> getAd() {
            return ad;
        }
    }

    /**
     * One ad network entry: sort 1 is the main slot, is_show 1 turns it on, ad_identification
     * names the network ("csj" or "gdt").
     */
    public static class AdBean {

        private int sort;
        private int is_show;
        private String ad_identification;

        public int getSort() {
            return sort;
        }

        public int getIs_show() {
            return is_show;
        }

        public String getAd_identification() {
            return ad_identification;
        }
    }
}
