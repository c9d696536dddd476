/*
 * Handles touches on a BorderItemView so the user can drag it or stretch it along one axis. On
 * ACTION_DOWN the touch point is mapped through the view's matrix and sorted by getstate into a
 * zone: corners, side bands, or elsewhere. For side zones, getmCenter supplies the center and a
 * reference length measured along the grab direction. Each ACTION_MOVE either re-lays the view out
 * by the offset from the down point or sets its scale to the current length over that reference
 * length. The inner pinch, rotate and move listeners share mScaleFactor and mRotationDegrees with
 * this path.
 */
package app.photo.collage.maker.pic.editor.ui.border;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.MotionEvent;

import app.photo.collage.maker.pic.editor.sticker.callback.RotateDetector;
import app.photo.collage.maker.pic.editor.sticker.callback.PinchScaleDetector;
import app.photo.collage.maker.pic.editor.sticker.callback.MoveDetector;

import com.socks.library.KLog;

public class DiyTouchHandler {


    /**
     * Only set on ACTION_DOWN for a diagonal grab; every later move reuses it to project the
     * finger onto the center-to-down line.
     */
    private  float bili = 0;//斜率
    /**
     * Holds one of the zone constants below, written by getstate. Its starting value 0 matches no
     * constant, so a move before any down changes nothing.
     */
    private  int clickstate = 0;
    /**
     * Chosen once per ACTION_DOWN; at most one of the two is true, and with both false the move
     * uses the diagonal projection.
     */
    private boolean dragAlongX = false;
    private  boolean dragAlongY = false;
    /**
     * Zones 5, 6 and 7 are assigned by getstate, but ACTION_MOVE has no branch for them, so those
     * touches leave the view as it is.
     */
    private final int stateright = 2 , statetop = 3 , statebottom = 4 , statescale = 5;
    private final int stateremove = 6;
    private final int stateleft = 1;
    private final int statemirror = 7;
    private final int stateother = 8;
    /**
     * Offset of the mapped down point from the mapped center, used only to pick the stretch
     * direction.
     */
    private  float chax;
    private  float chay;
    /**
     * Running total across rotate callbacks; it is never reset here.
     */
    private float mRotationDegrees = 0.f;
    /**
     * Written as an absolute ratio by side-zone moves, and multiplied in place by ScaleListener.
     */
    private  float mScaleFactor = 1.f;
    private BorderItemView diyItem;
    private  PointF mPtDown;//碰撞点
    private  PointF mCenter;//中心坐标
    float downX;
    float downY;
    /**
     * Signed for the axis cases (center minus down point) and unsigned for the diagonal case; the
     * divisor for every stretch move.
     */
    float length;//中心点到碰撞点的长度


    /**
     * The Context argument is not stored; all other state is filled in on touch.
     */
    public DiyTouchHandler(BorderItemView borderItemView, Context context) {

        this.diyItem = borderItemView;
    }

    /**
     * Together with bili gives y = bili * x + intercept, the line through the down point.
     */
    private  float intercept = 0;//截距

