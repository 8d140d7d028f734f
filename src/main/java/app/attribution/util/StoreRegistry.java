/*
 * Static map of VMStore objects keyed by string. Both getters return the same shared HashMap, so
 * changes made through either one are seen by every caller.
 */
package app.attribution.util;

import com.common.utils.VMStore;

import java.util.HashMap;

public final class StoreRegistry {

    public static final HashMap<String, VMStore> stores = new HashMap<>();

    public static final HashMap<String, VMStore> getStores() {
        return stores;
    }

    public static final HashMap<String, VMStore> stores() {
        return stores;
    }
}
