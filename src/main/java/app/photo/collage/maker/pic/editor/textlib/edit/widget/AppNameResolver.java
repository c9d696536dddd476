/*
 * Returns a fixed display name for a package name, using a chain of exact string comparisons.
 * Packages that match nothing get a default name. Several package names share one display name.
 * For example, three different packages all resolve to the NewFontText value.
 */
package app.photo.collage.maker.pic.editor.textlib.edit.widget;

// Maps a package name to the display name of its app.
public class AppNameResolver {

    public static final String Bananacam = "Look Me";
    public static final String QuickGrid = "Quick Grid";
    public static final String CollageMaker = "Collage Maker";
    public static final String SquickQuick = "Square Quick";
    public static final String QuickSquare = "InSquare";
    public static final String CameraGo = "CameraGo";

    public static final String NewFontText = "Hello";
    public static final String NewFontTextNew = "PhotoCollageMaker";

    public static final String MyMovie = "MyMovie";
    public static final String FoodCamera = "FoodCamera";
    public static final String PhotoEditor = "PhotoEditor";

    /**
     * packageName must not be null, because equals is called on it. Matching is exact and
     * case-sensitive, and the first matching branch decides the name. Only one branch can match,
     * since each compares against a different literal.
     */
    public static String getAppName(String packageName) {
        // The default that is returned when no branch matches.
        String name = "examplestudio";
        if (packageName.equals("photo.piceditor.beautymaker.collage.grid.collagequick")) {
            name = QuickGrid;
        } else if (packageName.equals("club.magicphoto.squarequicknew")) {
            name = SquickQuick;
        } else if (packageName.equals("club.magicphoto.bananacam")) {
            name = Bananacam;
        } else if (packageName.equals("photo.piceditor.beautymaker.collage.grid.fotocollage")) {
            name = NewFontText;
        } else if (packageName.equals("club.magicphoto.quicksquare")) {

            name = QuickSquare;
        } else if (packageName.equals("app.photo.collage.maker.pic.editor")) {

            name = NewFontText;
        } else if (packageName.equals("photo.piceditor.beautymaker.collage.grid.bluevcr")) {
            name = CameraGo;
        } else if (packageName.equals("photo.piceditor.beautymaker.collage.grid.mymovie")) {
            name = MyMovie;
        } else if (packageName.equals("photo.piceditor.beautymaker.collage.grid.foodcamera")) {
            name = FoodCamera;
        } else if (packageName.equals("photo.piceditor.beautymaker.collage.grid.quicksquarenew")) {
            name = QuickSquare;
        } else if (packageName.equals("piccollage.collagemaker.photoeditor")) {
            name = NewFontText;
        }
        return name;
    }
}
