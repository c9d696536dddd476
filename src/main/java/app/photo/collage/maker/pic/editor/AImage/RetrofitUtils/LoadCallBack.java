package app.photo.collage.maker.pic.editor.AImage.RetrofitUtils;

import android.content.Context;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Result of an OkHttpManager request, delivered on the main thread. onSuccess gets the body of
 * a 2xx reply; onEror gets every failure: the HTTP code of a non-2xx reply, or -1 when no reply
 * arrived (bad URL, no network, timeout).
 */
public abstract class LoadCallBack<T> {

    protected final Context mContext;

    public LoadCallBack(Context context) {
        this.mContext = context;
    }

    protected abstract void onSuccess(Call call, Response response, T body);

    protected abstract void onEror(Call call, int code, Exception e);
}
