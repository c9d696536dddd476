/*
 * Draws one movable picture tile in the border editor: a blue fill, the bitmap through a scale
 * matrix, and, when selected, a white frame with seven round handles. A press selects the tile,
 * tells the ItemChooseListener and times the press to detect a tap. The event then goes to a
 * DiyTouchHandler built with this view. After each event the current left and top are copied into
 * the RelativeLayout parameters, so setLayoutParams must be given RelativeLayout parameters before
 * any touch. Handle rectangles are rebuilt on each selected draw and exposed through getters.
 */
package app.photo.collage.maker.pic.editor.ui.border;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import app.photo.collage.maker.pic.editor.APPCDHB.BeseApplication;

public class BorderItemView extends View{
    private ItemClick itemClick;

    public interface ItemClick{
        void doClick();
    }


    /**
     * Time of the last ACTION_DOWN in milliseconds, used to tell a tap from a drag.
     */
    private long Click_zen;
    private DiyTouchHandler touch;
    private Bitmap bitmap;
    private Uri uri;
    private Matrix matrix;
    private RectF rectleft,rectright,recttop,rectbottom,rectremove;
    private RectF rectmirror;
    private RectF rectscale;
    /**
     * Handle radius and frame stroke in pixels, from the app's dp size: 8 dp and 1 dp.
     */
    private float radios,linewidth;
    private boolean isselect = false;
    private float showscale;
    private Paint paint = new Paint();
    private ItemChooseListener diyTouch;
    private RelativeLayout.LayoutParams layoutParams;
    public BorderItemView(Context context) {
        super(context);
        init();
    }

    /**
     * 初始化
     */
    private void init(){
        matrix=new Matrix();

        touch=new DiyTouchHandler(this,getContext());

        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
        linewidth= BeseApplication.dpsize*1;
        radios=BeseApplication.dpsize*8f;

    }
    /**
     * Fits the bitmap inside the layout size: a 1000x500 bitmap in 300x300 params gives min(0.3,
     * 0.6) = 0.3. The scale is post-multiplied, so a second call compounds it; call once after
     * setBitmap and setLayoutParams.
     */
    public void setscale(){
        if (bitmap!=null){
            showscale= Math.min(((float)getLayoutParams().width)/bitmap.getWidth(),((float)getLayoutParams().height)/bitmap.getHeight());
            matrix.postScale(showscale,showscale);
        }
    }
    public void setUri(Uri uri) {
        this.uri = uri;

    }
    public void setBitmap(Bitmap bitmap){
        this.bitmap=bitmap;

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // If the laid-out size is smaller than the params ask for, the view lays itself out again
        // at the full width or height from its current top-left.
        if (getWidth()<getLayoutParams().width){
            layout(getLeft(),getTop(),getLeft()+getLayoutParams().width,getBottom());
        }
        if (getHeight()<getLayoutParams().height){
            layout(getLeft(),getTop(),getRight(),getTop()+getLayoutParams().height);
        }
        canvas.drawColor(Color.BLUE);
        if (bitmap!=null){
            canvas.drawBitmap(bitmap,matrix,null);
        }
        if (isselect){
            drawlines(canvas);
        }
    }
    // keep the typed params so touch moves can update the margins
    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
        layoutParams = (RelativeLayout.LayoutParams) params;
    }
    private void drawlines(Canvas canvas) {
        // Dividing by the view's own scale keeps the inset and stroke the same size on screen;
        // with scaleX 2 the drawn radius is halved in view units.
        PointF pointleft = new PointF(radios/getScaleX(),radios/getScaleY());
        PointF pointright = new PointF(getWidth()-radios/getScaleX(),getHeight()-radios/getScaleY());
        //绘制边框
        //上边、下边
        paint.setStrokeWidth(linewidth/getScaleY());
        canvas.drawLine(pointleft.x,pointleft.y,pointright.x,pointleft.y,paint);
        canvas.drawLine(pointleft.x,pointright.y,pointright.x,pointright.y,paint);
        //左边
        paint.setStrokeWidth(linewidth/getScaleX());
        canvas.drawLine(pointleft.x,pointleft.y,pointleft.x,pointright.y,paint);
        //右边
        canvas.drawLine(pointright.x,pointleft.y,pointright.x,pointright.y,paint);

        setoval();
        canvas.drawOval(rectleft,paint);
        canvas.drawOval(rectright,paint);
        canvas.drawOval(recttop,paint);
        canvas.drawOval(rectbottom,paint);
        canvas.drawOval(rectremove,paint);
        canvas.drawOval(rectmirror,paint);
        canvas.drawOval(rectscale,paint);
    }
    //设置个角的椭圆
    private void setoval(){
        float Xradios = radios/getScaleX();
        float Yradios = radios/getScaleY();
        float x_center=getWidth()/2;
        float y_center=getHeight()/2;
        rectleft=new RectF(0,y_center-Yradios,2*Xradios,y_center+Yradios);
        rectright=new RectF(getWidth()-2*Xradios,y_center-Yradios,getWidth(),y_center+Yradios);
        recttop=new RectF(x_center-Xradios,0,x_center+Xradios,2*Yradios);
        rectbottom=new RectF(x_center-Xradios,getHeight()-2*Yradios,x_center+Xradios,getHeight());
        rectremove=new RectF(0,0,2*Xradios,2*Yradios);
        rectmirror=new RectF(0,getHeight()-2*Yradios,2*Xradios,getHeight());
        rectscale=new RectF(getWidth()-2*Xradios,getHeight()-2*Yradios,getWidth(),getHeight());
    }

    /**
     * These handle getters return null until the view has been drawn while selected, because only
     * drawlines builds the rectangles.
     */
    public RectF getRectremove() {
        return rectremove;
    }

    public RectF getRectmirror() {
        return rectmirror;
    }

    public RectF getRectscale() {
        return rectscale;
    }

    public RectF getRectleft() {
        return rectleft;
    }

    public RectF getRectright() {
        return rectright;
    }

    public RectF getRecttop() {
        return recttop;
    }

    public RectF getRectbottom() {
        return rectbottom;
    }

    public void setItemClick(ItemClick itemClick) {
        this.itemClick = itemClick;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction()==MotionEvent.ACTION_DOWN){
            Click_zen=System.currentTimeMillis();
            setIsselect(true);
            if (diyTouch != null) {
                diyTouch.haschooseitem(BorderItemView.this);
            }
        }  else if (event.getAction() == MotionEvent.ACTION_UP) {
            // A press released within 100 ms counts as a click; longer presses only reach the
            // touch handler.
            if (System.currentTimeMillis() - Click_zen < 100) {
                if (itemClick != null)
                    itemClick.doClick();
            }
        }
        // Every event, including the down and up above, still reaches the touch handler.
        touch.onTouchEvent(event);

        // Copies the current position into the margins so a later layout pass keeps the view where
        // the touch left it.
        layoutParams.leftMargin = getLeft();
        layoutParams.topMargin = getTop();

        // Always consumes the event so the view keeps receiving the rest of the gesture.
        return true;
    }
    public void setIsselect(boolean isselect) {
        this.isselect = isselect;
        invalidate();
    }

    public void setDiyTouch(ItemChooseListener diyTouch) {
        this.diyTouch = diyTouch;


    }
}
