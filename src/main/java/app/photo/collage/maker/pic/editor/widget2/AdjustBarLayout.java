/*
 * Builds a control panel from an inflated layout with three AdjustSeekBar sliders (inner, outer
 * and round) and sends each slider's progress to one AdjustBarInProgressListener, with a separate
 * callback per slider. Before each progress is sent, it is copied into a static field: the inner
 * and outer sliders share seekBar, and the round slider uses seekRound. Being static, these values
 * are shared by every instance. Nothing is sent or recorded until a listener has been set, and the
 * setters let callers move the inner and round sliders from code.
 */
package app.photo.collage.maker.pic.editor.widget2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import app.photo.collage.maker.pic.editor.callback.AdjustSeekBar;
import app.photo.collage.maker.pic.editor.R;

public class AdjustBarLayout extends FrameLayout {
    private AdjustSeekBar seekBar_in;
    private AdjustSeekBar seekBar_out;
    private AdjustSeekBar seekRoundBar;
    private View view_radius;
    private View view_shadow;
    private View view_margin;
    private LinearLayout ll_radius;
    private LinearLayout ll_shadow;
    private LinearLayout ll_margin;
    private OnClickListener listener;
    private AdjustBarInProgressListener adjustBarProgressListener;
    /**
     * Holds the last progress from either the inner or the outer slider, whichever reported most
     * recently. It is static, so every instance writes to the same value, and it keeps its old
     * value while no progress listener is set.
     */
    public static int seekBar;
    /**
     * Holds the last progress reported by the round slider, under the same static and listener
     * rules as seekBar.
     */
    public static int seekRound;

    /**
     * Until this is given a non-null listener, moving a slider updates neither a listener nor the
     * static fields.
     */
    public void setAdjustBarProgressListener(AdjustBarInProgressListener adjustBarProgressListener) {
        this.adjustBarProgressListener = adjustBarProgressListener;
    }

    public void setSwitchOnClcikListener(OnClickListener l) {
        this.listener = l;
    }

    public AdjustBarLayout(Context context) {
        super(context);
        iniView();
    }

    private void iniView() {

        // Inflates with attachToRoot true so the layout's views become children of this
        // FrameLayout, which the findViewById lookups below depend on.
        LayoutInflater lif = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        lif.inflate(R.layout.activity_view_adjust_bar, this, true);
        seekBar_in = findViewById(R.id.adjust_seek_bar_in);
        seekBar_out = findViewById(R.id.adjust_seek_bar_out);
        seekRoundBar = findViewById(R.id.adjust_seek_bar_round);

        view_radius = findViewById(R.id.view_radius);
        view_shadow = findViewById(R.id.view_shadow);
        view_margin = findViewById(R.id.view_margin);
        ll_radius = findViewById(R.id.ll_radius);
        ll_radius.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        ll_shadow = findViewById(R.id.ll_shadow);
        ll_shadow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        ll_margin = findViewById(R.id.ll_margin);
        ll_margin.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        seekBar_in.setOnSeekBarProgressListener(new AdjustSeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgress(int progress) {
                if (adjustBarProgressListener != null) {
                    seekBar = progress;
                    adjustBarProgressListener.onInProgressChanged(progress);
                }
            }

            @Override
            public void onFinished(int totalProgress) {
            }
        });

        seekBar_out.setOnSeekBarProgressListener(new AdjustSeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgress(int progress) {
                if (adjustBarProgressListener != null) {
                    // Writes the same static field as the inner slider, so after moving the inner
                    // bar to 30 and then the outer to 70, seekBar reads 70.
                    seekBar = progress;
                    adjustBarProgressListener.onOutProgressChanged(progress);
                }
            }

            @Override
            public void onFinished(int totalProgress) {
            }
        });
        seekRoundBar.setOnSeekBarProgressListener(new AdjustSeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgress(int progress) {
                if (adjustBarProgressListener != null) {
                    seekRound = progress;
                    adjustBarProgressListener.onRoundChanged(progress);
                }
            }

            @Override
            public void onFinished(int totalProgress) {
            }
        });

    }
    private void showSelected(View view) {
    }
    /**
     * Moves only the inner slider; the null check covers the case where the view lookup found
     * nothing.
     */
    public void setSeekBarInProgress(int progress) {
        if (seekBar_in != null)
            this.seekBar_in.setProgress(progress);
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }

    public void setSeekRoundBarProgress(int progress) {
        if (this.seekRoundBar != null) {
            this.seekRoundBar.setProgress(progress);
        }

    }

    /**
     * Receives the raw progress values from the three sliders, with one callback for each slider.
     */
    public interface AdjustBarInProgressListener {
        void onInProgressChanged(int progress);

        void onOutProgressChanged(int progress);

        void onRoundChanged(int percent);
    }

}
