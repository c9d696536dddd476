package app.photo.collage.maker.pic.editor.collage.template.layout;

import app.photo.collage.maker.pic.editor.lib.collage.layout.LinePathLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Changes the outline of a polygon cell when one of its lines is dragged across a threshold:
 * beyond it the cell gains (ADD) or loses (DEL) extra lines, for example a canvas edge that the
 * moved line no longer reaches. The position compared is the middle x of the moved line, or its
 * middle y when the threshold is taken from y.
 */
public class LineChangeHandler {
    private LinePathLayout layout;
    private LayoutLine moveLine;
    private int threshold;
    private boolean thresholdFromY;
    private ChangeMode greaterThan;
    private ChangeMode lessThan;
    private ChangeMode paddingMode;
    private List<LayoutLine> changeLine = new ArrayList<>();

    public enum ChangeMode {
        ADD, DEL
    }

    public void setLayout(LinePathLayout layout) {
        this.layout = layout;
    }

    public void setMoveLine(LayoutLine moveLine) {
        this.moveLine = moveLine;
    }

    public void setThreshold(int threshold) {
        this.threshold = threshold;
    }

    public void setThresholdFromY(boolean thresholdFromY) {
        this.thresholdFromY = thresholdFromY;
    }

    public void setGreaterThan(ChangeMode greaterThan) {
        this.greaterThan = greaterThan;
    }

    public void setLessThan(ChangeMode lessThan) {
        this.lessThan = lessThan;
    }

    /**
     * DEL keeps the added lines out of the padding: they stay where they are when the cells are
     * spaced apart.
     */
    public void setPaddingMode(ChangeMode paddingMode) {
        this.paddingMode = paddingMode;
    }

    /**
     * The lines added or removed; each goes in after its previous line, or first when that line is
     * not in the cell.
     */
    public void setChangeLine(List<LayoutLine> changeLine) {
        this.changeLine = changeLine;
    }

    /**
     * Adds or removes the lines for the moved line's present position.
     */
    public void change() {
        if (layout == null || moveLine == null || layout.getLineList() == null) {
            return;
        }
        float position = thresholdFromY
                ? (moveLine.getStartPoint().y + moveLine.getEndPoint().y) / 2
                : (moveLine.getStartPoint().x + moveLine.getEndPoint().x) / 2;
        ChangeMode mode = position > threshold ? greaterThan : lessThan;
        if (mode == null) {
            return;
        }
        List<LayoutLine> lines = layout.getLineList();
        for (LayoutLine line : changeLine) {
            int index = lines.indexOf(line);
            if (mode == ChangeMode.ADD && index == -1) {
                int previous = line.getPreviousLine() == null ? -1 : lines.indexOf(line.getPreviousLine());
                lines.add(previous + 1, line);
            } else if (mode == ChangeMode.DEL && index != -1) {
                lines.remove(index);
            }
        }
    }

    /**
     * Whether line takes part in the padding.
     */
    public boolean isPadded(LayoutLine line) {
        return !(paddingMode == ChangeMode.DEL && changeLine.contains(line));
    }
}
