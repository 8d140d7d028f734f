/*
 * Callbacks for one request's start, result, error code and message, and finish.
 */
package app.core.api.request.builder;

public interface Listener2<T> {
    void onError(int code, String message);

    void onFinish();

    void onResult(T result);

    void onStart() throws ClassNotFoundException;
}
