/*
 * Delivers the seek bar's current stop index to its listener, if one is set, when the posted
 * runnable runs.
 */
package app.photo.collage.maker.pic.editor.textlib.edit.widget;

class ShadowSeekBarNotifier implements Runnable{
    final ShadowSeekBar seekBar;

    ShadowSeekBarNotifier(ShadowSeekBar seekBar) {
        this.seekBar = seekBar;
    }

    @Override
    public void run() {
        if(seekBar.listener != null) {
            seekBar.listener.onChanged(seekBar.position);
        }
    }
}
