/*
 * Pairs numeric result codes with decoded message texts as shared constants: 1000 to 1004 and 2000
 * to 2004. FileCache reports each of its failures with CODE_1003. The UsageStats2 constructor
 * copies a constant's code and message into its own code and name fields. Both fields are public
 * and mutable, so changing one on a constant changes it for every holder of that instance.
 */
package cn.jiguang.model2;

import app.codec.StringDecoder;

public class ResultCode {
    public static final ResultCode CODE_1000 = new ResultCode(1000, StringDecoder.decode(new byte[]{}, new byte[]{}));
    public static final ResultCode CODE_1001 = new ResultCode(1001, StringDecoder.decode(new byte[]{}, new byte[]{}));
    public static final ResultCode CODE_1002 = new ResultCode(1002, StringDecoder.decode(new byte[]{}, new byte[]{}));
    public static final ResultCode CODE_1003 = new ResultCode(1003, StringDecoder.decode(new byte[]{}, new byte[]{}));
    public static final ResultCode CODE_1004 = new ResultCode(1004, StringDecoder.decode(new byte[]{}, new byte[]{}));
    public static final ResultCode CODE_2000 = new ResultCode(2000, StringDecoder.decode(new byte[]{}, new byte[]{}));
    public static final ResultCode CODE_2001 = new ResultCode(2001, StringDecoder.decode(new byte[]{}, new byte[]{}));
    public static final ResultCode CODE_2002 = new ResultCode(2002, StringDecoder.decode(new byte[]{}, new byte[]{}));
    public static final ResultCode CODE_2003 = new ResultCode(2003, StringDecoder.decode(new byte[]{}, new byte[]{}));
    public static final ResultCode CODE_2004 = new ResultCode(2004, StringDecoder.decode(new byte[]{}, new byte[]{}));

    public int code;

    public String message;

    public ResultCode(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
