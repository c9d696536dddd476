package app.photo.collage.maker.pic.editor.resource.manager;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;

import app.photo.collage.maker.pic.editor.core.resource.ResItem;

import java.io.File;

/**
 * One text font: the font file, its preview image and, for downloadable fonts, the online path.
 */
public class FontItem extends ResItem {

    private String fontFileName;
    private String fontImageName;
    private String onlinePath;
    private LocationType locationType;

    public String getFontFileName() {
        return fontFileName;
    }

    public void setFontFileName(String fontFileName) {
        this.fontFileName = fontFileName;
    }

    public String getFontImageName() {
        return fontImageName;
    }

    public void setFontImageName(String fontImageName) {
        this.fontImageName = fontImageName;
    }

    public String getOnlinePath() {
        return onlinePath;
    }

    public void setOnlinePath(String onlinePath) {
        this.onlinePath = onlinePath;
    }

    public void setLocationType(LocationType locationType) {
        this.locationType = locationType;
    }

    /**
     * Asset fonts are read from assets first. A font missing there, or stored as a file, is read
     * from the app's files folder, where DownloadManager.startDownloadFonts saves it under the
     * same relative name. Null for an empty file name, a null context, or a font found nowhere,
     * so the caller can offer a download.
     */
    public Typeface getFontTypeface(Context context) {
        if (context == null || TextUtils.isEmpty(fontFileName)) {
            return null;
        }
        if (locationType == LocationType.ASSERT) {
            try {
                return Typeface.createFromAsset(context.getAssets(), fontFileName);
            } catch (Exception e) {
                // not bundled: fall through to the downloaded copy
            }
        }
        File file = new File(fontFileName);
        if (!file.isAbsolute()) {
            file = new File(context.getFilesDir(), fontFileName);
        }
        if (!file.exists()) {
            return null;
        }
        try {
            return Typeface.createFromFile(file);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
