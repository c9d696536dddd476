/*
 * Builds one PuzzleLayout from a layout description, one callback at a time. The callbacks create
 * lines, image layouts, controls and stickers. Each converts its rect from layout units to screen
 * pixels through the LayoutConverter singleton and adds the result to the single layoutPuzzle. The
 * binding callbacks then link controls to items already built, by name, and getResult hands back
 * the finished layout. Calls must follow an order: setPuzzleExtras first, then the lines, before
 * any layout, tilt control or change-line handler that names them, and every named item before the
 * binding that links it.
 */
package app.photo.collage.maker.pic.editor.puzzle.layout.builder;

import android.content.Context;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.Gravity;

import app.photo.collage.maker.pic.editor.puzzle.view.CircleLayoutDraw;
import app.photo.collage.maker.pic.editor.puzzle.view.LayoutConverter;
import app.photo.collage.maker.pic.editor.puzzle.view.SvgPathParser;
import app.photo.collage.maker.pic.editor.puzzle.view.ImageStyleConfig;
import app.photo.collage.maker.pic.editor.collage.template.layout.TiltControl;
import app.photo.collage.maker.pic.editor.collage.template.layout.MaskHolder;
import app.photo.collage.maker.pic.editor.collage.template.layout.LineChangeHandler;
import app.photo.collage.maker.pic.editor.collage.template.layout.LayoutLine;
import app.photo.collage.maker.pic.editor.collage.template.layout.HorizontalControl;
import app.photo.collage.maker.pic.editor.lib.collage.layout.LinePathLayout;
import app.photo.collage.maker.pic.editor.collage.template.layout.RectLayout;
import app.photo.collage.maker.pic.editor.collage.template.layout.ImageLayout;
import app.photo.collage.maker.pic.editor.collage.template.layout.ShapeLayout;
import app.photo.collage.maker.pic.editor.puzzle.layout.part.SpecialShapeImageLayout;
import app.photo.collage.maker.pic.editor.collage.template.layout.PhotoImageView;
import app.photo.collage.maker.pic.editor.collage.template.layout.LayoutItem;
import app.photo.collage.maker.pic.editor.puzzle.view.PathMaskDrawer;
import app.photo.collage.maker.pic.editor.puzzle.view.LayoutAttributes;

