/*
 * Returns two decoded strings. Each is preceded by the shared static prefix while prefixEnabled is
 * true, so both getters depend on the same static state.
 */
package cn.jiguang.verifysdk.auth;

import app.codec.StringDecoder;

public class PrefixHolder {
    /**
     * Off by default. Set prefix before turning this on, because a null prefix is concatenated as
     * the text "null".
     */
    public static boolean prefixEnabled = false;
    public static String prefix;

    public static String getPrimaryValue() {
        return prefixEnabled
                ? prefix + StringDecoder.decode(new byte[]{}, new byte[]{})
                : StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    public static String getSecondaryValue() {
        return prefixEnabled
                ? prefix + StringDecoder.decode(new byte[]{}, new byte[]{})
                : StringDecoder.decode(new byte[]{}, new byte[]{});
    }
}
