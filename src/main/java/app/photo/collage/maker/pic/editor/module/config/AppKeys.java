/*
 * Gathers the program's lookup keys as constants: seven int codes from 0 to 6, plus string keys
 * grouped by comments for ads (广告), native ad slots (原生广告位), brush stickers, sticker sets,
 * backgrounds, frames and home-screen banners and sharing. Most string keys hold their own field
 * name as text, so a key read back from storage or configuration matches its constant by exact,
 * case-sensitive text. All are static final compile-time constants. Java copies their values into
 * each class that uses them, so a changed value only takes effect once those classes are rebuilt.
 */
package app.photo.collage.maker.pic.editor.module.config;

/**
 * this class descript what kind of this project name will use
 */
public class AppKeys {
    /**
     * A string key whose text equals its field name, unlike the numeric codes that follow it.
     */
    public static final String Appkey = "Appkey";
    /**
     * The seven codes run 0 through 6 and no value repeats, so each is distinct in a switch or
     * equality test; a new code needs a number not yet taken.
     */
    public static final int Key_SquarequickPro = 0;
    public static final int Key_SquarequickLite = 1;
    public static final int Key_Collagemaker = 2;
    public static final int Key_photocollage = 3;
    public static final int Key_imagedownload = 4;
    public static final int Key_photoeditor = 5;
    public static final int Key_insquare = 6;


    //广告
    public static final String giftkey = "giftkey";
    /**
     * Base edit-screen banner key, with three variants below that add suffixes; the longpic
     * variant's text ends in _long rather than _longpic, so code that matches by text must use
     * _long.
     */
    public static final String editBannerkey = "editBannerkey";

    public static final String editBannerkey_diy = "editBannerkey_diy";
    public static final String editBannerkey_longpic = "editBannerkey_long";
    public static final String editBannerKey_onepic = "editBannerKey_onepic";

    /**
     * One banner key per screen, each holding its field name as text.
     */
    public static final String settingBannerkey = "settingBannerkey";
    public static final String galleryBannerkey = "galleryBannerkey";
    public static final String collageBannerkey = "collageBannerkey";
    public static final String albumkey = "albumkey";

    public static final String templateBannerkey = "templateBannerkey";


    /**
     * Keys for the save flow; saveBanner is the only name here without a key suffix, though its
     * text still equals the name.
     */
    public static final String saveFullkey = "saveFullkey";
    public static final String saveNativekey = "saveNativekey";
    public static final String saveBanner = "saveBanner";
    public static final String saveAwardKey = "saveAwardKey";


    //原生广告位
    public static final String nativebanner_template = "nativebanner_template";
    public static final String nativebanner_collage = "nativebanner_collage";
    public static final String nativebanner_edit = "nativebanner_edit";
    public static final String nativebanner_gallery = "nativebanner_gallery";
    public static final String nativebanner_setting = "nativebanner_setting";
    public static final String nativebanner_edit_diy = "nativebanner_edit_diy";
    public static final String nativebanner_edit_onepic = "nativebanner_edit_onepic";
    public static final String nativebanner_edit_longpic = "nativebanner_edit_long";

    public static final String homebackkey = "homebackkey";


    /**
     * Same text as the ad key that StickerType2.ANIMAL passes to its constructor, so the two match
     * by value.
     */
    public static final String brush_sticker_animalface = "brush_sticker_animalface";

    public static final String brush_sticker_accessories = "brush_sticker_accessories";


    public static final String brush_sticker_tatoo = "brush_sticker_tatoo";


    public static final String sticker_last = "sticker_last";
    public static final String sticker_doodles = "sticker_doodles";
    public static final String sticker_sticky = "sticker_sticky";//粘贴
    public static final String sticker_golden = "sticker_golden";
    public static final String sticker_prettynumber = "sticker_prettynumber";//数字

    public static final String sticker_love = "sticker_love";//情侣
    public static final String sticker_love2 = "sticker_love2";//情侣2
    public static final String sticker_girlboss = "sticker_girlboss";//女汉子
    public static final String sticker_girl = "sticker_girl";//女孩

    public static final String sticker_queen = "sticker_queen";//女王
    public static final String sticker_headwear = "sticker_headwear";//头饰
    public static final String sticker_cartoon = "sticker_cartoon";//卡通
    public static final String sticker_roundsticker = "sticker_roundsticker";//方圆

    public static final String bg_autumn2 = "bg_autumn2";
    public static final String bg_yellow2 = "bg_yellow2";
    public static final String bg_xmas = "bg_xmas";
    public static final String bg_line = "bg_line";
    public static final String bg_emoji = "bg_emoji";
    public static final String bg_dessert = "bg_dessert";
    public static final String bg_colorful = "bg_colorful";
    public static final String bg_chaping = "bg_chaping";
    public static final String bg_cartoon = "bg_cartoon";
    public static final String bg_triangle = "bg_triangle";
    public static final String bg_ripple = "bg_ripple";


    public static final String framer_birthday = "framer_birthday";
    public static final String framer_mothersday = "framer_mothersday";
    public static final String framer_freshDay = "framer_freshDay";
    public static final String framer_youMe = "framer_youMe";
    public static final String framer_newyear = "framer_easter";
    public static final String framer_easter = "framer_easter";
    /**
     * Assigned from framer_easter instead of a literal, so framer_xmas and framer_morning carry
     * exactly the text framer_easter and refer to the same entry as it.
     */
    public static final String framer_xmas = framer_easter;
    public static final String framer_morning = framer_easter;

    public static final String sticker_mothersday = "sticker_mothersday";
    public static final String sticker_holiday = "sticker_holiday";
    public static final String sticker_easteregg = "sticker_easteregg";
    public static final String sticker_xmaspic = "sticker_xmaspic";
    public static final String sticker_xmasfont = "sticker_xmasfont";
    public static final String sticker_newyear = "sticker_newyear";
    public static final String sticker_autumn = "sticker_autumn";

    public static final String sticker_alien = "sticker_alien";

    public static final String sticker_halloween = "sticker_halloween";

    public static final String sticker_snap = "sticker_snap";

    public static final String sticker_thanks = "sticker_thanks";

    public static final String sticker_thug = "sticker_thug";

    public static final String sticker_giddy = "sticker_giddy";

    public static final String home_banner_google = "home_banner_google";
    public static final String home_banner_facebook = "home_banner_facebook";
    public static final String home_share_facebook = "home_share_facebook";
    private static AppKeys manager = null;
}
