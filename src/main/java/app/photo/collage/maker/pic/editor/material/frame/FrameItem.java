/*
 * Describes one frame image and loads its bitmap on request. It holds a path, placement settings
 * (a position code, center flags, margins and a size) and an isOnline flag. getBitmap uses that
 * flag to choose the source: a downloaded file located through DownloadManager, or an entry in the
 * app's assets. It decodes the image at reduced quality, halves the resolution on narrow screens,
 * and retries once at half resolution after running out of memory.
 */
package app.photo.collage.maker.pic.editor.material.frame;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import app.photo.collage.maker.pic.editor.resource.download.DownloadManager;

import java.io.IOException;
import java.io.InputStream;

public class FrameItem {
    /**
     * Placement codes for setPostion. This class only stores them and never interprets them.
     */
    public static final  int all =0;
    public  static  final int top_left=1;
    public static final int top_right = 2;
    public static final int bottom_right = 3;
    public static final int bottom_left = 4;
    public  static  final int random=5;

    private String path;
    private int postion;
    private int width;
    private int height;
    /**
     * The two center flags default to false, and nothing here reads them besides their accessors.
     */
    private boolean bottomcenter=false;
    private int marginleft=0;
    private int margintop=0;

    public boolean isTopcenter() {
        return topcenter;
    }

    public void setTopcenter(boolean topcenter) {
        this.topcenter = topcenter;
    }

    private boolean topcenter=false;

    public int getPostion() {
        return postion;
    }

    public void setPostion(int postion) {
        this.postion = postion;
    }


    public boolean isOnline() {
        return isOnline;
    }

    public void setOnline(boolean online) {
        isOnline = online;
    }

    /**
     * Selects where getBitmap reads path from: true resolves it through
     * DownloadManager.getFramerSavePath, false opens it as an asset name.
     */
    private boolean isOnline;



    public String getPath() {return path;}
    public void setPath(String path) {this.path = path;}

    /**
     * Returns the stored width, which is independent of the size of any bitmap that getBitmap
     * decodes.
     */
    public int getW() {return width;}

    public void setW(int width) { this.width = width;}

    public int getH() {return height;}

    public void setH(int height) {this.height = height;}

    public int getMarginleft() {
        return marginleft;
    }

    public void setMarginleft(int marginleft) {
        this.marginleft = marginleft;
    }

    public int getMargintop() {
        return margintop;
    }

    public void setMargintop(int margintop) {
        this.margintop = margintop;
    }

    public boolean isIsbottomcenter() {
        return bottomcenter;
    }

    public void setisbottomcenter(boolean isbottomcenter) {
        this.bottomcenter = isbottomcenter;
    }

    /**
     * Returns null when an IOException occurs, and may also return null when the decoder cannot
     * read the data. RGB_565 uses 2 bytes per pixel instead of 4. When sw is below 720,
     * inSampleSize 2 halves each side, so on a screen 540 wide a 1080x1920 frame decodes as
     * 540x960.
     */
    public Bitmap getBitmap(Resources resources, int sw){
            Bitmap bm = null;
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            options.inPurgeable = true;
            options.inInputShareable = true;
        if (sw<720){
            options.inSampleSize=2;
        }
        try {
            try{
                if (isOnline){
                     bm = BitmapFactory.decodeFile(DownloadManager.getFramerSavePath(path), options);
                 }else {
                     // The stream is closed in finally even if decodeStream throws.
                     InputStream is=resources.getAssets().open(path);
                    try {
                        bm = BitmapFactory.decodeStream(is,null,options);
                    } finally {
                        is.close();
                    }
                }

            }catch (OutOfMemoryError e){
                // After an OutOfMemoryError, this requests garbage collection and finalization,
                // then decodes exactly once more. A second OutOfMemoryError is not caught here and
                // reaches the caller.
                e.printStackTrace();
                System.gc();
                //内存回收
                System.runFinalization();
                // Forces half resolution whatever sw was, so when sw was already below 720 the
                // retry decodes at the same size as the first attempt.
                options.inSampleSize=2;
                if (isOnline){
                    bm = BitmapFactory.decodeFile(DownloadManager.getFramerSavePath(path), options);
                }else {
                    InputStream is=resources.getAssets().open(path);
                    try {
                        bm = BitmapFactory.decodeStream(is,null,options);
                    } finally {
                        is.close();
                    }
                }
            }
        } catch (IOException e) {
            // Covers a failed asset open on either attempt; the caller receives null.
            e.printStackTrace();
            return null;
        }
            return  bm;
}
}
