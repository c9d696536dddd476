/*
 * Holds package-name constants for a set of related photo and video apps, and turns a package name
 * into a short app label. getAppName runs an exact, case-sensitive if-else chain over literal
 * strings and returns the label of the first match. Any name not listed gets "charmingapps". The
 * class keeps no state, and everything in it is static.
 */
package app.photo.collage.maker.pic.editor.appinfo.packages;

public class AppPackages {

    public static final String CollageQuickPackage = "photo.piceditor.beautymaker.collage.grid.collagequick";
    public static final String SquareQuickPackage = "club.magicphoto.squarequicknew";
    public static final String BananaCam = "club.magicphoto.bananacam";
    public static final String FotoCollagePackage = "photo.piceditor.beautymaker.collage.grid.fotocollage";
    public static final String VideoCutPackage = "photo.piceditor.beautymaker.collage.grid.videomaster";
    public static final String QuickSquarePackage = "club.magicphoto.quicksquare";
    public static final String PhotoEditor = "piccollage.collagemaker.photoeditor";
    public static final String QuickSquareNewPackage = "photo.piceditor.beautymaker.collage.grid.quicksquarenew";

    public static final String PicCollagePackage = "photo.piceditor.beautymaker.collage.grid.piccollage";

    /**
     * This name, like whatsappPackage and twitterPackage below, has no case in getAppName, so
     * passing it yields the fallback label.
     */
    public static final String ImageDownloaderPackage = "image.bcudsb_bhcs_bcshdb.repost.imagedownloaderforinstagram";

    public static final String PixelArtPackage = "photo.piceditor.beautymaker.collage.grid.pixelart";

    public static final String CameraGoPackage = "photo.piceditor.beautymaker.collage.grid.bluevcr";

    public static final String MyMoviePackage = "photo.piceditor.beautymaker.collage.grid.mymovie";

    public static final String FoodCameraPackage = "photo.piceditor.beautymaker.collage.grid.foodcamera";

    public static final String SquareQuickLitePackage = "nocrop.photoeditor.squarequick";

    public static final String whatsappPackage = "com.whatsapp";

    public static final String twitterPackage = "com.twitter.android";

    /**
     * Compares against literal copies of the strings, not the constants above, so changing a
     * constant leaves the mapping unchanged. For example, "club.magicphoto.bananacam" gives
     * "lookme" and "com.whatsapp" gives "charmingapps". packageName must not be null, because
     * equals is called on it and would throw NullPointerException.
     */
    public static String getAppName(String packageName) {
        String appName;

        if (packageName.equals("photo.piceditor.beautymaker.collage.grid.collagequick"))
            appName = "quickgrid";
        else if (packageName.equals("club.magicphoto.squarequicknew"))
            appName = "squarequick";
        else if (packageName.equals("club.magicphoto.bananacam"))
            appName = "lookme";
        else if (packageName.equals("photo.piceditor.beautymaker.collage.grid.fotocollage"))
            appName = "photocollage";
        else if (packageName.equals("photo.piceditor.beautymaker.collage.grid.videomaster"))
            appName = "VideoCut";
        else if (packageName.equals("club.magicphoto.quicksquare"))
            appName = "quicksquare";
        else if (packageName.equals("app.photo.collage.maker.pic.editor"))
            appName = "PhotoCollageMake";
        else if (packageName.equals("photo.piceditor.beautymaker.collage.grid.quicksquarenew"))
            appName = "quicksquarenew";
        else if (packageName.equals("photo.piceditor.beautymaker.collage.grid.piccollage"))
            appName = "photomixer";
        else if (packageName.equals("photo.piceditor.beautymaker.collage.grid.pixelart"))
            appName = "pixelart";
        else if (packageName.equals("photo.piceditor.beautymaker.collage.grid.bluevcr"))
            appName = "CameraGo";
        else if (packageName.equals("photo.piceditor.beautymaker.collage.grid.mymovie"))
            appName = "MyMovie";
        else if (packageName.equals("photo.piceditor.beautymaker.collage.grid.foodcamera"))
            appName = "FoodCam";
        else if (packageName.equals("nocrop.photoeditor.squarequick"))
            appName = "SquareQuick";
        else if (packageName.equals("piccollage.collagemaker.photoeditor"))
            appName = "PhotoEditor";
        else
            appName = "charmingapps";


        return appName;
    }
}
