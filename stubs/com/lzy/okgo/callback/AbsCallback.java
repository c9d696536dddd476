/*
 * Stand-in for OkGo's request callback (see com.lzy.okgo.OkGo). convertResponse runs on the
 * network thread and turns the reply into the result; the other methods are called on the main
 * thread.
 */
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;

public abstract class AbsCallback<T> {

    public abstract T convertResponse(okhttp3.Response response) throws Throwable;

    public abstract void onSuccess(Response<T> response);

    public void onCacheSuccess(Response<T> response) {
    }

    public void onError(Response<T> response) {
        Throwable exception = response.getException();
        if (exception != null) {
            exception.printStackTrace();
        }
    }

    public void downloadProgress(Progress progress) {
    }
}
