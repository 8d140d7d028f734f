/*
 * Builds, at class load, a public array of seven strings and a nested Keys holder with two more,
 * each produced by StringDecoder.decode. None of these fields is final, so other code can reassign
 * them.
 */
package com.cmic.gen.sdk;

import app.codec.StringDecoder;

public class SdkStrings {

    public static String[] sdkKeys = {
            StringDecoder.decode(new byte[]{}, new byte[]{}),
            StringDecoder.decode(new byte[]{}, new byte[]{}),
            StringDecoder.decode(new byte[]{}, new byte[]{}),
            StringDecoder.decode(new byte[]{}, new byte[]{}),
            StringDecoder.decode(new byte[]{}, new byte[]{}),
            StringDecoder.decode(new byte[]{}, new byte[]{}),
            StringDecoder.decode(new byte[]{}, new byte[]{})
    };

    public final static class Keys {
        public static String primary = StringDecoder.decode(new byte[]{}, new byte[]{});
        public static String secondary = StringDecoder.decode(new byte[]{}, new byte[]{});
    }

}
