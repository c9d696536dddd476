/*
 * Lets the user pick the export image quality from three radio options, each paired with a second
 * labelled button. initLayout inflates the layout and gives the three main buttons a leading icon.
 * It then checks the button that matches the stored OUTSIZE string and sets the static
 * ImageSizeConfig.EXPORT_SIZE from it. Afterwards the group listener saves each new choice as both
 * a string and an int setting, and the overridden setOnClickListener lets the owner hear taps on
 * all six buttons.
 */
package app.photo.collage.maker.pic.editor.widget2;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.photo.collage.maker.pic.editor.APPCDHB.BeseApplication;
import app.photo.collage.maker.pic.editor.Activity.ImageSizeConfig;
import app.photo.collage.maker.pic.editor.adapter.utils.UtilsShared;
import app.photo.collage.maker.pic.editor.common.model.PrefUtils;
import app.photo.collage.maker.pic.editor.R;

public class QualityChooserView extends FrameLayout {
    /**
     * Set only by the one-argument constructor, after the chained constructors have finished; the
     * other constructors leave it null.
     */
    private Context mContext;
    private RadioButton middle;
    private RadioButton large;
    private RadioButton auto;

    private RadioButton hightv;
    private RadioButton regulartv;
    private RadioButton autotv;


    public QualityChooserView(@NonNull Context context) {
        this(context, null);

        mContext = context;
    }

    public QualityChooserView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends up here, so initLayout runs once per instance.
     */
    public QualityChooserView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initLayout();
    }


    private void initLayout() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.activity_layout_quality, this, true);

        RadioGroup group = findViewById(R.id.group);

        middle = findViewById(R.id.radio_middle);
        large = findViewById(R.id.radio_large);
        auto = findViewById(R.id.radio_auto);
        hightv = findViewById(R.id.hightv);
        regulartv = findViewById(R.id.regulartv);
        autotv = findViewById(R.id.autotv);



        // setCompoundDrawables uses the drawable's bounds as they are, so each icon is first sized
        // to a size18 square; each button gets its own Drawable object.
        Drawable right1 = getResources().getDrawable(R.drawable.cyudsb_bcdshbj_bshdb);
        right1.setBounds(0, 0, (int) getResources().getDimension(R.dimen.size18),
                ( int) getResources().getDimension(R.dimen.size18));
        Drawable right2 = getResources().getDrawable(R.drawable.cyudsb_bcdshbj_bshdb);
        right2.setBounds(0, 0, (int) getResources().getDimension(R.dimen.size18),
                ( int) getResources().getDimension(R.dimen.size18));
        large.setCompoundDrawables(right1, null, null, null);
        middle.setCompoundDrawables(right2, null, null, null);

        Drawable right3 = getResources().getDrawable(R.drawable.cyudsb_bcdshbj_bshdb);
        right3.setBounds(0, 0, (int) getResources().getDimension(R.dimen.size18),
                ( int) getResources().getDimension(R.dimen.size18));
        auto.setCompoundDrawables(right3, null, null, null);



        // A stored MIX string checks the middle button, MAX checks the large one, and any other
        // stored value checks auto; EXPORT_SIZE is assigned only here at construction, not in the
        // listener below.
        if (UtilsShared.getString(getContext(), UtilsShared.SettingField.OUTSIZE,"").equals(ImageSizeConfig.MIX)) {
            middle.setChecked(true);
            ImageSizeConfig.EXPORT_SIZE = ImageSizeConfig.MINI;
        } else if (UtilsShared.getString(getContext(), UtilsShared.SettingField.OUTSIZE,"").equals(ImageSizeConfig.MAX)) {
            large.setChecked(true);
            ImageSizeConfig.EXPORT_SIZE = ImageSizeConfig.LARGE;
        } else {
            auto.setChecked(true);
            ImageSizeConfig.EXPORT_SIZE = ImageSizeConfig.MIDDLE;

        }


        // The title and all six buttons use the application's shared TextFont, and the title's
        // paint is set to synthetic bold.
        TextView title = findViewById(R.id.title);
        title.setTypeface(BeseApplication.TextFont);
        TextPaint textPaint = title.getPaint();
        textPaint.setFakeBoldText(true);

        middle.setTypeface(BeseApplication.TextFont);
        large.setTypeface(BeseApplication.TextFont);
        hightv.setTypeface(BeseApplication.TextFont);
        regulartv.setTypeface(BeseApplication.TextFont);
        auto.setTypeface(BeseApplication.TextFont);
        autotv.setTypeface(BeseApplication.TextFont);


        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // A main button and its paired text button lead to the same setting, and each
                // branch checks the main button so the selection shows there; the string and int
                // settings are written together so they stay matched.
                if (checkedId == large.getId()  ||
                        checkedId == hightv.getId()) {
                    large.setChecked(true);
                    UtilsShared.setString(getContext(), UtilsShared.SettingField.OUTSIZE, ImageSizeConfig.MAX);
                    UtilsShared.setInt(getContext(), UtilsShared.SettingField.OUTSIZE_INT, ImageSizeConfig.MAX_SIZE);
                } else if (checkedId == middle.getId() ||
                        checkedId == regulartv.getId()) {
                    middle.setChecked(true);
                    UtilsShared.setString(getContext(), UtilsShared.SettingField.OUTSIZE, ImageSizeConfig.MIX);
                    UtilsShared.setInt(getContext(), UtilsShared.SettingField.OUTSIZE_INT, ImageSizeConfig.MIX_SIZE);
                } else if (checkedId == auto.getId() ||
                        checkedId == autotv.getId()) {
                    auto.setChecked(true);
                    UtilsShared.setString(getContext(), UtilsShared.SettingField.OUTSIZE, ImageSizeConfig.AUTO);
                    UtilsShared.setInt(getContext(), UtilsShared.SettingField.OUTSIZE_INT, ImageSizeConfig.AUTO_SIZE);
                }
            }
        });

        LinearLayout content = findViewById(R.id.content);
        LayoutParams params = (LayoutParams) content.getLayoutParams();
    }

    /**
     * Child buttons handle their own clicks, so without forwarding l to each of the six buttons a
     * tap on them would not reach it; l also stays on the frame itself.
     */
    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        super.setOnClickListener(l);
        findViewById(R.id.radio_middle).setOnClickListener(l);
        findViewById(R.id.radio_large).setOnClickListener(l);
        findViewById(R.id.hightv).setOnClickListener(l);
        findViewById(R.id.regulartv).setOnClickListener(l);
        findViewById(R.id.radio_auto).setOnClickListener(l);
        findViewById(R.id.autotv).setOnClickListener(l);
    }


    private void saveSize(String size) {
        PrefUtils.save(getContext(), "photo_size", "cds_cdsyuv_cbdsb", size);
    }


    private int getSize() {
        int size = 0;
        return size;
    }
}
