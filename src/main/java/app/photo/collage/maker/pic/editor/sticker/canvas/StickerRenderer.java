/*
 * Keeps two z-ordered lists of stickers, draws them and routes touches. listOf sends each sticker
 * to one list by its name, so that name decides drawing order, hit testing and which list removal
 * looks in. The selection lives in the panel's sprite. lastSelected remembers it across
 * cancelSelected or a tap on empty space, so selected() can restore it. The gesture state
 * (touched, moved, the down point and the tap memory) is shared by onTouchEvent and the long-press
 * runnable. setTransPanel must be called first: without a panel, onTouchEvent returns false and
 * nothing can be selected.
 */
package app.photo.collage.maker.pic.editor.sticker.canvas;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import app.photo.collage.maker.pic.editor.sticker.callback.BackgroundConfig;
import app.photo.collage.maker.pic.editor.sticker.callback.BaseStickerListener;
import app.photo.collage.maker.pic.editor.sticker.callback.ImageTransformPanel;
import app.photo.collage.maker.pic.editor.sticker.callback.StickerActionListener;
import app.photo.collage.maker.pic.editor.sticker.callback.StickerActionListener2;
import app.photo.collage.maker.pic.editor.sticker.core.DiyStickerItem;
import app.photo.collage.maker.pic.editor.sticker.core.StickerItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the stickers of a StickerView, draws them and turns touches into selection, panel
 * gestures and listener calls.
 *
 * Two lists: the photos of the free collage (stickers named "fordiy"), drawn first and only in
 * diy mode, and the decoration stickers drawn over them. The selected sticker is the panel's
 * sprite; the panel is drawn over everything.
 */
public class StickerRenderer {
    /**
     * Decoration stickers. The list order is the z-order, with the last item on top. They are
     * drawn after the photos and hit-tested before them.
     */
    private final List<DiyStickerItem> stickers = new ArrayList<>();
    /**
     * Collage photos. They are drawn only while isdiy is set, and hit-tested only when both the
     * field and the onTouchEvent argument are set.
     */
    private final List<DiyStickerItem> diyStickers = new ArrayList<>();
    private BackgroundConfig background;
    private Drawable foreground;
    private ImageTransformPanel panel;
    private BaseStickerListener callback;
    /**
     * Set when the edit button is pressed, and cleared only by removeCurSelectedSticker.
     */
    private StickerItem curRemoveSticker;
    private DiyStickerItem lastSelected;
    private boolean isdiy = true;
    private boolean use = true;
    /**
     * While false, drawFrame paints only the background.
     */
    private boolean shown = true;

    // the gesture in progress
    private DiyStickerItem touched;
    /**
     * Becomes true once the finger passes touch slop or a second finger appears. It blocks the
     * long press and the tap callbacks for the rest of the gesture.
     */
    private boolean moved;
    private float downX, downY;
    /**
     * Together with lastTapTime, remembers the last plain tap so a second tap on the same sticker
     * can count as a double click.
     */
    private DiyStickerItem lastTapped;
    private long lastTapTime;
    /**
     * Bound to the main looper, so the long-press runnable runs on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable longPress = new Runnable() {
        @Override
        public void run() {
            // Fires only if the same gesture still holds a sticker and has not moved. ACTION_DOWN,
            // ACTION_UP and movement past slop all remove the pending run.
            if (touched != null && !moved && callback instanceof StickerActionListener) {
                ((StickerActionListener) callback).onlongtouch(touched.getSticker());
            }
        }
    };

    public StickerRenderer() {
    }

    public void setIsdiy(boolean isdiy) {
        this.isdiy = isdiy;
        // Photos are neither drawn nor hit outside diy mode, so a selected photo is let go.
        // cancelSelected keeps it in lastSelected for later.
        if (!isdiy && panel != null && diyStickers.contains(panel.getSprite())) {
            cancelSelected();
        }
    }

    public void setIsonepic(boolean isonepic) {
        if (panel != null) {
            panel.setIsonepic(isonepic);
        }
    }

    /**
     * A gesture that was running when the screen paused is dropped.
     */
    public void onResume() {
        handler.removeCallbacks(longPress);
        touched = null;
    }

