/*
 * Shows a palette row: position 0 is a round image and positions 1 to 20 are swatches from
 * FramerColor, read one index lower. A tap reports the position to the OnFramerColorChange
 * listener, then moves the highlight through setSelpos, which rebinds only the old and new items.
 * selpos and oldpos hold the current and previous selection, which lets reset swap back.
 */
package app.photo.collage.maker.pic.editor.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.photo.collage.maker.pic.editor.views.roundimage.RoundImageView;
import app.photo.collage.maker.pic.editor.R;
import app.photo.collage.maker.pic.editor.brush.RoundRectView;

import com.socks.library.KLog;

public class BrushColorAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Twenty packed color ints; entry n is drawn at adapter position n + 1.
     */
    public static int[] FramerColor = {-16777216, -138382, -73243, -480611, -2971945, -8278550, -8657922, -5058364,
            -5583224, -2767983, -1, -3460540, -294851, -38749, -6014065, -15782263, -16413760, -14644869, -9534933,
            -9222356};
    public static final int addnum = 1;
    private OnFramerColorChange colorChange;
    private Context mContext;
    /**
     * Starts at 1, so the first swatch is highlighted before any tap.
     */
    private int selpos = 1;
    int oldpos;

    public BrushColorAdapter(Context mContext) {
        this.mContext = mContext;
    }


    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(mContext).inflate(R.layout.activity_brushcolor, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final Holder holder1 = ((Holder) holder);
        // Item 0 shows an image; the other items show FramerColor entries shifted by one
        if (position == 0){

            holder1.myroundimg.setVisibility(View.VISIBLE);
            holder1.myroundimg.setImageResource(R.drawable.cdsb_nbsjkn_nj);
            KLog.e(selpos == 0);
            holder1.myroundimg.setChoose(selpos == 0);
            holder1.view.setVisibility(View.GONE);
            holder1.view.setIshasside(position == selpos);
         } else {
            holder1.view.setVisibility(View.VISIBLE);
            holder1.myroundimg.setVisibility(View.GONE);
            ((Holder) holder).view.setColor(FramerColor[position - 1]);
            holder1.view.setIshasside(position == selpos);
        }
        holder1.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before the highlight moves and must be set through
                // setColorChange before items are clicked; getAdapterPosition gives the item's
                // current position, not the one at bind time.
                colorChange.change(holder1.getAdapterPosition());
                setSelpos(holder1.getAdapterPosition());
            }
        });

    }

    public void setColorChange(OnFramerColorChange colorChange) {
        this.colorChange = colorChange;
    }

    @Override
    public int getItemCount() {
        // One extra slot for the image item at position 0.
        return FramerColor.length + 1;
    }



    /**
     * A repeat of the current position returns early with no redraw; moving from 1 to 5 records
     * oldpos = 1 and rebinds items 1 and 5.
     */
    public void setSelpos(int selpos) {
        if (this.selpos == selpos) return;
        oldpos = this.selpos;
        this.selpos = selpos;

        notifyItemChanged(oldpos);
        notifyItemChanged(selpos);
    }

    /**
     * Acts only while the first swatch is selected and swaps selpos with oldpos: after a move from
     * 5 to 1, reset sets selpos 5 and oldpos 1 and rebinds both. With no earlier move oldpos is 0,
     * so the image item becomes selected.
     */
    public void reset() {
        if (selpos == 1) {
            int previous = this.oldpos;
            this.oldpos = selpos;
            this.selpos = previous;
            notifyItemChanged(this.oldpos);
            notifyItemChanged(this.selpos);
        }
    }


    public interface OnFramerColorChange {
        void change(int pos);
    }

    class Holder extends RecyclerView.ViewHolder {
        private RoundRectView view;
        private RoundImageView myroundimg;

        public Holder(View itemView) {
            super(itemView);
            view = itemView.findViewById(R.id.myroundview);
            myroundimg = itemView.findViewById(R.id.myroundimg);
            myroundimg.setCircle(true);
        }
    }
}
