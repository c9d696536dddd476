/*
 * Measures and paints a multi-line text block for both the on-screen editor and the sticker
 * bitmap. getWidth and getHeight combine the widest line and the line count with the padding, an
 * effect margin that grows with text size, and any background insets. draw then paints the
 * background over that full box and each line at its aligned position, stroke first and fill on
 * top. All style state lives in the two paints and the fields, and draw reapplies the shadow and
 * text opacity on every call, so the setters may be called in any order.
 */
package app.photo.collage.maker.pic.editor.resource.manager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;

import app.photo.collage.maker.pic.editor.common.model.DisplayUtils;

/**
 * Lays out and draws the text of a text sticker: one line per '\n', aligned left, centred or
 * right, with a small margin around the block. The text is filled with a colour or a texture at
 * the text opacity, can carry a stroke (side traces) and a shadow towards one of eight
 * directions, and can sit on a background drawable at the background opacity. The colour and
 * texture choices are also kept as palette indexes for the pickers.
 */
public class TextDrawer {

    public enum TEXTALIGN {
        LEFT, CENTER, RIGHT
    }

    /**
     * The direction the shadow falls to; the first eight in clockwise order from the top.
     */
    public enum SHADOWALIGN {
        TOP, RIGHT_TOP, RIGHT, RIGHT_BOTTOM, BOTTOM, LEFT_BOTTOM, LEFT, LEFT_TOP, NONE
    }

    private String text;
    private final TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final TextPaint strokePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    /**
     * 4 dp converted to pixels, fixed at construction.
     */
    private final int padding;
    private int textAlpha = 255;
    private Bitmap shaderBitmap;
    private TEXTALIGN textAlign = TEXTALIGN.LEFT;
    private SHADOWALIGN paintShadowLayer = SHADOWALIGN.NONE;
    private boolean showSideTraces;
    private int sideTracesColor = Color.BLACK;
    private Drawable bgDrawable;
    private int bgAlpha = 128;
    /**
     * These indexes only remember the pickers' choices; nothing in the drawing code reads them.
     */
    private int paintColorIndex = 0;
    private int bgColorIndex = -1;
    private int sideTracesColorIndex = -1;
    private int typefaceIndex = 0;

    public TextDrawer(Context context, String text) {
        this.text = text == null ? "" : text;
        paint.setColor(Color.WHITE);
        // White 30 dp text by default. The stroke paint gets its typeface, size, width and colour
        // copied from the fill paint during draw, so only its style and join are fixed here.
        paint.setTextSize(DisplayUtils.dip2px(context, 30));
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        padding = DisplayUtils.dip2px(context, 4);
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text == null ? "" : text;
    }

    private String[] lines() {
        // The -1 limit keeps trailing empty lines, so a text of a followed by a newline counts as
        // two lines and adds height; empty text still yields one empty line.
        return text.split("\n", -1);
    }

    private float lineHeight() {
        Paint.FontMetrics fm = paint.getFontMetrics();
        // ascent is negative, so this is the full line height from the top of the tallest glyph to
        // the lowest descender.
        return fm.descent - fm.ascent;
    }

    /**
     * Room around the text for the stroke and the shadow.
     */
    private int effectMargin() {
        // Matches the shadow's reach: an offset of textSize / 12 plus a blur of textSize / 24
        // equals textSize / 8. For 90 px text that is round(11.25) = 11 px on each side.
        return Math.round(paint.getTextSize() / 8f);
    }

    /**
     * The background's extra room: the inset rect of a StretchDrawable, none otherwise.
     */
    private Rect bgInsets() {
        if (bgDrawable instanceof StretchDrawables.StretchDrawable) {
            Rect r = ((StretchDrawables.StretchDrawable) bgDrawable).getInsets();
            // Only outward insets count, each as a positive size: insets (-10, -5, 10, 5) give 10,
            // 5, 10 and 5 px of extra room, while an inward inset adds nothing.
            return new Rect(Math.max(0, -r.left), Math.max(0, -r.top), Math.max(0, r.right), Math.max(0, r.bottom));
        }
        return new Rect();
    }

    private float textWidth() {
        float w = 0;
        for (String line : lines()) {
            w = Math.max(w, paint.measureText(line));
        }
        return w;
    }

    public int getWidth() {
        Rect in = bgInsets();
        // Example with no background insets, 4 px padding, 90 px text and a widest line of 300.4
        // px: 301 + (4 + 11) * 2 = 331 px.
        return (int) Math.ceil(textWidth()) + (padding + effectMargin()) * 2 + in.left + in.right;
    }

    public int getHeight() {
        Rect in = bgInsets();
        return (int) Math.ceil(lineHeight() * lines().length) + (padding + effectMargin()) * 2 + in.top + in.bottom;
    }