    public void onShow() {
        shown = true;
    }

    public void onHide() {
        shown = false;
        // Only the pending long press is dropped; touched stays until the next down or resume.
        handler.removeCallbacks(longPress);
    }

    public void setBackground(BackgroundConfig background) {
        this.background = background;
    }

    public void setTransPanel(ImageTransformPanel panel, boolean isdiy) {
        this.panel = panel;
        // Sets the mode without the deselection check that setIsdiy performs.
        this.isdiy = isdiy;
    }

    public void setCallback(BaseStickerListener callback) {
        this.callback = callback;
    }

    public void setUse(boolean use) {
        this.use = use;
    }

    private List<DiyStickerItem> listOf(DiyStickerItem s) {
        // A null name goes to stickers, because equals on the literal handles null.
        return "fordiy".equals(s.getSticker().name) ? diyStickers : stickers;
    }

    public void addSticker(DiyStickerItem s) {
        listOf(s).add(s);
    }

    public void addSticker(DiyStickerItem s, int index) {
        List<DiyStickerItem> list = listOf(s);
        // The index is clamped. Example: -3 becomes 0, and 99 with four items becomes 4, which
        // appends.
        list.add(Math.max(0, Math.min(index, list.size())), s);
    }

    public int getCurrentSpriteIndexOf(DiyStickerItem s) {
        return listOf(s).indexOf(s);
    }

    /**
     * Looks only in the decoration list; forget still clears the references even if s was not
     * there.
     */
    public void removeSprite(DiyStickerItem s) {
        stickers.remove(s);
        forget(s);
    }

    public void removeSpritediy(DiyStickerItem s) {
        diyStickers.remove(s);
        forget(s);
    }

    /** Drops every reference to a sticker that left the lists. */
    private void forget(DiyStickerItem s) {
        // Clearing the sprite stops the panel from drawing or transforming a sticker that is no
        // longer in either list.
        if (panel != null && panel.getSprite() == s) {
            panel.setStickerRenderable(null);
            panel.isVisible = false;
        }
        if (lastSelected == s) lastSelected = null;
        if (touched == s) touched = null;
        if (lastTapped == s) lastTapped = null;
    }

    public void clearStickers() {
        // Iterates over a copy because removeSprite changes the list during the loop.
        for (DiyStickerItem s : new ArrayList<>(stickers)) removeSprite(s);
    }

    public void cleardiy() {
        for (DiyStickerItem s : new ArrayList<>(diyStickers)) removeSpritediy(s);
    }

    public void clearStickersOnlyFreePuzzle() {
        for (DiyStickerItem s : new ArrayList<>(stickers)) {
            if (s.getSticker().getIsFreePuzzleBitmap()) removeSprite(s);
        }
    }

    public List<DiyStickerItem> getStickerRenderables() {
        // Returns the live list, so changes made by the caller show up in drawing and hit testing.
        return stickers;
    }

    public List<DiyStickerItem> getStickerRenderablesdiy() {
        return diyStickers;
    }

    public int getStickersCount() {
        return stickers.size();
    }

    public int getStickersNoFreePuzzleCount() {
        int n = 0;
        for (DiyStickerItem s : stickers) {
            if (!s.getSticker().getIsFreePuzzleBitmap()) n++;
        }
        return n;
    }

    public void setForegroundBitmapDrawable(Drawable drawable) {
        this.foreground = drawable;
    }

    public DiyStickerItem getCurRenderable() {
        return panel == null ? null : panel.getSprite();
    }

    /** The sticker whose delete button was pressed, until it is removed. */
    public StickerItem getCurRemoveSticker() {
        return curRemoveSticker;
    }

    public void removeCurSelectedSticker() {
        DiyStickerItem cur = getCurRenderable();
        if (cur != null) {
            // Tries the decoration list first and falls back to the photos.
            if (!stickers.remove(cur)) diyStickers.remove(cur);
            forget(cur);
        }
        curRemoveSticker = null;
    }

