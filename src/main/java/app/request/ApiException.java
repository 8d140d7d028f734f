/*
 * Checked exception that pairs a message with an integer code, which callers read back through
 * getCode.
 */
package app.request;

/**
 * 请求异常类
 */
public class ApiException extends Exception {
    public int code;

    public int getCode() {
        return code;
    }

    public ApiException( int code,String msg) {
        super(msg);
        this.code = code;
    }
}
