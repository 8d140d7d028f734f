/*
 * Keeps the shared helpers for a disk cache under the app's files directory, used by the host
 * address and TLS session caches. It provides a CRC32 checksum for building file names, a fixed
 * directory, entry and file limits, and a switch that reports the cache as disabled. It also has a
 * reflective routine that clears an SSLSocketFactory's client session map and installs a
 * replacement session cache object, but only below API 28. The Field objects found by reflection
 * are kept in static fields, so each lookup after the first reuses them.
 */
package net.renvivex;

import android.annotation.SuppressLint;
import android.os.Build;

import androidx.annotation.Nullable;

import app.device.NibbleCodec;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.zip.CRC32;

import javax.net.ssl.SSLSocketFactory;

import org.HarmonySessionCache;
import org.ConscryptSessionCache;

import app.codec.StringDecoder;
import app.core.SdkFacade;

@SuppressLint("LongLogTag")
public class CacheUtils {
    /**
     * One instance serves every checksum call, and reset before update makes each result depend
     * only on that call's bytes, as long as calls do not overlap.
     */
    public static CRC32 crc32 = new CRC32();

    /**
     * These three start null, are filled by clearSslSessionCache on first use and are reused
     * afterwards.
     */
    public static Field ProviderField;
    public static Field DelegateField;
    public static Field DelegatHolderField;

    // Reflectively clears the platform SSL client session cache and swaps in a replacement cache (below API 28 only)
    public static void clearSslSessionCache(SSLSocketFactory sslSocketFactory) {
        // From API 28 upward the method returns at once and changes nothing.
        if (Build.VERSION.SDK_INT >= 28) {
            return;
        }

        // Any reflection failure is swallowed by the catch below, so the steps already done stay
        // done and the rest are skipped.
        try {
            if (CacheUtils.DelegateField == null) {
                CacheUtils.DelegateField = sslSocketFactory.getClass().getDeclaredField(NibbleCodec.decodeString(new byte[] {}));
                DelegateField.setAccessible(true);
            }

            // The chain runs from the factory to its delegate, then to a holder object whose
            // fields hold the session map and the cache.
            Object sslProvider = CacheUtils.DelegateField.get(sslSocketFactory);
            if (DelegatHolderField == null) {
                DelegatHolderField = sslProvider.getClass().getDeclaredField(NibbleCodec.decodeString(new byte[] {}));
                DelegatHolderField.setAccessible(true);
            }

            sslProvider = DelegatHolderField.get(sslProvider);
            // Unlike the other three fields, this one is looked up again on every call.
            Field field = sslProvider.getClass().getDeclaredField(StringDecoder.decode(new byte[] {}, new byte[] {}));
            field.setAccessible(true);
            Map sessionCache = (Map) field.get(sslProvider);
            sessionCache.clear();

            if (ProviderField == null) {
                ProviderField = sslProvider.getClass().getDeclaredField(NibbleCodec.decodeString(new byte[]{}));
                ProviderField.setAccessible(true);
            }

            final Object sessionCacheFactory = ProviderField.get(sslProvider);
            // Below API 19 a HarmonySessionCache is installed, otherwise a ConscryptSessionCache,
            // and an object already of that type is left in place.
            if (Build.VERSION.SDK_INT < 19) {
                if (sessionCacheFactory instanceof HarmonySessionCache) {
                    return;
                }

                ProviderField.set(sslProvider, new HarmonySessionCache());
            }
            else {
                if (sessionCacheFactory instanceof ConscryptSessionCache) {
                    return;
                }

                ProviderField.set(sslProvider, new ConscryptSessionCache());
            }

            ProviderField.get(sslProvider);
        }
        catch (Exception e) {
        }
    }

    /**
     * Returns the unsigned 32-bit CRC in a long, from 0 to 4294967295; an empty array gives 0.
     */
    public static long checksum(byte[] bytes) {
        CacheUtils.crc32.reset();
        CacheUtils.crc32.update(bytes);
        return CacheUtils.crc32.getValue();
    }

    public static boolean isDisabled() {
        // A difference of 1000 ms returns true, and so does a negative one; 25000 ms goes on to
        // the config check.
        long elapsed = System.currentTimeMillis() - SdkFacade.getUptime();
        if (elapsed <= 20000L) {
            return true;
        }

        String val = SdkFacade.getConfigValue(StringDecoder.decode(new byte[] { }, new byte[] { }),
                StringDecoder.decode(new byte[] { }, new byte[] { }));
        // The equals call is made on the constant, so a null config value gives false rather than
        // an exception.
        return StringDecoder.decode(new byte[] { }, new byte[] { }).equals(val);
    }

    public static File getCacheDir() {
        File baseDir = SdkFacade.getContext2().getFilesDir();
        return new File(baseDir, StringDecoder.decode(new byte[] { }, new byte[] { }));
    }

    @Nullable
    public static File getCacheFile(String key) {
        // A null key yields null, and that is the only null return.
        if (key == null) {
            return null;
        }

        File dir = getCacheDir();
        if (!dir.exists()) {
            // The File is returned whether or not mkdirs succeeded.
            dir.mkdirs();
        }

        return new File(dir, key);
    }

    public static int getMaxEntries() {
        try {
            String valStr = SdkFacade.getConfigValue(StringDecoder.decode(new byte[] { }, new byte[] { }),
                    String.valueOf(10));
            int val = Integer.parseInt(valStr);
            // The value is clamped to 1..10, so "0" gives 1, "25" gives 10 and "4" gives 4; a
            // non-numeric or null string throws NumberFormatException and gives 10.
            return Math.max(1, Math.min(10, val));
        }
        catch (NumberFormatException e) {
            return 10;
        }
    }

    /**
     * A fixed cap that storeSession checks before writing a new session file.
     */
    public static int getMaxFiles() {
        return 50;
    }
}
