/*
 * Assembles a PuzzleLayout from build callbacks. Each incoming rectangle is scaled in place from
 * layout units to screen units through the LayoutConverter singleton, which setPuzzleExtras
 * creates and the other methods fetch. buildPublicLine and buildPrivateLine store named LayoutLine
 * objects, and buildLayout later looks them up by the comma-separated names in a cell's line
 * order, so the line calls must come before the cells that name them. buildLayout picks an
 * ImageLayout subclass from the attributes, loads SVG masks from assets for shape cells, and adds
 * every cell to the one PuzzleLayout returned by getResult. The sticker, control, binding and tilt
 * callbacks do nothing.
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
import app.photo.collage.maker.pic.editor.collage.template.layout.MaskHolder;
import app.photo.collage.maker.pic.editor.collage.template.layout.LayoutLine;
import app.photo.collage.maker.pic.editor.lib.collage.layout.LinePathLayout;
import app.photo.collage.maker.pic.editor.collage.template.layout.ImageLayout;
import app.photo.collage.maker.pic.editor.collage.template.layout.ShapeLayout;
import app.photo.collage.maker.pic.editor.puzzle.layout.part.SpecialShapeImageLayout;
import app.photo.collage.maker.pic.editor.puzzle.view.PathMaskDrawer;
import app.photo.collage.maker.pic.editor.puzzle.view.LayoutAttributes;

import java.io.IOException;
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
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class PuzzleLayoutBuilder implements LayoutBuilder {
    /**
     * The single result object: every cell built here gets it through setLayoutPuzzle and is added
     * to it with addImageLayout.
     */
    private PuzzleLayout layoutPuzzle;
    private Context context;
    /**
     * Null until the first buildPublicLine call. Its entries are added to line-path cells as the
     * same objects, so several cells can share one LayoutLine.
     */
    private List<LayoutLine> publicLines;
    /**
     * Passed as the second argument to layout2screen for every rectangle coordinate; the mask
     * scale in parsePathData does not use it.
     */
    private int showLayoutSize;
    /**
     * Null until the first buildPrivateLine call. Each use in buildLayout takes a clone, so every
     * cell gets its own copy.
     */
    private List<LayoutLine> privateLines;

    /**
     * Touch and adjust flags on the result both start false.
     */
    public PuzzleLayoutBuilder(Context context, int showLayoutSize) {
        this.layoutPuzzle = new PuzzleLayout();
        this.context = context;
        this.layoutPuzzle.setTouchLayoutFlag(false);
        this.layoutPuzzle.setAdjustLayoutFlag(false);
        this.showLayoutSize = showLayoutSize;
    }

    @Override
    public void setPuzzleExtras(ImageStyleConfig styleConfig) {
        this.layoutPuzzle.setPuzzleExtras(styleConfig);
        // Creates the converter that buildLayout, buildPublicLine, buildPrivateLine and
        // parsePathData read through LayoutConverter.getSingleton().
        LayoutConverter.CreateSingleton(this.context);
    }

    @Override
    public void buildStickerImageLayout(String name, Rect rect, String value) {
    }

    @Override
    public void buildLayout(String name, Rect rect, LayoutAttributes attributes) {
        ImageLayout imageLayout = null;
        LayoutConverter layoutConverter = LayoutConverter.getSingleton();
        // Converting the four edges in place means both the mask parsing and the final location
        // rect see screen coordinates; the caller's Rect is changed too.
        rect.left = ((int) layoutConverter.layout2screen(rect.left, this.showLayoutSize));
        rect.right = ((int) layoutConverter.layout2screen(rect.right, this.showLayoutSize));
        rect.top = ((int) layoutConverter.layout2screen(rect.top, this.showLayoutSize));
        rect.bottom = ((int) layoutConverter.layout2screen(rect.bottom, this.showLayoutSize));
        // With no path mask flag, the cell is a plain ImageLayout positioned only by its rect.
        if (attributes.isPathMaskFlag()) {

            // Only "special_shape" and "shape" pick a shape layout. Any other mask type with the
            // path mask flag set gives a LinePathLayout.
            if ("special_shape".equals(attributes.getPathMaskType())) {
                imageLayout = new SpecialShapeImageLayout(this.context, 0);
                parsePathData(attributes, (SpecialShapeImageLayout) imageLayout, rect);
                ((SpecialShapeImageLayout) imageLayout).setName(name);
            } else if ("shape".equals(attributes.getPathMaskType())) {
                imageLayout = new ShapeLayout(this.context, 0);
                parsePathData(attributes, (ShapeLayout) imageLayout, rect);
                ((ShapeLayout) imageLayout).setName(name);
            } else {
                imageLayout = new LinePathLayout(this.context);
                ((LinePathLayout) imageLayout).setName(name);
                // The line order is a comma-separated list of line names; for example "a,b" does
                // two lookups. Names found in neither list are skipped with no error. The public
                // list is searched first, so a name registered in both resolves to the public
                // line.
                String[] linesOrder = attributes.getLineOrder().split(",");
                List listLineLayout = new ArrayList();
                for (String lineOrderIndex : linesOrder) {
                    // Lookup key only; lines are matched by name
                    LayoutLine lookupLine = new LayoutLine(lineOrderIndex, 0.0F, 0.0F, 0.0F, 0.0F);
                    int indexOfPublic = this.publicLines == null ? -1 : this.publicLines.indexOf(lookupLine);
                    if (indexOfPublic != -1) {
                        // The shared public instance is added without cloning.
                        listLineLayout.add(this.publicLines.get(indexOfPublic));
                    } else {
                        int indexOfPrivate = this.privateLines == null ? -1 : this.privateLines.indexOf(lookupLine);
                        if (indexOfPrivate != -1) {
                            try {
                                // If cloning throws, the trace is printed and that line is left
                                // out of this cell's list.
                                listLineLayout.add(((LayoutLine) this.privateLines.get(indexOfPrivate)).clone());
                            } catch (CloneNotSupportedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                ((LinePathLayout) imageLayout).setLineList(listLineLayout);
                ((LinePathLayout) imageLayout).setPaddingOrientation(getPaddingOrientationMap(attributes));
            }
        } else {
            imageLayout = new ImageLayout(this.context);
        }
        // When a cell is both circular and a mask layout, setLayoutDraw is called twice, with the
        // PathMaskDrawer passed last.
        if (attributes.isCircular()) {
            ((ImageLayout) imageLayout).setLayoutDraw(new CircleLayoutDraw((ImageLayout) imageLayout));
        }
        if (attributes.isMaskLayout()) {
            ((ImageLayout) imageLayout).setLayoutDraw(new PathMaskDrawer((ImageLayout) imageLayout, attributes.getMaskPath()));
        }
        ((ImageLayout) imageLayout).setLocationRect(new RectF(rect));
        ((ImageLayout) imageLayout).setName(name);
        ((ImageLayout) imageLayout).setLayoutPuzzle(this.layoutPuzzle);
        ((ImageLayout) imageLayout).setImageExtras(attributes);
        // Cells are added in the order buildLayout is called.
        this.layoutPuzzle.addImageLayout((ImageLayout) imageLayout);
    }

    @Override
    public void buildVerticalControl(String name, Rect rect) {
    }

    @Override
    public void buildHorizontalControl(String name, Rect rect) {
    }

    @Override
    public void buildHorizontalBinding(String name, List<String> firstNames, List<String> secondNames) {
    }

    @Override
    public void buildVerticalBinding(String name, List<String> firstNames, List<String> secondNames) {
    }

    @Override
    public void buildTiltControl(String name, Rect rect, String value) {
    }

    /**
     * Only the name and the converted rectangle are kept; flag, firstValue and secondValue are not
     * used.
     */
    @Override
    public void buildPublicLine(String name, Rect rect, boolean flag, float firstValue, float secondValue) {
        if (this.publicLines == null) {
            this.publicLines = new ArrayList();
        }

        LayoutConverter layoutConverter = LayoutConverter.getSingleton();
        rect.left = ((int) layoutConverter.layout2screen(rect.left, this.showLayoutSize));
        rect.right = ((int) layoutConverter.layout2screen(rect.right, this.showLayoutSize));
        rect.top = ((int) layoutConverter.layout2screen(rect.top, this.showLayoutSize));
        rect.bottom = ((int) layoutConverter.layout2screen(rect.bottom, this.showLayoutSize));
        // The LayoutLine takes left, top, right, bottom in that order, all in screen units after
        // the conversion above.
        LayoutLine layoutLine = new LayoutLine(name, rect.left, rect.top, rect.right, rect.bottom);
        this.publicLines.add(layoutLine);
    }

    /**
     * Same conversion and storage as buildPublicLine, but into the list that buildLayout clones
     * from.
     */
    @Override
    public void buildPrivateLine(String name, Rect rect) {
        if (this.privateLines == null) {
            this.privateLines = new ArrayList();
        }

        LayoutConverter layoutConverter = LayoutConverter.getSingleton();
        rect.left = ((int) layoutConverter.layout2screen(rect.left, this.showLayoutSize));
        rect.right = ((int) layoutConverter.layout2screen(rect.right, this.showLayoutSize));
        rect.top = ((int) layoutConverter.layout2screen(rect.top, this.showLayoutSize));
        rect.bottom = ((int) layoutConverter.layout2screen(rect.bottom, this.showLayoutSize));
        LayoutLine layoutLine = new LayoutLine(name, rect.left, rect.top, rect.right, rect.bottom);
        this.privateLines.add(layoutLine);
    }

    /**
     * Returns the same instance on every call, so build calls made after it still change the
     * returned layout.
     */
    public PuzzleLayout getResult() {
        return this.layoutPuzzle;
    }

    /**
     * Reads the JSON array in the mask data. For each entry it opens an SVG asset, takes the d
     * attribute of the first path element, parses it into a Path, and wraps it in a MaskHolder
     * with the entry's gravity, name, path-only and part options. The rect parameter is not read.
     */
    private void parsePathData(LayoutAttributes attributes, SpecialShapeImageLayout specialShapeLayout, Rect rect) {
        try {
            JSONArray dataJsonArray = new JSONArray(attributes.getPathMaskData());
            for (int i = 0; i < dataJsonArray.length(); i++) {
                JSONObject jsonObject = dataJsonArray.getJSONObject(i);

                Path pathSVG1 = null;
                String nodeValue = null;
                InputStream assetPathStream = null;
                try {
                    // optString gives "" when PathMaskPathSmall is absent, so the small asset is
                    // opened only when that key has text. The same test at the record step decides
                    // between iniPathRecord and iniSmallPathRecord, keeping the asset and the
                    // record kind matched.
                    if (jsonObject.optString("PathMaskPathSmall").equals("")) {
                        assetPathStream = this.context.getAssets().open(jsonObject.getString("PathMaskPath"));
                    } else {
                        assetPathStream = this.context.getAssets().open(jsonObject.optString("PathMaskPathSmall"));
                    }
                    DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
                    DocumentBuilder dBuilderDDG = dbFactory.newDocumentBuilder();
                    Document document = dBuilderDDG.parse(assetPathStream);
                    Element rootElement = document.getDocumentElement();
                    NodeList pathNodes = rootElement.getElementsByTagName("path");
                    Node pathNode = pathNodes.item(0);
                    nodeValue = pathNode.getAttributes().getNamedItem("d").getNodeValue();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (assetPathStream != null) {
                        try {
                            assetPathStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // A ParseException leaves pathSVG1 null, and a MaskHolder is still built and added
                // for the entry.
                try {
                    SvgPathParser pathParser = new SvgPathParser();
                    pathSVG1 = pathParser.parsePath(nodeValue);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // Screen length of 1000 layout units divided by 1000, giving screen units per
                // layout unit. For example, if layout2screen(1000) returns 540, then maskScale is
                // 0.54.
                float maskScale = LayoutConverter.getSingleton().layout2screen(1000.0F) / 1000.0F;
                MaskHolder maskHolder = new MaskHolder();
                if (jsonObject.optString("PathMaskPathSmall").equals("")) {
                    maskHolder.iniPathRecord(pathSVG1, maskScale);
                } else {
                    maskHolder.iniSmallPathRecord(pathSVG1, maskScale);
                }
                // isNull is true for an absent key or JSON null, so gravity is set only when the
                // entry gives one. 80 and 48 are the values of Gravity.BOTTOM and Gravity.TOP; an
                // unrecognised string keeps 0, the same value as Gravity.NO_GRAVITY.
                if (!jsonObject.isNull("PathMaskGravity")) {
                    String shapeGravity = jsonObject.getString("PathMaskGravity");
                    int shapeGravity1 = 0;
                    if ("bottom".equals(shapeGravity)) {
                        shapeGravity1 = 80;
                    } else if ("top".equals(shapeGravity)) {
                        shapeGravity1 = 48;
                    } else if ("right".equals(shapeGravity)) {
                        shapeGravity1 = Gravity.RIGHT;
                    } else if ("left".equals(shapeGravity)) {
                        shapeGravity1 = Gravity.LEFT;
                    } else if ("center".equals(shapeGravity)) {
                        shapeGravity1 = Gravity.CENTER;
                    } else if ("no_gravity".equals(shapeGravity)) {
                        shapeGravity1 = Gravity.NO_GRAVITY;
                    }
                    maskHolder.setShapeGravity(shapeGravity1);
                }
                if (!jsonObject.isNull("PathMaskname")) {
                    maskHolder.setShapename(jsonObject.getString("PathMaskname"));
                }
                // Second gravity uses the same string-to-Gravity mapping as the first, including 0
                // for unknown strings.
                if (!jsonObject.isNull("PathMaskGravity2")) {
                    String shapeGravity2 = jsonObject.getString("PathMaskGravity2");
                    int shapeGravity3 = 0;
                    if ("bottom".equals(shapeGravity2)) {
                        shapeGravity3 = 80;
                    } else if ("top".equals(shapeGravity2)) {
                        shapeGravity3 = 48;
                    } else if ("right".equals(shapeGravity2)) {
                        shapeGravity3 = Gravity.RIGHT;
                    } else if ("left".equals(shapeGravity2)) {
                        shapeGravity3 = Gravity.LEFT;
                    } else if ("center".equals(shapeGravity2)) {
                        shapeGravity3 = Gravity.CENTER;
                    } else if ("no_gravity".equals(shapeGravity2)) {
                        shapeGravity3 = Gravity.NO_GRAVITY;
                    }
                    maskHolder.setShapeGravity2(shapeGravity3);
                }
                if (!jsonObject.isNull("PathMaskOnly")) {
                    boolean shapeOnly = jsonObject.getBoolean("PathMaskOnly");
                    maskHolder.setPathOnly(shapeOnly);
                }
                // The integer PathMaskPart is passed unchanged to setCenterLenth.
                if (!jsonObject.isNull("PathMaskPart")) {
                    int shapePart = jsonObject.getInt("PathMaskPart");
                    maskHolder.setCenterLenth(shapePart);
                }
                specialShapeLayout.addMaskHolder(maskHolder);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same steps as the special-shape variant, but always opens PathMaskPath, always uses
     * iniPathRecord, and reads only the PathMaskGravity and PathMaskOnly options.
     */
    private void parsePathData(LayoutAttributes attributes, ShapeLayout shapeLayout, Rect rect) {
        try {
            JSONArray dataJsonArray = new JSONArray(attributes.getPathMaskData());
            for (int i = 0; i < dataJsonArray.length(); i++) {
                JSONObject jsonObject = dataJsonArray.getJSONObject(i);

                Path pathSVG1 = null;
                String nodeValue = null;
                InputStream assetPathStream = null;
                try {
                    assetPathStream = this.context.getAssets().open(jsonObject.getString("PathMaskPath"));
                    DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
                    DocumentBuilder dBuilderDDG = dbFactory.newDocumentBuilder();
                    Document document = dBuilderDDG.parse(assetPathStream);

                    Element rootElement = document.getDocumentElement();

                    NodeList pathNodes = rootElement.getElementsByTagName("path");
                    Node pathNode = pathNodes.item(0);
                    nodeValue = pathNode.getAttributes().getNamedItem("d").getNodeValue();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (assetPathStream != null) {
                        try {
                            assetPathStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                try {
                    SvgPathParser pathParser = new SvgPathParser();
                    pathSVG1 = pathParser.parsePath(nodeValue);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                float maskScale = LayoutConverter.getSingleton().layout2screen(1000.0F) / 1000.0F;
                MaskHolder maskHolder = new MaskHolder();
                // No small-path branch here, so every entry is recorded at full size with the same
                // maskScale.
                maskHolder.iniPathRecord(pathSVG1, maskScale);

                if (!jsonObject.isNull("PathMaskGravity")) {
                    String shapeGravity = jsonObject.getString("PathMaskGravity");
                    int shapeGravity1 = 0;
                    if ("bottom".equals(shapeGravity)) {
                        shapeGravity1 = 80;
                    } else if ("top".equals(shapeGravity)) {
                        shapeGravity1 = 48;
                    } else if ("right".equals(shapeGravity)) {
                        shapeGravity1 = Gravity.RIGHT;
                    } else if ("left".equals(shapeGravity)) {
                        shapeGravity1 = Gravity.LEFT;
                    } else if ("center".equals(shapeGravity)) {
                        shapeGravity1 = Gravity.CENTER;
                    } else if ("no_gravity".equals(shapeGravity)) {
                        shapeGravity1 = Gravity.NO_GRAVITY;
                    }
                    maskHolder.setShapeGravity(shapeGravity1);
                }
                if (!jsonObject.isNull("PathMaskOnly")) {
                    boolean shapeOnly = jsonObject.getBoolean("PathMaskOnly");
                    maskHolder.setPathOnly(shapeOnly);
                }
                shapeLayout.addMaskHolder(maskHolder);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a key-to-value map from string entries split on "-". For example, "a-b" maps a to b,
     * and in "a-b-c" the "c" is dropped. A later entry with the same key replaces the earlier
     * value, and a null array gives an empty map.
     */
    private Map<String, String> getPaddingOrientationMap(LayoutAttributes attributes) {
        JSONArray orientationArray = attributes.getPaddingOrientationJSON();
        Map orientationMap = new HashMap();
        if (orientationArray != null) {
            for (int i = 0; i < orientationArray.length(); i++) {
                try {
                    String entry = orientationArray.getString(i);
                    String[] parts = entry.split("-");
                    // Each entry needs at least one "-" for parts[1] to exist; only JSONException
                    // from getString is caught here.
                    orientationMap.put(parts[0], parts[1]);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return orientationMap;
    }
}
