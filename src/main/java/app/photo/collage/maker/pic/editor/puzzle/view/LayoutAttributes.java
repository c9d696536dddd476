/*
 * Carries the attributes of one slot in a collage layout: flip flags, an image order index, a
 * circular shape and its gravity, and a mask image path. It also holds a path mask with its type
 * and data string, line order, change-line and padding-orientation data as JSON arrays, and a
 * position type. The boolean, order, mask and path-mask setters return the instance for chaining.
 * The gravity, line order, JSON and position type setters return void.
 */
package app.photo.collage.maker.pic.editor.puzzle.view;

import org.json.JSONArray;

public class LayoutAttributes {
    private boolean circular = false;
    private boolean flipHorizontal = false;
    private boolean flipVertical = false;
    /**
     * -1 means no order has been assigned yet, and setImageOrder accepts any int.
     */
    private int imageOrder = -1;
    private String circularGravity;
    /**
     * isMaskLayout and maskPath are independent, so setting a path does not turn the flag on.
     */
    private boolean isMaskLayout = false;
    private String maskPath;
    /**
     * pathMaskFlag, pathMaskType and PathMaskData are set independently, so a caller that turns
     * the flag on must also supply the type and the data.
     */
    private boolean pathMaskFlag = false;
    private String pathMaskType;
    private String PathMaskData;
    private String lineOrder;
    private JSONArray changeLinesJSON;
    private JSONArray paddingOrientationJSON;
    private String positionType;

    public LayoutAttributes() {
    }

    public boolean isFlipHorizontal() {
        return flipHorizontal;
    }

    public LayoutAttributes setFlipHorizontal(boolean flipHorizontal) {
        this.flipHorizontal = flipHorizontal;
        return this;
    }

    public boolean isFlipVertical() {
        return flipVertical;
    }

    public LayoutAttributes setFlipVertical(boolean flipVertical) {
        this.flipVertical = flipVertical;
        return this;
    }

    public int getImageOrder() {
        return imageOrder;
    }

    public LayoutAttributes setImageOrder(int imageOrder) {
        this.imageOrder = imageOrder;
        return this;
    }

    public boolean isCircular() {
        return circular;
    }

    public LayoutAttributes setCircular(boolean circular) {
        this.circular = circular;
        return this;
    }

    public String getCircularGravity() {
        return circularGravity;
    }

    public void setCircularGravity(String circularGravity) {
        this.circularGravity = circularGravity;
    }

    public boolean isMaskLayout() {
        return isMaskLayout;
    }

    public LayoutAttributes setIsMaskLayout(boolean maskLayout) {
        isMaskLayout = maskLayout;
        return this;
    }

    public String getMaskPath() {
        return maskPath;
    }

    public LayoutAttributes setMaskPath(String maskPath) {
        this.maskPath = maskPath;
        return this;
    }


    public boolean isPathMaskFlag() {
        return pathMaskFlag;
    }

    public LayoutAttributes setPathMaskFlag(boolean pathMaskFlag) {
        this.pathMaskFlag = pathMaskFlag;
        return this;
    }


    public String getPathMaskType() {
        return pathMaskType;
    }

    public LayoutAttributes setPathMaskType(String pathMaskType) {
        this.pathMaskType = pathMaskType;
        return this;
    }

    public String getPathMaskData() {
        return PathMaskData;
    }

    public LayoutAttributes setPathMaskData(String pathMaskData) {
        PathMaskData = pathMaskData;
        return this;
    }

    public String getLineOrder() {
        return lineOrder;
    }

    public void setLineOrder(String value) {
        this.lineOrder = value;
    }

    public JSONArray getChangeLinesJSON() {
        return changeLinesJSON;
    }

    public void setChangeLinesJSON(JSONArray changeLines) {
        // Stores the caller's array reference itself, so any later change the caller makes to that
        // JSONArray is seen through getChangeLinesJSON.
        this.changeLinesJSON = changeLines;
    }

    public JSONArray getPaddingOrientationJSON() {
        return paddingOrientationJSON;
    }

    public void setPaddingOrientationJSON(JSONArray paddingOrientationJSON) {
        // As with change lines, the array reference is shared with the caller rather than copied.
        this.paddingOrientationJSON = paddingOrientationJSON;
    }

    public String getPositionType() {
        return positionType;
    }

    public void setPositionType(String positionType) {
        this.positionType = positionType;
    }
}
