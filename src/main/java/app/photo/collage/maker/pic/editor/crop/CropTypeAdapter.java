/*
 * Shows the seven ratio presets from CropResManager as icon-and-label cells with one selected
 * position, drawn in white while the others are grey. Each tap first moves the selection, which
 * redraws only the old and new cells, and then passes the tapped label view and position to the
 * OnItemClickListener. The icon and second label of each cell are chosen by position, not from the
 * item, so they rely on the manager's list order.
 */
package app.photo.collage.maker.pic.editor.crop;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.photo.collage.maker.pic.editor.APPCDHB.BeseApplication;
import app.photo.collage.maker.pic.editor.R;

import java.util.ArrayList;

public class CropTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private ArrayList<CropItem>itemManager;
    /**
     * Defaults to 0, so the free crop cell is selected until another is picked.
     */
    private int selectedPos;
    private OnItemClickListener listener;

    public CropTypeAdapter(Context context) {
        this.mContext = context;
        // Uses the ratio list, the same instance CropAdapter shows in ratio mode.
        this.itemManager = CropResManager.getInstance(context).getcroplist(false);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.activity_layout_crop_item, null, true);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder holderinto = ((ViewHolder) holder);
        final CropItem item = itemManager.get(position);
        // Position 0 is the free crop, whose two labels both come from the crop_free string rather
        // than from the item.
        if (position == 0) {
            holderinto.crop.setText(R.string.crop_free);
            holderinto.crop_item2.setText(R.string.crop_free);
            holderinto.iv_image.setImageResource(R.drawable.bcdshb_nudsinb);
        } else {
            if (position == 1) {
                holderinto.iv_image.setImageResource(R.drawable.bcgyusg_sbudicb);
                holderinto.crop_item2.setText("1:1");
            } else if (position == 2) {
                holderinto.iv_image.setImageResource(R.drawable.bcdsyu_njkn);
                holderinto.crop_item2.setText("2:3");
            } else if (position == 3) {
                holderinto.iv_image.setImageResource(R.drawable.bcjh_cnskdb);
                holderinto.crop_item2.setText("3:4");
            } else if (position == 4) {
                holderinto.iv_image.setImageResource(R.drawable.hcskdh_bcshdb);
                holderinto.crop_item2.setText("4:3");
            } else if (position == 5) {
                holderinto.iv_image.setImageResource(R.drawable.bcyruei_cdsin_cdsnj);
                holderinto.crop_item2.setText("4:5");
            } else if (position == 6) {
                holderinto.iv_image.setImageResource(R.drawable.bcdshb_bcdshbh);
                holderinto.crop_item2.setText("16:9");
            }
            // Ratio cells take their main label from the item's showText, which for positions 1 to
            // 6 matches the second label set above.
            holderinto.crop.setText(item.getShowText());
        }
        holderinto.crop.setTypeface(BeseApplication.TextFont);
        if (selectedPos == position) {
            // -1 is the color int 0xFFFFFFFF, opaque white.
            holderinto.crop.setTextColor(-1);
        } else {
            holderinto.crop.setTextColor(Color.parseColor("#7F7D7D"));
        }
        // The item is tagged on the label view so the listener can read it back from the view it
        // receives.
        holderinto.crop.setTag(item);
        holderinto.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selected(position);
                if (listener != null) {
                    listener.itemClick(holderinto.crop, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return itemManager.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView crop;
        private TextView crop_item2;
        private ImageView iv_image;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            crop_item2 = itemView.findViewById(R.id.crop_item2);
            crop = itemView.findViewById(R.id.crop_item);
            crop.setTypeface(BeseApplication.TextFont);
            iv_image = itemView.findViewById(R.id.iv_image);
        }
    }

    /**
     * Example: with 0 selected, selected(3) stores 3 and redraws cells 0 and 3; picking the same
     * cell again just redraws it twice.
     */
    public void selected(int pos) {
        int p = selectedPos;
        selectedPos = pos;
        notifyItemChanged(p);
        notifyItemChanged(selectedPos);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void itemClick(View view, int pos);
    }
}
