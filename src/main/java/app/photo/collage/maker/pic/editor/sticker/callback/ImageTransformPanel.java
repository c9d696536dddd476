/*
 * Draws a selection frame and control icons around one DiyStickerItem and turns touch events into
 * pan, scale and rotate matrices on it. draw maps the sticker's local rectangle, padded by a
 * margin, through its current transform to place the frame, corner buttons and optional edge
 * handles; the hit tests read the button bounds set by the last draw, so draw must have run with
 * the current transform first. onTouchEvent either feeds strokes to a BrushSticker or picks a mode
 * on ACTION_DOWN: corner scale-rotate, edge stretch, or free move and pinch. During a gesture it
 * writes the sprite's "new" matrices from the shared fields mFocusX/mFocusY, mScaleFactor and
 * mRotationDegrees, which the detector listeners update. On release it passes them to the "last"
 * setters and resets the "new" matrices to identity.
 */
package app.photo.collage.maker.pic.editor.sticker.callback;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

import app.photo.collage.maker.pic.editor.common.model.DisplayUtils;
import app.photo.collage.maker.pic.editor.sticker.core.BrushSticker;
import app.photo.collage.maker.pic.editor.sticker.core.DiyStickerItem;
import app.photo.collage.maker.pic.editor.R;

public class ImageTransformPanel extends BaseTransformPanel {

    /**
     * Drawn at mConnerPtArray[0..1], the mapped local corner (width+margin, height+margin);
     * touching it on ACTION_DOWN starts the single-finger scale and rotate mode.
     */
    private Drawable mScaleButton;
    /**
     * Drawn at the mapped local corner (-margin, -margin); isEditButtonClicked tests these bounds.
     */
    private Drawable mDelButton;
    /**
     * Drawn at the mapped bottom-left corner only when isPicture is set; setMirror swaps its image
     * between the mirror and copy icons.
     */
    private Drawable mCopyButton;
    /**
     * Shares the top-right slot (index 6,7) with the mirror button, so with both enabled the
     * editor icon is drawn over it.
     */
    private Drawable mEditorButton;
    private Drawable mirrorButton;
    private PinchScaleDetector mScaleDetector;
    private RotateDetector mRotateDetector;
    private MoveDetector mMoveDetector;
    private Context mContext;

    // 定义原始控件联系点的数组坐标
    protected float[] mConnerPtArray;
    /**
     * Screen positions of the four edge-midpoint handles in the order left, top, right, bottom,
     * rebuilt by updateConnerPts2 on each draw when isaddsticker is on.
     */
    protected float[] mConnerPtArray2;

    private DiyStickerItem mSprite;
    /**
     * Replaced by a resource colour in iniTransformPanel; setBorderColor can override it later.
     */
    private int borderColor = Color.rgb(74, 144, 226);
    /**
     * Chooses the branch in onTouchEvent. SpriteChange matches no branch there, so it routes like
     * Normal. The corner and edge modes return to Normal on their own ACTION_UP or ACTION_CANCEL.
     */
    private State mState = State.Normal;
    /**
     * Padding in sticker-local units between the sticker and its frame; updateConnerPts divides it
     * by size, while the frame, edge handles and shrink guard use it as is.
     */
    private float magin = 5;
    /**
     * Enables the mirror button and the four edge handles; their drawables are loaded only when
     * the setter receives true.
     */
    private boolean isaddsticker;

    /**
     * Touch modes; the last four mean an edge handle was grabbed and the sticker is stretched
     * along one axis.
     */
    public static enum State {
        Normal,
        SpriteChange,
        SingleFingleTrans,
        lefttouch,
        righttouch,
        toptouch,
        bottomtouch
    }

    //移动修改中点数据
    private float mFocusX = 0.0F;
    /**
     * Together with mFocusX, the translation of the current move gesture, summed from MoveListener
     * deltas and seeded from the pending pan matrix on ACTION_DOWN.
     */
    private float mFocusY = 0.0F;
    //按下的点
    private PointF mPtDown = new PointF();
    //定义中心点
    private PointF mCenter;
    /**
     * Rotation of the current pinch gesture. RotateListener subtracts its deltas, and ACTION_DOWN
     * seeds it from the pending rotate matrix.
     */
    private float mRotationDegrees = 0.f;
    /**
     * Shared by the pinch path (clamped to 0.5–2 by ScaleListener), the corner drag and the edge
     * stretch; reset to 1 on ACTION_UP.
     */
    private float mScaleFactor = 1.f;

    /**
     * Static, so every panel shares it. With centery it is the screen point used for the release
     * offset of a single-picture diy sticker; a value of 0 turns that check off.
     */
    public static int centerx;
    public static int centery;


    /**
     * The four edge handles; on ACTION_DOWN a hit on one of them selects the matching stretch
     * state.
     */
    private Drawable stickertouch_left;
    private Drawable stickertouch_right;
    private Drawable stickertouch_top;
    private Drawable stickertouch_bottom;


    /**
     * Used only when it is a LineTransformCallback, to show a guide line while a corner is
     * dragged.
     */
    private BaseStickerListener mCallback;
    /**
     * Gates both drawing and hit testing of the copy button.
     */
    private boolean isPicture = false;
    /**
     * When set, draw shows nothing and onTouchEvent sends every event to the brush path.
     */
    private boolean isbrush = false;
    /**
     * Gates only the drawing of the delete button; isEditButtonClicked tests its bounds whatever
     * this holds.
     */
    private boolean isdelete = true;
    private boolean isdrawstandard = false;

