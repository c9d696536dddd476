/*
 * Base for fragments hosted by a BaseActivity: it takes the activity's shared image loader on
 * attach and keeps a context once the activity exists.
 */
package app.photo.collage.maker.pic.editor.Activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import app.photo.collage.maker.pic.editor.media.loader.MediaImageLoader;

public class BaseFragment extends Fragment {
    protected MediaImageLoader mMediaImageLoader;
    protected Context mContext;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must be a BaseActivity, or this cast throws ClassCastException.
        mMediaImageLoader = ((BaseActivity) activity).getImageLoader();
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // mContext is null until this callback runs.
        mContext = getContext();
    }
}
