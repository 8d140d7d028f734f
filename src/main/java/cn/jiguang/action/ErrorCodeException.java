/*
 * A checked exception that carries an integer code alongside its message; toString joins the code
 * and the localized message between decoded labels.
 */
package cn.jiguang.action;

import app.codec.StringDecoder;

public class ErrorCodeException extends Exception {
    public final int code;

    public ErrorCodeException(int code, String detail) {
        super(detail);
        this.code = code;
    }

    @Override
    public String toString() {
        return StringDecoder.decode(new byte[]{}, new byte[]{}) + code
                + StringDecoder.decode(new byte[]{}, new byte[]{}) + getLocalizedMessage();
    }

    public int getCode() { return code; }
}
