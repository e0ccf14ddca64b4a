// Stand-in for okhttputils' RequestCall (see OkHttpUtils): runs the request on okhttp3's threads
// and hands the outcome to the callback on the main thread.
package com.zhy.http.okhttp.request;

import android.os.Handler;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Unlike the library's RequestCall, this one always passes id 0 to callbacks and has no per-call
 * timeouts or cancel, and a non-2xx reply always becomes an error because no callback can replace
 * that check.
 */
public class RequestCall {
    private final Request request;

    public RequestCall(Request request) {
        this.request = request;
    }

    public <T> void execute(final Callback<T> callback) {
        final Handler main = OkHttpUtils.getMainHandler();
        final int id = 0;
        main.post(new Runnable() {
            @Override
            public void run() {
                callback.onBefore(request, id);
                final Call call = OkHttpUtils.getOkHttpClient().newCall(request);
                call.enqueue(new okhttp3.Callback() {
                    @Override
                    public void onFailure(Call c, final IOException e) {
                        fail(main, callback, call, e, id);
                    }

                    @Override
                    public void onResponse(Call c, Response response) {
                        try {
                            if (!response.isSuccessful()) {
                                throw new IOException("request failed, response's code is : " + response.code());
                            }
                            final T result = callback.parseNetworkResponse(response, id);
                            main.post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onResponse(result, id);
                                    callback.onAfter(id);
                                }
                            });
                        } catch (Exception e) {
                            fail(main, callback, call, e, id);
                        } finally {
                            response.close();
                        }
                    }
                });
            }
        });
    }

    private static <T> void fail(Handler main, final Callback<T> callback, final Call call, final Exception e, final int id) {
        main.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(call, e, id);
                callback.onAfter(id);
            }
        });
    }
}
