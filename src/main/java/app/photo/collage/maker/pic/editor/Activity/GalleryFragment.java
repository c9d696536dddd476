/*
 * Grid page of the picture picker for one folder. newInstance packs the config, folder and limit
 * into the arguments, which onCreate reads back; the callback lives only in a field, and without
 * it picks go to the host activity. Each view creation loads the folder's pictures on a worker
 * thread and hands them to the main thread, where results are dropped once release has run. Pick
 * counts and totals come from static selection lists on the host class, and the host's own methods
 * supply the limit, its message and the full-screen preview.
 */
package app.photo.collage.maker.pic.editor.Activity;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.photo.collage.maker.pic.editor.R;
import app.photo.collage.maker.pic.editor.common.model.DisplayUtils;
import app.photo.collage.maker.pic.editor.gallery.ActivityCallbacks;
import app.photo.collage.maker.pic.editor.gallery.GalleryCallback;
import app.photo.collage.maker.pic.editor.gallery.GalleryConfig;
import app.photo.collage.maker.pic.editor.gallery.MediaItem;
import app.photo.collage.maker.pic.editor.media.MediaManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * One page of the picker: the grid of the pictures of one folder ("all" for every folder). A tap
 * picks the picture (reported to the callback, or to the host picker when none was given), a long
 * press shows it full screen. In multi-pick mode each cell shows how many times its picture is in
 * the host's selection, and a tap past the host's limit shows the host's limit message instead.
 */
public class GalleryFragment extends BaseFragment {
    private static final String ARG_CONFIG = "gallery_config";
    private static final String ARG_FOLDER = "folder_path";
    private static final String ARG_MAX = "max_select";
    private static final int COLUMNS = 4;

    private GalleryConfig config;
    private String folderPath;
    private int maxSelect;
    private GalleryCallback callback;
    private final List<MediaItem> items = new ArrayList<>();
    /**
     * Main-thread handler that delivers the loaded list; release removes its pending posts.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private RecyclerView grid;
    private MediaAdapter adapter;
    /**
     * Set by release and never cleared, so a load finishing afterwards is ignored.
     */
    private boolean released;

    public static GalleryFragment newInstance(GalleryConfig config, String folderPath, int maxSelect, GalleryCallback callback) {
        GalleryFragment fragment = new GalleryFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_CONFIG, config);
        args.putString(ARG_FOLDER, folderPath);
        args.putInt(ARG_MAX, maxSelect);
        fragment.setArguments(args);
        // Not saved in the arguments, so a fragment recreated by the system has no callback and
        // falls back to the activity.
        fragment.callback = callback;
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Expects the arguments made by newInstance.
        config = (GalleryConfig) getArguments().getSerializable(ARG_CONFIG);
        folderPath = getArguments().getString(ARG_FOLDER);
        maxSelect = getArguments().getInt(ARG_MAX);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_gallery_grid, container, false);
        grid = view.findViewById(R.id.gallery_grid);
        grid.setLayoutManager(new GridLayoutManager(getContext(), COLUMNS));
        adapter = new MediaAdapter();
        grid.setAdapter(adapter);
        // Runs on every view creation, so coming back to the page reloads the folder.
        loadImages();
        return view;
    }

    private void loadImages() {
        // The manager and folder are read here on the main thread, so the worker touches no
        // fragment state.
        final MediaManager manager = MediaManager.getSingletManager(getActivity().getApplication());
        final String folder = folderPath;
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<MediaItem> list = manager.getImages(folder);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (released || adapter == null) {
                            return;
                        }
                        // The list is replaced only on the main thread, the thread the adapter
                        // reads it on.
                        items.clear();
                        items.addAll(list);
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        }).start();
    }

    /**
     * Redraws the count marks after the host changed its selection, and lets the host hide its
     * next button when nothing is left.
     */
    public void notifyMediaAdapterData() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        // The activity check guards pickedSum and callback, which both go through the host.
        if (getActivity() != null && pickedSum() == 0) {
            callback().onHasNoSelected();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A page kept aside by the pager missed the picks made on other pages.
        if (isVisibleToUser && adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Stops showing pictures: a load still running is dropped and the grid lets go of its cells.
     */
    public void release() {
        released = true;
        // Null removes every pending post, including a finished load not yet delivered.
        handler.removeCallbacksAndMessages(null);
        items.clear();
        if (grid != null) {
            // Detaching the adapter lets the grid let go of its cells and their images.
            grid.setAdapter(null);
        }
        adapter = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only the grid reference is dropped here; the next onCreateView makes a fresh adapter.
        grid = null;
    }

    private GalleryCallback callback() {
        return callback != null ? callback : (GalleryCallback) getActivity();
    }

    private ActivityCallbacks host() {
        return (ActivityCallbacks) getActivity();
    }

    private boolean isMultiPick() {
        // All three must hold: the config allows several photos, the limit is above one, and the
        // host isn't in one-picture mode.
        return config.isCanSelectMultiPhoto() && maxSelect > 1 && !host().isOnePic();
    }

    /**
     * The selection is kept by the host picker class itself.
     */
    private int pickedCount(Uri uri) {
        // Any host other than GalleryActivity is read as ImageXZActivity.
        return getActivity() instanceof GalleryActivity ? GalleryActivity.urinum(uri) : ImageXZActivity.urinum(uri);
    }

    private int pickedSum() {
        return getActivity() instanceof GalleryActivity ? GalleryActivity.uriList.size() : ImageXZActivity.uriList.size();
    }

    private void pick(MediaItem item, int position) {
        // The limit is checked only in multi-pick mode; single picks always go through.
        if (isMultiPick() && pickedSum() >= host().getSelectSum()) {
            host().showselectmore();
            return;
        }
        // The same item goes to onHasSelected as a one-element list, then to onSuccess.
        callback().onHasSelected(Collections.singletonList(item));
        callback().onSuccess(item);
        if (adapter != null) {
            // Redraws only this cell, so its count mark shows the new pick.
            adapter.notifyItemChanged(position);
        }
    }

    class MediaAdapter extends RecyclerView.Adapter<MediaHolder> {
        @NonNull
        @Override
        public MediaHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gallery_media, parent, false);
            // Cells are square; a 1080 px wide screen gives 270 px cells, and the same size is
            // passed to the thumbnail loader.
            int size = DisplayUtils.screenWidth(parent.getContext()) / COLUMNS;
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
            return new MediaHolder(view, size);
        }

        @Override
        public void onBindViewHolder(@NonNull final MediaHolder holder, int position) {
            final MediaItem item = items.get(position);
            mMediaImageLoader.displayThumbnail(item.getUriOrigin(), holder.image, holder.size);
            // Outside multi-pick mode the count is 0, so the mark stays hidden.
            int count = isMultiPick() ? pickedCount(item.getUriOrigin()) : 0;
            holder.count.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
            holder.count.setText(String.valueOf(count));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, since items may have moved since this
                    // cell was bound.
                    pick(item, holder.getAdapterPosition());
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    host().cover(true, item.getUriOrigin());
                    return true;
                }
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    static class MediaHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView count;
        final int size;

        MediaHolder(View view, int size) {
            super(view);
            this.size = size;
            image = view.findViewById(R.id.media_image);
            count = view.findViewById(R.id.media_count);
        }
    }
}
