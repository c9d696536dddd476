/*
 * Fills a two-column grid with the template drawables and launches the Matisse picker from the
 * host activity when a cell is tapped. The tapped position is written to the static
 * SwapBitmap.positionType before forResult is called, because nothing else carries it to whatever
 * handles the picker result. Each later tap overwrites it, so that code reads the template of the
 * most recent tap. Thumbnails in the picker are loaded through PicassoEngine, and nothing else is
 * kept in the fragment.
 */
package app.photo.collage.maker.pic.editor.AImage.fragment;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.photo.collage.maker.pic.editor.AImage.data.SwapBitmap;
import app.photo.collage.maker.pic.editor.AImage.matisse.impl.PicassoEngine;
import app.photo.collage.maker.pic.editor.R;

import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;

/**
 * Home tab: a grid of the eight poster templates. Tapping one stores its index in
 * SwapBitmap.positionType and opens the picker for up to eight pictures; MainActivity receives the
 * result under request code 32 and opens PosterDraw1Activity with that template.
 */
public class HomeFragment extends Fragment {

    /** Request code MainActivity routes to the poster editor. */
    private static final int REQUEST_CODE_CHOOSE_Poster_SHOP = 32;

    /**
     * One drawable per template, in grid order. The array length is the item count, and an item's
     * adapter position is the index stored in SwapBitmap.positionType, so reordering entries
     * changes which template a position means.
     */
    private static final int[] POSTER_IMAGES = {
            R.drawable.poster_image1, R.drawable.poster_image2, R.drawable.poster_image3,
            R.drawable.poster_image4, R.drawable.poster_image5, R.drawable.poster_image6,
            R.drawable.poster_image7, R.drawable.poster_image8
    };

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        RecyclerView recyclerView = view.findViewById(R.id.rv_home_poster);
        // Two columns, so the eight drawables fill four rows.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        recyclerView.setAdapter(new PosterAdapter());
        return view;
    }

    private void choosePictures(int position) {
        // Matisse.from needs the activity; once the fragment is detached the tap is dropped and
        // positionType is left unchanged.
        if (getActivity() == null) {
            return;
        }
        // The picker is started on the activity, so MainActivity.onActivityResult sees code 32.
        SwapBitmap.positionType = position;
        // Up to eight images, numbered in the order they are picked, in any orientation, with
        // thumbnails at 0.85 of the grid cell size.
        Matisse.from(getActivity())
                .choose(MimeType.ofImage())
                .countable(true)
                .theme(R.style.Matisse_Dracula)
                .maxSelectable(8)
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                .thumbnailScale(0.85f)
                .imageEngine(new PicassoEngine())
                .forResult(REQUEST_CODE_CHOOSE_Poster_SHOP);
    }

    /**
     * A fixed list read straight from POSTER_IMAGES; it keeps no data of its own.
     */
    class PosterAdapter extends RecyclerView.Adapter<PosterViewHolder> {

        @NonNull
        @Override
        public PosterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflated with the parent so the item gets its layout params, but not attached;
            // RecyclerView attaches it.
            return new PosterViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_poster, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull final PosterViewHolder holder, int position) {
            holder.iv_home_poster.setImageResource(POSTER_IMAGES[position]);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time rather than captured at bind time, so a
                    // holder that has been removed reports NO_POSITION and its tap is ignored.
                    int index = holder.getAdapterPosition();
                    if (index != RecyclerView.NO_POSITION) {
                        choosePictures(index);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return POSTER_IMAGES.length;
        }
    }

    static class PosterViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_home_poster;

        PosterViewHolder(View itemView) {
            super(itemView);
            // The image view is looked up once per holder, so binding only sets the drawable.
            iv_home_poster = itemView.findViewById(R.id.iv_home_poster);
        }
    }
}
