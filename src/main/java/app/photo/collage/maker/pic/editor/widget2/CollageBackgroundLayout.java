/*
 * Shows a centered square background image with an inner container of the same size stacked on top
 * of it, and sends the one-argument addView and removeAllViews to that container. The whole layout
 * acts as one tap target: the listener given to setOnClickListener is kept locally and fired from
 * dispatchTouchEvent when the finger is released.
 */
package app.photo.collage.maker.pic.editor.widget2;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.photo.collage.maker.pic.editor.common.model.DisplayUtils;
import app.photo.collage.maker.pic.editor.R;

public class CollageBackgroundLayout extends RelativeLayout {
    private OnClickListener listener;
    private ImageView bgImage;
    private RelativeLayout conteneur;

    @Override
    public void setOnClickListener(OnClickListener l) {
        // The listener is stored here rather than passed to the superclass, so the standard View
        // click handling never sees it. It runs only from dispatchTouchEvent, with a null view
        // argument.
        this.listener = l;
    }

    public CollageBackgroundLayout(Context context) {
        super(context);
        iniView();
    }

    private void iniView() {
        LayoutInflater lif = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        lif.inflate(R.layout.activity_sample_new_collage, this, true);
        bgImage = findViewById(R.id.bg_image);
        conteneur = findViewById(R.id.conteneur);
        // The side length is the screen width minus an eighth of it, using integer division: a
        // width of 1080 gives 1080 - 135 = 945, and 1000 gives 1000 - 125 = 875.
        int imgSize = DisplayUtils.screenWidth(getContext())
                - DisplayUtils.screenWidth(getContext()) / (8);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                imgSize, imgSize);
        // -1 is RelativeLayout.TRUE, which turns the rule on. The container below gets the same
        // size and centering, so both views overlap exactly.
        layoutParams.addRule(CENTER_IN_PARENT, -1);
        bgImage.setLayoutParams(layoutParams);


        LayoutParams lp = new LayoutParams(imgSize, imgSize);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
        conteneur.setLayoutParams(lp);
    }

    // Consumes every touch; releasing the finger counts as a click on the whole layout.
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                if (listener != null) {
                    listener.onClick(null);
                }
                break;
        }
        return true;
    }

    // Children go into the inner container rather than this layout.
    @Override
    public void addView(View child) {
        // A child passed here before iniView has found the container is dropped.
        if (conteneur != null) {
            conteneur.addView(child);
        }
    }

    public void setBgBitmap(Bitmap bitmap) {
        bgImage.setImageBitmap(bitmap);
    }


    @Override
    public void removeAllViews() {
        // Clears only the container's children; the background image and the container itself stay
        // in place.
        if (conteneur != null) {
            conteneur.removeAllViews();
        }
    }
}
