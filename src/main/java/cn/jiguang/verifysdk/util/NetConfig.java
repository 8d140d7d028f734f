/*
 * Process-wide mutable defaults: a 30000 ms timeout, a default host and two numeric limits.
 */
package cn.jiguang.verifysdk.util;

import app.codec.StringDecoder;

public class NetConfig {
    public static long timeoutMillis = 30000L;
    public static String defaultHost = StringDecoder.decode(new byte[] {}, new byte[] {});
    public static int maxRetries = 254;
    public static int maxEntries = 300;
}