    /**
     * Divides button size, stroke width and the corner margin. For example, juli 45 px with size
     * 1.5 gives handles extending 30 px each way from their anchor.
     */
    private float size = 1;//绘制按钮和边框时按此比例缩小

    /**
     * 15 dp in pixels. It is the half-side of each corner button and the half-side of the
     * tolerance square around (centerx, centery).
     */
    public int juli = 0;

    public ImageTransformPanel(Context context) {
        iniTransformPanel(context);
    }

    public void setRefresh(Refresh refresh) {
        this.refresh = refresh;
    }

    /**
     * Receives the rotation and the centre offset when a single-picture diy sticker is released.
     */
    private Refresh refresh;

    /**
     * a is the sticker's rotation in degrees, reported as 0 when outside ±3; x and y are the
     * distances from the sticker centre to (centerx, centery), or both 0 when that centre is not
     * near the point.
     */
    public interface Refresh {
        void refresh(float a, float x, float y);
    }

    public void setIsdrawstandard(boolean isdrawstandard) {
        this.isdrawstandard = isdrawstandard;
    }

    /**
     * setmContext must run before dip2px, which reads mContext. Mirror and edge-handle drawables
     * are not loaded here; setIsaddsticker loads them.
     */
    public void iniTransformPanel(Context context) {
        setmContext(context);
        borderColor = context.getResources().getColor(R.color.bg_line_f5);
        mScaleButton = context.getResources().getDrawable(R.drawable.pic_collage_sticker_sczoom);
        mDelButton = context.getResources().getDrawable(R.drawable.pic_collage_sticker_shanchu);
        mCopyButton = context.getResources().getDrawable(R.drawable.pic_collage_sticker_newcopy);
        mEditorButton = context.getResources().getDrawable(R.drawable.pic_collage_sticker_editorsc);


        mScaleDetector = new PinchScaleDetector(context, new ScaleListener());
        mRotateDetector = new RotateDetector(context, new RotateListener());
        mMoveDetector = new MoveDetector(context, new MoveListener());

        juli = DisplayUtils.dip2px(mContext, 15);
    }


    public void setSize(float size) {
        this.size = size;
    }

    public DiyStickerItem getSprite() {
        return mSprite;
    }

    /**
     * Compares by reference, so passing the current sprite again leaves mState untouched.
     */
    public void setStickerRenderable(DiyStickerItem sprite) {
        if (mSprite != sprite) {
            this.mSprite = sprite;
            this.mState = State.SpriteChange;
        }
    }

    public boolean isIsaddsticker() {
        return isaddsticker;
    }

    /**
     * Passing false keeps the previously loaded drawables, but every use of them is gated on this
     * flag.
     */
    public void setIsaddsticker(boolean isaddsticker) {
        this.isaddsticker = isaddsticker;
        if (isaddsticker) {
            mirrorButton = mContext.getResources().getDrawable(R.drawable.pic_collage_sticker_jx);
            stickertouch_top = mContext.getResources().getDrawable(R.drawable.gcsydg_bcds_csnjd);
            stickertouch_left = mContext.getResources().getDrawable(R.drawable.gcsydg_bcds_csnjd);
            stickertouch_bottom = mContext.getResources().getDrawable(R.drawable.gcsydg_bcds_csnjd);
            stickertouch_right = mContext.getResources().getDrawable(R.drawable.gcsydg_bcds_csnjd);
        }
    }

    public void setIsdelete(boolean isdelete) {
        this.isdelete = isdelete;
    }

    private boolean mirror = false;

    /**
     * Turns the copy slot into a mirror trigger, or back into a copy button, and shows or hides it
     * through isPicture; isCopyButtonClicked reports taps on it either way.
     */
    public void setMirror(boolean ismirror) {
        this.mirror = ismirror;
        if (ismirror) {
            isPicture = true;
            mCopyButton = getmContext().getResources().getDrawable(
                    R.drawable.pic_collage_sticker_jx);
        } else {
            isPicture = false;
            mCopyButton = getmContext().getResources().getDrawable(
                    R.drawable.pic_collage_sticker_newcopy);
        }
    }

    /**
     * @return the mirror
     */
    public boolean isMirror() {
        return mirror;
    }