    /** Hides the frame; the sticker stays selected. */
    public void hideCurSelectedSticker() {
        if (panel != null) panel.isVisible = false;
    }

    public void cancelSelected() {
        if (panel == null) return;
        // lastSelected is overwritten only when something is selected, so a second cancel keeps
        // the earlier sticker.
        if (panel.getSprite() != null) lastSelected = panel.getSprite();
        panel.setStickerRenderable(null);
        panel.isVisible = false;
    }

    /** Selects again the sticker that cancelSelected let go. */
    public void selected() {
        // Restores the sticker only if it is still in one of the lists, so a removed sticker is
        // never reselected.
        if (panel != null && lastSelected != null
                && (stickers.contains(lastSelected) || diyStickers.contains(lastSelected))) {
            panel.setStickerRenderable(lastSelected);
            panel.isVisible = true;
        }
    }

    public void replaceCurrentStickerWithImage(Bitmap bitmap) {
        replaceCurrentBitmap(bitmap, true);
    }

    public void replaceCurrentStickerWithImageNoBorder(Bitmap bitmap) {
        replaceCurrentBitmap(bitmap, false);
    }

    private void replaceCurrentBitmap(Bitmap bitmap, boolean border) {
        DiyStickerItem cur = getCurRenderable();
        if (cur == null || bitmap == null || bitmap.isRecycled()) return;
        cur.getSticker().setBitmap(bitmap);
        cur.getSticker().setIsShowBorder(border);
        // Called after the bitmap and border change, so the new bitmap's size is picked up.
        cur.resetwh();
    }

    /** The sticker's bitmap was redrawn at a new size; its centre stays put. */
    public void replaceCurrentStickerSize(int width, int height) {
        DiyStickerItem cur = getCurRenderable();
        if (cur != null) cur.resize(width, height);
    }

    /**
     * Adds a copy of the selected sticker (own bitmap, same placement moved down-right by a
     * twentieth of its width) and selects it.
     */
    public void cloneCurSelectedSticker() {
        DiyStickerItem cur = getCurRenderable();
        if (cur == null || cur.getSticker().getBitmap() == null || cur.getSticker().getBitmap().isRecycled()) return;
        StickerItem src = cur.getSticker();
        StickerItem copy = new StickerItem(src.getScreenWidth());
        // The copy is a separate mutable bitmap, so later edits on either sticker leave the other
        // alone.
        copy.setBitmap(src.getBitmap().copy(Bitmap.Config.ARGB_8888, true));
        copy.name = src.name;
        DiyStickerItem s = new DiyStickerItem(copy);
        s.setLastScaleTransform(cur.lastScaleTransform());
        s.setLastRotateTransform(cur.lastRotateTransform());
        s.setLastPanTransform(cur.lastPanTransform());
        Matrix offset = new Matrix();
        // Both axes use the width. Example: a sticker 400 wide gets an offset of 20 by 20.
        offset.setTranslate(cur.width / 20f, cur.width / 20f);
        s.setLastPanTransform(offset);
        List<DiyStickerItem> list = listOf(cur);
        // The copy sits directly above the original in the z-order.
        list.add(list.indexOf(cur) + 1, s);
        // The panel is not null here, because getCurRenderable returned a sticker only through it.
        panel.setStickerRenderable(s);
        panel.isVisible = true;
    }

    public void drawFrame(Canvas canvas) {
        if (background != null) background.draw(canvas);
        // The background is drawn even while hidden.
        if (!shown) return;
        drawStickers(canvas);
        DiyStickerItem cur = getCurRenderable();
        // The frame is drawn only for a sticker that shows its border, and for a photo only in diy
        // mode.
        if (panel != null && cur != null && cur.getSticker().getIsShowBorder()
                && (isdiy || !diyStickers.contains(cur))) {
            panel.draw(canvas);
        }
    }

