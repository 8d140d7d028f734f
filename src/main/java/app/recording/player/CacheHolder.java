package app.recording.player;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.database.StandaloneDatabaseProvider;
import com.google.android.exoplayer2.upstream.cache.Cache;
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;

import java.io.File;

import app.codec.StringDecoder;

public final class CacheHolder {
    public static final CacheHolder INSTANCE = new CacheHolder();
    public static final String cacheDirName = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static Cache cache;

    public final synchronized Cache getCache(Context context, MediaItem mediaItem) {
        Cache current;
        current = cache;
        if (current == null) {
            current = createCache(context, mediaItem);
            cache = current;
        }

        return current;
    }

    public final Cache createCache(Context context, MediaItem mediaItem) {
        File cacheDir = new File(context.getCacheDir(), String.format(cacheDirName, Integer.valueOf(Math.abs(mediaItem.hashCode()))));
        return new SimpleCache(cacheDir, new LeastRecentlyUsedCacheEvictor(512L * 1024L * 1024L),
                new StandaloneDatabaseProvider(context));
    }
}
