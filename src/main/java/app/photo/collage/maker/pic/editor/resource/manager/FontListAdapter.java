/*
 * Feeds the font picker with one row per entry of the typeface list from FontCatalog. Row 0 shows
 * sample text in the default font, and every other row shows a preview image whose asset path
 * comes from the FontResourceManager item at the same index. A null typeface at a row means the
 * font is not on the device yet, so a download overlay is shown; tapping it asks DownloadManager
 * to fetch the font and, once the typeface appears in the catalog, applies it. Tapping a ready row
 * applies its typeface to the EditableTextView and marks it with a checkmark. setEditText must be
 * called before any row is tapped, because every click path calls the editor without a null check.
 */
package app.photo.collage.maker.pic.editor.resource.manager;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.photo.collage.maker.pic.editor.common.crop.ImageRecycler;
import app.photo.collage.maker.pic.editor.resource.download.DownloadListener;
import app.photo.collage.maker.pic.editor.resource.download.DownloadManager;
import app.photo.collage.maker.pic.editor.textlib.edit.widget.FontCatalog;
import app.photo.collage.maker.pic.editor.textlib.edit.widget.AppNameResolver;
import app.photo.collage.maker.pic.editor.sticker.helper.TouchEffectHelper;
import app.photo.collage.maker.pic.editor.R;

import java.util.List;

public class FontListAdapter extends BaseAdapter {
    /**
     * Indexes must line up with tfList: getRes(position) supplies each row's preview image and
     * download paths.
     */
    private final FontResourceManager fManager;
    private Context mContext;
    private List<Typeface> tfList;
    private EditableTextView editText;
    /**
     * Static, so the last selected index is shared by every adapter instance and readable without
     * one.
     */
    public static int selectnum;

    private String appName;
    /**
     * Set true when a download fails, so a later onDownloaded for that attempt does not apply the
     * font; each download tap resets it to false.
     */
    private boolean clickClose = false;

    public FontListAdapter(Context context) {
        super();
        this.mContext = context;
        tfList = FontCatalog.getTfList();
        appName = AppNameResolver.getAppName(context.getPackageName());
        if (appName.equals("Collage Maker")) {
            fManager = new FontResourceManager("collage");
        } else {
            fManager = new FontResourceManager();
        }
    }

    @Override
    public int getCount() {
        return tfList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed position, not the typeface.
        return position;
    }

    private int selectionItem = 0;

    public void setSelection(int position) {

        // The field is set before notifyDataSetChanged so the rows redrawn afterwards show the
        // checkmark on the new row.
        selectionItem = position;
        notifyDataSetChanged();
        selectnum = selectionItem;

    }

