/*
 * Builds a square bitmap filled by tiling a source image, taken either from an asset named by
 * imageFileName or from a file. The side is chosen by ImageSizeConfig.isMinScreen(). If decoding
 * or allocation runs out of memory, the method asks for garbage collection and decodes at half
 * resolution onto a half-size canvas. A missing source still yields a filled square, just without
 * the pattern.
 */
package app.photo.collage.maker.pic.editor.background.bglist;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import app.photo.collage.maker.pic.editor.Activity.ImageSizeConfig;
import app.photo.collage.maker.pic.editor.common.crop.ImageRecycler;
import app.photo.collage.maker.pic.editor.square.background.ImageBgItem;

import java.io.File;

public class LocalBitmapLoader extends ImageBgItem {
    @Override
    public Bitmap getLocalImageBitmap() {
        // Side length in pixels of the square result. It is smaller on devices that
        // ImageSizeConfig reports as minimum screens.
        int maxViewHeight;
        if (ImageSizeConfig.isMinScreen()) {
            maxViewHeight = 480;
        } else {
            maxViewHeight = 800;
        }
        Bitmap bitmap = null;
        Bitmap canvasBitmap = null;
        try {
            // The decode and the canvas allocation are both inside the try, so running out of
            // memory in either one sends the whole work to the retry path.
            bitmap = ImageRecycler.getImageFromAssetsFile(getResources(), this.imageFileName);
            canvasBitmap = Bitmap.createBitmap(maxViewHeight, maxViewHeight, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError e) {
            // Retry with a downsampled image and a half-size canvas
            e.printStackTrace();
            // Requests collection and pending finalization before retrying, to free room for the
            // smaller allocations.
            System.gc();
            System.runFinalization();
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // Keeps every second pixel in each dimension. For example, a 1000 by 1000 image
            // decodes to about 500 by 500, which is a quarter of the memory.
            options.inSampleSize = 2;
            options.inPurgeable = true;
            options.inInputShareable = true;
            // Ends as false, so the decode returns pixels and not only the image bounds.
            options.inJustDecodeBounds = false;
            bitmap = ImageRecycler.getImageFromAssetsFile(getResources(), this.imageFileName, options);
            // Halved canvas: 480 becomes 240, and 800 becomes 400.
            canvasBitmap = Bitmap.createBitmap(maxViewHeight / 2, maxViewHeight / 2, Bitmap.Config.ARGB_8888);
        }
        Paint paint = new Paint();
        // With no usable source, the canvas is still filled, using the paint's plain default color
        // instead of a pattern.
        if (!(bitmap == null || bitmap.isRecycled())) {
            // REPEAT on both axes tiles the source from the top-left corner across the whole
            // square, whether the source is larger or smaller than the canvas.
            paint.setShader(new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
        }
        paint.setAntiAlias(true);
        // drawPaint covers the full canvas bounds with the shader.
        new Canvas(canvasBitmap).drawPaint(paint);
        paint.setShader(null);
        if (bitmap != null && !bitmap.isRecycled()) {
        }
        // Only the tiled square is returned. The decoded source is left as it is.
        return canvasBitmap;
    }

    @Override
    public Bitmap getLocalImageBitmapFile(File imageFileName) {
        // Works like the asset version but reads a file path, and uses 600 instead of 480 on
        // minimum screens, so the fallback canvas is 300 or 400.
        int maxViewHeight;
        if (ImageSizeConfig.isMinScreen()) {
            maxViewHeight = 600;
        } else {
            maxViewHeight = 800;
        }
        Bitmap bitmap = null;
        Bitmap canvasBitmap = null;
        try {
            // decodeFile returns null for a file it cannot decode, so that case gives a square
            // with no pattern rather than an exception.
            bitmap = BitmapFactory.decodeFile(imageFileName.toString());
            canvasBitmap = Bitmap.createBitmap(maxViewHeight, maxViewHeight, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError e) {
            // Retry with a downsampled image and a half-size canvas
            e.printStackTrace();
            System.gc();
            System.runFinalization();
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            options.inSampleSize = 2;
            options.inPurgeable = true;
            options.inInputShareable = true;
            options.inJustDecodeBounds = false;
            // The same half-resolution decode as the asset path, applied to the file.
            bitmap = BitmapFactory.decodeFile(imageFileName.toString(), options);
            canvasBitmap = Bitmap.createBitmap(maxViewHeight / 2, maxViewHeight / 2, Bitmap.Config.ARGB_8888);
        }
        Paint paint = new Paint();
        if (!(bitmap == null || bitmap.isRecycled())) {
            paint.setShader(new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
        }
        paint.setAntiAlias(true);
        new Canvas(canvasBitmap).drawPaint(paint);
        paint.setShader(null);
        if (bitmap != null && !bitmap.isRecycled()) {
        }
        return canvasBitmap;
    }
}
