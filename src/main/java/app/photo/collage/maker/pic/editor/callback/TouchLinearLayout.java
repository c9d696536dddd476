/*
 * LinearLayout that lets a callback veto each touch gesture at its start: when the set Touchable's
 * cantouch returns true on ACTION_DOWN, the down event is reported as handled and not passed on to
 * the children.
 */
package app.photo.collage.maker.pic.editor.callback;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class TouchLinearLayout extends LinearLayout {
    public TouchLinearLayout(Context context) {
        super(context);
    }

    public TouchLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * While null, every event is dispatched normally.
     */
    private Touchable touchable;

    public void setTouchable(Touchable touchable) {
        this.touchable = touchable;
    }

    public interface Touchable {
        boolean cantouch();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN && touchable != null) {
            if (touchable.cantouch())
                return true;
        }
        return super.dispatchTouchEvent(ev);
    }
}
