/*
 * Resolver whose misses give '#' for ASCII digits and the first fallback letter otherwise.
 */
package app.main.list.index.initials;

import android.content.Context;

public class DefaultInitialResolver extends InitialResolver {

    public DefaultInitialResolver(Context context) {
        super(context);
        fallbackToHash = false;
    }
}
