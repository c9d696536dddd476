/*
 * Stand-in for the callback of the leo618 zip library (see ZipManager), which no package
 * registry serves: start, progress in percent, finish with success or not, on the main thread.
 */
package com.leo618.zip;

public interface IZipCallback {
    void onStart();

    void onProgress(int percentDone);

    void onFinish(boolean success);
}
