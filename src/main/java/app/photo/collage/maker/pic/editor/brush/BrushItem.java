/*
 * Holds one placed stamp: its position, colour, which stamp of a BitmapBrushRes to draw, rotation
 * and scale. The position constructors randomise everything except position, and clone copies each
 * field into a fresh instance.
 */
package app.photo.collage.maker.pic.editor.brush;

import java.util.Random;

public class BrushItem implements Cloneable {
    public float x;
    public float y;
    public int color;
    public int imageIndex;
    public int rotateDegree;//保存的是旋转度数
    public float scale;

    public BrushItem() {

    }

    public BrushItem(float x, float y, float scale, BitmapBrushRes bitmapBrushRes) {
        this.x = x;
        this.y = y;
        this.color = RandomColors.getRGBColor();
        Random random = new Random();
        // Picks a tile index in [0, columns * rows); nextInt throws if that product is not
        // positive.
        imageIndex = random.nextInt(bitmapBrushRes.getColumnsCount() * bitmapBrushRes.getRowsCount());
        // Gives 0 to 44, or 315 to 359 after the coin flip, so stamps stay within 45 degrees of
        // upright either way.
        rotateDegree = random.nextInt(45);
        if(random.nextInt(2)==0){
            rotateDegree += 315;
        }
        this.scale = scale;
    }
    public BrushItem(float x, float y, BitmapBrushRes bitmapBrushRes) {
        this.x = x;
        this.y = y;
        this.color = RandomColors.getRGBColor();
        Random random = new Random();
        imageIndex = random.nextInt(bitmapBrushRes.getColumnsCount() * bitmapBrushRes.getRowsCount());
        rotateDegree = random.nextInt(45);
        if(random.nextInt(2)==0){
            rotateDegree += 315;
        }
        // Random scale in [1, 2).
        scale = random.nextFloat()+1f;
    }

    /**
     * Builds a new object instead of calling super.clone, so it never actually throws.
     */
    @Override
    protected BrushItem clone() throws CloneNotSupportedException {
        BrushItem item = new BrushItem();
        item.x = this.x;
        item.y = this.y;
        item.color = this.color;
        item.imageIndex = this.imageIndex;
        item.rotateDegree = this.rotateDegree;
        item.scale = this.scale;
        return item;
    }
}
