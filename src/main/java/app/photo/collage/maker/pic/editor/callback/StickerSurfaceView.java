package app.photo.collage.maker.pic.editor.callback;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import app.photo.collage.maker.pic.editor.common.model.DisplayUtils;
import app.photo.collage.maker.pic.editor.material.frame.FrameItem;
import app.photo.collage.maker.pic.editor.sticker.canvas.ImageTransformView;

import java.util.ArrayList;
import java.util.Random;

/**
 * The sticker surface of the collage editor. On top of the stickers it can draw a decorative frame:
 * a list of frame pieces, each placed at a corner, centred on the top or bottom edge, or stretched
 * over the whole view. Piece sizes and margins are in units of a 360-unit wide view.
 */
public class StickerSurfaceView extends ImageTransformView {
    private static final float FRAME_UNITS = 360f;

    private boolean drawframer;
    private ArrayList<FrameItem> list;
    private ArrayList<Bitmap> frameBitmaps = new ArrayList<>();
    private ArrayList<RectF> frameRects = new ArrayList<>();
    /**
     * Corner drawn for each "random" piece, chosen once per list.
     */
    private ArrayList<Integer> corners = new ArrayList<>();
    private Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private Random random = new Random();

    public StickerSurfaceView(Context context) {
        super(context);
    }

    public StickerSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Turns on drawing of the frame list over the stickers.
     */
    public void setdrawframer() {
        drawframer = true;
        invalidate();
    }

    /**
     * Loads the pieces of a frame; null removes the frame.
     */
    public void setList(ArrayList<FrameItem> list) {
        this.list = list;
        frameBitmaps.clear();
        corners.clear();
        if (list != null) {
            int screenWidth = DisplayUtils.screenWidth(getContext());
            for (FrameItem item : list) {
                frameBitmaps.add(item.getBitmap(getResources(), screenWidth));
                corners.add(item.getPostion() == FrameItem.random ? FrameItem.top_left + random.nextInt(4) : item.getPostion());
            }
        }
        resetlist();
    }

    /**
     * Places the pieces again for the view's current size.
     */
    public void resetlist() {
        frameRects.clear();
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                frameRects.add(placeFrame(list.get(i), corners.get(i), getWidth(), getHeight()));
            }
        }
        invalidate();
    }

    private RectF placeFrame(FrameItem item, int corner, float width, float height) {
        float unit = width / FRAME_UNITS;
        float w = item.getW() * unit;
        float h = item.getH() * unit;
        float ml = item.getMarginleft() * unit;
        float mt = item.getMargintop() * unit;
        float left;
        float top;
        switch (corner) {
            case FrameItem.top_left:
                left = ml;
                top = mt;
                break;
            case FrameItem.top_right:
                left = width - w - ml;
                top = mt;
                break;
            case FrameItem.bottom_right:
                left = width - w - ml;
                top = height - h - mt;
                break;
            case FrameItem.bottom_left:
                left = ml;
                top = height - h - mt;
                break;
            default:
                if (item.isTopcenter()) {
                    left = (width - w) / 2 + ml;
                    top = mt;
                } else if (item.isIsbottomcenter()) {
                    left = (width - w) / 2 + ml;
                    top = height - h - mt;
                } else {
                    return new RectF(0, 0, width, height);
                }
        }
        return new RectF(left, top, left + w, top + h);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (list != null) {
            resetlist();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawFrames(canvas);
    }

    private void drawFrames(Canvas canvas) {
        if (!drawframer) {
            return;
        }
        for (int i = 0; i < frameRects.size() && i < frameBitmaps.size(); i++) {
            Bitmap bitmap = frameBitmaps.get(i);
            if (bitmap != null && !bitmap.isRecycled()) {
                canvas.drawBitmap(bitmap, null, frameRects.get(i), framePaint);
            }
        }
    }

    /**
     * The stickers with the frame drawn over them, scaled from the view's size to the bitmap's.
     */
    @Override
    public Bitmap getResultBitmap() {
        Bitmap result = super.getResultBitmap();
        if (result == null || !drawframer || frameRects.isEmpty() || getWidth() == 0) {
            return result;
        }
        if (!result.isMutable()) {
            result = result.copy(Bitmap.Config.ARGB_8888, true);
        }
        Canvas canvas = new Canvas(result);
        canvas.scale(result.getWidth() / (float) getWidth(), result.getHeight() / (float) getHeight());
        drawFrames(canvas);
        return result;
    }
}
