/*
 * Binds a list of SettingBean rows to a settings RecyclerView, each with an icon, a label, and
 * either a version text or a forward arrow chosen by the bean's status. Position 4 is drawn as a
 * two-line save-path entry with a smaller grey subtitle and never shows the arrow. Taps send the
 * bean's id to the ViewClickListener set through SetOnClikListener, which tells rows apart using
 * the *_ID constants; the version row ignores taps.
 */
package app.photo.collage.maker.pic.editor.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.photo.collage.maker.pic.editor.APPCDHB.BeseApplication;
import app.photo.collage.maker.pic.editor.BEAN.SettingBean;
import app.photo.collage.maker.pic.editor.listener.ViewClickListener;
import app.photo.collage.maker.pic.editor.R;

import java.util.List;

public class SettingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Row order matters: whichever bean sits at index 4 gets the save-path styling.
     */
    private List<SettingBean> items;
    private Activity activity = null;
    private Context context = null;
    public ViewClickListener item;
    /**
     * Values compared with SettingBean.getId(); only VERSION_ID is tested here, the rest are for
     * the click listener to tell rows apart.
     */
    public static final int SIZE_ID = 1;
    public static final int RATE_ID = 2;
    public static final int FEEDBACK_ID = 3;
    public static final int INSTAGRAM_ID = 4;
    public static final int FACEBOOK_ID = 5;
    public static final int RESTPRE_ID = 6;
    public static final int VERSION_ID = 7;
    public static final int LANGUAGE_ID = 8;
    public static final int SAVE_PATH_ID = 9;

    /**
     * The argument is cast to both Context and Activity, so anything other than an Activity makes
     * construction throw ClassCastException.
     */
    public SettingAdapter(Object activity, List<SettingBean> items) {

        this.context = (Context) activity;
        this.activity = (Activity) activity;
        this.items = items;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflating against parent with attachToRoot false keeps the row's layout params without
        // attaching it twice.
        View view = LayoutInflater.from(context).inflate(R.layout.activity_item_setting, parent, false);
        RecyclerView.ViewHolder holder = new SettingHolder(view);
        return (SettingHolder) holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        SettingHolder settingHolder = (SettingHolder) holder;
        final SettingBean settingBean = items.get(i);
        // Matched by index rather than by SAVE_PATH_ID, so reordering items moves this layout to
        // another row.
        if (i == 4) {
            // Save-path row: title on the first line, the current path in small grey text below
            SpannableString spannableString = new SpannableString(context.getResources().getString(R.string.settingsavepath));
            // The true flag makes the size density-independent: 16dp for the title here, 10dp for
            // the path below.
            spannableString.setSpan(new AbsoluteSizeSpan(16, true), 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);


            SpannableString spViews = new SpannableString(settingBean.getShowText());
            spViews.setSpan(new AbsoluteSizeSpan(10, true), 0, spViews.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spViews.setSpan(new ForegroundColorSpan(Color.parseColor("#959595")), 0,
                    spViews.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            // Title, newline, then path, so the grey path text sits on its own line under the
            // title.
            SpannableStringBuilder ssb = new SpannableStringBuilder();
            ssb.append(spannableString);
            ssb.append("\n");
            ssb.append(spViews);
            settingHolder.tvName.setText(ssb);
        } else {
            settingHolder.tvName.setText(settingBean.getItemName());
        }
        settingHolder.tvName.setTypeface(BeseApplication.TextFont);
        settingHolder.ivIcon.setImageResource(settingBean.getImageResource());
        // Both views are set in every branch because holders are recycled; for example a
        // non-status bean at index 4 hides both the version text and the arrow.
        if (settingBean.isStatus()) {
            settingHolder.version.setVisibility(View.VISIBLE);
            settingHolder.ivGo.setVisibility(View.GONE);
        } else {
            settingHolder.version.setVisibility(View.GONE);
            if (i == 4) {
                settingHolder.ivGo.setVisibility(View.GONE);
            } else {
                settingHolder.ivGo.setVisibility(View.VISIBLE);
            }
        }
        if (settingBean.getId() == VERSION_ID) {
            // Shown only on the VERSION_ID row, as "V " followed by the application's versionname.
            settingHolder.version.setText("V " + BeseApplication.versionname);
        }
        settingHolder.llItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // item has no null check, so SetOnClikListener must be called before any other row
                // is tapped.
                if (settingBean.getId() != VERSION_ID) {
                    item.OnItemClik(view, settingBean.getId());
                }
            }
        });

    }

    public void SetOnClikListener(ViewClickListener item) {
        this.item = item;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int i) {
        // Uses the position itself as the item id.
        return i;
    }


    class SettingHolder extends RecyclerView.ViewHolder {

        private LinearLayout llItem;
        private ImageView ivIcon, ivGo;
        private TextView tvName;
        private TextView version;


        public SettingHolder(View itemView) {
            super(itemView);
            ivIcon = itemView.findViewById(R.id.iv_icon);
            tvName = itemView.findViewById(R.id.tv_name);
            llItem = itemView.findViewById(R.id.ll_item);
            ivGo = itemView.findViewById(R.id.iv_go);
            version = itemView.findViewById(R.id.tv_version);
        }

    }


}
