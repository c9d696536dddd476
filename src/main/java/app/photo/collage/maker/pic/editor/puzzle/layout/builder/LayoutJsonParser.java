/*
 * Reads a collage layout description from the "data" object of a JSON document and replays it as a
 * series of calls on a LayoutBuilder. The order is fixed: image style extras, public lines,
 * private lines, the required cell rects, stickers, horizontal controls, vertical controls, tilt
 * controls, and then horizontal and vertical bindings that list rect names on each side of a line.
 * Optional keys fall back to defaults when they are absent or hold JSON null. A missing required
 * key raises JSONException, which is caught once for the whole method. Anything already passed to
 * the builder stays, and the rest of the document is skipped.
 */
package app.photo.collage.maker.pic.editor.puzzle.layout.builder;

import android.graphics.Rect;

import app.photo.collage.maker.pic.editor.puzzle.view.ImageStyleConfig;
import app.photo.collage.maker.pic.editor.puzzle.view.LayoutAttributes;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no instance state, so one instance can parse any number of documents into different
 * builders.
 */
public class LayoutJsonParser {
    public static final String LayoutFactory_NAME = "name";

    /**
     * The input must contain a "data" object; without it the first lookup throws, and the builder
     * receives no calls at all. The method returns nothing, and its only sign of failure is the
     * printed stack trace.
     */
    public void buildLayouts(JSONObject json_object, LayoutBuilder layoutBuilder) {
        try {
            JSONObject data = json_object.getJSONObject("data");
            // isNull is true both when the key is missing and when it holds JSON null, so either
            // case produces a config with only shadow turned off; every other field keeps the
            // ImageStyleConfig defaults.
            if (data.isNull("puzzle_extras")) {
                ImageStyleConfig imageStyleConfig = new ImageStyleConfig();
                imageStyleConfig.setShadowSelected(false);
                layoutBuilder.setPuzzleExtras(imageStyleConfig);
            } else {
                JSONObject puzzle_extras = data.getJSONObject("puzzle_extras");
                // Each extra uses the same pattern: set a default, then overwrite it only when the
                // key holds a non-null value. A present value of the wrong type, such as "yes" for
                // a boolean, throws and aborts all remaining sections.
                boolean blur_background = false;
                if (!puzzle_extras.isNull("blur_background")) {
                    blur_background = puzzle_extras.getBoolean("blur_background");
                }
                int blur_image_number = 0;
                if (!puzzle_extras.isNull("blur_image_number")) {
                    blur_image_number = puzzle_extras.getInt("blur_image_number");
                }
                boolean circular = false;
                if (!puzzle_extras.isNull("circular")) {
                    circular = puzzle_extras.getBoolean("circular");
                }
                boolean isImageBackground = false;
                if (!puzzle_extras.isNull("isImageBackground")) {
                    isImageBackground = puzzle_extras.getBoolean("isImageBackground");
                }
                String imageName = "";
                if (!puzzle_extras.isNull("imageName")) {
                    imageName = puzzle_extras.getString("imageName");
                }
                boolean shadowSelected = false;
                if (!puzzle_extras.isNull("shadowSelected")) {
                    shadowSelected = puzzle_extras.getBoolean("shadowSelected");
                }
                boolean isMaskImage = false;
                if (!puzzle_extras.isNull("isMaskImage")) {
                    isMaskImage = puzzle_extras.getBoolean("isMaskImage");
                }
                String maskImagePath = "";
                // The mask path is read only when isMaskImage is true, so a path given alongside a
                // false flag is ignored.
                if (isMaskImage && !puzzle_extras.isNull("maskImagePath")) {
                    maskImagePath = puzzle_extras.getString("maskImagePath");
                }
                boolean overlap = false;
                if (!puzzle_extras.isNull("isoverlap")) {
                    overlap = puzzle_extras.getBoolean("isoverlap");
                }
                // Defaults to 1 when absent; the JSON number is read as a double and narrowed to
                // float.
                float scaleWH = 1;
                if (!puzzle_extras.isNull("scaleWH")) {
                    scaleWH = (float) puzzle_extras.getDouble("scaleWH");
                }
                ImageStyleConfig imageStyleConfig = new ImageStyleConfig();
                imageStyleConfig.setBlurBackground(blur_background).setBlurImageNumber(blur_image_number)
                        .setCircular(circular).setIsImageBackground(isImageBackground)
                        .setIsMaskImage(isMaskImage).setShadowSelected(shadowSelected)
                        .setIsoverlap(overlap).setScaleWH(scaleWH);
                // imageName and maskImagePath reach the config only when their flags are on;
                // otherwise their setters are never called and the config keeps its own values.
                if (isImageBackground) {
                    imageStyleConfig.setImageBgName(imageName);
                }
                if (isMaskImage) {
                    imageStyleConfig.setMaskImagePath(maskImagePath);
                }
                layoutBuilder.setPuzzleExtras(imageStyleConfig);
            }
            // Each public line needs "name" and "position"; border_from_y defaults to false and
            // both border bounds default to -1 when absent.
            if (!data.isNull("public_lines")) {
                JSONArray jsonArray_public_line = data.getJSONArray("public_lines");
                for (int i = 0; i < jsonArray_public_line.length(); i++) {
                    JSONObject json_public_line = jsonArray_public_line.getJSONObject(i);
                    String line_name = json_public_line.getString("name");
                    JSONArray json_public_padding = json_public_line.getJSONArray("position");
                    // The position entries are copied into four slots that become Rect left, top,
                    // right and bottom. A shorter array leaves the trailing slots at 0, so [10,
                    // 20] gives Rect(10, 20, 0, 0), and the loop assumes no more than four
                    // entries.
                    int[] top_padding_array = new int[4];
                    for (int j = 0; j < json_public_padding.length(); j++) {
                        top_padding_array[j] = json_public_padding.getInt(j);
                    }
                    boolean border_from_y = false;
                    if (!json_public_line.isNull("border_from_y")) {
                        border_from_y = json_public_line.getBoolean("border_from_y");
                    }
                    float border_min = -1;
                    if (!json_public_line.isNull("border_min")) {
                        // Read with getInt and then cast, so a fractional bound such as 12.7
                        // arrives as 12.0.
                        border_min = (float) json_public_line.getInt("border_min");
                    }
                    float border_max = -1;
                    if (!json_public_line.isNull("border_max")) {
                        border_max = (float) json_public_line.getInt("border_max");
                    }
                    Rect padding = new Rect(top_padding_array[0], top_padding_array[1], top_padding_array[2], top_padding_array[3]);
                    layoutBuilder.buildPublicLine(line_name, padding, border_from_y, border_min, border_max);
                }
            }

            // Private lines carry only a name and a position, with no border settings.
            if (!data.isNull("private_lines")) {
                JSONArray jsonArray_private_line = data.getJSONArray("private_lines");
                for (int i = 0; i < jsonArray_private_line.length(); i++) {
                    JSONObject json_private_line = jsonArray_private_line.getJSONObject(i);
                    String line_name = json_private_line.getString("name");
                    JSONArray json_private_padding = json_private_line.getJSONArray("position");
                    int[] top_padding_array = new int[4];
                    for (int j = 0; j < json_private_padding.length(); j++) {
                        top_padding_array[j] = json_private_padding.getInt(j);
                    }
                    Rect padding = new Rect(top_padding_array[0], top_padding_array[1], top_padding_array[2], top_padding_array[3]);
                    layoutBuilder.buildPrivateLine(line_name, padding);
                }
            }

            // "rect" is the only section read without an isNull check. If it is absent, parsing
            // stops after the extras and lines have already been sent, so stickers, controls and
            // bindings never reach the builder.
            JSONArray rect_array = data.getJSONArray("rect");
            for (int i = 0; i < rect_array.length(); i++) {
                JSONObject json_rect = rect_array.getJSONObject(i);
                String line_name = json_rect.getString("name");
                JSONArray json_rect_padding = json_rect.getJSONArray("position");
                int[] top_rect_array = new int[4];
                for (int j = 0; j < json_rect_padding.length(); j++) {
                    top_rect_array[j] = json_rect_padding.getInt(j);
                }
                Rect rectSize = new Rect(top_rect_array[0], top_rect_array[1], top_rect_array[2], top_rect_array[3]);
                boolean flip_horizontal = false;
                if (!json_rect.isNull("flip_horizontal")) {
                    flip_horizontal = json_rect.getBoolean("flip_horizontal");
                }
                boolean flip_vertical = false;
                if (!json_rect.isNull("flip_vertical")) {
                    flip_vertical = json_rect.getBoolean("flip_vertical");
                }
                // Stays -1 when there is no "image" key, and that value is still passed to
                // setImageOrder.
                int imageId = -1;
                if (!json_rect.isNull("image")) {
                    imageId = json_rect.getInt("image");
                }
                // circularGravity is read only when a "circular" key exists, even if its value is
                // false. Without "circular", any gravity is ignored and null is passed to
                // setCircularGravity.
                boolean circular = false;
                String circularGravity_name = null;
                if (!json_rect.isNull("circular")) {
                    circular = json_rect.getBoolean("circular");
                    if (!json_rect.isNull("circularGravity")) {
                        circularGravity_name = json_rect.getString("circularGravity");
                    }
                }

                boolean isMaskLayout = false;
                if (!json_rect.isNull("isMaskLayout")) {
                    isMaskLayout = json_rect.getBoolean("isMaskLayout");
                }

                boolean pathMaskFlag = false;
                if (!json_rect.isNull("PathMaskFlag")) {
                    pathMaskFlag = json_rect.getBoolean("PathMaskFlag");
                }

                // The path mask type and data are read whatever PathMaskFlag says, but they are
                // applied only when the flag is true. With the flag on and either key absent, null
                // is passed for that value.
                String maskPathType = null;
                if (!json_rect.isNull("PathMaskType")) {
                    maskPathType = json_rect.getString("PathMaskType");
                }

                String maskPathData = null;
                if (!json_rect.isNull("PathMaskData")) {
                    maskPathData = json_rect.getString("PathMaskData");
                }

                LayoutAttributes attributes = new LayoutAttributes();
                // The mask flag and path are set together only when both are present, so
                // isMaskLayout true without maskImagePath leaves the attributes with no mask
                // settings.
                if (isMaskLayout && !json_rect.isNull("maskImagePath")) {
                    attributes.setIsMaskLayout(isMaskLayout)
                            .setMaskPath(json_rect.getString("maskImagePath"));
                }

                if (pathMaskFlag) {
                    attributes.setPathMaskFlag(pathMaskFlag)
                            .setPathMaskType(maskPathType)
                            .setPathMaskData(maskPathData);
                }

                // setLineOrder is called only when the key exists, so otherwise the attributes
                // keep their own default line order.
                String lineOrder = null;
                if (!json_rect.isNull("line_order")) {
                    lineOrder =
                            json_rect.getString("line_order");

                }
                // change_line and padding_orientation are handed over as raw JSONArrays for
                // LayoutAttributes to interpret.
                if (!json_rect.isNull("change_line")) {
                    attributes.setChangeLinesJSON(json_rect.getJSONArray("change_line"));
                }

                if (!json_rect.isNull("positionType")) {
                    attributes.setPositionType(json_rect.getString("positionType"));
                }
                if (lineOrder != null) {
                    attributes.setLineOrder(lineOrder);
                }
                if (!json_rect.isNull("padding_orientation")) {
                    attributes.setPaddingOrientationJSON(json_rect.getJSONArray("padding_orientation"));
                }
                // Flip, image order and circular settings are applied for every rect. Each rect
                // then goes to buildLayout under its name, in array order.
                attributes.setFlipHorizontal(flip_horizontal)
                        .setFlipVertical(flip_vertical)
                        .setImageOrder(imageId)
                        .setCircular(circular)
                        .setCircularGravity(circularGravity_name);
                layoutBuilder.buildLayout(line_name, rectSize, attributes);
            }

            // Besides name and position, each sticker requires a "sticker_path" string, which is
            // passed through unchanged.
            if (!data.isNull("stickers")) {
                JSONArray json_stickers = data.getJSONArray("stickers");
                for (int i = 0; i < json_stickers.length(); i++) {
                    JSONObject json_image = json_stickers.getJSONObject(i);
                    String line_name = json_image.getString("name");
                    JSONArray json_position = json_image.getJSONArray("position");
                    int[] top_rect_array = new int[4];
                    for (int j = 0; j < json_position.length(); j++) {
                        top_rect_array[j] = json_position.getInt(j);
                    }
                    Rect sizeRect = new Rect(top_rect_array[0], top_rect_array[1], top_rect_array[2], top_rect_array[3]);
                    String drawableId_name = json_image.getString("sticker_path");
                    layoutBuilder.buildStickerImageLayout(line_name, sizeRect, drawableId_name);
                }
            }

            // Horizontal and vertical controls each carry only a name and a rect.
            if (!data.isNull("horizontal_control")) {
                JSONArray horizontal_control_array = data.getJSONArray("horizontal_control");
                for (int i = 0; i < horizontal_control_array.length(); i++) {
                    JSONObject json_rect = horizontal_control_array.getJSONObject(i);
                    String line_name = json_rect.getString("name");
                    JSONArray json_rect_padding = json_rect.getJSONArray("position");
                    int[] top_rect_array = new int[4];
                    for (int j = 0; j < json_rect_padding.length(); j++) {
                        top_rect_array[j] = json_rect_padding.getInt(j);
                    }
                    Rect rectSize = new Rect(top_rect_array[0], top_rect_array[1], top_rect_array[2], top_rect_array[3]);
                    layoutBuilder.buildHorizontalControl(line_name, rectSize);
                }
            }

            if (!data.isNull("vertical_control")) {
                JSONArray vertical_control_array = data.getJSONArray("vertical_control");
                for (int i = 0; i < vertical_control_array.length(); i++) {
                    JSONObject json_rect = vertical_control_array.getJSONObject(i);
                    String line_name = json_rect.getString("name");
                    JSONArray json_rect_padding = json_rect.getJSONArray("position");
                    int[] top_rect_array = new int[4];
                    for (int j = 0; j < json_rect_padding.length(); j++) {
                        top_rect_array[j] = json_rect_padding.getInt(j);
                    }
                    Rect rectSize = new Rect(top_rect_array[0], top_rect_array[1], top_rect_array[2], top_rect_array[3]);
                    layoutBuilder.buildVerticalControl(line_name, rectSize);
                }
            }

            if (!data.isNull("tilt_control")) {
                JSONArray tilt_control_array = data.getJSONArray("tilt_control");
                for (int i = 0; i < tilt_control_array.length(); i++) {
                    JSONObject json_rect = tilt_control_array.getJSONObject(i);
                    String line_name = json_rect.getString("name");
                    JSONArray json_rect_padding = json_rect.getJSONArray("position");
                    int[] top_rect_array = new int[4];
                    for (int j = 0; j < json_rect_padding.length(); j++) {
                        top_rect_array[j] = json_rect_padding.getInt(j);
                    }
                    Rect rectSize = new Rect(top_rect_array[0], top_rect_array[1], top_rect_array[2], top_rect_array[3]);
                    // A tilt control also requires a "line_name" string, which is passed as is
                    // next to the control's own name.
                    String tilt_line_name = json_rect.getString("line_name");
                    layoutBuilder.buildTiltControl(line_name, rectSize, tilt_line_name);
                }
            }

            // Each binding pairs a name with two required string arrays of rect names, here top
            // and bottom. An empty array yields an empty list.
            if (!data.isNull("horizontal_binding")) {
                JSONArray horizontal_binding_array = data.getJSONArray("horizontal_binding");
                for (int i = 0; i < horizontal_binding_array.length(); i++) {
                    JSONObject json_rect = horizontal_binding_array.getJSONObject(i);
                    String line_name = json_rect.getString("name");
                    List<String> top_rect_array = new ArrayList<>();
                    JSONArray json_rect_padding = json_rect.getJSONArray("top_rect");
                    for (int j = 0; j < json_rect_padding.length(); j++) {
                        top_rect_array.add(json_rect_padding.getString(j));
                    }
                    List<String> bottom_rect_array = new ArrayList<>();
                    JSONArray json_rect_padding1 = json_rect.getJSONArray("bottom_rect");
                    for (int j = 0; j < json_rect_padding1.length(); j++) {
                        bottom_rect_array.add(json_rect_padding1.getString(j));
                    }
                    layoutBuilder.buildHorizontalBinding(line_name, top_rect_array, bottom_rect_array);
                }
            }

            // Same shape as horizontal bindings, with left_rect and right_rect in place of top and
            // bottom.
            if (!data.isNull("vertical_binding")) {
                JSONArray vertical_binding_array = data.getJSONArray("vertical_binding");
                for (int i = 0; i < vertical_binding_array.length(); i++) {
                    JSONObject json_rect = vertical_binding_array.getJSONObject(i);
                    String line_name = json_rect.getString("name");
                    List<String> left_rect_array = new ArrayList<>();
                    JSONArray json_rect_padding = json_rect.getJSONArray("left_rect");
                    for (int j = 0; j < json_rect_padding.length(); j++) {
                        left_rect_array.add(json_rect_padding.getString(j));
                    }
                    List<String> right_rect_array = new ArrayList<>();
                    JSONArray json_rect_padding1 = json_rect.getJSONArray("right_rect");
                    for (int j = 0; j < json_rect_padding1.length(); j++) {
                        right_rect_array.add(json_rect_padding1.getString(j));
                    }
                    layoutBuilder.buildVerticalBinding(line_name, left_rect_array, right_rect_array);
                }
            }

        } catch (JSONException e) {
            // Only JSONException is caught here; any other runtime exception propagates to the
            // caller.
            e.printStackTrace();
        }

    }
}
