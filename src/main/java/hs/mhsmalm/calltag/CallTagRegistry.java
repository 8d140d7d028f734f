package hs.mhsmalm.calltag;

import androidx.annotation.AnyThread;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

import okhttp3.Call;

/**
 * Map from {@link Call} instances to a tag string.
 *
 * <p>Entries disappear automatically via {@link WeakHashMap} when the call is garbage collected.</p>
 */
public class CallTagRegistry {
    public static Map<Call, String> tagsByCall = Collections.synchronizedMap(new WeakHashMap<>());

    /**
     * Returns the tag associated with a live {@link Call}, if any.
     */
    @AnyThread
    public static String getTag(Call call) {
        return tagsByCall.get(call);
    }
}
