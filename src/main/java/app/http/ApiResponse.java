/*
 * Holds the outcome of one HTTP exchange: an app-level result code, the HTTP status, an optional
 * parsed payload and an optional failure cause.
 */
package app.http;

public class ApiResponse<T> {

    public int resultCode = 0;
    public int httpCode = 200;
    public T data;
    public Throwable error;

    public ApiResponse(int resultCode) {
        this.resultCode = resultCode;
        this.httpCode = 200;
    }

    public ApiResponse(T data) {
        this.resultCode = 0;
        this.httpCode = 200;
        this.data = data;
    }

    /**
     * Used for error results such as -2 with the HTTP status; data stays null, and so does error
     * on this path.
     */
    public ApiResponse(int resultCode, int httpCode) {
        this(resultCode, httpCode, null);
    }

    public ApiResponse(int resultCode, int httpCode, Throwable error) {
        this.resultCode = resultCode;
        this.httpCode = httpCode;
        this.error = error;
    }

    @Override
    public String toString() {
        return "";
    }

}
