/*
 * Stores text in a file whose name is DigestHelper's hex digest of suffix, handing the write to
 * FileStore.
 */
package app.storage.log;

import android.content.Context;

import app.attribution.util.DigestHelper;
import app.codec.StringDecoder;

/**
 * Saves text to an app-private file named after a digest of the given key.
 */
public final class FileSaver {
    private FileSaver() {
    }

    static {
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    public static final FileSaver INSTANCE = new FileSaver();

    public final void save(Context context, String cachedAttribution, String suffix) {
        // Null text or a null suffix ends the call without touching any file.
        if (cachedAttribution == null) {
            return;
        }
        if (suffix == null) {
            return;
        }
        FileStore.INSTANCE.writeFile(context, cachedAttribution, DigestHelper.instance.digestHex(suffix));
    }

}
