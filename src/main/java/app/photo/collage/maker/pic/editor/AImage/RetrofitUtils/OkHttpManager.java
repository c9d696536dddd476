package app.photo.collage.maker.pic.editor.AImage.RetrofitUtils;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * One shared OkHttp client for the ad-config requests. Requests run on OkHttp's threads; the
 * body is read there and the LoadCallBack is then called on the main thread.
 */
public class OkHttpManager {

    /** Code passed to onEror when no HTTP reply was received. */
    private static final int NO_RESPONSE = -1;

    private static volatile OkHttpManager instance;

    private final OkHttpClient client;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private OkHttpManager() {
        client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .build();
    }

    public static OkHttpManager getInstance() {
        if (instance == null) {
            synchronized (OkHttpManager.class) {
                if (instance == null) {
                    instance = new OkHttpManager();
                }
            }
        }
        return instance;
    }

    /**
     * Asynchronous GET. A 2xx reply goes to onSuccess with the body as a String; any other reply,
     * an IO error or a malformed URL goes to onEror.
     */
    public void getRequest(String url, final LoadCallBack<String> callBack) {
        final Request request;
        try {
            request = new Request.Builder().url(url).get().build();
        } catch (IllegalArgumentException | NullPointerException e) {
            postError(callBack, null, NO_RESPONSE, e);
            return;
        }
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                postError(callBack, call, NO_RESPONSE, e);
            }

            @Override
            public void onResponse(final Call call, final Response response) {
                final int code = response.code();
                if (!response.isSuccessful()) {
                    response.close();
                    postError(callBack, call, code, new IOException("HTTP " + code + " for " + call.request().url()));
                    return;
                }
                final String body;
                try {
                    ResponseBody responseBody = response.body();
                    body = responseBody == null ? "" : responseBody.string();
                } catch (IOException e) {
                    postError(callBack, call, code, e);
                    return;
                } finally {
                    response.close();
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onSuccess(call, response, body);
                    }
                });
            }
        });
    }

    private void postError(final LoadCallBack<String> callBack, final Call call, final int code, final Exception e) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onEror(call, code, e);
            }
        });
    }
}
