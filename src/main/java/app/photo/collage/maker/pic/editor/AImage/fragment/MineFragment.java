/*
 * Inflates the Mine tab layout and makes its setting view start SetingActivity; the fragment holds
 * no state between creations.
 */
package app.photo.collage.maker.pic.editor.AImage.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.photo.collage.maker.pic.editor.Activity.SetingActivity;
import app.photo.collage.maker.pic.editor.R;

/**
 * Mine tab: a title, a short note and the button that opens the settings.
 */
public class MineFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mine, container, false);
        view.findViewById(R.id.mine_setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An explicit Intent naming SetingActivity, so it resolves inside this app without
                // any action or filter.
                startActivity(new Intent(getActivity(), SetingActivity.class));
            }
        });
        return view;
    }
}
