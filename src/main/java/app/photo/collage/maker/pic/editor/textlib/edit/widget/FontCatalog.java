/*
 * Text editing panel: start() binds one TextDrawer to the preview, the input, a new font grid and
 * the colour and shadow panels, and the four tab buttons then switch which single panel is
 * visible. addText and editText set the two pieces of shared state, textDrawer and isNewText,
 * which the Copy and Done handlers read later. Done adds a sticker only for a new, non-empty text
 * on an existing canvas, then releases the shadow image and reports to the host.
 * setFinishEditTextCall must be called before addText or editText, or the startEditing report for
 * that session is lost.
 */
package app.photo.collage.maker.pic.editor.textlib.edit.widget;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import app.photo.collage.maker.pic.editor.R;
import app.photo.collage.maker.pic.editor.resource.manager.EditableTextView;
import app.photo.collage.maker.pic.editor.resource.manager.FontListAdapter;
import app.photo.collage.maker.pic.editor.resource.manager.TextDrawer;
import app.photo.collage.maker.pic.editor.resource.manager.TextSticker;
import app.photo.collage.maker.pic.editor.sticker.canvas.ImageTransformView;

import java.util.ArrayList;
import java.util.List;

/**
 * The text editor laid over a screen: the text is typed in the input, shown in an
 * EditableTextView and styled with the font list, the colour panel and the shadow panel. Done
 * puts a new text on the sticker canvas as a text sticker (an edited text changes its sticker in
 * place, the drawer being shared) and tells the host through FinishEditTextCall. The fonts are
 * the typefaces listed in tfList, one per font resource in index order, filled at start.
 */
public class FontCatalog extends FrameLayout {

    /**
     * Static, so every instance shares one list; setTfList stores the given list itself rather
     * than copying it.
     */
    private static List<Typeface> tfList = new ArrayList<Typeface>();

    public static List<Typeface> getTfList() {
        return tfList;
    }

    public static void setTfList(List<Typeface> list) {
        tfList = list;
    }

    /**
     * startEditing is called at the end of each start() and findshEditing after each Done; neither
     * is called if no call has been set.
     */
    public interface FinishEditTextCall {
        void findshEditing();

        void startEditing();
    }

    private FinishEditTextCall finishEditTextCall;
    private EditableTextView showTextView;
    private EditText input;
    private View fontPanel;
    private TextColorPanel colorPanel;
    private TextShadowSettingView shadowPanel;
    private TextDrawer textDrawer;
    /**
     * Set true by addText and false by editText; finishEditing creates a sticker only when it is
     * true.
     */
    private boolean isNewText;

    public FontCatalog(Context context) {
        this(context, null);
    }

    public FontCatalog(Context context, AttributeSet attrs) {
        super(context, attrs);
        // attachToRoot is true, so the layout's views become children of this frame and the
        // findViewById calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.activity_text_font_catalog, this, true);
        showTextView = findViewById(R.id.text_catalog_show);
        input = findViewById(R.id.text_catalog_input);
        fontPanel = findViewById(R.id.text_catalog_fonts);
        colorPanel = findViewById(R.id.text_catalog_color);
        shadowPanel = findViewById(R.id.text_catalog_shadow);
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each change copies the whole input text into the preview; the input.setText call
                // in start() also reaches this watcher.
                showTextView.setText(s.toString());
            }
        });
        findViewById(R.id.text_catalog_done).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finishEditing();
            }
        });
        TextView copyButton = findViewById(R.id.text_catalog_copy);
        // Checked only once, at construction; when EditableTextView.copy is non-null it replaces
        // the button's label.
        if (EditableTextView.copy != null) {
            copyButton.setText(EditableTextView.copy);
        }
        copyButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                // Before any addText or editText, textDrawer is null and the tap does nothing; the
                // clip takes the drawer's text, not the input's.
                if (clipboard != null && textDrawer != null) {
                    clipboard.setPrimaryClip(ClipData.newPlainText("text", textDrawer.getText()));
                }
            }
        });
        findViewById(R.id.text_catalog_tab_keyboard).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showPanel(input);
            }
        });
        findViewById(R.id.text_catalog_tab_font).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showPanel(fontPanel);
            }
        });
        findViewById(R.id.text_catalog_tab_color).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showPanel(colorPanel);
                // The panel is made visible first and then re-initialised on every tap of its tab,
                // not just the first.
                colorPanel.iniData();
            }
        });
        findViewById(R.id.text_catalog_tab_shadow).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showPanel(shadowPanel);
                shadowPanel.iniData();
            }
        });
    }

    public void setFinishEditTextCall(FinishEditTextCall call) {
        finishEditTextCall = call;
    }

    public EditableTextView getShowTextView() {
        return showTextView;
    }

    /**
     * Starts a new, empty text.
     */
    public void addText() {
        isNewText = true;
        // A fresh drawer with empty text; it only reaches the canvas if text is typed into it
        // before Done.
        start(new TextDrawer(getContext(), ""));
    }

    /**
     * Edits the text of an existing text sticker.
     */
    public void editText(TextDrawer drawer) {
        isNewText = false;
        start(drawer);
    }

    private void start(TextDrawer drawer) {
        // The preview is given the drawer before input.setText runs, so the watcher's copy of the
        // text goes to a preview that is already bound.
        textDrawer = drawer;
        showTextView.setTextDrawer(drawer);
        input.setText(drawer.getText());
        // A new adapter is built for each session and pointed at the preview, so font picks apply
        // to the current drawer.
        FontListAdapter fonts = new FontListAdapter(getContext());
        fonts.setEditText(showTextView);
        ((GridView) findViewById(R.id.text_catalog_font_grid)).setAdapter(fonts);
        colorPanel.setColorListener(showTextView);
        shadowPanel.setTextFixedView(showTextView);
        // Paired with releaseImage in finishEditing; each start loads the image again.
        shadowPanel.loadImage();
        showPanel(input);
        if (finishEditTextCall != null) {
            finishEditTextCall.startEditing();
        }
    }

    /**
     * Exactly one of the four panels ends up visible; passing any other view hides all four.
     */
    private void showPanel(View panel) {
        input.setVisibility(panel == input ? VISIBLE : GONE);
        fontPanel.setVisibility(panel == fontPanel ? VISIBLE : GONE);
        colorPanel.setVisibility(panel == colorPanel ? VISIBLE : GONE);
        shadowPanel.setVisibility(panel == shadowPanel ? VISIBLE : GONE);
    }

    /**
     * A new, non-empty text becomes a text sticker in the middle of the canvas.
     */
    private void finishEditing() {
        ImageTransformView canvas = showTextView.getStickerCanvasView();
        // Edited texts, empty new texts and a null canvas add nothing, but the shadow image is
        // still released and findshEditing still called.
        if (isNewText && textDrawer != null && !TextUtils.isEmpty(textDrawer.getText()) && canvas != null) {
            TextSticker sticker = new TextSticker(canvas.getWidth(), textDrawer);
            Matrix pan = new Matrix();
            // Centers the sticker: for a 1000x800 canvas and a 400x100 sticker the translation is
            // (300, 350).
            pan.postTranslate((canvas.getWidth() - sticker.getWidth()) / 2f, (canvas.getHeight() - sticker.getHeight()) / 2f);
            // Only the third matrix carries the centering offset; the other two are identity.
            canvas.addSticker(sticker, new Matrix(), pan, new Matrix());
            canvas.invalidate();
        }
        shadowPanel.releaseImage();
        if (finishEditTextCall != null) {
            finishEditTextCall.findshEditing();
        }
    }
}
