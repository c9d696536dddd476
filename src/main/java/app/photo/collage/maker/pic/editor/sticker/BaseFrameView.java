/*
 * Base frame layout whose constructors all lead into the three-argument form, which runs initView
 * and then initData. Subclasses override these empty hooks, and loadData is a separate hook that
 * callers invoke later.
 */
package app.photo.collage.maker.pic.editor.sticker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class BaseFrameView extends FrameLayout {
    public BaseFrameView(@NonNull Context context) {
        this(context, null);
    }

    public BaseFrameView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseFrameView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Both hooks run inside the superclass constructor, before a subclass constructor body has
        // assigned its own fields.
        initView();
        initData();
    }

    protected void initData() {

    }

    protected void initView() {

    }

    public void loadData() {

    }
}
