/*
 * Callback that receives the CropItem tapped in a CropAdapter strip.
 */
package app.photo.collage.maker.pic.editor.listener;

import app.photo.collage.maker.pic.editor.crop.CropItem;

public interface CropSelectListener {
    void OnItemClick(CropItem item);
}
