package app.http.callback;

/**
 * Result of one server call, delivered on the main thread: the parsed reply, or a failure message
 * when the call did not get one. A reply with a non-zero code still arrives in onSuccess.
 */
public interface ApiCallback<T> {
    void onSuccess(T response);

    void onFailure(String errorMsg);
}