    public void setEditText(EditableTextView editText) {

        this.editText = editText;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ImageView fontImage;
        FrameLayout downFont;
        FrameLayout imageDone;
        TextView font_name2;

        RelativeLayout relativeImage;

        // First use of a row view: inflate it once and cache its child views in a Holder tag so
        // recycled views skip findViewById.
        if (convertView == null) {

            LayoutInflater inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = (RelativeLayout) inflater.inflate(R.layout.activity_text_fontitem_view, null);

            fontImage = convertView.findViewById(R.id.font_name1);
            relativeImage = convertView.findViewById(R.id.relative_img);
            font_name2 = convertView.findViewById(R.id.font_name2);
            downFont = convertView.findViewById(R.id.down_font);
            imageDone = convertView.findViewById(R.id.done);

            Holder holder = new Holder();
            holder.textView1 = fontImage;
            holder.downFont = downFont;
            holder.font_name2 = font_name2;
            holder.imageDone = imageDone;
            holder.relativeImage = relativeImage;

            convertView.setTag(holder);
        } else {
            Holder holder = (Holder) convertView.getTag();

            fontImage = holder.textView1;
            font_name2 = holder.font_name2;
            downFont = holder.downFont;
            imageDone = holder.imageDone;
            relativeImage = holder.relativeImage;
        }

        // Attached on every bind, recycled views included.
        TouchEffectHelper.setClickSpring(relativeImage, mContext);

        // The first entry is the default font, shown as sample text; the others show a preview image
        if (position == 0) {
            String text = "PhotoCollageMaker";
            fontImage.setVisibility(View.GONE);
            downFont.setVisibility(View.GONE);
            font_name2.setVisibility(View.VISIBLE);
            font_name2.setText(text);
            font_name2.setTypeface(tfList.get(position));
            font_name2.setOnClickListener(new BtnFontClickListener());
            // The tag carries the row index that BtnFontClickListener reads back.
            font_name2.setTag(position);
        } else if (tfList.size() > position) {
            fontImage.setVisibility(View.VISIBLE);
            font_name2.setVisibility(View.GONE);
            // The preview path comes from fManager at the same index, so its list must have at
            // least as many items as tfList.
            fontImage.setImageBitmap(ImageRecycler.getImageFromAssetsFile(mContext.getResources(),
                    fManager.getRes(position).getFontImageName()));

            imageDone.setVisibility(View.GONE);
            // Final copies let the download callback below reach this row's views after getView
            // returns.
            final FrameLayout frameLayout = downFont;
            final FrameLayout finalImageDone = imageDone;
            final RelativeLayout finalRelativeImage = relativeImage;

            // A missing typeface means the font has not been downloaded yet
            if (tfList.get(position) == null) {
                frameLayout.setVisibility(View.VISIBLE);

                // Both branches tag the same views; only the overlay's visibility depends on
                // whether the typeface exists.
                fontImage.setTag(position);
                finalRelativeImage.setTag(position);
            } else {
                frameLayout.setVisibility(View.GONE);
                fontImage.setTag(position);
                finalRelativeImage.setTag(position);
            }

            imageDone.setTag(position);
            frameLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // A download is tried only when one of DownloadManager's static connection
                    // flags is set; otherwise the user is told to check the network.
                    if (DownloadManager.connGoogle
                            || DownloadManager.connQiniuyun) {
                        clickClose = false;
                        // The font's file name, its online path from fManager, the shared typeface
                        // list and this row's index are handed to startDownloadFonts.
                        DownloadManager.init(mContext)
                                .onDwonload(new DownloadListener() {
                                    @Override
                                    public void onDownloadProgress(int arg0, int arg1) {
                                    }

                                    @Override
                                    public void onDownloadError() {
                                        Toast.makeText(mContext, mContext.getText(R.string.check_net),
                                                Toast.LENGTH_SHORT)
                                                .show();
                                    }

                                    @Override
                                    public void onDownloaded() {
                                        // Example: after a tap, onDownloadFailure sets clickClose
                                        // true, so a following onDownloaded leaves the row and the
                                        // editor untouched.
                                        if (!clickClose) {
                                            frameLayout.setVisibility(View.GONE);
                                            // The typeface is applied only if the catalog now
                                            // holds one at this index; otherwise only the overlay
                                            // is hidden.
                                            if (FontCatalog.getTfList().get(position) != null) {
                                                editText.setTextTypeface(
                                                        (Typeface) FontCatalog.getTfList().get(position));
                                                editText.getTextDrawer().setTypefaceIndex(position);
                                                setSelection(position);
                                                if (selectionItem == position) {
                                                    finalImageDone.setVisibility(View.VISIBLE);
                                                } else {
                                                    finalImageDone.setVisibility(View.GONE);
                                                }
                                            }
                                        }
                                    }

                                    @Override
                                    public void onDownloadFailure() {
                                        // Marks this attempt as failed for the onDownloaded check
                                        // above.
                                        clickClose = true;
                                    }
                                }).startDownloadFonts(fManager.getRes(position).getFontFileName(),
                                fManager.getRes(position).getOnlinePath(), tfList, position);
                    } else {

                        // With neither flag set, no download is started.
                        DownloadManager.toFabric();
                        Toast.makeText(mContext, mContext.getText(R.string.check_net),
                                Toast.LENGTH_SHORT).show();
                    }
                }
            });

            // A tap on the whole row applies the font through the position tag set above, once the
            // font has been downloaded.
            relativeImage.setOnClickListener(new BtnFontClickListener());

        }

        // Runs for every row, row 0 included, so a recycled view never keeps a checkmark from
        // another position.
        if (selectionItem == position) {
            imageDone.setVisibility(View.VISIBLE);

        } else {
            imageDone.setVisibility(View.GONE);
        }

        return convertView;

    }

    /**
     * Applies the font whose index is stored in the clicked view's tag to the edited text.
     */
    private class BtnFontClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // The tag is the Integer set in getView on font_name2 or relativeImage.
            int position = (Integer) v.getTag();
            // Position 0, the default font, has a null typeface and is always applied.
            if (position != 0 && FontCatalog.getTfList().get(position) == null) {
                return;
            }
            // Applies the typeface, stores its index in the text drawer, then updates the
            // selection and redraws the list.
            editText.setTextTypeface((Typeface) FontCatalog.getTfList().get(position));
            editText.getTextDrawer().setTypefaceIndex(position);
            setSelection(position);

        }
    }

    /**
     * Cached child views of one row; textView1 holds the preview ImageView.
     */
    private static class Holder {
        public FrameLayout downFont;
        public TextView font_name2;
        public FrameLayout imageDone;
        public RelativeLayout relativeImage;

        public ImageView textView1;
    }

}
