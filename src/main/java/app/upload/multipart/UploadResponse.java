/*
 * Mutable holder for an upload reply's integer code, message and data string; the strings start
 * empty and the code starts at 0.
 */
package app.upload.multipart;

public final class UploadResponse {
    public int code;
    public String message = "";
    public String data = "";

    public final void setCode(int code) {
        this.code = code;
    }

    public final int getCode() {
        return code;
    }

    public final void setMessage(String s) {
        message = s;
    }

    public final String getMessage() {
        return message;
    }

    public final String getData() {
        return data;
    }

    public final void setData(String s) {
        data = s;
    }
}
