package app.photo.collage.maker.pic.editor.callback;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * Slider of the adjust panels. The range comes from android:max (100 when absent). Every change
 * of the value, by touch or by setProgress, is reported through onProgress; the end of a drag
 * through onFinished. In centre mode a mark is drawn in the middle of the track and the values
 * run both ways from there, from -max to max.
 */
public class AdjustSeekBar extends SeekBar {
    private OnSeekBarChangeListener listener;
    private boolean centerMode;
    /**
     * What the track's own progress is above the value: max in centre mode, 0 otherwise.
     */
    private int offset;
    private Paint centerPaint;
    private boolean restoring;

    public AdjustSeekBar(Context context) {
        super(context);
        init();
    }

    public AdjustSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AdjustSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        super.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (listener != null) {
                    listener.onProgress(progress - offset);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (listener != null) {
                    listener.onFinished(seekBar.getProgress() - offset);
                }
            }
        });
    }

    public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
        this.listener = listener;
    }

    public void setOnSeekBarProgressListener(OnSeekBarChangeListener listener) {
        this.listener = listener;
    }

    public int getmax() {
        return getMax() - offset;
    }

    /**
     * The value, from -max to max in centre mode.
     */
    @Override
    public synchronized void setProgress(int progress) {
        super.setProgress(restoring ? progress : progress + offset);
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        restoring = true;
        try {
            super.onRestoreInstanceState(state);
        } finally {
            restoring = false;
        }
    }

    public void setCenterModeEnable(boolean enable) {
        if (enable != centerMode) {
            int max = getmax();
            int value = getProgress() - offset;
            offset = enable ? max : 0;
            setMax(max + offset);
            setProgress(value);
        }
        centerMode = enable;
        invalidate();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (centerMode) {
            if (centerPaint == null) {
                centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                centerPaint.setColor(Color.WHITE);
            }
            float x = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
            canvas.drawCircle(x, getHeight() / 2f, getHeight() / 8f, centerPaint);
        }
    }

    public interface OnSeekBarChangeListener {
        void onProgress(int progress);

        void onFinished(int totalProgress);
    }
}
