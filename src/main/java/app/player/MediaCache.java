/*
 * Keeps a single process-wide ExoPlayer SimpleCache, created lazily and guarded by the class lock
 * so concurrent callers get the same instance.
 */
package app.player;

import android.content.Context;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.database.StandaloneDatabaseProvider;
import com.google.android.exoplayer2.upstream.cache.Cache;
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;

import java.io.File;

import app.codec.StringDecoder;

public class MediaCache {

    public static Cache cache = null;
    public final static String cacheDirName = StringDecoder.decode(new byte[]{}, new byte[]{});
    public synchronized static Cache getOrCreateCache(Context context,MediaItem item) {
        File cacheDirectory;

        if (cache == null) {
            // The directory is picked only on first creation, from the first item's hash; later
            // items reuse that same cache whatever their hash.
            cacheDirectory = new File(context.getCacheDir(), cacheDirName+File.separator+Math.abs(item.hashCode()));
            // Evicts the least recently used content once the cache exceeds 536870912 bytes, which
            // is 512 MiB.
            cache = new SimpleCache(
                    cacheDirectory, new LeastRecentlyUsedCacheEvictor(536870912L), new StandaloneDatabaseProvider(context));
        }
        return cache ;
    }

}
