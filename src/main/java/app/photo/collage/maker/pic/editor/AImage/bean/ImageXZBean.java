package app.photo.collage.maker.pic.editor.AImage.bean;

/**
 * Per-image edit state of the collage editors, one ImageDataBean per picture in list order.
 */
public class ImageXZBean {

    /**
     * isItemXZ 1 means the picture is shown rotated: by XZD_Num degrees in the editing list
     * and by XZD_Num_new degrees in the copy that is saved. isCopyImage marks a picture replaced
     * by a crop or doodle result.
     */
    public static class ImageDataBean {

        private int itemNum;
        private int isCopyImage;
        private float XZD_Num;
        private int XZD_Num_new;
        private int isItemXZ;

        public void setItemNum(int itemNum) {
            this.itemNum = itemNum;
        }

        public void setIsCopyImage(int isCopyImage) {
            this.isCopyImage = isCopyImage;
        }

        public float getXZD_Num() {
            return XZD_Num;
        }

        public void setXZD_Num(float XZD_Num) {
            this.XZD_Num = XZD_Num;
        }

        public int getXZD_Num_new() {
            return XZD_Num_new;
        }

        public void setXZD_Num_new(int XZD_Num_new) {
            this.XZD_Num_new = XZD_Num_new;
        }

        public int getIsItemXZ() {
            return isItemXZ;
        }

        public void setIsItemXZ(int isItemXZ) {
            this.isItemXZ = isItemXZ;
        }
    }
}
