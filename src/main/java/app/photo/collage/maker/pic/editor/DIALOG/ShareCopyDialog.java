/*
 * Shows an editable hashtag message and, on copy, saves the text, puts it on the clipboard, calls
 * shareActivity.toInsImage and dismisses the dialog. The text is read in onCreate from the
 * "tags_xml" preferences under "copy_message_2"; if that read returns null, the built-in default
 * is shown and stored there instead. If no shareActivity has been set, the default is shown and
 * the copy button only dismisses.
 */
package app.photo.collage.maker.pic.editor.DIALOG;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import app.photo.collage.maker.pic.editor.Activity.ShareEndActivity;
import app.photo.collage.maker.pic.editor.common.model.PrefUtils;
import app.photo.collage.maker.pic.editor.R;

public class ShareCopyDialog extends Dialog {
    private View copyButton;
    private EditText editText;
    private ShareEndActivity shareActivity;
    /**
     * Shown when no shareActivity is set or nothing has been stored yet, and replaced by the
     * stored text otherwise.
     */
    private String defaultMessage = "#fotocollager #happy #sun #smile #like4like #family #amazing #photooftheday #piccollage #layout";

    public ShareCopyDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_dialog_share_copy);
        this.copyButton = findViewById(R.id.copy_button);
        this.editText =  findViewById(R.id.copy_edit_text);
        // Dialog.onCreate runs when the dialog is first shown, so setShareActivity must be called
        // before then for the stored text to load.
        if (this.shareActivity != null) {
            String editString = PrefUtils.get(this.shareActivity, "tags_xml", "copy_message_2");
            if (editString != null) {
                this.defaultMessage = editString;
            } else {
                PrefUtils.save(this.shareActivity, "tags_xml", "copy_message_2", this.defaultMessage);
            }
        }
        this.editText.setText(this.defaultMessage);
        // Places the cursor at the end of the text.
        this.editText.setSelection(this.defaultMessage.length());
        this.copyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (ShareCopyDialog.this.shareActivity != null) {
                        // Saving before copying means the next opening of the dialog shows the
                        // edited text.
                        PrefUtils.save(ShareCopyDialog.this.shareActivity, "tags_xml", "copy_message_2", ShareCopyDialog.this.editText.getText().toString());
                        // Above API 11 the android.content ClipboardManager stores labeled
                        // ClipData; otherwise the older android.text ClipboardManager takes plain
                        // text.
                        if (Build.VERSION.SDK_INT > 11) {
                            ((ClipboardManager) ShareCopyDialog.this.shareActivity.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("share_ins", ShareCopyDialog.this.editText.getText().toString()));
                        } else {
                            ((android.text.ClipboardManager) ShareCopyDialog.this.shareActivity.getSystemService(Context.CLIPBOARD_SERVICE)).setText(ShareCopyDialog.this.editText.getText().toString());
                        }
                        ShareCopyDialog.this.shareActivity.toInsImage();
                    }
                    // Reached even with no activity set; if any step above throws, the exception
                    // is printed and the dialog stays open.
                    ShareCopyDialog.this.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public ShareEndActivity getShareActivity() {
        return this.shareActivity;
    }

    public void setShareActivity(ShareEndActivity shareActivity) {
        this.shareActivity = shareActivity;
    }
}