    /**
     * Returns early for no sprite, hidden panel, single-picture sticker or brush mode. Because the
     * hit tests use the bounds set here, buttons keep their old positions until the next draw.
     */
    public void draw(Canvas canvas) {
        if (mSprite == null)
            return;
        if (!isVisible)
            return;
        if (mSprite.getSticker().isIsonepic())
            return;
        if (isbrush)
            return;

        //更新四角坐标
        updateConnerPts();


        //绘制边框
        drawPathEffect(canvas);

        //容差
        float touchwidth = juli / size;
        float buttonwidth = touchwidth;
        float buttonheight = touchwidth;

        mScaleButton.setBounds((int) (mConnerPtArray[0] - touchwidth),
                (int) (mConnerPtArray[1] - touchwidth),
                (int) (mConnerPtArray[0] + touchwidth),
                (int) (mConnerPtArray[1] + touchwidth));
        mScaleButton.draw(canvas);

        if (isdelete) {
            mDelButton.setBounds((int) (mConnerPtArray[2] - touchwidth),
                    (int) (mConnerPtArray[3] - buttonheight),
                    (int) (mConnerPtArray[2] + touchwidth),
                    (int) (mConnerPtArray[3] + buttonheight));
            mDelButton.draw(canvas);
        }

        // The mirror button occupies the mapped top-right corner.
        if (isaddsticker) {
            mirrorButton.setBounds((int) (mConnerPtArray[6] - touchwidth),
                    (int) (mConnerPtArray[7] - buttonheight),
                    (int) (mConnerPtArray[6] + touchwidth),
                    (int) (mConnerPtArray[7] + buttonheight));
            mirrorButton.draw(canvas);

            //四个小控件，按照左上右下，顺时针方向
            updateConnerPts2();
            // Edge handles are half the corner button's size: half-side 22.5 when touchwidth is
            // 45, so a 45 px square.
            float bwidth = buttonwidth / 2;
            float bheight = buttonheight / 2;
            stickertouch_left.setBounds((int) (mConnerPtArray2[0] - bwidth),
                    (int) (mConnerPtArray2[1] - bheight),
                    (int) (mConnerPtArray2[0] + bwidth),
                    (int) (mConnerPtArray2[1] + bheight));
            stickertouch_left.draw(canvas);
            stickertouch_top.setBounds((int) (mConnerPtArray2[2] - bwidth),
                    (int) (mConnerPtArray2[3] - bheight),
                    (int) (mConnerPtArray2[2] + bwidth),
                    (int) (mConnerPtArray2[3] + bheight));
            stickertouch_top.draw(canvas);
            stickertouch_right.setBounds((int) (mConnerPtArray2[4] - bwidth),
                    (int) (mConnerPtArray2[5] - bheight),
                    (int) (mConnerPtArray2[4] + bwidth),
                    (int) (mConnerPtArray2[5] + bheight));
            stickertouch_right.draw(canvas);
            stickertouch_bottom.setBounds((int) (mConnerPtArray2[6] - bwidth),
                    (int) (mConnerPtArray2[7] - bheight),
                    (int) (mConnerPtArray2[6] + bwidth),
                    (int) (mConnerPtArray2[7] + bheight));
            stickertouch_bottom.draw(canvas);
            // Doubling the halves gives back the original half-side, so the copy and editor
            // buttons keep the full corner size.
            buttonwidth = bwidth * 2;
            buttonheight = bheight * 2;
        }


        if (isPicture) {
            mCopyButton.setBounds((int) (mConnerPtArray[4] - buttonwidth),
                    (int) (mConnerPtArray[5] - buttonheight),
                    (int) (mConnerPtArray[4] + buttonwidth),
                    (int) (mConnerPtArray[5] + buttonheight));
            mCopyButton.draw(canvas);
        }

        // Uses the same slot as the mirror button; both read indexes 6 and 7 of mConnerPtArray.
        if (isDiy_editor) {
            mEditorButton.setBounds((int) (mConnerPtArray[6] - buttonwidth),
                    (int) (mConnerPtArray[7] - buttonheight),
                    (int) (mConnerPtArray[6] + buttonwidth),
                    (int) (mConnerPtArray[7] + buttonheight));
            mEditorButton.draw(canvas);
        }

    }

    /**
     * Strokes the frame as four separate segments through the mapped padded corners, in the order
     * top-left, top-right, bottom-right, bottom-left. Stroke width is 2 dp divided by size.
     */
    private void drawPathEffect(Canvas canvas) {

        Paint paint = new Paint();
        paint.setStrokeWidth(DisplayUtils.dip2px(getmContext(), 2) / size);
        paint.setColor(borderColor);
        paint.setAntiAlias(true);
        // Diy stickers get a dashed line, 10 on and 5 off, at alpha 200.
        if (isdiy()) {
            DashPathEffect pathEffect = new DashPathEffect(new float[]{10, 5}, 1);
            paint.setPathEffect(pathEffect);
            paint.setAlpha(200);
        }


        float[] tcorConnerPtArray = new float[8];
        tcorConnerPtArray[0] = 0 - magin;
        tcorConnerPtArray[1] = 0 - magin;
        tcorConnerPtArray[2] = mSprite.width
                + magin;
        tcorConnerPtArray[3] = 0 - magin;

        tcorConnerPtArray[4] = mSprite.width
                + magin;
        tcorConnerPtArray[5] = mSprite.height
                + magin;
        tcorConnerPtArray[6] = 0 - magin;
        tcorConnerPtArray[7] = mSprite.height
                + magin;

        mSprite.makeTransform().mapPoints(tcorConnerPtArray);
        // Free-puzzle bitmaps get no frame, though their buttons are still drawn by draw.
        if (!mSprite.getSticker().getIsFreePuzzleBitmap()) {
            Path path = new Path();
            paint.setStyle(Paint.Style.STROKE);
            path.moveTo(tcorConnerPtArray[0], tcorConnerPtArray[1]);
            path.lineTo(tcorConnerPtArray[2], tcorConnerPtArray[3]);
            canvas.drawPath(path, paint);
            path.reset();
            path.moveTo(tcorConnerPtArray[2], tcorConnerPtArray[3]);
            path.lineTo(tcorConnerPtArray[4], tcorConnerPtArray[5]);
            canvas.drawPath(path, paint);
            path.reset();
            path.moveTo(tcorConnerPtArray[4], tcorConnerPtArray[5]);
            path.lineTo(tcorConnerPtArray[6], tcorConnerPtArray[7]);
            canvas.drawPath(path, paint);
            path.reset();
            path.moveTo(tcorConnerPtArray[6], tcorConnerPtArray[7]);
            path.lineTo(tcorConnerPtArray[0], tcorConnerPtArray[1]);
            canvas.drawPath(path, paint);
        }


    }

