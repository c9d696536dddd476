package app.photo.collage.maker.pic.editor.puzzle.view;

import android.util.Log;

import java.util.Map;

/**
 * Receives the collage usage events; they are only written to the log.
 */
public class StatsLogger {
    private static final String TAG = "StatsLogger";

    public void logEvent(String event, Map<String, String> params) {
        Log.i(TAG, event + " " + params);
    }
}
