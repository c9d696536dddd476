/*
 * Shows a full-width preview of the image whose location comes from the intent extra "shareUri",
 * with a back button that closes the screen.
 */
package app.photo.collage.maker.pic.editor.Activity;

import android.os.Bundle;
import android.view.View;

import app.photo.collage.maker.pic.editor.common.model.DisplayUtils;
import app.photo.collage.maker.pic.editor.sticker.view.ShareImageView;
import app.photo.collage.maker.pic.editor.R;

import com.bumptech.glide.Glide;

public class SharePhotoActivity extends BaseActivity {

    ShareImageView img;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_photo);
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        img = findViewById(R.id.SharePhoto);
        img.setMaxHeight(DisplayUtils.screenWidth(this));
        // The height cap is the screen width minus the size45 dimension, the same box Glide
        // decodes into below. This second call is the one that takes effect.
        img.setMaxHeight(DisplayUtils.screenWidth(this) - (int) getResources().getDimension(R.dimen.size45));

        Glide.with(this).load(getIntent().getStringExtra("shareUri")).override(DisplayUtils.screenWidth(this), DisplayUtils.screenWidth(this) - (int) getResources().getDimension(R.dimen.size45)).into(img);

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