import java.io.InputStream;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class PuzzleLayoutBuilder2 implements LayoutBuilder {
    private Context context;
    /**
     * Lines created by buildPublicLine. Layouts and handlers take these by reference, so moving
     * one moves every layout that holds it. The list stays null until the first public line is
     * built.
     */
    private List<LayoutLine> publicLines;
    /**
     * Lines created by buildPrivateLine. These serve only as templates: layouts and handlers get
     * clones, never these objects. The list stays null until the first private line is built.
     */
    private List<LayoutLine> privateLines;

    /**
     * The one result object that every build call adds to and that getResult returns; it is
     * created once per builder.
     */
    private PuzzleLayout layoutPuzzle;
    /**
     * Running minimum of every image rect's width and height, in layout units, starting from
     * LayoutConverter.LayoutSize. It is written into the result only when getResult is called.
     */
    private float minRelativelySize = LayoutConverter.LayoutSize;




    public PuzzleLayoutBuilder2(Context context) {
        this.context = context;
        layoutPuzzle = new PuzzleLayout();
    }

    @Override
    public void setPuzzleExtras(ImageStyleConfig styleInfo) {
        // This creates the LayoutConverter singleton that every build method reads through
        // getSingleton(), so this must be called before any other build call.
        layoutPuzzle.setPuzzleExtras(styleInfo);
        LayoutConverter.CreateSingleton(context);
    }

    /**
     * Converts the rect in place and picks the layout class from the path-mask settings. It then
     * attaches line data or mask shapes and any drawer, and adds the layout to the puzzle. The
     * caller's Rect is changed by this call. LinePathLayout is used when a path mask is flagged
     * but its type is neither "special_shape" nor "shape".
     */
    @Override
    public void buildLayout(String name, Rect rect, LayoutAttributes imageExtras) {
        ImageLayout layout = null;
        LayoutConverter screen = LayoutConverter.getSingleton();
        // Taken from the raw rect before conversion, so the minimum stays in layout units. For
        // example, rects of 300x500 and 400x200 leave 200, provided LayoutSize is larger.
        minRelativelySize = Math.min(rect.width(),minRelativelySize);
        minRelativelySize = Math.min(rect.height(),minRelativelySize);


        // In the center case, top and bottom are cast to int separately from the offset. For
        // example, a 1080x1920 screen gives an offset of (1920-1080)/2 = 420, so each scaled top
        // and bottom is shifted down by 420 pixels.
        if(imageExtras.getPositionType() != null && imageExtras.getPositionType().equals("center")){
            // Scale by width only and center the layout vertically on the screen
            float Yoffset = (screen.getScreenHeight() - screen.getScreenWidth()) /2f;
            rect.left = (int) screen.layout2screenW(rect.left);
            rect.right = (int) screen.layout2screenW(rect.right);
            rect.top = (int) screen.layout2screenW(rect.top) + (int)Yoffset;
            rect.bottom = (int) screen.layout2screenW(rect.bottom) + (int)Yoffset;
        } else {
            rect.left = (int) screen.layout2screenW(rect.left);
            rect.right = (int) screen.layout2screenW(rect.right);
            rect.top = (int) screen.layout2screenH(rect.top);
            rect.bottom = (int) screen.layout2screenH(rect.bottom);
        }

        // Without a path-mask flag the layout is a plain ImageLayout, and no mask type or line
        // order is read.
        if (!imageExtras.isPathMaskFlag()) {
            layout = new ImageLayout(context);
        } else if ("special_shape".equals(imageExtras.getPathMaskType())) {
            layout = new SpecialShapeImageLayout(context,1);
            SpecialShapeImageLayout shapeLayout = (SpecialShapeImageLayout)layout;
            parsePathData(imageExtras, shapeLayout, rect);
            layout.setName(name);
            // Reads only the first mask holder, so parsePathData must have added at least one
            // entry from the path-mask JSON.
            MaskHolder maskHolder = (MaskHolder)shapeLayout.getMaskHolders().get(0);
            if(maskHolder.getCenterLenth() != 0){
                // Stretch the rect by the difference between the two scaled center lengths
                float width;
                float length;
                // Which axis scale counts as width depends on orientation, judged on the
                // int-truncated screen sizes. A square screen takes the second branch.
                if((int)screen.getScreenWidth() > (int)screen.getScreenHeight()){
                    width = screen.layout2screenW(maskHolder.getCenterLenth());
                    length = screen.layout2screenH(maskHolder.getCenterLenth());
                } else {
                    length = screen.layout2screenW(maskHolder.getCenterLenth());
                    width =  screen.layout2screenH(maskHolder.getCenterLenth());
                }
                // For example, in portrait, if the width scale maps the center length to 150 and
                // the height scale maps it to 120, then length is 150, width is 120 and add is
                // -30. With bottom gravity, bottom moves by -15, which shrinks the rect.
                float add = width - length;
                // The compound assignment adds a float to an int field and truncates the sum. For
                // example, a bottom of 500 plus 7.5 becomes 507. Gravities other than TOP and
                // BOTTOM leave the rect unchanged.
                if(maskHolder.getShapeGravity2() == Gravity.BOTTOM){
                    rect.bottom += add/2;
                } else if (maskHolder.getShapeGravity2() == Gravity.TOP){
                    rect.top -= add/2;
                }
            }


        } else if ("shape".equals(imageExtras.getPathMaskType())) {
            layout = new ShapeLayout(context,1);
            layout.setName(name);
            parsePathData(imageExtras, (ShapeLayout) layout, rect);
        } else {
            layout = new LinePathLayout(context);
            layout.setName(name);
            // Public lines are shared by reference, so dragging one moves every layout that uses
            // it. Private lines are cloned so each layout gets its own copy. Names found in
            // neither list, or whose clone fails, are skipped. A line list stays null until its
            // first line, and a null list finds nothing.
            String lines[] = imageExtras.getLineOrder().split(",");
            List<LayoutLine> lineList = new ArrayList<LayoutLine>();
            for (String line : lines) {
                LayoutLine mockLine = new LayoutLine(line, 0f,0f,0f,0f);
                int index;
                // A public line is found first, so a name present in both lists resolves to the
                // shared public line. The search key is a LayoutLine holding only the name and
                // zero coordinates.
                if (publicLines != null && (index = publicLines.indexOf(mockLine)) != -1) {
                    lineList.add(publicLines.get(index));
                } else if (privateLines != null && (index = privateLines.indexOf(mockLine))!=-1){
                    try {
                        LayoutLine newLine = privateLines.get(index).clone();
                        lineList.add(newLine);
                    } catch (CloneNotSupportedException e) {
                        e.printStackTrace();
                    }
                }
            }

            LinePathLayout linkLayout = (LinePathLayout) layout;
            // The handlers need publicLines and privateLines filled for every line name they
            // mention. They get the layout itself, so each handler belongs to one LinePathLayout.
            List<LineChangeHandler> biders = getLineHandlers(linkLayout,imageExtras);
            linkLayout.setLineList(lineList);
            linkLayout.setHandlers(biders);
            linkLayout.setPaddingOrientation(getPaddingOrientationMap(imageExtras));
        }

        // Circular and mask drawing are checked independently. When both flags are set, the mask
        // drawer is assigned after the circle drawer.
        if (imageExtras.isCircular()) {
            layout.setLayoutDraw(new CircleLayoutDraw(layout));
        }

        if(imageExtras.isMaskLayout()) {
            layout.setLayoutDraw(new PathMaskDrawer(layout,imageExtras.getMaskPath()));
        }

        // The location is taken after every adjustment above, including the special-shape stretch,
        // so it reflects the final screen rect.
        layout.setLocationRect(new RectF(rect));

        layout.setName(name);
        layout.setLayoutPuzzle(layoutPuzzle);
        layout.setImageExtras(imageExtras);

        layoutPuzzle.addImageLayout(layout);
    }

    /**
     * Creates a HorizontalControl whose screen rect is the given one, made taller before
     * conversion, and adds it to the puzzle's horizontal controls.
     */
    @Override
    public void buildHorizontalControl(String name, Rect rect) {
        LayoutConverter screen = LayoutConverter.getSingleton();
        rect.left = (int) screen.layout2screenW(rect.left);
        rect.right = (int) screen.layout2screenW(rect.right);
        // The 36 is subtracted from top and added to bottom in layout units, before scaling, so
        // the grown amount scales with the screen height.
        rect.top = (int) screen.layout2screenH(rect.top-36);
        rect.bottom = (int) screen.layout2screenH(rect.bottom+36);
        HorizontalControl horControlLayout = new HorizontalControl();
        horControlLayout.setName(name);
        horControlLayout.setLocationRect(new RectF(rect));

        layoutPuzzle.addHorizontalControlLayout(horControlLayout);
    }

    /**
     * Mirrors buildHorizontalControl on the other axis. The rect is widened by 36 layout units on
     * the left and right, and the control object is a RectLayout, not a dedicated class.
     */
    @Override
    public void buildVerticalControl(String name, Rect rect) {
        LayoutConverter screen = LayoutConverter.getSingleton();
        rect.left = (int) screen.layout2screenW(rect.left - 36);
        rect.right = (int) screen.layout2screenW(rect.right + 36);
        rect.top = (int) screen.layout2screenH(rect.top );
        rect.bottom = (int) screen.layout2screenH(rect.bottom );
        RectLayout verControlLayout = new RectLayout();
        verControlLayout.setName(name);
        verControlLayout.setLocationRect(new RectF(rect));

        layoutPuzzle.addVerticalControlLayout(verControlLayout);
    }

    /**
     * Precondition: a public line with lineName must already be built. If it is missing, indexOf
     * returns -1 and get throws; if no public line exists yet, the list is null.
     */
    @Override
    public void buildTiltControl(String name, Rect rect, String lineName) {
        LayoutConverter screen = LayoutConverter.getSingleton();
        rect.left = (int) screen.layout2screenW(rect.left );
        rect.right = (int) screen.layout2screenW(rect.right );
        rect.top = (int) screen.layout2screenH(rect.top );
        rect.bottom = (int) screen.layout2screenH(rect.bottom );
        TiltControl tiltControlLayout = new TiltControl(context);
        tiltControlLayout.setName(name);
        tiltControlLayout.setLocationRect(new RectF(rect));

        // Only public lines are searched, so the tilt control holds the same line object that the
        // image layouts share.
        int index = publicLines.indexOf(new LayoutLine(lineName,0f,0f,0f,0f));
        tiltControlLayout.setLine(publicLines.get(index));

        layoutPuzzle.addTiltControlLayout(tiltControlLayout);
    }



    /**
     * Converts the line's end points to screen pixels and registers the line both in publicLines,
     * for later lookups by name, and in the puzzle itself.
     */
    @Override
    public void buildPublicLine(String name, Rect rect, boolean isBorderFromY, float minBorder, float maxBorder) {
        if(publicLines == null){
            publicLines = new ArrayList<LayoutLine>();
        }

        LayoutConverter screen = LayoutConverter.getSingleton();
        rect.left = (int) screen.layout2screenW(rect.left );
        rect.right = (int) screen.layout2screenW(rect.right);
        rect.top = (int) screen.layout2screenH(rect.top );
        rect.bottom = (int) screen.layout2screenH(rect.bottom );
        LayoutLine line = new LayoutLine(name, rect.left, rect.top,rect.right,rect.bottom);
        line.setPublic(true);
        line.setBorderFromY(isBorderFromY);
        // The border limits are converted to screen units here, so later comparisons against the
        // line's screen coordinates use the same units.
        line.setMinBorder(screen.layout2screenW(minBorder));
        line.setMaxBorder(screen.layout2screenH(maxBorder));
        publicLines.add(line);
        layoutPuzzle.addLayoutLine(line);

    }

    /**
     * Builds a template line and registers it in privateLines and in the puzzle. The public flag
     * and the border settings stay at whatever defaults LayoutLine has.
     */
    @Override
    public void buildPrivateLine(String name, Rect rect) {
        if(privateLines == null){
            privateLines = new ArrayList<LayoutLine>();
        }
        LayoutConverter screen = LayoutConverter.getSingleton();
        rect.left = (int) screen.layout2screenW(rect.left );
        rect.right = (int) screen.layout2screenW(rect.right);
        rect.top = (int) screen.layout2screenH(rect.top);
        rect.bottom = (int) screen.layout2screenH(rect.bottom );
        LayoutLine line = new LayoutLine(name, rect.left, rect.top,rect.right,rect.bottom);
        privateLines.add(line);
        layoutPuzzle.addLayoutLine(line);
    }

    /**
     * Links each vertical control named controlName to the items named in the two lists. Each name
     * is searched among image layouts, then horizontal controls, then vertical controls. An item
     * is added once for every list in which its name matches, and names with no match are ignored.
     * Every control sharing controlName gets the same links.
     */
    @Override
    public void buildVerticalBinding(String controlName,List<String> leftLayoutName, List<String> rightLayoutName) {
        for (LayoutItem control : layoutPuzzle.getVerControls()) {
            if (control.getName().equals(controlName)) {
                // Left names and right names are resolved separately. A name in both lists puts
                // the item on both sides.
                for (String lay : leftLayoutName) {
                    for (LayoutItem tLayout : layoutPuzzle.getImageLayouts()) {
                        if (tLayout.getName().equals(lay)) {
                            control.addLeftLayout(tLayout);
                        }
                    }

                    for (LayoutItem tLayout : layoutPuzzle.getHorControls()) {
                        if (tLayout.getName().equals(lay)) {
                            control.addLeftLayout(tLayout);
                        }
                    }

                    for (LayoutItem tLayout : layoutPuzzle.getVerControls()) {
                        if (tLayout.getName().equals(lay)) {
                            control.addLeftLayout(tLayout);
                        }
                    }
                }

                for (String lay : rightLayoutName) {
                    for (LayoutItem tLayout : layoutPuzzle.getImageLayouts()) {
                        if (tLayout.getName().equals(lay)) {
                            control.addRightLayout(tLayout);
                        }
                    }
                    for (LayoutItem tLayout : layoutPuzzle.getHorControls()) {
                        if (tLayout.getName().equals(lay)) {
                            control.addRightLayout(tLayout);
                        }
                    }

                    for (LayoutItem tLayout : layoutPuzzle.getVerControls()) {
                        if (tLayout.getName().equals(lay)) {
                            control.addRightLayout(tLayout);
                        }
                    }
                }
            }
        }
    }

    /**
     * Same matching as buildVerticalBinding, but for horizontal controls with top and bottom
     * sides. Names are searched among image layouts, then vertical controls, then horizontal
     * controls.
     */
    @Override
    public void buildHorizontalBinding(String controlName, List<String> topLayoutName, List<String> bottomLayoutName) {
        for (LayoutItem control : layoutPuzzle.getHorControls()) {
            if (control.getName().equals(controlName)) {
                for (String lay : topLayoutName) {
                    for (LayoutItem tLayout : layoutPuzzle.getImageLayouts()) {
                        if (tLayout.getName().equals(lay)) {
                            control.addTopLayout(tLayout);
                        }
                    }

                    for (LayoutItem tLayout : layoutPuzzle.getVerControls()) {
                        if (tLayout.getName().equals(lay)) {
                            control.addTopLayout(tLayout);
                        }
                    }
                    for (LayoutItem tLayout : layoutPuzzle.getHorControls()) {
                        if (tLayout.getName().equals(lay)) {
                            control.addTopLayout(tLayout);
                        }
                    }
                }

                for (String lay : bottomLayoutName) {

                    for (LayoutItem tLayout : layoutPuzzle.getImageLayouts()) {
                        if (tLayout.getName().equals(lay)) {
                            control.addBottomLayout(tLayout);
                        }
                    }

                    for (LayoutItem tLayout : layoutPuzzle.getVerControls()) {
                        if (tLayout.getName().equals(lay)) {
                            control.addBottomLayout(tLayout);
                        }
                    }
                    for (LayoutItem tLayout : layoutPuzzle.getHorControls()) {
                        if (tLayout.getName().equals(lay)) {
                            control.addBottomLayout(tLayout);
                        }
                    }
                }
            }
        }
    }

    /**
     * Creates a PhotoImageView that holds an image path, with its rect converted the same way as
     * an uncentered image layout. It goes into the puzzle's sticker list, not the image layouts,
     * so bindings never find it.
     */
    @Override
    public void buildStickerImageLayout(String name, Rect rect, String imagePath) {
        LayoutConverter screen = LayoutConverter.getSingleton();
        rect.left = (int) screen.layout2screenW(rect.left);
        rect.right = (int) screen.layout2screenW(rect.right);
        rect.top = (int) screen.layout2screenH(rect.top );
        rect.bottom = (int) screen.layout2screenH(rect.bottom );
        PhotoImageView stickerImageLayout = new PhotoImageView(context);
        stickerImageLayout.setName(name);
        stickerImageLayout.setImagePathFile(imagePath);
        stickerImageLayout.setLocationRect(new RectF(rect));
        layoutPuzzle.addStickerLayout(stickerImageLayout);
    }

    /**
     * Call this after the last buildLayout: the minimum size is copied in only here, and the same
     * PuzzleLayout object is returned on every call.
     */
    public PuzzleLayout getResult() {
        layoutPuzzle.setMinRelativelySize(minRelativelySize);
        return layoutPuzzle;
    }


    /**
     * Reads the path-mask JSON array and turns each entry into one MaskHolder on the special-shape
     * layout. Each entry names an XML asset. The d attribute of its first path element is parsed
     * with SvgPathParser, and gravities, path-only and center length are read from the entry's
     * optional keys.
     */
    private void parsePathData(LayoutAttributes imageExtras, SpecialShapeImageLayout shapeLayout, Rect rect) {
        JSONArray jsonArray = null;
        try {
            // A JSONException anywhere in this array, including a malformed array string, lands in
            // the outer catch. That ends the loop, so holders added from earlier entries stay and
            // later entries are dropped.
            jsonArray = new JSONArray(imageExtras.getPathMaskData());
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);


                DocumentBuilderFactory dbFactory
                        = DocumentBuilderFactory.newInstance();
                DocumentBuilder dBuilder = null;
                String pathData = null;
                try {
                    dBuilder = dbFactory.newDocumentBuilder();
                    // Any failure while opening or parsing the asset is caught by the broad catch
                    // below. That includes a document with no path element or no d attribute,
                    // since item(0) or getNamedItem then returns null. In that case pathData stays
                    // null and the holder is still built.
                    InputStream in = context.getAssets().open(jsonObject.getString("PathMaskPath"));
                    Document doc;
                    try {
                        doc = dBuilder.parse(in);
                    } finally {
                        in.close();
                    }
                    // Only the first path element in document order is used; any further paths in
                    // the asset are ignored.
                    NodeList nodeList = doc.getDocumentElement().getElementsByTagName("path");

                    Node n = nodeList.item(0);
                    NamedNodeMap attrs = n.getAttributes();

                    Node m = attrs.getNamedItem("d");

                    pathData = m.getNodeValue();

                } catch (Exception e) {
                    e.printStackTrace();
                }

                Path path = null;
                try {
                    SvgPathParser parser = new SvgPathParser();
                    path = parser.parsePath(pathData);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                // Scale factor from layout units to screen pixels, taken over 1000 units. For
                // example, if 1000 layout units map to 1500 pixels, each path unit is scaled by
                // 1.5.
                float screenAssetPixel = LayoutConverter.getSingleton().layout2screen(1000f) / 1000f;

                MaskHolder maskHolder = new MaskHolder();
                maskHolder.iniPathRecord(path, screenAssetPixel);

                // A missing or null key leaves the holder's gravity as MaskHolder sets it. A
                // present key with any string outside the five listed names maps to NO_GRAVITY,
                // and the starting BOTTOM value is overwritten on every branch.
                if (!jsonObject.isNull("PathMaskGravity")) {
                    int g = Gravity.BOTTOM;
                    String gravity = jsonObject.getString("PathMaskGravity");
                    if ("bottom".equals(gravity)) {
                        g = Gravity.BOTTOM;
                    } else if ("top".equals(gravity)) {
                        g = Gravity.TOP;
                    } else if ("right".equals(gravity)) {
                        g = Gravity.RIGHT;
                    } else if ("left".equals(gravity)) {
                        g = Gravity.LEFT;
                    } else if ("center".equals(gravity)) {
                        g = Gravity.CENTER;
                    } else {
                        g = Gravity.NO_GRAVITY;
                    }

                    maskHolder.setShapeGravity(g);
                }

                if (!jsonObject.isNull("PathMaskGravity2")) {
                    int g = Gravity.BOTTOM;
                    String gravity = jsonObject.getString("PathMaskGravity2");
                    if ("bottom".equals(gravity)) {
                        g = Gravity.BOTTOM;
                    } else if ("top".equals(gravity)) {
                        g = Gravity.TOP;
                    } else if ("right".equals(gravity)) {
                        g = Gravity.RIGHT;
                    } else if ("left".equals(gravity)) {
                        g = Gravity.LEFT;
                    } else if ("center".equals(gravity)) {
                        g = Gravity.CENTER;
                    } else {
                        g = Gravity.NO_GRAVITY;
                    }

                    maskHolder.setShapeGravity2(g);
                }

                if (!jsonObject.isNull("PathMaskOnly")) {
                    maskHolder.setPathOnly(jsonObject.getBoolean("PathMaskOnly"));
                }

                // In this method the center length comes from the "CenterLenth" key. buildLayout
                // reads it from the first holder to stretch the rect.
                if (!jsonObject.isNull("CenterLenth")) {
                    maskHolder.setCenterLenth(jsonObject.getInt("CenterLenth"));
                }

                // Holders are appended in JSON order, so index 0 is the first array entry.
                shapeLayout.addMaskHolder(maskHolder);


            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Same parsing as the special-shape overload, but it fills a ShapeLayout. It also reads a
     * shape name, and it takes the center length from "PathMaskPart" instead of "CenterLenth".
     */
    private void parsePathData(LayoutAttributes imageExtras, ShapeLayout shapeLayout, Rect rect) {
        JSONArray jsonArray = null;
        try {
            jsonArray = new JSONArray(imageExtras.getPathMaskData());
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);


                DocumentBuilderFactory dbFactory
                        = DocumentBuilderFactory.newInstance();
                DocumentBuilder dBuilder = null;
                String pathData = null;
                try {
                    dBuilder = dbFactory.newDocumentBuilder();
                    InputStream in = context.getAssets().open(jsonObject.getString("PathMaskPath"));
                    Document doc;
                    try {
                        doc = dBuilder.parse(in);
                    } finally {
                        in.close();
                    }
                    NodeList nodeList = doc.getDocumentElement().getElementsByTagName("path");

                    Node n = nodeList.item(0);
                    NamedNodeMap attrs = n.getAttributes();

                    Node m = attrs.getNamedItem("d");

                    pathData = m.getNodeValue();

                } catch (Exception e) {
                    e.printStackTrace();
                }

                Path path = null;
                try {
                    SvgPathParser parser = new SvgPathParser();
                    path = parser.parsePath(pathData);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                float screenAssetPixel = LayoutConverter.getSingleton().layout2screen(1000f) / 1000f;

                MaskHolder maskHolder = new MaskHolder();
                maskHolder.iniPathRecord(path, screenAssetPixel);
                if (!jsonObject.isNull("PathMaskGravity")) {
                    int g = Gravity.BOTTOM;
                    String gravity = jsonObject.getString("PathMaskGravity");
                    if ("bottom".equals(gravity)) {
                        g = Gravity.BOTTOM;
                    } else if ("top".equals(gravity)) {
                        g = Gravity.TOP;
                    } else if ("right".equals(gravity)) {
                        g = Gravity.RIGHT;
                    } else if ("left".equals(gravity)) {
                        g = Gravity.LEFT;
                    } else if ("center".equals(gravity)) {
                        g = Gravity.CENTER;
                    } else {
                        g = Gravity.NO_GRAVITY;
                    }

                    maskHolder.setShapeGravity(g);
                }

                // A shape name is read only in this overload; special-shape holders never get one.
                if (!jsonObject.isNull("PathMaskname")) {
                    maskHolder.setShapename(jsonObject.getString("PathMaskname"));
                }

                if (!jsonObject.isNull("PathMaskGravity2")) {
                    int g = Gravity.BOTTOM;
                    String gravity = jsonObject.getString("PathMaskGravity2");
                    if ("bottom".equals(gravity)) {
                        g = Gravity.BOTTOM;
                    } else if ("top".equals(gravity)) {
                        g = Gravity.TOP;
                    } else if ("right".equals(gravity)) {
                        g = Gravity.RIGHT;
                    } else if ("left".equals(gravity)) {
                        g = Gravity.LEFT;
                    } else if ("center".equals(gravity)) {
                        g = Gravity.CENTER;
                    } else {
                        g = Gravity.NO_GRAVITY;
                    }

                    maskHolder.setShapeGravity2(g);
                }

                if (!jsonObject.isNull("PathMaskOnly")) {
                    maskHolder.setPathOnly(jsonObject.getBoolean("PathMaskOnly"));
                }

                // The value under "PathMaskPart" is stored through setCenterLenth, so for plain
                // shapes that key plays the role "CenterLenth" plays above.
                if (!jsonObject.isNull("PathMaskPart")) {
                    maskHolder.setCenterLenth(jsonObject.getInt("PathMaskPart"));
                }

                shapeLayout.addMaskHolder(maskHolder);


            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds one LineChangeHandler per entry in the change-lines JSON, each tied to the given
     * layout. A JSONException skips just that entry, because the try is inside the loop. Lookup
     * and number-format failures are not caught. A missing line name, a null line list or a
     * non-integer limit therefore stops the build.
     */
    private List<LineChangeHandler> getLineHandlers(LinePathLayout line, LayoutAttributes imageExtras){
        JSONArray jsonArray = imageExtras.getChangeLinesJSON();

        List<LineChangeHandler> biders = new ArrayList<LineChangeHandler>();

        // No change-lines JSON gives an empty, non-null list, so setHandlers always receives a
        // list.
        if(jsonArray == null){
            return biders;
        }


        LayoutConverter screen = LayoutConverter.getSingleton();
        for(int i=0;i<jsonArray.length();i++) {
            try {
                LineChangeHandler bider = new LineChangeHandler();
                bider.setLayout(line);
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                String lineName = jsonObject.getString("name");
                // The moving line must be a public line and is held by reference, so the handler
                // sees the same object other layouts move.
                bider.setMoveLine(publicLines.get(publicLines.indexOf(new LayoutLine(lineName, 0f, 0f, 0f, 0f))));
                if (!jsonObject.isNull("limit")) {
                    // The limit arrives as a string of an integer in layout units and is scaled
                    // along the width.
                    bider.setThreshold((int)screen.layout2screenW(Integer.valueOf(jsonObject.getString("limit"))));
                }
                if (!jsonObject.isNull("limit_y")) {
                    // When both limit and limit_y are present, this assignment comes second and
                    // sets the Y flag, so the height-scaled value wins.
                    bider.setThreshold((int)screen.layout2screenH(Integer.valueOf(jsonObject.getString("limit_y"))));
                    bider.setThresholdFromY(true);
                }
                // Only the two labels shown select a mode. Any other label leaves the handler's
                // greater-than mode as it was.
                if (!jsonObject.isNull("greater_than")) {
                    String label = jsonObject.getString("greater_than");
                    if ("pic_collage_newtjadd".equals(label)) {
                        bider.setGreaterThan(LineChangeHandler.ChangeMode.ADD);
                    } else if ("del".equals(label)) {
                        bider.setGreaterThan(LineChangeHandler.ChangeMode.DEL);
                    }
                }
                if (!jsonObject.isNull("less_than")) {
                    String label = jsonObject.getString("less_than");
                    if ("pic_collage_newtjadd".equals(label)) {
                        bider.setLessThan(LineChangeHandler.ChangeMode.ADD);
                    } else if ("del".equals(label)) {
                        bider.setLessThan(LineChangeHandler.ChangeMode.DEL);
                    }
                }

                // Unlike the two threshold modes, the padding mode uses the plain label "add" for
                // ADD.
                if (!jsonObject.isNull("padding_change")) {
                    String label = jsonObject.getString("padding_change");
                    if ("add".equals(label)) {
                        bider.setPaddingMode(LineChangeHandler.ChangeMode.ADD);
                    } else if ("del".equals(label)) {
                        bider.setPaddingMode(LineChangeHandler.ChangeMode.DEL);
                    }
                }


                // Each add_lines entry names a private template line to clone and a "previous"
                // line to chain it after. All the clones are handed to the handler together.
                if (!jsonObject.isNull("add_lines")) {


                    JSONArray  giveArray = jsonObject.getJSONArray("add_lines");
                    List<LayoutLine> giveLines = new ArrayList<LayoutLine>();
                    for(int j = 0;j < giveArray.length();j++){
                        JSONObject gj = giveArray.getJSONObject(j);
                        String gl = gj.getString("name");
                        LayoutLine oneLine;
                        // The name must exist in privateLines, or get(-1) throws. If the clone
                        // below fails, the template itself is used and is then changed by
                        // setPreviousLine.
                        oneLine = privateLines.get(privateLines.indexOf(new LayoutLine(gl, 0f, 0f, 0f, 0f)));
                        try {
                            oneLine = oneLine.clone();
                        } catch (CloneNotSupportedException e) {
                            e.printStackTrace();
                        }

                        LayoutLine previousLine = null;
                        int index;
                        // The previous line is resolved like the line order in buildLayout: a
                        // public line by reference first, else a fresh clone of a private line. If
                        // neither list has the name, previousLine stays null.
                        if ((index = publicLines.indexOf(new LayoutLine(gj.getString("previous"), 0f, 0f, 0f, 0f))) != -1) {
                            previousLine = publicLines.get(index);
                        } else if ((index = privateLines.indexOf(new LayoutLine(gj.getString("previous"), 0f, 0f, 0f, 0f)))!=-1){
                            try {
                                previousLine = privateLines.get(index).clone();
                            } catch (CloneNotSupportedException e) {
                                e.printStackTrace();
                            }
                        }


                        // A null previous line is stored as is when the "previous" name matches no
                        // line.
                        oneLine.setPreviousLine(previousLine);

                        giveLines.add(oneLine);

                    }

                    bider.setChangeLine(giveLines);
                }


                biders.add(bider);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return biders;
    }

    /**
     * Turns the padding-orientation JSON array of "key-value" strings into a map. No JSON gives an
     * empty map.
     */
    private Map<String,String> getPaddingOrientationMap(LayoutAttributes imageExtras){
        JSONArray jsonArray = imageExtras.getPaddingOrientationJSON();
        Map<String,String> map = new HashMap<String,String>();


        if(jsonArray == null){
            return map;
        }

        for(int i=0;i<jsonArray.length();i++) {
            try {
                // The split is on "-". For example, "a-b" maps a to b, and "a-b-c" also maps a to
                // b, dropping c. A string with no dash leaves strs with one element, so strs[1]
                // throws an uncaught exception.
                String[] strs = jsonArray.getString(i).split("-");
                // A repeated key keeps the value from the later array entry, since HashMap.put
                // replaces it.
                map.put(strs[0],strs[1]);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return map;
    }
}
