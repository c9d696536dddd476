package app.photo.collage.maker.pic.editor.AImage.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.photo.collage.maker.pic.editor.R;

/**
 * Collage tab: a title, a short note and the button that opens the collage home through its
 * "PicCollageMaker_index" action, the way the share and gallery screens go back to it.
 */
public class CollageFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_collage, container, false);
        view.findViewById(R.id.btn_open_collage_home).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent("PicCollageMaker_index");
                intent.setPackage(v.getContext().getPackageName());
                startActivity(intent);
            }
        });
        return view;
    }
}
