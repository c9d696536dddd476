/*
 * Holds string key constants; every value equals its constant's name except Dialog_shop_id, whose
 * value is "shop_id".
 */
package app.photo.collage.maker.pic.editor.adapter;

public class DialogKeys {

    public static final String Dialog_ALL_OPEN = "Dialog_ALL_OPEN";

    public static final String Dialog_ALL_Share_OPEN = "Dialog_ALL_Share_OPEN";

    public static final String Dialog_OFF_OPEN = "Dialog_OFF_OPEN";

    public static final String Dialog_Share_Num = "Dialog_Share_Num";

    public static final String Dialog_Home_Num = "Dialog_Home_Num";

    public static final String Dialog_shop_id = "shop_id";
}
