/*
 * Wraps an inflated adjustment panel holding one SeekBar and three tappable views, and exposes
 * only listener setters. Construction inflates the layout and starts the bar at 100. Callers then
 * attach a progress listener and one click listener, which the confirm, cancel and draw views all
 * share.
 */
package app.photo.collage.maker.pic.editor.widget2;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.photo.collage.maker.pic.editor.R;

public class AdjustFilterView extends FrameLayout {
    private SeekBar seekBar;
    private FrameLayout btnConfrim;

    private LinearLayout bottom_cancel;
    private RelativeLayout rl_Draw_lvj_ej;

    public AdjustFilterView(@NonNull Context context) {
        this(context, null);

    }

    /**
     * Chaining to the two-argument constructor inflates the layout first, so seekBar already
     * exists here and this progress replaces the default of 100.
     */
    public AdjustFilterView(@NonNull Context context, int progress) {
        this(context, null);
        seekBar.setProgress(progress);
    }

    public AdjustFilterView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdjustFilterView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout();
    }

    private void initLayout() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.activity_layout_adjust_filter, this, true);

        seekBar = findViewById(R.id.adjust_seek_bar);
        btnConfrim = findViewById(R.id.btn_confirm);
        seekBar.setProgress(100);

        bottom_cancel=findViewById(R.id.bottom_cancel);
        rl_Draw_lvj_ej=findViewById(R.id.rl_Draw_lvj_ej);
    }

    public void setOnProgressChangeListener(SeekBar.OnSeekBarChangeListener onProgressChangeListener) {
        seekBar.setOnSeekBarChangeListener(onProgressChangeListener);
    }

    /**
     * One listener serves all three views, so it must tell them apart by the clicked view's id;
     * each call replaces the listener set before.
     */
    public void btnConfirmClickListener(View.OnClickListener onClickListener) {
        btnConfrim.setOnClickListener(onClickListener);
        bottom_cancel.setOnClickListener(onClickListener);
        rl_Draw_lvj_ej.setOnClickListener(onClickListener);
    }


}
