/*
 * Holds static lookup tables filled once, when the class loads, from a fixed list of triples made
 * of a decoded path, an integer type and a decoded name, plus helpers for the external-storage
 * path and for closing streams. Each register call writes into three maps together: entries by
 * path, ids from name to type, and names from name to path. All three are public static HashMaps,
 * so a later register call or a direct write changes them for every caller. A key that is
 * registered more than once keeps only the value from its last registration.
 */
package app.analytics.events;

import android.content.Context;
import android.os.Environment;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;

import app.codec.StringDecoder;

public class StoragePaths {
    /**
     * Keyed by path; a path registered twice keeps the Entry created by the later call.
     */
    public static HashMap<String, Entry> entries = new HashMap<String, Entry>();
    /**
     * Maps name to integer type; several registrations below reuse a type number, such as 11 three
     * times and 23, 24 and 31 twice each, so different names can map to the same type.
     */
    public static HashMap<String, Integer> ids = new HashMap<String, Integer>();
    /**
     * Maps name to path, giving a lookup from the registered name back to the key used in entries.
     */
    public static HashMap<String, String> names = new HashMap<String, String>();

    static {
        // Order matters only where a path or name repeats: in each map the later register call
        // overwrites the earlier one.
        register(StringDecoder.decode(new byte[] {}, new byte[] {}), 0, StringDecoder.decode(new byte[] {}, new byte[] {}));
        register(StringDecoder.decode(new byte[] {}, new byte[] {}), 1, StringDecoder.decode(new byte[] {}, new byte[] {}));
        register(StringDecoder.decode(new byte[] {}, new byte[] {}), 2, StringDecoder.decode(new byte[] {}, new byte[] {}));
        register(StringDecoder.decode(new byte[] {}, new byte[] {}), 3, StringDecoder.decode(new byte[] {}, new byte[] {}));
        register(StringDecoder.decode(new byte[] {}, new byte[] {}), 4, StringDecoder.decode(new byte[] {}, new byte[] {}));
        register(StringDecoder.decode(new byte[] {}, new byte[] {}), 5, StringDecoder.decode(new byte[] {}, new byte[] {}));
        register(StringDecoder.decode(new byte[] {}, new byte[] {}), 6, StringDecoder.decode(new byte[] {}, new byte[] {}));
        register(StringDecoder.decode(new byte[] {}, new byte[] {}), 7, StringDecoder.decode(new byte[] {}, new byte[] {}));
        register(StringDecoder.decode(new byte[] {}, new byte[] {}), 11, StringDecoder.decode(new byte[] {}, new byte[] {}));
        register(StringDecoder.decode(new byte[] {}, new byte[] {}), 11, StringDecoder.decode(new byte[] {}, new byte[] {}));
        register(StringDecoder.decode(new byte[] {}, new byte[] {}), 11, StringDecoder.decode(new byte[] {}, new byte[] {}));
        register(StringDecoder.decode(new byte[] {}, new byte[] {}), 12, StringDecoder.decode(new byte[] {}, new byte[] {}));
        register(StringDecoder.decode(new byte[] {}, new byte[] {}), 13, StringDecoder.decode(new byte[] {}, new byte[] {}));
        register(StringDecoder.decode(new byte[] {}, new byte[] {}), 21, StringDecoder.decode(new byte[] {}, new byte[] {}));
        register(StringDecoder.decode(new byte[] {}, new byte[] {}), 22, StringDecoder.decode(new byte[] {}, new byte[] {}));
        register(StringDecoder.decode(new byte[] {}, new byte[] {}), 23, StringDecoder.decode(new byte[] {}, new byte[] {}));
        register(StringDecoder.decode(new byte[] {}, new byte[] {}), 23, StringDecoder.decode(new byte[] {}, new byte[] {}));
        register(StringDecoder.decode(new byte[] {}, new byte[] {}), 24, StringDecoder.decode(new byte[] {}, new byte[] {}));
        register(StringDecoder.decode(new byte[] {}, new byte[] {}), 24, StringDecoder.decode(new byte[] {}, new byte[] {}));
        register(StringDecoder.decode(new byte[] {}, new byte[] {}), 25, StringDecoder.decode(new byte[] {}, new byte[] {}));
        register(StringDecoder.decode(new byte[] {}, new byte[] {}), 26, StringDecoder.decode(new byte[] {}, new byte[] {}));
        register(StringDecoder.decode(new byte[] {}, new byte[] {}), 31, StringDecoder.decode(new byte[] {}, new byte[] {}));
        register(StringDecoder.decode(new byte[] {}, new byte[] {}), 31, StringDecoder.decode(new byte[] {}, new byte[] {}));
        register(StringDecoder.decode(new byte[] {}, new byte[] {}), 32, StringDecoder.decode(new byte[] {}, new byte[] {}));
        register(StringDecoder.decode(new byte[] {}, new byte[] {}), 33, StringDecoder.decode(new byte[] {}, new byte[] {}));
        register(StringDecoder.decode(new byte[] {}, new byte[] {}), 34, StringDecoder.decode(new byte[] {}, new byte[] {}));
        register(StringDecoder.decode(new byte[] {}, new byte[] {}), 35, StringDecoder.decode(new byte[] {}, new byte[] {}));
        register(StringDecoder.decode(new byte[] {}, new byte[] {}), 36, StringDecoder.decode(new byte[] {}, new byte[] {}));
        register(StringDecoder.decode(new byte[] {}, new byte[] {}), 41, StringDecoder.decode(new byte[] {}, new byte[] {}));
        register(StringDecoder.decode(new byte[] {}, new byte[] {}), 42, StringDecoder.decode(new byte[] {}, new byte[] {}));
        register(StringDecoder.decode(new byte[] {}, new byte[] {}), 43, StringDecoder.decode(new byte[] {}, new byte[] {}));
        // Joins the keys of entries with commas, in HashMap iteration order rather than
        // registration order; a comma goes before every key except the first.
        StringBuilder entriesList = new StringBuilder();
        Iterator<String> it = entries.keySet().iterator();
        while (it.hasNext()) {
            if (entriesList.length() > 0) entriesList.append(',');
            entriesList.append(it.next());
        }
        entriesList.toString();
    }

    public static String getStoragePath(Context context) {
        File storageDir = Environment.getExternalStorageDirectory();
        // The decoded suffix is appended directly to the absolute storage path with no separator
        // added here; the context argument is not read.
        return storageDir.getAbsolutePath() + StringDecoder.decode(new byte[] {}, new byte[] {});
    }

    /**
     * Null is ignored, and an IOException from close is printed rather than thrown, so a call
     * inside a finally block does not replace an exception already in flight.
     */
    public static void closeQuietly(Closeable stream) {
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static class Entry {

        public Entry(int type, String name)
        {
        }

    }

    /**
     * Updates all three shared maps without synchronization, and because it is public, calls made
     * after class loading change the same tables.
     */
    public static void register(String path, int type, String name)
    {
        entries.put(path, new Entry(type, name));
        ids.put(name, type);
        names.put(name, path);
    }
}
