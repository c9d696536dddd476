/*
 * Declares the one callback that RateManager.feedback calls to start feedback.
 */
package app.photo.collage.maker.pic.editor.util;

public interface FeedbackListener {

    void startFeedback();
}
