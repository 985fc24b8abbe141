package app.net.call.wrapper;

import android.os.Handler;
import android.os.Looper;

import app.http.callback.ApiCallback;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The return type of every GameApi method: a Retrofit call whose result goes to an ApiCallback on
 * the main thread.
 */
public class ApiCall<T> {
    public final Call<T> call;

    public ApiCall(Call<T> call) {
        this.call = call;
    }

    /**
     * Sends the request. A parsed body goes to onSuccess; an HTTP error, an empty body, a body that
     * does not parse or a network failure goes to onFailure with its message. A null callback
     * sends the request and drops the result.
     */
    public void enqueue(final ApiCallback<T> callback) {
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                final T body = response.body();
                if (response.isSuccessful() && body != null) {
                    new Handler(Looper.getMainLooper()).post(() -> {
                        if (callback != null) {
                            callback.onSuccess(body);
                        }
                    });
                } else {
                    fail(callback, "HTTP " + response.code() + " " + response.message());
                }
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                fail(callback, String.valueOf(t.getMessage()));
            }
        });
    }

    public static void fail(final ApiCallback<?> callback, final String errorMsg) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (callback != null) {
                callback.onFailure(errorMsg);
            }
        });
    }
}
