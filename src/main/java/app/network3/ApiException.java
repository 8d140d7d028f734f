/*
 * An exception that carries an integer code along with a message. The two-argument constructor
 * checks the message, hands it to the one-argument constructor, and then sets the code. toString
 * combines the code and the message.
 */
package app.network3;


import kotlin.jvm.internal.Intrinsics;
import app.codec.StringDecoder;

public final class ApiException extends Exception {
    public int code;
    public String message;

    public ApiException(int value, String message) {
        // checkMessage runs inside the this(...) argument because delegation must be the first
        // statement, so the null check cannot be a separate statement placed before it.
        this(checkMessage(message));
        // When only the one-argument constructor is used, code keeps its default of 0.
        this.code = value;
    }

    public ApiException(String message) {
        super();
        Intrinsics.checkNotNullParameter(message, StringDecoder.decode(new byte[]{}, new byte[]{}));
        this.message = message;
    }

    // 委托给另一个构造方法之前先校验参数
    private static String checkMessage(String message) {
        Intrinsics.checkNotNullParameter(message, StringDecoder.decode(new byte[]{}, new byte[]{}));
        return message;
    }

    public final int getCode() {
        return this.code;
    }

    @Override
    public String toString() {
        return StringDecoder.decode(new byte[]{}, new byte[]{}) + this.code +
                StringDecoder.decode(new byte[]{}, new byte[]{}) + this.message +
                StringDecoder.decode(new byte[]{}, new byte[]{});
    }
}
