/*
 * Renders a list of adjustment settings onto a copy of a source bitmap on a background thread,
 * then hands the result to a FilterDialog on the UI thread. zhenghe does the work: it folds every
 * changed colour adjustment into one ColorMatrix, draws the source through that matrix into a new
 * ARGB_8888 bitmap, and then runs the filters built from entries 6 and 7 through
 * FilterImageProcessor. Afterwards it clears the static sewen_red, sewen_green and sewen_blue
 * fields on AdjustFilterActivity, which are shared with the activity. The caller constructs the
 * task and calls execute; the dialog is updated only when a bitmap comes back.
 */
package app.photo.collage.maker.pic.editor.adjustfilter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Handler;
import android.widget.Toast;

import app.photo.collage.maker.pic.editor.Activity.AdjustFilterActivity;
import app.photo.collage.maker.pic.editor.adapter.AdjustItem;
import app.photo.collage.maker.pic.editor.imagefilter.FilterChain;
import app.photo.collage.maker.pic.editor.imagefilter.FilterImageProcessor;
import app.photo.collage.maker.pic.editor.lib.filter.support.FilterType;
import app.photo.collage.maker.pic.editor.R;

import java.util.ArrayList;

public class ImageFilterTask extends AsyncTask<Void, Void, Bitmap> {
    private Context context;
    private FilterDialog dialog;
    private Handler handler;
    private ArrayList<AdjustItem> list;
    /**
     * Not used during rendering; it is passed unchanged to changebit in onPostExecute.
     */
    private int progeress;
    private Bitmap srcBitmap;
    private FilterType type;

    public ImageFilterTask(FilterType type, ArrayList<AdjustItem> filters, Context context, Handler handler, Bitmap srcBit, FilterDialog dialog, int progeress) {
        this.type = type;
        this.list = filters;
        this.context = context;
        this.handler = handler;
        this.srcBitmap = srcBit;
        this.dialog = dialog;
        this.progeress = progeress;
    }

    /**
     * Returns null when zhenghe fails or yields a recycled bitmap, so onPostExecute can skip the
     * dialog update.
     */
    @Override
    protected Bitmap doInBackground(Void... params) {
        Bitmap resbit = zhenghe();
        if (resbit == null || resbit.isRecycled()) {
            System.gc();
            resbit = null;
        }
        return resbit;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected void onPostExecute(Bitmap result) {
        super.onPostExecute(result);
        if (result != null) {
            this.dialog.changebit(result, this.type, this.progeress, this.list);
            this.dialog.hide();
        }
    }

    // Combines the changed adjustments into one color matrix, then applies the sharpen and vignette filters.
    public Bitmap zhenghe() {
        // An empty list produces no bitmap. Otherwise the list is read at fixed indexes 0 through
        // 10, so it needs at least 11 entries.
        if (this.list == null || this.list.size() == 0) {
            return null;
        }
        if (this.srcBitmap == null || this.srcBitmap.isRecycled()) {
            // doInBackground runs off the UI thread, so the toast is posted through the handler.
            // No message is shown when the handler is null.
            if (this.handler != null) {
                this.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(ImageFilterTask.this.context, ImageFilterTask.this.context.getString(R.string.errortoast), Toast.LENGTH_SHORT).show();
                    }
                });
            }
            return null;
        }
        Bitmap outbitmap = null;
        try {
            outbitmap = Bitmap.createBitmap(this.srcBitmap.getWidth(), this.srcBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Starts as the identity matrix, so if no entry changed, the draw below copies the source
        // unchanged. Each postConcat applies after the ones before it, so the effective order is
        // entry 3, 0, 1, 2, 5, then the colour entries 8 to 10.
        ColorMatrix colorm = new ColorMatrix();
        if (this.list.get(3).isHaschange()) {
            colorm.postConcat(AdjustFilterActivity.getbaohe(this.list.get(3).getProgress()));
        }
        if (this.list.get(0).isHaschange()) {
            colorm.postConcat(AdjustFilterActivity.getliangdu(this.list.get(0).getProgress()));
        }
        if (this.list.get(1).isHaschange()) {
            colorm.postConcat(AdjustFilterActivity.getduibidu(this.list.get(1).getProgress()));
        }
        // Entry 2 is also skipped when its progress equals its getChushi value, even if it is
        // flagged as changed.
        if (this.list.get(2).isHaschange() && this.list.get(2).getProgress() != this.list.get(2).getChushi()) {
            colorm.postConcat(AdjustFilterActivity.getsewen(this.list.get(2).getProgress(), this.context));
        }
        if (this.list.get(5).isHaschange()) {
            colorm.postConcat(AdjustFilterActivity.getgaoliang(this.list.get(5).getProgress()));
        }
        // A change in any one of entries 8, 9 or 10 passes the whole list, so getColorlvjing sees
        // all three values.
        if (this.list.get(8).isHaschange() || this.list.get(9).isHaschange() || this.list.get(10).isHaschange()) {
            colorm.postConcat(AdjustFilterActivity.getColorlvjing(this.list));
        }
        Paint elePaint = new Paint();
        elePaint.setColorFilter(new ColorMatrixColorFilter(colorm));
        new Canvas(outbitmap).drawBitmap(this.srcBitmap, 0.0f, 0.0f, elePaint);
        // When both entries changed, one processor runs them as a chain. Otherwise each changed
        // entry gets its own processor, and each processor's output becomes the next one's input,
        // with entry 6 before entry 7.
        if (this.list.get(6).isHaschange() && this.list.get(7).isHaschange()) {
            FilterImageProcessor processor = new FilterImageProcessor(this.context);
            FilterChain chain = new FilterChain();
            processor.setImage(outbitmap);
            chain.addFilter(AdjustFilterActivity.getruihua(this.list.get(6).getProgress()));
            chain.addFilter(AdjustFilterActivity.getyunying(this.list.get(7).getProgress()));
            processor.setFilter(chain);
            outbitmap = processor.getBitmapWithFilterApplied();
        } else {
            if (this.list.get(6).isHaschange()) {
                FilterImageProcessor processor2 = new FilterImageProcessor(this.context);
                processor2.setImage(outbitmap);
                processor2.setFilter(AdjustFilterActivity.getruihua(this.list.get(6).getProgress()));
                outbitmap = processor2.getBitmapWithFilterApplied();
            }
            if (this.list.get(7).isHaschange()) {
                FilterImageProcessor processor3 = new FilterImageProcessor(this.context);
                processor3.setImage(outbitmap);
                processor3.setFilter(AdjustFilterActivity.getyunying(this.list.get(7).getProgress()));
                outbitmap = processor3.getBitmapWithFilterApplied();
            }
        }
        // These static fields are shared with AdjustFilterActivity. They are cleared after every
        // render, and only sewen_red is checked before clearing all three.
        if (AdjustFilterActivity.sewen_red != null) {
            AdjustFilterActivity.sewen_red = null;
            AdjustFilterActivity.sewen_blue = null;
            AdjustFilterActivity.sewen_green = null;
        }
        if (!(this.srcBitmap == null || outbitmap == this.srcBitmap)) {
            this.srcBitmap.isRecycled();
        }
        return outbitmap;
    }
}