    public void draw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        if (bgDrawable != null) {
            // The background spans the whole box, insets and margins included, and its alpha is
            // set from bgAlpha on every draw.
            bgDrawable.setBounds(0, 0, w, h);
            bgDrawable.setAlpha(bgAlpha);
            bgDrawable.draw(canvas);
        }
        Rect in = bgInsets();
        int margin = padding + effectMargin();
        float blockWidth = textWidth();
        // Adding the negative ascent moves the first baseline down so the tallest glyphs start at
        // the margin rather than above it.
        float top = in.top + margin - paint.getFontMetrics().ascent;
        applyShadow();
        // Set on each draw because setTextColor and setShaderBitmap replace the colour, and its
        // alpha with it.
        paint.setAlpha(textAlpha);
        for (String line : lines()) {
            float lineWidth = paint.measureText(line);
            float x = in.left + margin;
            if (textAlign == TEXTALIGN.CENTER) {
                // Lines are aligned inside the widest line's width, not the whole box, so the
                // insets and margins stay equal on both sides.
                x += (blockWidth - lineWidth) / 2f;
            } else if (textAlign == TEXTALIGN.RIGHT) {
                x += blockWidth - lineWidth;
            }
            if (showSideTraces) {
                strokePaint.setTypeface(paint.getTypeface());
                strokePaint.setTextSize(paint.getTextSize());
                // The stroke is drawn before the fill, so the fill covers its inner half and only
                // an outline of textSize / 20 shows outside the glyphs.
                strokePaint.setStrokeWidth(paint.getTextSize() / 10f);
                strokePaint.setColor(sideTracesColor);
                strokePaint.setAlpha(textAlpha);
                canvas.drawText(line, x, top, strokePaint);
            }
            canvas.drawText(line, x, top, paint);
            top += lineHeight();
        }
    }

    private void applyShadow() {
        // Diagonal shadows move d on both axes: with 96 px text d is 8, so RIGHT_BOTTOM shifts the
        // shadow by (8, 8) with a 4 px blur.
        float d = paint.getTextSize() / 12f;
        float dx = 0, dy = 0;
        switch (paintShadowLayer) {
            case TOP: dy = -d; break;
            case RIGHT_TOP: dx = d; dy = -d; break;
            case RIGHT: dx = d; break;
            case RIGHT_BOTTOM: dx = d; dy = d; break;
            case BOTTOM: dy = d; break;
            case LEFT_BOTTOM: dx = -d; dy = d; break;
            case LEFT: dx = -d; break;
            case LEFT_TOP: dx = -d; dy = -d; break;
            default:
                // NONE clears both paints so that a shadow chosen earlier does not linger.
                paint.clearShadowLayer();
                strokePaint.clearShadowLayer();
                return;
        }
        paint.setShadowLayer(d / 2f, dx, dy, 0xAA000000);
        strokePaint.setShadowLayer(d / 2f, dx, dy, 0xAA000000);
    }

    /**
     * A plain fill colour; it replaces a texture fill.
     */
    public void setTextColor(int color) {
        shaderBitmap = null;
        paint.setShader(null);
        paint.setColor(color);
    }

    /**
     * Fills the text with the bitmap repeated; it replaces a colour fill.
     */
    public void setShaderBitmap(Bitmap bitmap) {
        shaderBitmap = bitmap;
        // A null or recycled bitmap drops the texture, and the fill falls back to the paint's
        // current colour, which is black if a texture had been set before.
        if (bitmap == null || bitmap.isRecycled()) {
            paint.setShader(null);
            return;
        }
        // An opaque colour under the shader; draw later replaces its alpha with textAlpha.
        paint.setColor(Color.BLACK);
        paint.setShader(new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
    }

    public void setTextAlpha(int alpha) {
        textAlpha = alpha;
    }

    public int getTextAlpha() {
        return textAlpha;
    }

    public void setTextAlign(TEXTALIGN align) {
        textAlign = align;
    }

    public TEXTALIGN getTextAlign() {
        return textAlign;
    }

    public void setPaintShadowLayer(SHADOWALIGN shadow) {
        // Null is stored as NONE so that applyShadow always has a case to take.
        paintShadowLayer = shadow == null ? SHADOWALIGN.NONE : shadow;
    }

    public SHADOWALIGN getPaintShadowLayer() {
        return paintShadowLayer;
    }

    public boolean isShowSideTraces() {
        return showSideTraces;
    }

    public void setShowSideTraces(boolean show) {
        showSideTraces = show;
    }

    public void setSideTracesColor(int color) {
        sideTracesColor = color;
    }

    /**
     * The background behind the text; null removes it.
     */
    public void setBgDrawable(Drawable drawable) {
        bgDrawable = drawable;
    }

    public void setBgAlpha(int alpha) {
        bgAlpha = alpha;
    }

    public int getBgAlpha() {
        return bgAlpha;
    }

    public void setTypeface(Typeface typeface) {
        paint.setTypeface(typeface);
    }

    public int getPaintColorIndex() {
        return paintColorIndex;
    }

    public void setPaintColorIndex(int index) {
        paintColorIndex = index;
    }

    public int getBgColorIndex() {
        return bgColorIndex;
    }

    public void setBgColorIndex(int index) {
        bgColorIndex = index;
    }

    public int getSideTracesColorIndex() {
        return sideTracesColorIndex;
    }

    public void setSideTracesColorIndex(int index) {
        sideTracesColorIndex = index;
    }

    public void setTypefaceIndex(int index) {
        typefaceIndex = index;
    }
}