    /**
     * One frame after the canvas went from oldw x oldh to neww x newh: every sticker's centre
     * is moved in proportion and its size scaled by the smaller ratio, then the frame is drawn.
     */
    public void drawFrame(Canvas canvas, boolean scalechange, float oldw, float oldh, float neww, float newh) {
        // Positive old sizes are required because they are divisors.
        if (scalechange && oldw > 0 && oldh > 0) {
            float sx = neww / oldw, sy = newh / oldh;
            List<DiyStickerItem> all = new ArrayList<>(diyStickers);
            all.addAll(stickers);
            for (DiyStickerItem s : all) {
                // The centre in canvas space is found by mapping the local centre through the
                // sticker's current transform.
                float[] c = new float[]{s.width / 2f, s.height / 2f};
                s.makeTransform().mapPoints(c);
                Matrix scale = new Matrix();
                scale.setScale(Math.min(sx, sy), Math.min(sx, sy));
                s.setLastScaleTransform(scale);
                Matrix pan = new Matrix();
                // Example: the canvas goes from 1000x800 to 500x800, so sx is 0.5 and sy is 1. The
                // size scales by 0.5, and a centre at (600, 400) gets a pan of (-300, 0), moving
                // it to (300, 400).
                pan.setTranslate(c[0] * sx - c[0], c[1] * sy - c[1]);
                s.setLastPanTransform(pan);
            }
        }
        drawFrame(canvas);
    }

    private void drawStickers(Canvas canvas) {
        if (isdiy) {
            for (DiyStickerItem s : diyStickers) draw(canvas, s);
        }
        for (DiyStickerItem s : stickers) draw(canvas, s);
        if (foreground != null) foreground.draw(canvas);
    }

    private static void draw(Canvas canvas, DiyStickerItem s) {
        // Called for its effect before drawing; the returned matrix is not used here.
        s.makeTransform();
        s.getSticker().drawInCanvas(canvas);
    }

    /**
     * The background and the stickers, without the panel, at the background's size.
     */
    public Bitmap createFrameBitmap() {
        int w = background == null ? 0 : background.getWidth();
        int h = background == null ? 0 : background.getHeight();
        // Returns null when there is no background or it has no area.
        if (w <= 0 || h <= 0) return null;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        background.draw(canvas);
        // Includes the foreground, and the photos only in diy mode, but never the panel.
        drawStickers(canvas);
        return bitmap;
    }

    /** The top-most sticker under (x, y); photos count only in diy mode. */
    private DiyStickerItem hit(float x, float y, boolean isdiy) {
        // Checks from the top down, with decoration before photos, so the sticker drawn above
        // wins.
        for (int i = stickers.size() - 1; i >= 0; i--) {
            if (stickers.get(i).containsPt(x, y)) return stickers.get(i);
        }
        if (isdiy && this.isdiy) {
            for (int i = diyStickers.size() - 1; i >= 0; i--) {
                if (diyStickers.get(i).containsPt(x, y)) return diyStickers.get(i);
            }
        }
        return null;
    }

