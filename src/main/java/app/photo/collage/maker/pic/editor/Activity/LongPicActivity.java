package app.photo.collage.maker.pic.editor.Activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import app.photo.collage.maker.pic.editor.AImage.activity.EditImageActivity;
import app.photo.collage.maker.pic.editor.AImage.util.FileUtil;

import java.util.ArrayList;

/**
 * The picker's long-picture step. It is started with no extras: it takes the pictures picked in
 * the picker (its static selection), hands their file paths to the long-picture editor and closes.
 * islongpic tells that a long picture is being made; the pickers clear it when they open.
 */
public class LongPicActivity extends Activity {
    public static boolean islongpic = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayList<Uri> picked = ImageXZActivity.uriList.isEmpty() ? GalleryActivity.uriList : ImageXZActivity.uriList;
        ArrayList<String> paths = new ArrayList<>();
        for (Uri uri : picked) {
            String path = FileUtil.getRealFilePathFromUri(this, uri);
            if (path != null) {
                paths.add(path);
            }
        }
        if (!paths.isEmpty()) {
            islongpic = true;
            startActivity(new Intent(this, EditImageActivity.class).putStringArrayListExtra("ImageUris", paths));
        }
        finish();
    }
}
