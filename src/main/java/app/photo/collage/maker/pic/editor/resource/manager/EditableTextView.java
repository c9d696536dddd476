/*
 * A plain View that renders the text of a TextDrawer, shrunk if needed to fit inside the view
 * minus a dpsize margin, and centred. Each style setter forwards to the drawer and then
 * invalidates so onDraw runs again. With no drawer set, the setters do nothing and the getters
 * return neutral values: NONE for the shadow and no side traces. setTextDrawer must come first for
 * any style change to take effect, and changes land on that same drawer object, so they show
 * wherever it is drawn.
 */
package app.photo.collage.maker.pic.editor.resource.manager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import app.photo.collage.maker.pic.editor.sticker.canvas.ImageTransformView;

/**
 * Shows the text being edited, drawn by its TextDrawer and fitted into the view, and passes the
 * style choices of the text panels on to the drawer. The sticker canvas set here is where the
 * finished text goes.
 */
public class EditableTextView extends View {
    /**
     * Margin in px kept around the text in the view; set by the editor before it builds the view.
     */
    public static float dpsize;
    /**
     * Label of the copy action.
     */
    public static String copy;

    /**
     * The one source of text, style and size; every setter writes through to it.
     */
    private TextDrawer textDrawer;
    /**
     * Only stored and handed back here; this view never draws into it.
     */
    private ImageTransformView stickerCanvasView;

    public EditableTextView(Context context) {
        super(context);
    }

    public EditableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTextDrawer(TextDrawer textDrawer) {
        this.textDrawer = textDrawer;
        invalidate();
    }

    public TextDrawer getTextDrawer() {
        return textDrawer;
    }

    public void setText(String text) {
        if (textDrawer != null) {
            textDrawer.setText(text);
            invalidate();
        }
    }

    public void setStickerCanvasView(ImageTransformView view) {
        stickerCanvasView = view;
    }

    public ImageTransformView getStickerCanvasView() {
        return stickerCanvasView;
    }

    public void setTextColor(int color) {
        if (textDrawer != null) {
            textDrawer.setTextColor(color);
            invalidate();
        }
    }

    public void setTextAlpha(int alpha) {
        if (textDrawer != null) {
            textDrawer.setTextAlpha(alpha);
            invalidate();
        }
    }

    public void setShaderBitmap(Bitmap bitmap) {
        if (textDrawer != null) {
            textDrawer.setShaderBitmap(bitmap);
            invalidate();
        }
    }

    public void setTextAlign(TextDrawer.TEXTALIGN align) {
        if (textDrawer != null) {
            textDrawer.setTextAlign(align);
            invalidate();
        }
    }

    public void setPaintShadowLayer(TextDrawer.SHADOWALIGN shadow) {
        if (textDrawer != null) {
            textDrawer.setPaintShadowLayer(shadow);
            invalidate();
        }
    }

    public TextDrawer.SHADOWALIGN getPaintShadowLayer() {
        // NONE when no drawer is set, so callers can read the state before setTextDrawer.
        return textDrawer == null ? TextDrawer.SHADOWALIGN.NONE : textDrawer.getPaintShadowLayer();
    }

    public void setSideTracesColor(int color) {
        if (textDrawer != null) {
            textDrawer.setSideTracesColor(color);
            invalidate();
        }
    }

    public boolean isShowSideTraces() {
        return textDrawer != null && textDrawer.isShowSideTraces();
    }

    public void setShowSideTraces(boolean show) {
        if (textDrawer != null) {
            textDrawer.setShowSideTraces(show);
            invalidate();
        }
    }

    /**
     * The first drawable becomes the text's background; the other four (edge decorations) are
     * not drawn by this view.
     */
    public void setBgImage(Drawable background, Drawable left, Drawable top, Drawable right, Drawable bottom) {
        if (textDrawer != null) {
            textDrawer.setBgDrawable(background);
            invalidate();
        }
    }

    public void cleanBgImage() {
        // A null background removes the drawer's background; the four edge values are ignored
        // anyway.
        setBgImage(null, null, null, null, null);
    }

    public void setBgAlpha(int alpha) {
        if (textDrawer != null) {
            textDrawer.setBgAlpha(alpha);
            invalidate();
        }
    }

    public void setTextTypeface(Typeface typeface) {
        if (textDrawer != null) {
            textDrawer.setTypeface(typeface);
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (textDrawer == null) {
            return;
        }
        // The drawer's own size already includes its padding, effect margin and background insets.
        float w = textDrawer.getWidth();
        float h = textDrawer.getHeight();
        float availW = getWidth() - 2 * dpsize;
        float availH = getHeight() - 2 * dpsize;
        // Skips drawing before layout, when the view is smaller than twice dpsize, or when the
        // drawer reports no size, so the scale is never zero or negative.
        if (w <= 0 || h <= 0 || availW <= 0 || availH <= 0) {
            return;
        }
        // Shrinks only, never enlarges: for a 400 by 300 px view with dpsize 20 and text 720 by
        // 100, availW is 360 and availH 260, so scale is min(1, 0.5, 2.6) = 0.5.
        float scale = Math.min(1f, Math.min(availW / w, availH / h));
        // save and restore keep the translate and scale from reaching anything drawn on the canvas
        // afterwards.
        canvas.save();
        // Centring uses the full view size, so dpsize only limits the scale; in the example the
        // scaled text is 360 wide and starts at x = (400 - 360) / 2 = 20.
        canvas.translate((getWidth() - w * scale) / 2f, (getHeight() - h * scale) / 2f);
        canvas.scale(scale, scale);
        textDrawer.draw(canvas);
        canvas.restore();
    }
}
