/*
 * Holds fixed per-area domain settings that are built once in the static initializer: a
 * ConfigStore with values for areas 0 to 3 and default area 3, plus parallel four-slot names and
 * aliases tables indexed the same way.
 */
package cn.jiguang.dns;

import app.codec.StringDecoder;

public final class DomainConfig {

    private static final int INTL = 3;

    public static ConfigStore store = new ConfigStore(StringDecoder.decode(new byte[]{}, new byte[]{}), 3);
    public static String[] names = new String[4];
    public static String[] aliases = new String[4];

    /**
     * Delegates to the store; values are set only for areas 0 to 3.
     */
    public static String getValue(int area) {
        return store.get(area);
    }

    static {
        // INTL makes area 3 the default before the store is enabled and filled.
        store.setDefaultArea(INTL);
        store.setEnabled(true);
        store.set(0, StringDecoder.decode(new byte[]{}, new byte[]{}));
        store.set(1, StringDecoder.decode(new byte[]{}, new byte[]{}));
        store.set(2, StringDecoder.decode(new byte[]{}, new byte[]{}));
        store.set(3, StringDecoder.decode(new byte[]{}, new byte[]{}));

        names[0] = StringDecoder.decode(new byte[]{}, new byte[]{});
        names[1] = StringDecoder.decode(new byte[]{}, new byte[]{});
        names[2] = StringDecoder.decode(new byte[]{}, new byte[]{});
        names[3] = StringDecoder.decode(new byte[]{}, new byte[]{});

        aliases[0] = StringDecoder.decode(new byte[]{}, new byte[]{});
        aliases[1] = StringDecoder.decode(new byte[]{}, new byte[]{});
        aliases[2] = StringDecoder.decode(new byte[]{}, new byte[]{});
        aliases[3] = StringDecoder.decode(new byte[]{}, new byte[]{});
    }
}
