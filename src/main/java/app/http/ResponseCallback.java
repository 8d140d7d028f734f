/*
 * Receives an async request's result: the parsed ApiResponse, possibly null, or the failure cause.
 */
package app.http;

public interface ResponseCallback<T> {

    void onSuccess(ApiResponse<T> response);

    void onError(Exception e);

}