    public boolean onTouchEvent(MotionEvent event, boolean isdiy) {
        if (!use || panel == null) return false;
        // Brush mode: the panel paints on the selected sticker and nothing else happens.
        if (panel.isIsbrush()) {
            return panel.onTouchEvent(event);
        }
        // With no StickerActionListener, touches still select and transform, but no callbacks run.
        StickerActionListener listener = callback instanceof StickerActionListener ? (StickerActionListener) callback : null;
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                handler.removeCallbacks(longPress);
                touched = null;
                moved = false;
                downX = x;
                downY = y;
                DiyStickerItem cur = getCurRenderable();
                // Panel buttons are checked only while the frame is visible. They are checked in
                // order, so where areas overlap the earlier button wins.
                if (cur != null && panel.isVisible) {
                    int ix = (int) x, iy = (int) y;
                    if (panel.isEditButtonClicked(ix, iy)) {
                        curRemoveSticker = cur.getSticker();
                        if (listener != null) listener.editButtonClicked(curRemoveSticker);
                        return true;
                    }
                    if (panel.isCopyButtonClicked(ix, iy)) {
                        if (listener != null) {
                            // In mirror mode the copy button mirrors instead of copying.
                            if (panel.isMirror()) listener.mirror(cur.getSticker());
                            else listener.copySticker();
                        }
                        return true;
                    }
                    if (panel.isDiy_editor(ix, iy)) {
                        if (listener != null) listener.onChoosesel(cur.getSticker());
                        return true;
                    }
                    if (panel.ismirror(ix, iy)) {
                        if (listener != null) listener.mirror(cur.getSticker());
                        return true;
                    }
                    // A transform or edge handle hands the gesture to the panel for the selected
                    // sticker. No onImageDown is sent and no long press is posted.
                    if (panel.isTransformButtonClicked(ix, iy) || panel.lefttouch(ix, iy) || panel.righttouch(ix, iy)
                            || panel.toptouch(ix, iy) || panel.bottomtouch(ix, iy)) {
                        touched = cur;
                        panel.onTouchEvent(event);
                        return true;
                    }
                }
                DiyStickerItem s = hit(x, y, isdiy);
                if (s == null) {
                    // A tap on empty space remembers the selection, and returns false so the event
                    // is not consumed.
                    if (cur != null) lastSelected = cur;
                    panel.setStickerRenderable(null);
                    panel.isVisible = false;
                    if (listener != null) listener.noStickerSelected();
                    return false;
                }
                touched = s;
                panel.setStickerRenderable(s);
                panel.isVisible = true;
                if (listener != null) {
                    listener.onImageDown(s.getSticker());
                    List<DiyStickerItem> list = listOf(s);
                    // Only tells the listener; the renderer's list order is left as it is.
                    if (list.indexOf(s) != list.size() - 1) listener.bringToFront(s);
                }
                handler.postDelayed(longPress, ViewConfiguration.getLongPressTimeout());
                panel.onTouchEvent(event);
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                handler.removeCallbacks(longPress);
                if (touched == null) return false;
                DiyStickerItem s = touched;
                touched = null;
                // The panel sees the up event before any listener callbacks.
                panel.onTouchEvent(event);
                // A cancel only ends the gesture, with no tap, double-click or up callbacks.
                if (listener != null && event.getActionMasked() == MotionEvent.ACTION_UP) {
                    if (!moved) {
                        // A second tap on the same sticker within the double-tap timeout is a
                        // double click. lastTapped is then cleared, so a third tap starts a new
                        // pair. stickerSelected is sent on every tap, including the double.
                        if (lastTapped == s && event.getEventTime() - lastTapTime <= ViewConfiguration.getDoubleTapTimeout()) {
                            lastTapped = null;
                            listener.onDoubleClicked(s.getSticker());
                        } else {
                            lastTapped = s;
                            lastTapTime = event.getEventTime();
                        }
                        listener.stickerSelected(s.getSticker());
                    }
                    // Sent on every up of a touched sticker, whether it moved or not.
                    listener.onStickerUpTouch(s.getSticker());
                }
                return true;
            }
            default: {
                if (touched == null) return false;
                // A second finger counts as movement at once. Otherwise the distance from the down
                // point is compared with slop. Example: a down at (100,100) and a move to
                // (106,108) give a distance of 10.
                if (!moved && (event.getPointerCount() > 1 || Math.hypot(x - downX, y - downY) > touchSlop())) {
                    moved = true;
                    handler.removeCallbacks(longPress);
                    // Because moved stays true until the next down, onMoveSticker runs at most
                    // once per gesture.
                    if (callback instanceof StickerActionListener2) {
                        ((StickerActionListener2) callback).onMoveSticker();
                    }
                }
                // Covers moves and extra fingers going down or up, all of which go to the panel
                // while a sticker is held.
                panel.onTouchEvent(event);
                return true;
            }
        }
    }

    private int touchSlop() {
        // Read on each call from the panel's context, so the panel must be set.
        return ViewConfiguration.get(panel.getmContext()).getScaledTouchSlop();
    }
}
