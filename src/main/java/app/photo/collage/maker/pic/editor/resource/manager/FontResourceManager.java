/*
 * Builds a fixed, ordered list of font items: index 0 is a "Default" entry with empty paths,
 * followed by sixteen fonts, each pointing at a .ttf under text_fonts and a preview PNG under
 * text_fonts_img. Each item's online path is looked up by name in a map that initOnlinePath
 * creates, so that map must exist before any item is built. Items are served by index or by exact
 * name through ResourceSource.
 */
package app.photo.collage.maker.pic.editor.resource.manager;

import android.content.Context;

import app.photo.collage.maker.pic.editor.core.resource.ResItem;
import app.photo.collage.maker.pic.editor.core.resource.api.ResourceSource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FontResourceManager implements ResourceSource {
    /**
     * Package-visible; holds 17 items after one initManagerLibrary call.
     */
    List<FontItem> resList = new ArrayList<FontItem>();
    private Context context;
    private Map<String, String> onlineFont;

    public FontResourceManager() {
        initManagerLibrary("");
    }

    public FontResourceManager(String flag) {
        initManagerLibrary(flag);
    }

    /**
     * Items keep the context present when they were built, so this reaches only items created by
     * later initManagerLibrary calls.
     */
    public void setContext(Context context) {
        this.context = context;
    }

    public void initManagerLibrary(String appName) {
        // Must run first: getOnlineFontPath reads the map this creates. Calling initManagerLibrary
        // again replaces the map but appends another 17 items, since resList is not cleared.
        initOnlinePath();

        // Empty paths mark the built-in default; its index 0 matches the default row in
        // FontListAdapter.
        resList.add(initAssetItem("Default", "", ""));

        resList.add(initAssetItem("008CAI978", "text_fonts/008CAI978.ttf",
                "text_fonts" + "_img" + "/" + "008CAI978.png"));
        resList.add(initAssetItem("014CAI978", "text_fonts/014CAI978.ttf",
                "text_fonts" + "_img" + "/" + "014CAI978.png"));
        resList.add(initAssetItem("025CAI978", "text_fonts/025CAI978.ttf",
                "text_fonts" + "_img" + "/" + "025CAI978.png"));
        resList.add(initAssetItem("050cai978", "text_fonts/050cai978.ttf",
                "text_fonts" + "_img" + "/" + "050cai978.png"));
        resList.add(initAssetItem("077CAI978", "text_fonts/077CAI978.ttf",
                "text_fonts" + "_img" + "/" + "077CAI978.png"));
        resList.add(initAssetItem("106CAI978", "text_fonts/106CAI978.ttf",
                "text_fonts" + "_img" + "/" + "106CAI978.png"));
        resList.add(initAssetItem("122CAI978", "text_fonts/122CAI978.ttf",
                "text_fonts" + "_img" + "/" + "122CAI978.png"));
        resList.add(initAssetItem("143CAI978", "text_fonts/143CAI978.ttf",
                "text_fonts" + "_img" + "/" + "143CAI978.png"));
        resList.add(initAssetItem("164CAI978", "text_fonts/164CAI978.ttf",
                "text_fonts" + "_img" + "/" + "164CAI978.png"));
        resList.add(initAssetItem("169CAI978", "text_fonts/169CAI978.ttf",
                "text_fonts" + "_img" + "/" + "169CAI978.png"));
        resList.add(initAssetItem("230CAI978", "text_fonts/230CAI978.ttf",
                "text_fonts" + "_img" + "/" + "230CAI978.png"));
        resList.add(initAssetItem("252CAI978", "text_fonts/252CAI978.ttf",
                "text_fonts" + "_img" + "/" + "252CAI978.png"));
        resList.add(initAssetItem("203CAI978", "text_fonts/203CAI978.ttf",
                "text_fonts" + "_img" + "/" + "203CAI978.png"));
        resList.add(initAssetItem("267CAI978", "text_fonts/267CAI978.ttf",
                "text_fonts" + "_img" + "/" + "267CAI978.png"));
        resList.add(initAssetItem("280CAI978", "text_fonts/280CAI978.ttf",
                "text_fonts" + "_img" + "/" + "280CAI978.png"));
        // The only entry whose name differs from its file names: the .ttf is BAUHS93 while the
        // preview is Bauhaus93.png.
        resList.add(initAssetItem("Bauhaus93", "text_fonts/BAUHS93.ttf",
                "text_fonts" + "_img" + "/" + "Bauhaus93.png"));

    }

    protected FontItem initAssetItem(String name, String fontfilename, String fontimgfilename) {
        FontItem aitem = new FontItem();
        aitem.setContext(context);
        aitem.setName(name);
        aitem.setFontImageName(fontimgfilename);
        aitem.setFontFileName(fontfilename);
        aitem.setOnlinePath(getOnlineFontPath(name));
        aitem.setLocationType(ResItem.LocationType.ASSERT);
        return aitem;
    }

    @Override
    public boolean isRes(String resName) {
        return false;
    }

    @Override
    public int getCount() {
        return resList.size();
    }

    /**
     * Returns FontItem rather than ResItem so callers can read font paths without a cast.
     */
    @Override
    public FontItem getRes(int idx) {
        return resList.get(idx);
    }

    @Override
    public ResItem getRes(String resName) {
        // A linear scan that returns the first item whose name equals resName exactly, case
        // included; null when none matches.
        for (int j = 0; j < resList.size(); j++) {
            ResItem res = resList.get(j);
            if (res.getName().compareTo(resName) == 0) {
                return res;
            }

        }
        return null;
    }

    public void initOnlinePath() {
        onlineFont = new HashMap<>();
    }

    public String getOnlineFontPath(String fontName) {
        return onlineFont.get(fontName);
    }

}
