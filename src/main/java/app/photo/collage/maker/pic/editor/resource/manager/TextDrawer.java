package app.photo.collage.maker.pic.editor.resource.manager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;

import app.photo.collage.maker.pic.editor.common.model.DisplayUtils;

/**
 * Lays out and draws the text of a text sticker: one line per '\n', left aligned, with a small
 * margin around the block.
 */
public class TextDrawer {

    private final String text;
    private final TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final int padding;

    public TextDrawer(Context context, String text) {
        this.text = text == null ? "" : text;
        paint.setColor(Color.WHITE);
        paint.setTextSize(DisplayUtils.dip2px(context, 30));
        padding = DisplayUtils.dip2px(context, 4);
    }

    private String[] lines() {
        return text.split("\n", -1);
    }

    private float lineHeight() {
        Paint.FontMetrics fm = paint.getFontMetrics();
        return fm.descent - fm.ascent;
    }

    public int getWidth() {
        float w = 0;
        for (String line : lines()) {
            w = Math.max(w, paint.measureText(line));
        }
        return (int) Math.ceil(w) + padding * 2;
    }

    public int getHeight() {
        return (int) Math.ceil(lineHeight() * lines().length) + padding * 2;
    }

    public void draw(Canvas canvas) {
        float top = padding - paint.getFontMetrics().ascent;
        for (String line : lines()) {
            canvas.drawText(line, padding, top, paint);
            top += lineHeight();
        }
    }
}
