/*
 * Hands out one lazily built instance that owns a cached thread pool, so background tasks from
 * anywhere in the app share threads that are created on demand and reused while idle.
 */
package app.photo.collage.maker.pic.editor.common.executor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's one shared pool for background work such as online sticker requests.
 */
public class AppExecutors {
    private static volatile AppExecutors instance;

    private final ExecutorService executorService = Executors.newCachedThreadPool();

    private AppExecutors() {
    }

    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * building an instance; the volatile field lets them see the finished one.
     */
    public static AppExecutors getInstance() {
        if (instance == null) {
            synchronized (AppExecutors.class) {
                if (instance == null) {
                    instance = new AppExecutors();
                }
            }
        }
        return instance;
    }

    public ExecutorService getExecutorService() {
        return executorService;
    }
}