    /**
     * Reference length of an edge stretch, set on ACTION_DOWN. It is a signed axis distance for
     * horizontal or vertical drags, or the distance from the fixed opposite handle to the finger
     * for slanted drags.
     */
    float length;

    /**
     * Both branches cast the sticker to BrushSticker whenever a sprite is set. Entering brush mode
     * calls resetinvert and leaving it calls drawpathbitmap.
     */
    public void setIsbrush(boolean isbrush) {
        this.isbrush = isbrush;
        if (isbrush) {
            startbrush();
        } else {
            stopbrush();
        }
    }

    public boolean isIsbrush() {
        return isbrush;
    }

    /**
     * Cleared when a second finger lands, which ends the stroke; single-finger input is ignored
     * until the next ACTION_DOWN.
     */
    private boolean canbrushtouch = true;

    /**
     * Returns false only when no sprite is set; every other event is consumed.
     */
    public boolean onTouchEvent(MotionEvent event) {
        if (mSprite == null)
            return false;
        if (isbrush) {
            if (mSprite.getSticker() instanceof BrushSticker) {
                BrushSticker sticker = (BrushSticker) mSprite.getSticker();
                // A second finger finishes the current stroke at once, so a pinch never draws.
                if (event.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN) {
                    canbrushtouch = false;
                    if (sticker != null) {
                        sticker.setisOntouch(false);
                        sticker.pathover();
                    }
                }
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    canbrushtouch = true;
                }
                // With one pointer, getAction equals the masked action, so the plain comparisons
                // below hold.
                if (event.getPointerCount() <= 1 && canbrushtouch) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        sticker.addFirstPoint(event.getX(), event.getY());
                        sticker.setisOntouch(true);
                    } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                        sticker.addNextPoint(event.getX(), event.getY());
                    } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                        sticker.setisOntouch(false);
                        sticker.pathover();
                    }
                }
            }
            return true;
        }
        // Hit priority on ACTION_DOWN: the scale button first, then the left, right, top and
        // bottom handles. If nothing is hit, mState keeps its value, which is normally Normal
        // after the last release.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (isTransformButtonClicked((int) event.getX(), (int) event.getY())) {
                mState = State.SingleFingleTrans;
            } else if (isaddsticker) {
                if (lefttouch((int) event.getX(), (int) event.getY())) {
                    mState = State.lefttouch;
                } else if (righttouch((int) event.getX(), (int) event.getY())) {
                    mState = State.righttouch;
                } else if (toptouch((int) event.getX(), (int) event.getY())) {
                    mState = State.toptouch;
                } else if (bottomtouch((int) event.getX(), (int) event.getY())) {
                    mState = State.bottomtouch;
                }
            }
            mFocusX = 0.f;
            mFocusY = 0.f;
        }

        // Every grabbed-control state consumes the event, so the move, pinch and commit code below
        // runs only in the other states.
        if (mState == State.SingleFingleTrans) {
            handleTouchEvent(event);
            return true;
        } else if (mState == State.lefttouch) {
            handleTouchforborder(event);
            return true;
        } else if (mState == State.righttouch) {
            handleTouchforborder(event);
            return true;
        } else if (mState == State.toptouch) {
            handleTouchforborder(event);
            return true;
        } else if (mState == State.bottomtouch) {
            handleTouchforborder(event);
            return true;
        } else if (event.getPointerCount() < 2 || isaddsticker) {
            //单指管理只需要判断是否移动
            if (mMoveDetector.onTouchEvent(event)) {
                //更新平移
                Matrix tagMatrix = new Matrix();
                // mFocusX and mFocusY were zeroed just above, so mapping (0,0) through the pending
                // pan matrix gives its translation, and the drag resumes from it.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    float[] downcenter = new float[]{mFocusX, mFocusY};
                    mSprite.newPanTransform().mapPoints(downcenter);
                    mFocusX = downcenter[0];
                    mFocusY = downcenter[1];
                }
                // Built fresh from the accumulated absolute focus each event, not applied as an
                // increment.
                tagMatrix.postTranslate(mFocusX, mFocusY);
                mSprite.setNewPanTransform(tagMatrix);
            }
        } else {//双指管理移动，缩放单独管理更新值
            //先管理缩放
            mScaleDetector.onTouchEvent(event);
            //再判断旋转
            mRotateDetector.onTouchEvent(event);

            // Setting pointup makes MoveListener drop its next delta, so the focus shift when one
            // finger lifts is not added as movement.
            if (event.getActionMasked() == MotionEvent.ACTION_POINTER_UP) {//抬起其中一指时，以当前平移值重置焦点
                float[] downcentert = new float[]{0f, 0f};
                mSprite.newPanTransform().mapPoints(downcentert);
                mFocusX = downcentert[0];
                mFocusY = downcentert[1];
                mMoveDetector.updateStateByEvent(event);
                pointup = true;
            }


            if (mMoveDetector.onTouchEvent(event)) {
                //更新平移
                Matrix tagMatrix = new Matrix();
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    float[] downcenter = new float[]{mFocusX, mFocusY};
                    mSprite.newPanTransform().mapPoints(downcenter);
                    mFocusX = downcenter[0];
                    mFocusY = downcenter[1];
                }
                tagMatrix.postTranslate(mFocusX, mFocusY);
                mSprite.setNewPanTransform(tagMatrix);
            }

            //如果不是移动等同与旋转缩放，更新变量
            Matrix scaleMatrix = new Matrix();
            // For a pending uniform scale s, mapRadius returns mScaleFactor × s. With s = 1.5 and
            // mScaleFactor 1, the gesture continues from 1.5.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                mScaleFactor = mSprite.newScaleTransform().mapRadius(mScaleFactor);
            }
            scaleMatrix.postScale(mScaleFactor, mScaleFactor);
            mSprite.setNewScaleTransform(scaleMatrix);

            Matrix rotateMatrix = new Matrix();
            // For a pure rotation by θ, MSCALE_X is cos θ and MSKEW_X is −sin θ, so atan2 gives −θ
            // and subtracting adds θ. For example, a pending 30° yields mRotationDegrees 30.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                float[] matrix = new float[9];
                mSprite.newRotateTransform().getValues(matrix);
                float angle = (float) (Math.atan2(matrix[Matrix.MSKEW_X],
                        matrix[Matrix.MSCALE_X]) * (180 / Math.PI));
                mRotationDegrees -= angle;
            }
            rotateMatrix.postRotate(mRotationDegrees);
            mSprite.setNewRotateTransform(rotateMatrix);
        }
        // Hands each new matrix to the matching last-transform setter, then resets the new
        // matrices and shared accumulators, so the next gesture starts from identity.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            mSprite.setLastPanTransform(mSprite.newPanTransform());
            mSprite.setNewPanTransform(new Matrix());
            mSprite.setLastScaleTransform(mSprite.newScaleTransform());
            mSprite.setNewScaleTransform(new Matrix());
            mSprite.setLastRotateTransform(mSprite.newRotateTransform());
            mSprite.setNewRotateTransform(new Matrix());
            mScaleFactor = 1.0f;
            mRotationDegrees = 0.0f;
            mFocusX = 0.0f;
            mFocusY = 0.0f;

            // Checks the sticker's own isonepic field, not the panel field set by setIsonepic.
            if (isdiy() && isonepic()) {
                float[] values = new float[9];
                Matrix matrix1 = mSprite.getSticker().transform;
                matrix1.getValues(values);
                float rotate = (float) (Math.atan2(values[Matrix.MSKEW_X],
                        values[Matrix.MSCALE_X]) * (180 / Math.PI));
                // Small tilts are reported as they are; anything beyond ±3° is reported as 0. For
                // example, 2.5 stays 2.5 and 10 becomes 0.
                if (-3 > rotate || rotate > 3) {
                    rotate = 0f;
                }
                // The sticker's local centre, mapped through its own transform into screen space.
                float[] po = new float[]{mSprite.width / 2.0F, mSprite.height / 2.0F};//跟踪中心点
                matrix1.mapPoints(po);
                // The mapped centre counts only if it lies within juli of (centerx, centery). With
                // juli 45, point (500,800) and centre (520,790), it is inside and the reported
                // offset is (−20, 10).
                if (centerx == 0) {
                    po[0] = 0;
                    po[1] = po[0];
                } else {
                    RectF rectF = new RectF(centerx - juli, centery - juli, centerx + juli, centery + juli);
                    if (!rectF.contains(po[0], po[1])) {
                        po[0] = 0;
                        po[1] = po[0];
                    }
                }
                if (refresh != null) {
                    // A zero x marks "not near" from the branch above; any other value is turned
                    // into the offset toward the reference point.
                    if (po[0] != 0) {
                        po[0] = centerx - po[0];
                        po[1] = centery - po[1];
                    }
                    refresh.refresh(rotate, po[0], po[1]);
                }
            }
        }

        return true;
    }

    /*****
     * 是否是diy
     */
    private boolean isdiy() {
        // Matches the sticker name "fordiy" exactly; calls getSticker without a null check.
        return null != mSprite && mSprite.getSticker().name.equals("fordiy");
    }

    /***
     * 是否是diy一整张图
     */
    private boolean isonepic() {
        return null != mSprite && mSprite.getSticker().isonepic;
    }

    public boolean isPicture() {
        return isPicture;
    }


    public void setPicture(boolean ispic) {
        this.isPicture = ispic;
    }

    public void setDiy_editor(boolean isDiy_editor) {
        this.isDiy_editor = isDiy_editor;
    }

    private boolean isDiy_editor = false;

    /**
     * 设置是否是一整张diy图片
     */
    public void setIsonepic(boolean isonepic) {
        this.isonepic = isonepic;
    }


    private boolean isonepic = false;
    /**
     * Axis flags for an edge stretch: isx for horizontal, isy for vertical, neither for a slanted
     * line. They are set on ACTION_DOWN and cleared on release.
     */
    private boolean isx = false;
    private boolean isy = false;

    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
    }

    /**
     * These hit tests read bounds from the last draw and return false whenever their feature flag
     * is off.
     */
    public boolean isCopyButtonClicked(int x, int y) {
        if (isPicture) {
            return mCopyButton.getBounds().contains(x, y);
        }
        return false;
    }

    public boolean isDiy_editor(int x, int y) {
        if (isDiy_editor) {
            return mEditorButton.getBounds().contains(x, y);
        }
        return false;
    }

    public boolean ismirror(int x, int y) {
        if (isaddsticker) {
            return mirrorButton.getBounds().contains(x, y);
        }
        return false;
    }

    public boolean lefttouch(int x, int y) {
        if (isaddsticker) {
            return stickertouch_left.getBounds().contains(x, y);
        }
        return false;
    }

    public boolean righttouch(int x, int y) {
        if (isaddsticker) {
            return stickertouch_right.getBounds().contains(x, y);
        }
        return false;
    }

    public boolean toptouch(int x, int y) {
        if (isaddsticker) {
            return stickertouch_top.getBounds().contains(x, y);
        }
        return false;
    }

    public boolean bottomtouch(int x, int y) {
        if (isaddsticker) {
            return stickertouch_bottom.getBounds().contains(x, y);
        }
        return false;
    }

    /**
     * Not gated by a flag, since draw always places the scale button.
     */
    public boolean isTransformButtonClicked(int x, int y) {
        return mScaleButton.getBounds().contains(x, y);
    }

    public boolean isEditButtonClicked(int x, int y) {
        return mDelButton.getBounds().contains(x, y);
    }

    /**
     * Stretches the sprite along the line from its centre through the grab point. The handle
     * opposite the grabbed one serves as the anchor; the scale is the anchor-to-finger distance
     * divided by its value at down. Example for isx: anchor x 100, down x 300 gives length −200;
     * finger at 340 gives −240, factor 1.2, ka −20, pan +20 in x.
     */
    public void handleTouchforborder(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            mPtDown.set(event.getX(), event.getY());
            mCenter = getSpriteCenter();
            // Offset of the grab point from the sprite's screen centre; it decides the drag axis.
            chax = mPtDown.x - mCenter.x;
            chay = mPtDown.y - mCenter.y;
            mCenter = getdownpointdrag2();
            // Within 9 px of the centre's x, the drag is vertical; within 9 px of its y,
            // horizontal; otherwise slanted.
            if (-9 < chax && chax < 9) {
                isy = true;
                length = mCenter.y - mPtDown.y;
            } else if (-9 >= chay || chay >= 9) {
                // Slope and intercept of the line through the grab point along the
                // centre-to-finger direction; the move branch projects the finger onto it.
                bili = chay / chax;
                k = mPtDown.y - mPtDown.x * bili;
                length = distance(mCenter, mPtDown);
            } else {
                isx = true;
                length = mCenter.x - mPtDown.x;
            }
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {//先缩放，再移动

            Matrix scalematrix = new Matrix();
            Matrix transmatrix = new Matrix();
            float ka;
            float kz = 0;
            float kc;
            if (isx) {
                kc = mCenter.x - event.getX();
                ka = (kc - length) / 2;
            } else if (isy) {
                kc = mCenter.y - event.getY();
                kz = (kc - length) / 2;
                ka = 0;
            } else {
                // This branch runs only when both |chax| and |chay| are at least 9, so bili is
                // finite and non-zero and −1/bili is defined. The perpendicular through the finger
                // meets the drag line at (newx, newy).
                float k2 = (-1 / bili);
                float b2 = event.getY() - k2 * event.getX();
                float newx = (b2 - k) / (bili - k2);
                float newy = bili * newx + k;
                kc = distance(mCenter, new PointF(newx, newy));
                double n = (kc - length) / 2;
                double m = (bili * bili + 1);
                // Splits half the length change into x and y parts along slope bili:
                // |n|/√(1+bili²) for x and bili times that for y. The sign flips when the
                // projected point lies right of the grab point.
                ka = (float) Math.sqrt(n * n / m);
                if (newx > mPtDown.x)
                    ka = -1 * ka;
                kz = bili * ka;
            }

            mScaleFactor = kc / length;
            // The stretch axis follows which handle was grabbed, not isx or isy.
            if (mState == State.lefttouch || mState == State.righttouch) {
                scalematrix.postScale(mScaleFactor, 1);
            } else if (mState == State.toptouch || mState == State.bottomtouch) {
                scalematrix.postScale(1, mScaleFactor);
            }
            mSprite.setNewScaleTransform(scalematrix);
            transmatrix.setTranslate(-ka, -kz);
            mSprite.setNewPanTransform(transmatrix);
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            mSprite.setLastScaleTransform(mSprite.newScaleTransform());
            mSprite.setNewScaleTransform(new Matrix());
            mSprite.setLastPanTransform(mSprite.newPanTransform());
            mSprite.setNewPanTransform(new Matrix());
            mState = State.Normal;
            isx = false;
            isy = false;
        }
    }

    /***
     * 处理单指的触摸事件
     */
    public void handleTouchEvent(MotionEvent event) {
        // The centre is captured once at down, so the scale and rotation of this drag are measured
        // about a fixed point.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            mPtDown.set(event.getX(), event.getY());
            mCenter = getSpriteCenter();
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            //显示缩放线
            if (null != mCallback && mCallback instanceof LineTransformCallback) {
                LineTransformCallback callback = (LineTransformCallback) mCallback;
                callback.showLine();
            }
            Matrix matrix = new Matrix();
            // Ratio of finger distances from the centre; for example, 150 px now against 100 px at
            // down gives 1.5.
            mScaleFactor = distance(mCenter, new PointF(event.getX(),
                    event.getY())) / distance(mCenter, mPtDown);
            if (mSprite != null) {
                int shouzhi = DisplayUtils.dip2px(mContext, 60);
                float[] updateConnerPts = getUpdateConnerPts();
                float xcha = updateConnerPts[0] - updateConnerPts[2];
                float ycha = updateConnerPts[1] - updateConnerPts[3];
                // When the mapped diagonal is under 60 dp, any factor up to 1 is dropped for that
                // event and the previous pending matrices stay, so the sticker can grow but not
                // shrink further.
                if (xcha * xcha + ycha * ycha < shouzhi * shouzhi) {
                    if (mScaleFactor <= 1F) {
                        return;
                    }
                }
            }
            matrix.setScale(mScaleFactor, mScaleFactor, 0, 0);
            mSprite.setNewScaleTransform(matrix);

            Vector2 cen = new Vector2(mCenter.x, mCenter.y);
            Vector2 downp = new Vector2(mPtDown.x, mPtDown.y);
            downp.sub(cen);
            Vector2 movep = new Vector2(event.getX(), event.getY());
            movep.sub(cen);
            // Angle between the centre-to-down and centre-to-finger vectors, in degrees, applied
            // as the pending rotation.
            float base_angle = (float) Math.toDegrees(movep.angle(downp));
            Matrix rmatrix = new Matrix();
            rmatrix.setRotate(base_angle);
            mSprite.setNewRotateTransform(rmatrix);
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            // Commits scale and rotation; a corner drag sets no pan.
            mSprite.setLastScaleTransform(mSprite.newScaleTransform());
            mSprite.setNewScaleTransform(new Matrix());
            mSprite.setLastRotateTransform(mSprite.newRotateTransform());
            mSprite.setNewRotateTransform(new Matrix());
            mState = State.Normal;
        }
    }

    public void setmFocusX(float mFocusX) {
        this.mFocusX = mFocusX;
    }

    public void setmFocusY(float mFocusY) {
        this.mFocusY = mFocusY;
    }

    public void setmRotationDegrees(float mRotationDegrees) {
        this.mRotationDegrees = mRotationDegrees;
    }

    public void setmScaleFactor(float mScaleFactor) {
        this.mScaleFactor = mScaleFactor;
    }

    private class ScaleListener extends
            PinchScaleDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(PinchScaleDetector detector) {
            // Multiplies in each step and clamps the product; for example, 1.8 × 1.2 = 2.16
            // becomes 2.0.
            mScaleFactor = detector.getScaleFactor() * mScaleFactor;
            // Don't let the object get too small or too large.
            mScaleFactor = Math.max(0.5f, Math.min(mScaleFactor, 2.0f));

            return true;
        }

        @Override
        public boolean onScaleBegin(PinchScaleDetector detector) {
            return super.onScaleBegin(detector);
        }

        @Override
        public void onScaleEnd(PinchScaleDetector detector) {
            super.onScaleEnd(detector);
        }
    }

    private class RotateListener extends
            RotateDetector.SimpleOnRotateGestureListener {
        @Override
        public boolean onRotate(RotateDetector detector) {
            // Subtracts each delta, so the accumulated value has the sign the ACTION_DOWN seeding
            // in onTouchEvent expects.
            mRotationDegrees -= detector.getRotationDegreesDelta();
            return true;
        }

        @Override
        public void onRotateEnd(RotateDetector detector) {
            super.onRotateEnd(detector);
        }

        @Override
        public boolean onRotateBegin(RotateDetector detector) {
            return super.onRotateBegin(detector);
        }
    }

    /**
     * Set when a finger lifts during a pinch; MoveListener clears it and skips one delta.
     */
    private boolean pointup = false;

    private class MoveListener extends MoveDetector.SimpleOnMoveGestureListener {
        @Override
        public boolean onMove(MoveDetector detector, MotionEvent event) {
            // Skips exactly one delta after a pointer lifts, then resumes summing into the shared
            // focus.
            if (pointup) {
                pointup = false;
                return true;
            }
            PointF d = detector.getFocusDelta();
            mFocusX += d.x;
            mFocusY += d.y;
            return true;
        }
    }

    // 更新原始坐标节点数组
    private void updateConnerPts()
    {
        // Order: bottom-right (scale button), top-left (delete), bottom-left (copy), top-right
        // (mirror or editor). Padding is magin/size; for example, 5 with size 2 gives 2.5.
        float[] connerPtArray = new float[8];
        // 第一个节点(原始坐标)
        connerPtArray[0] = mSprite.width+magin/size;
        connerPtArray[1] = mSprite.height+magin/size;
        // 第二个节点(原始坐标)
        connerPtArray[2] = 0-magin/size;
        connerPtArray[3] = 0-magin/size;
        // 第三个节点(原始坐标)
        connerPtArray[4]=0-magin/size;
        connerPtArray[5]=mSprite.height+magin/size;
        // 第四个节点(原始坐标)
        connerPtArray[6] = mSprite.width+magin/size;
        connerPtArray[7] = 0-magin/size;

        mSprite.makeTransform().mapPoints(connerPtArray);
        mConnerPtArray = connerPtArray;
    }

    // 更新四条边中点坐标数组
    private void updateConnerPts2()
    {
        // Midpoints of the left, top, right and bottom edges, pushed out by the unscaled margin.
        float[] connerPtArray = new float[8];
        // 第一个节点(原始坐标)
        connerPtArray[0] = 0-magin;
        connerPtArray[1] = mSprite.height/2.0F;
        // 第二个节点(原始坐标)
        connerPtArray[2] = mSprite.width/2.0F;
        connerPtArray[3] = 0-magin;
        // 第三个节点(原始坐标)
        connerPtArray[4]=mSprite.width+magin;
        connerPtArray[5]=mSprite.height/2.0F;
        // 第四个节点(原始坐标)
        connerPtArray[6] = mSprite.width/2.0F;
        connerPtArray[7] = mSprite.height+magin;

        mSprite.makeTransform().mapPoints(connerPtArray);
        mConnerPtArray2 = connerPtArray;
    }

    private float[] getUpdateConnerPts()
    {
        // Two opposite padded corners; the shrink guard in handleTouchEvent measures the diagonal
        // between them.
        float[] connerPtArray = new float[4];
        // 第三个节点(原始坐标)
        connerPtArray[0]=mSprite.width+magin;
        connerPtArray[1]=mSprite.height+magin;

        // 第一个节点(原始坐标)
        connerPtArray[2] = 0-magin;
        connerPtArray[3] = 0-magin;
        mSprite.makeTransform().mapPoints(connerPtArray);
        return connerPtArray;
    }


    /**
     * Returns null with no sprite; the touch handlers call it only after a sprite has been
     * checked.
     */
    private PointF getSpriteCenter() {
        if (mSprite == null) {
            return null;
        }
        RectF rect = new RectF(0, 0, mSprite.width, mSprite.height);
        float[] pt = new float[]{rect.centerX(), rect.centerY()};

        mSprite.makeTransform().mapPoints(pt);
        return new PointF(pt[0], pt[1]);
    }

    private float realw(boolean isWidth) {
        if (mSprite == null) {
            return 0.0F;
        }
        RectF rect = new RectF(0, 0, mSprite.width, mSprite.height);
        mSprite.makeTransform().mapRect(rect);
        if (isWidth) {
            return rect.width();
        }
        return rect.height();
    }


    private float chax = 0.0F;
    private float chay = 0.0F;


    private PointF getdownpointdrag() {
        Rect bounds;
        if (mState == State.lefttouch) {
            bounds = stickertouch_left.copyBounds();
        } else if (mState == State.righttouch) {
            bounds = stickertouch_right.copyBounds();
        } else if (mState == State.toptouch) {
            bounds = stickertouch_top.copyBounds();
        } else {
            bounds = stickertouch_bottom.copyBounds();
        }
        return new PointF(bounds.centerX(), bounds.centerY());
    }

    /**
     * Anchor for an edge stretch: the centre of the handle opposite the grabbed one. Every state
     * other than left, right and top falls into the last branch.
     */
    private PointF getdownpointdrag2() {
        Rect bounds;
        if (mState == State.lefttouch) {
            bounds = stickertouch_right.copyBounds();
        } else if (mState == State.righttouch) {
            bounds = stickertouch_left.copyBounds();
        } else if (mState == State.toptouch) {
            bounds = stickertouch_bottom.copyBounds();
        } else {
            bounds = stickertouch_top.copyBounds();
        }
        return new PointF(bounds.centerX(), bounds.centerY());
    }


    private RectF getSpriteRect() {
        if (mSprite == null) {
            return null;
        }
        RectF rect = new RectF(0, 0, mSprite.width, mSprite.height);
        mSprite.makeTransform().mapRect(rect);
        return rect;
    }


    private float distance(PointF pt1, PointF pt2) {
        return (float) Math.sqrt((pt2.x - pt1.x) * (pt2.x - pt1.x)
                + (pt2.y - pt1.y) * (pt2.y - pt1.y));
    }

    /***
     * 获取pt2顺时针pt1的角度
     */
    private float angle(PointF pt1, PointF pt2) {
        float angle = (float) Math.toDegrees(Math.atan2(
                pt1.y - pt2.y, pt1.x - pt2.x));
        return angle;
    }


    public Context getmContext() {
        return mContext;
    }

    public void setmContext(Context context) {
        mContext = context;
    }

    /**
     * Called through setIsbrush; the cast assumes the sprite holds a BrushSticker.
     */
    private void startbrush() {
        if (null != mSprite)
            ((BrushSticker) mSprite.getSticker()).resetinvert();
    }

    private void stopbrush() {
        if (null != mSprite)
            ((BrushSticker) mSprite.getSticker()).drawpathbitmap();
    }

    public void setmCallback(BaseStickerListener baseStickerListener) {
        this.mCallback = baseStickerListener;
    }

    /**
     * Intercept (k) and slope (bili) of the slanted drag line, set on ACTION_DOWN and read on each
     * ACTION_MOVE.
     */
    private float k = 0.0F;
    private float bili = 0.0F;
}