    /**
     * Returns true for every action, so the view keeps receiving the whole gesture.
     */
    public boolean onTouchEvent(MotionEvent event) {
        int pointerCount = event.getPointerCount();

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
            mPtDown = new PointF(downX, downY);
            // Must follow the mPtDown assignment: getmCenter reads it and replaces it with its
            // matrix-mapped position.
            getmCenter();
             float xx[] = {downX, downY};
            diyItem.getMatrix().mapPoints(xx);
            getstate(xx[0],xx[1]);
            if (clickstate >= stateleft && clickstate <= statebottom) {
                dragAlongX = false;
                dragAlongY = false;
                 chax = mPtDown.x - mCenter.x;//差x
                 chay = mPtDown.y - mCenter.y;//差y
                // A near-zero x offset is treated as vertical, which avoids an unbounded slope.
                // Example: center (100,100) and down (100.5,40) give dragAlongY with length 100 -
                // 40 = 60.
                if (-1 < chax && chax < 1) {//当搓x=0时斜率=无穷大
                    dragAlongY = true; //判定是上下缩
                    length = mCenter.y - mPtDown.y;
                    KLog.e();
                } else if (-1 >= chay || chay >= 1) {
                    // Here both offsets are at least 1 in size, so bili is finite and nonzero.
                    // Example: center (100,100) and down (160,40) give bili -1, intercept 40 + 160
                    // = 200, and length √7200 ≈ 84.85.
                    bili = chay / chax;
                    intercept = mPtDown.y - (bili * mPtDown.x);//计算过碰撞坐标的线的截距
                    length = distance(mCenter, mPtDown);//中心点到碰撞点长度
                    KLog.e();
                } else {//斜率=0
                    // Example: center (100,100) and down (40,100.5) give length 100 - 40 = 60.
                    dragAlongX = true; //判定是左右缩
                    length = mCenter.x - mPtDown.x;
                    KLog.e();
                }

            }
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // Offsets are measured from the ACTION_DOWN point, not the previous move. A move with
            // zero change on both axes is skipped.
            if (clickstate == stateother) {
                // Measured from the ACTION_DOWN point, which is never updated during the move.
                final float x = event.getX() - downX;
                final float y = event.getY() - downY;
                if (x == 0 && y == 0) {

                } else {
                    // Truncated to int. The right edge comes from the layout-param width, while
                    // the bottom shifts the current bottom by y.
                    int l = (int) (diyItem.getLeft() + x);
                    int t = (int) (diyItem.getTop() + y);
                    int r = l + diyItem.getLayoutParams().width;
                    int b = (int) (diyItem.getBottom() + y);
                    diyItem.layout(l, t, r, b);
                }

            } else if (clickstate >= stateleft && clickstate <= statebottom) {

                float newlength;//当前长度
                if (dragAlongX){//左右缩放
                    // Uses the same sign convention as length, so the ratio stays positive while
                    // the finger stays on the grabbed side of the center.
                    newlength = mCenter.x-event.getX();


                }else if (dragAlongY){//上下缩放
                    newlength = mCenter.y-event.getY();

                }else{//其他缩放

                    // The perpendicular slope is finite because bili is nonzero in this branch.
                    float tbili=(-1)/bili;//当前点下的垂线的斜率

                    float tyordinate=event.getY()-tbili*event.getX();//当前点下的垂线的截距
                    // Solves bili*x + intercept = tbili*x + tyordinate. The denominator is bili +
                    // 1/bili, which is never zero. Example: bili -1, intercept 200, finger
                    // (180,40): tbili 1, tyordinate -140, x = -340 / -2 = 170, y = 30.
                    float x=((tyordinate-intercept)/(bili-tbili));//当前点下的垂线和原图框中心到碰撞点的延长线的交点
                    float  y=bili*x+intercept;
                    PointF ptj = new PointF(x,y);//交点坐标点
                    // Continuing the example: distance from (100,100) to (170,30) ≈ 98.99, so the
                    // scale is 98.99 / 84.85 ≈ 1.167. This distance is unsigned, unlike the axis
                    // cases.
                    newlength = distance(mCenter,ptj);//当前点的长度
                }
                // A down point exactly on the center gives length 0, and float division then
                // yields infinity or NaN rather than throwing.
                mScaleFactor = newlength / this.length;
                // The zone alone decides the axis, whichever branch measured the length. The scale
                // is set, not multiplied, so each move restarts from the down-time size.
                if (clickstate == stateleft) {
                    diyItem.setScaleX(mScaleFactor);
                } else if (clickstate == stateright) {
                    diyItem.setScaleX(mScaleFactor);
                } else if (clickstate == statebottom) {
                    diyItem.setScaleY(mScaleFactor);
                } else if (clickstate == statetop) {
                    diyItem.setScaleY(mScaleFactor);
                }





            }


        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            // Resets to stateother, so a move arriving without a fresh down is treated as a drag.
            clickstate = 8;
        }
        // ACTION_CANCEL clears the down point but leaves clickstate unchanged.
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            downX = 0;
            downY = 0;
        }
        return true;
    }
    /**
     * Euclidean distance between two points.
     */
    private float distance(PointF p1, PointF p2) {
        float x =(p2.x - p1.x) * (p2.x - p1.x);
        float y =(p2.y - p1.y) * (p2.y - p1.y);
        return (float) Math.sqrt(x + y);
    }


    /**
     * Multiplies the running factor by the detector's factor and clamps it to [0.5, 2]. It then
     * multiplies the view's current scale by that running factor, so scale compounds on every
     * callback. Example: a running factor of 1.2 grows the view by 20% each time.
     */
    private class ScaleListener
            extends PinchScaleDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(PinchScaleDetector detector) {
            mScaleFactor *= detector.getScaleFactor();
            mScaleFactor = Math.max(0.5f, Math.min(mScaleFactor, 2.0f));

            diyItem.setScaleX(diyItem.getScaleX() * mScaleFactor);
            diyItem.setScaleY(diyItem.getScaleY() * mScaleFactor);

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

    /**
     * Subtracts each delta into the running total, then adds that whole total to the view's
     * current rotation on every callback.
     */
    private class RotateListener
            extends RotateDetector.SimpleOnRotateGestureListener {

        @Override
        public boolean onRotate(RotateDetector detector) {
            mRotationDegrees -= detector.getRotationDegreesDelta();
            diyItem.setRotation(diyItem.getRotation() + mRotationDegrees);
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
     * Consumes every move event without changing the view.
     */
    private class MoveListener
            extends MoveDetector.SimpleOnMoveGestureListener {
        @Override
        public boolean onMove(MoveDetector detector, MotionEvent event) {
            detector.getFocusDelta();
            return true;
        }
    }
     /**
      * Maps the view's unscaled bounds through its matrix and takes their center. It also maps
      * mPtDown, which must already be set.
      */
     public  void  getmCenter(){
         RectF rectF = new RectF(0, 0, diyItem.getWidth(), diyItem.getHeight());
         diyItem.getMatrix().mapRect(rectF);//图片当前的1框
         float matriX[] = {mPtDown.x, mPtDown.y};//碰撞的转换前坐标
         diyItem.getMatrix().mapPoints(matriX);//碰撞的转换后坐标
         mPtDown = new PointF(matriX[0], matriX[1]);//碰撞的转换后坐标
         mCenter = new PointF(rectF.centerX(), rectF.centerY());
    }
    /**
     * Splits the view into eighths using integer division and takes the first test that matches,
     * corners first. Example: for an 800×800 view, (700,500) fails the corner and left tests, then
     * meets x > 600 and 400 < y < 600, so it becomes stateright.
     */
    private  void getstate(float x,float y){
        KLog.e(x+"  "+y+"  "+diyItem.getWidth()+"  "+diyItem.getHeight());
        if(x<diyItem.getWidth()/8&&y<diyItem.getHeight()/8){
            clickstate=stateremove;
        }else if(x<diyItem.getWidth()/8&&y>diyItem.getHeight()/8*7){
            clickstate=statemirror;
        }else if(x>diyItem.getWidth()/8*7&&y>diyItem.getHeight()/8*7){
            clickstate=statescale;
        }else if (x<diyItem.getWidth()/8*6&&y>diyItem.getHeight()/8*4&&y<diyItem.getHeight()/8*6){
            clickstate=stateleft;
        }else if (x>diyItem.getWidth()/8*6&&y>diyItem.getHeight()/8*4&&y<diyItem.getHeight()/8*6){
            clickstate=stateright;
        }else if (y<diyItem.getWidth()/8*6&&x>diyItem.getHeight()/8*4&&x<diyItem.getHeight()/8*6){
            clickstate=statetop;
        }else if(y>diyItem.getWidth()/8*6&&x>diyItem.getHeight()/8*4&&x<diyItem.getHeight()/8*6){
            clickstate=statebottom;
        }else{
            clickstate=stateother;
        }
        KLog.e(clickstate);



    }
    private boolean isdiy(){
       return true;
    }

}
