package app.photo.collage.maker.pic.editor.AImage.bean;

import java.util.List;

/**
 * Unlock flags of the poster templates, stored as JSON {"data":[{"itemNum":0,"isItemDown":1},
 * ...]} under the preference "Poser_Downing". isItemDown 1 means unlocked.
 */
public class PosterDownBean {

    private List<DataBean> data;

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        private int itemNum;
        private int isItemDown;

        public void setItemNum(int itemNum) {
            this.itemNum = itemNum;
        }

        public int getIsItemDown() {
            return isItemDown;
        }

        public void setIsItemDown(int isItemDown) {
            this.isItemDown = isItemDown;
        }
    }
}
