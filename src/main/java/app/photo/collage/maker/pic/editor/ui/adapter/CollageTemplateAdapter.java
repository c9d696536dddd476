/*
 * Shows one CollageIconView thumbnail per PuzzleLayout in a RecyclerView, building the thumbnails
 * up front and keeping them in collageViews in the same order as puzzles. setImages fills each
 * layout's ImageLayouts with the supplied bitmaps and gives blur or image-background templates
 * their background. onBindViewHolder moves the prebuilt view into a fresh FrameLayout cell,
 * numbers it from 1, marks the lastSelected entry and forwards clicks to OnSelectPosition.
 * onDestroy empties collageViews and clears the layout bitmaps, after which the adapter reports no
 * items.
 */
package app.photo.collage.maker.pic.editor.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.photo.collage.maker.pic.editor.common.crop.ImageRecycler;
import app.photo.collage.maker.pic.editor.common.crop.BitmapCropUtil;
import app.photo.collage.maker.pic.editor.puzzle.view.LayoutConverter;
import app.photo.collage.maker.pic.editor.puzzle.layout.builder.PuzzleLayout;
import app.photo.collage.maker.pic.editor.puzzle.view.ImageStyleConfig;
import app.photo.collage.maker.pic.editor.collage.template.layout.ImageLayout;
import app.photo.collage.maker.pic.editor.puzzle.view.LayoutAttributes;
import app.photo.collage.maker.pic.editor.effect.blur.util.BitmapBlur;
import app.photo.collage.maker.pic.editor.widget2.CollageIconView;
import app.photo.collage.maker.pic.editor.square.background.ImageBgItem;
import app.photo.collage.maker.pic.editor.background.bglist.BackgroundImageManager;
import app.photo.collage.maker.pic.editor.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CollageTemplateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<PuzzleLayout> puzzles;
    private Context context;
    private OnSelectPosition onSelectPosition;
    private int lastSelected=0;
    /**
     * Entry i is the thumbnail for puzzles.get(i); getItemCount counts this list.
     */
    private List<CollageIconView> collageViews;
    /**
     * Blurred background shared by the blur templates during one setImages pass.
     */
    private Bitmap bgBitmap;
    private int imageNumber;
    public CollageTemplateAdapter(Context context,List <PuzzleLayout>puzzles,int imageNumber) {
        this.context=context;
        this.puzzles=puzzles;
        this.imageNumber=imageNumber;
        collageViews=new ArrayList<>();
        for (PuzzleLayout puzzle : puzzles) {
            addTemplate(puzzle);
        }
    }

    /**
     * A view can have only one parent, so each ImageLayout added here belongs to this icon view
     * until it is removed.
     */
    private void addTemplate(PuzzleLayout puzzle) {
        CollageIconView collageView = new CollageIconView(context);
        collageView.setLayoutParams(new ViewPager.LayoutParams());
        for (ImageLayout imageLayout : puzzle.getImageLayouts()) {
            collageView.addView(imageLayout);
        }
        collageViews.add(collageView);
    }

    /**
     * Rebuilds the icon views before swapping in the new puzzles, then fills them through the
     * one-argument overload; it does not notify the adapter, so callers must do that.
     */
    public void setImages(List<Bitmap> imageBitmaps,int imagenumber,List <PuzzleLayout>puzzles) {
        this.imageNumber=imagenumber;
        collageViews.clear();
        for (PuzzleLayout puzzle : puzzles) {
            addTemplate(puzzle);
        }

        this.puzzles=puzzles;
        setImages(imageBitmaps);
    }

    /**
     * Processes templates in order, first setting the background, then placing a photo in each
     * image slot.
     */
    public void setImages(List<Bitmap> imageBitmaps){
        LayoutConverter singleton = LayoutConverter.getSingleton();
        // Reset so the first blur template of this pass computes a fresh blur.
        bgBitmap = null;

        for (int i = 0; i < puzzles.size(); i++) {
            PuzzleLayout puzzle = this.puzzles.get(i);
            ImageStyleConfig puzzleExtras = puzzle.getPuzzleExtras();
            if (puzzleExtras != null) {
                if (puzzleExtras.isBlurBackground()) {
                    // One blurred bitmap is shared by every blur template and is computed only
                    // once per call while it stays unrecycled.
                    if (bgBitmap == null || bgBitmap.isRecycled()) {
                        // The blur image number is 1-based: 2 picks imageBitmaps index 1, while 0
                        // or a number past the list size leaves bgBitmap null.
                        int blurImageNumber = puzzleExtras.getBlurImageNumber() - 1;
                        if (imageBitmaps.size() > blurImageNumber && blurImageNumber >= 0) {
                            Bitmap imageBitmap = imageBitmaps.get(blurImageNumber);
                            if (imageBitmap != null && !imageBitmap.isRecycled()) {
                                // The source is cropped around the centre and scaled to 256 by 256
                                // before being blurred with radius 10.
                                Bitmap bitmap = BitmapCropUtil.cropCenterScaleBitmap(imageBitmap, 256, 256);
                                if (bitmap != null && !bitmap.isRecycled()) {
                                    bgBitmap = BitmapBlur.blur(bitmap, 10, true);
                                    collageViews.get(i).setBgBitmap(bgBitmap);
                                }
                            }
                        }
                    }
                    collageViews.get(i).setBgBitmap(bgBitmap);
                }

                // The i < collageViews.size() check keeps the image-background branch from
                // indexing past the views.
                if (puzzleExtras.isImageBackground()&&i<collageViews.size()){
                    if (bgBitmap!=null&&!bgBitmap.isRecycled()){
                        // Dropping the shared blur forces the next blur template to compute its
                        // own.
                        bgBitmap=null;
                    }
                    // The icon stays local, so any later blur template in the loop still
                    // blurs a photo.
                    Bitmap bm = ((ImageBgItem)BackgroundImageManager.getInstance(context).getRes(puzzleExtras.getImageBgName())).getIconBitmap();
                    CollageIconView collageView1 = collageViews.get(i);
                    collageView1.setBgBitmap(bm);
                    collageView1.setPuzzle(puzzle);
                    collageView1.setShadowVisibility(View.VISIBLE);
                }
            }
            // Layouts without an explicit image order take the next image in sequence
            int j=0;
            int imageOrder = 0;
            for (ImageLayout imageLayout : puzzle.getImageLayouts()) {
                LayoutAttributes imageExtras = imageLayout.getImageExtras();
                // For example, layouts with orders 0, 0 and 3 take indices 0, 1 and 2;
                // imageBitmaps must hold every index reached, or get throws.
                imageOrder = imageExtras.getImageOrder() - 1;
                if (imageOrder < 0) {
                    imageOrder = j;
                    j++;
                }
                Bitmap bm1 = imageBitmaps.get(imageOrder);
                // When both flags are set, the vertical flip runs first, then the horizontal.
                if (imageExtras.isFlipVertical()) {
                    bm1 = ImageRecycler.FlipVertical(bm1,false);
                }
                if (imageExtras.isFlipHorizontal()) {
                    bm1 = ImageRecycler.FlipHorizontal(bm1,false);
                }

                imageLayout.setImageBitmap(bm1,null, 1.0F, 1.0F);
                // A padding of 3 layout units is converted to screen units by the shared
                // LayoutConverter.
                imageLayout.setPaddingLayout(singleton.layout2screen((float)3));
            }
        }
    }
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Each cell is a new FrameLayout, size68 wide and as tall as the parent, that receives the
        // prebuilt thumbnail at bind time.
        FrameLayout frameLayout=new FrameLayout(context);
        frameLayout.setLayoutParams(new RecyclerView.LayoutParams(context.getResources().getDimensionPixelOffset(R.dimen.size68),
                ViewGroup.LayoutParams.MATCH_PARENT));
        return new CollageHolder(frameLayout);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final int pos=position;
        final CollageHolder collageHolder = (CollageHolder) holder;
        final FrameLayout frameLayout = (FrameLayout) collageHolder.itemView;
        // Empties the cell, since the thumbnail it held may have moved to another cell.
        frameLayout.removeAllViews();
        final CollageIconView iconCollageView = collageViews.get(pos);
        iconCollageView.setTitle(String.valueOf(pos+1));
        if (pos==lastSelected){
            // Position 0 reports selection through freeset; every other position uses setSelected.
            if (pos==0){
                iconCollageView.freeset(true);;
            }else {
                iconCollageView.setSelected(true);
            }
        }else {
            if (pos==0){
                iconCollageView.freeset(false);
            }else {
                iconCollageView.setSelected(false);
            }
        }
        // A recycled cell may still hold this thumbnail, or another cell may, and addView would
        // throw while it has a parent.
        ViewGroup parent = (ViewGroup) iconCollageView.getParent();
        if(parent!=null){
            if(parent.indexOfChild(iconCollageView)>=0){               //先清空但前容器
                parent.removeView(iconCollageView);
            }
        }
        frameLayout.addView(iconCollageView);
        frameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onSelectPosition!=null){
                   new StringBuilder().append("Template - Template ").append(pos + 1);
                    onSelectPosition.onClickPosition(iconCollageView,pos);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return collageViews.size();
    }

    public void onViewRecycled(@NonNull CollageHolder holder) {
        ((FrameLayout)holder.itemView).removeAllViews();
    }

    public static class CollageHolder extends RecyclerView.ViewHolder {
        public CollageHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    // Does nothing
    public void removeindex(int position){
    }
    public void setOnSelectPosition(OnSelectPosition onSelectPosition) {
        this.onSelectPosition = onSelectPosition;
    }

    public interface OnSelectPosition {
        void onClickPosition(View view,int position);
    }

    /**
     * Rebinds every row so the previous highlight clears and the new one shows.
     */
    public void setSelected(int position) {
        lastSelected=position;
        notifyDataSetChanged();
    }
    public int getLastSelected() {
        return lastSelected;
    }
    /**
     * Afterwards getItemCount returns 0, while puzzles is kept with every ImageLayout's bitmap set
     * to null.
     */
    public void onDestroy(){
        // Only the reference is dropped; this method does not recycle the shared blur.
        if (bgBitmap!=null&&!bgBitmap.isRecycled()){
            bgBitmap=null;
        }
        for (CollageIconView collageView : collageViews) {
            collageView.removeAllViews();
            collageView.recycle();
        }
        collageViews.clear();
        Iterator<PuzzleLayout> puzzleLayoutIterator = puzzles.iterator();
        while (puzzleLayoutIterator.hasNext()) {
            PuzzleLayout next = puzzleLayoutIterator.next();
            Iterator<ImageLayout> iterator = next.getImageLayouts().iterator();
            while (iterator.hasNext()) {
                iterator.next().setImageBitmap(null);
            }
        }
    }
}
