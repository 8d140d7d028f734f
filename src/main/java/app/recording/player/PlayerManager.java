/*
 * Builds and hands out one shared ExoPlayer setup. getOrCreate, or the static forContext, lazily
 * creates a single PlayerManager. Its constructor asks Companion.createPlayer for a player and
 * stores it in the players map under playerKey, and getPlayer reads it back by that key. Media is
 * prepared separately: createMediaSource wraps a URL in a cache-backed data source and picks an
 * HLS or progressive source from how the URL ends. The raw-resource variants build a progressive
 * source over an opened RawResourceDataSource and give null when it cannot be opened. The static
 * instance field is what links callers, and setInstance can replace it at any time.
 */
package app.recording.player;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.DefaultDataSource;
import com.google.android.exoplayer2.upstream.RawResourceDataSource;
import com.google.android.exoplayer2.upstream.cache.Cache;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.text.StringsKt;
import app.attribution.util.AppUtils;
import app.codec.StringDecoder;

/**
 * ExoPlayer 实例管理器，实现单例缓存模式
 * 负责创建、缓存和管理 ExoPlayer 实例
 */
public final class PlayerManager {
    

    // 单例实例
    public static PlayerManager instance;

    // 伴生对象：播放器与媒体源的创建入口
    public static final Companion Companion = new Companion();
    

    // 播放器映射缓存，key 为播放器标识，value 为对应的 ExoPlayer 实例
    public final Map<String, ExoPlayer> players = new LinkedHashMap<>();

    // 当前使用的播放器 key
    public String playerKey;

    /**
     * 创建播放器实例
     * 
     * @param context 上下文
     */
    public PlayerManager(Context context) {
        context.getApplicationContext();
        // 使用固定的播放器key
        playerKey = StringDecoder.decode(new byte[]{}, new byte[]{});
        // 如果播放器不存在，则创建新的播放器
        if (!players.containsKey(playerKey)) {
            // The player is built from the application object returned by
            // AppUtils.getApplication(), not from the context passed to this constructor.
            ExoPlayer player = Companion.createPlayer();
            // Stored under the same key getPlayer reads, so getPlayer returns this player until a
            // caller changes the public playerKey or the players map.
            players.put(playerKey, player);
        }
    }
    
    /**
     * 获取 PlayerManager 单例实例
     * 
     * @return PlayerManager 单例，如果尚未创建则返回 null
     */
    @Nullable
    public static PlayerManager getInstance() {
        return instance;
    }

    /**
     * 设置 PlayerManager 单例实例
     *
     * @param instance 单例实例
     */
    public static void setInstance(PlayerManager instance) {
        PlayerManager.instance = instance;
    }
    
    /**
     * 获取当前使用的播放器实例
     *
     * @return ExoPlayer 实例，如果没有则返回 null
     */
    @Nullable
    public ExoPlayer getPlayer() {
        // Null when the map has no entry for the current playerKey, for example after a caller
        // removes it from the public players map.
        return players.get(playerKey);
    }

    // Static forms of Companion members for Kotlin callers (Kotlin reads PlayerManager.Companion as the class).
    public static MediaSource createMediaSource(String fileUrl) {
        return Companion.createMediaSource(fileUrl);
    }

    /**
     * Same as Companion.getOrCreate: the first call creates the manager with the context's
     * application context, and later calls return that manager.
     */
    public static PlayerManager forContext(Context context) {
        return Companion.getOrCreate(context);
    }

    /**
     * Holds the factory methods, and its monitor is the lock that getOrCreate synchronizes on.
     */
    public static final class Companion {

        /**
         * 创建 ExoPlayer 实例
         * 配置播放器参数、轨道选择器、缓冲策略等
         * 
         * @return 配置好的 ExoPlayer 实例
         */
        public final ExoPlayer createPlayer() {
            // 1) 渲染器配置
            DefaultRenderersFactory renderersFactory = new DefaultRenderersFactory(AppUtils.getApplication());
            // If the preferred decoder fails to initialise, the renderer may try the next decoder
            // that supports the format instead of failing playback.
            renderersFactory.setEnableDecoderFallback(true);
            // Playback speed and pitch are then applied through the platform AudioTrack playback
            // parameters.
            renderersFactory.setEnableAudioTrackPlaybackParams(true);
            // Mode 2 is the library's EXTENSION_RENDERER_MODE_PREFER: extension renderers, when
            // present, are placed ahead of the built-in ones.
            renderersFactory.setExtensionRendererMode(2);
            // Gives video renderers up to 5000 ms (5 s) of joining time when they are enabled
            // during playback.
            renderersFactory.setAllowedVideoJoiningTimeMs(5000L);

            // 2) 轨道选择器
            DefaultTrackSelector trackSelector = new DefaultTrackSelector(AppUtils.getApplication());
            DefaultTrackSelector.Parameters.Builder parametersBuilder = trackSelector.buildUponParameters();
            // Caps the selected video at standard definition, below 1280x720.
            parametersBuilder.setMaxVideoSizeSd();
            // When no track fits the renderer capabilities, a track is still selected rather than
            // none.
            parametersBuilder.setExceedRendererCapabilitiesIfNecessary(true);
            // With this false, selection follows the normal adaptive rules instead of always
            // taking the highest bitrate.
            parametersBuilder.setForceHighestSupportedBitrate(false);
            // The parameters take effect only after they are built and set back on the selector;
            // the builder alone changes nothing.
            trackSelector.setParameters(parametersBuilder.build());

            // 3) 构建播放器
            ExoPlayer.Builder builder = new ExoPlayer.Builder(AppUtils.getApplication(), renderersFactory);
            builder.setTrackSelector(trackSelector);
            builder.setSeekBackIncrementMs(3000L);
            // Seek-back and seek-forward steps are both 3000 ms, so seekBack() at 10 s lands at 7
            // s.
            builder.setSeekForwardIncrementMs(3000L);

            // Each call builds a new player, and nothing here releases it.
            return builder.build();
        }

        /**
         * 创建 MediaSource 实例
         * 支持 HLS 和普通媒体文件
         * 
         * @param fileUrl 媒体文件 URL 或本地路径
         * @return MediaSource 实例
         */
        public final MediaSource createMediaSource(String fileUrl) {
            // One MediaItem is used both to look up the cache and to build the source, so both
            // refer to the same URI.
            MediaItem mediaItem = MediaItem.fromUri(fileUrl);
            // 创建媒体项对应的缓存实例
            final Cache cache = CacheHolder.INSTANCE.getCache(AppUtils.getApplication(), mediaItem);

            // 基于媒体项对应的缓存创建缓存工厂
            CacheDataSource.Factory cacheFactory = new CacheDataSource.Factory();
            cacheFactory.setCache(cache);
            DefaultDataSource.Factory upstream = new DefaultDataSource.Factory(AppUtils.getApplication());
            // Reads go through the cache that CacheHolder returns for this item, and
            // DefaultDataSource serves whatever the cache does not hold.
            cacheFactory.setUpstreamDataSourceFactory(upstream);
            // If reading from the cache fails, that request bypasses the cache and is served from
            // upstream instead of failing.
            cacheFactory.setFlags(CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR);

            // 根据 URL 选择对应的媒体源
            if (StringsKt.endsWith(fileUrl, StringDecoder.decode(new byte[]{}, new byte[]{}), false)) {
                // HLS 流媒体文件
                HlsMediaSource.Factory hlsFactory = new HlsMediaSource.Factory(cacheFactory);
                // URLs ending in the decoded suffix are parsed as HLS playlists over the caching
                // factory; the check is case-sensitive because ignoreCase is false.
                return hlsFactory.createMediaSource(mediaItem);
            } else {
                // 普通媒体文件
                ProgressiveMediaSource.Factory factory = new ProgressiveMediaSource.Factory(cacheFactory);
                // Every other URL, local paths included, is read as a single progressive file
                // through the same caching factory.
                return factory.createMediaSource(mediaItem);
            }
        }
        
        /**
         * 获取或创建 PlayerManager 单例实例
         * 使用双重检查锁定确保线程安全
         * 
         * @param context 应用上下文
         * @return PlayerManager 单例实例
         */
        public final PlayerManager getOrCreate(Context context) {
            PlayerManager instance = PlayerManager.getInstance();
            if (instance == null) {
                // Locking on the Companion object means every caller of getOrCreate contends on
                // one monitor.
                synchronized (this) {
                    // Read again under the lock so that a caller that waited here takes the
                    // instance the previous lock holder created, instead of building a second one.
                    instance = PlayerManager.getInstance();
                    if (instance == null) {
                        // The constructor receives the application context rather than the context
                        // the caller passed.
                        instance = new PlayerManager(context.getApplicationContext());
                        PlayerManager.setInstance(instance);
                    }
                }
            }
            return instance;
        }
        
        /**
         * 创建原始资源媒体源
         * 用于从 raw 资源目录创建媒体源
         *
         * @param context 上下文
         * @param rawResourceId 原始资源 ID
         * @return MediaSource 实例，如果创建失败则返回 null
         */
        @Nullable
        public final MediaSource createRawMediaSource(Context context, int rawResourceId) throws IOException {
            // A null context gives null, not an exception.
            if (context == null) {
                return null;
            }
            
            // 创建 RawResourceDataSource
            RawResourceDataSource dataSource = new RawResourceDataSource(context);
            DataSpec dataSpec = new DataSpec(RawResourceDataSource.buildRawResourceUri(rawResourceId));
            
            // Throws IOException when the resource cannot be opened, which
            // createMediaSource(Context, int) turns into null. Opening first is also what lets
            // getUri below return the resource URI.
            dataSource.open(dataSpec);
            
            // 使用 RawResourceDataSource 创建 MediaSource
            // ProgressiveMediaSource 允许使用自定义的 DataSource.Factory
            DataSource.Factory dataSourceFactory = () -> asDataSource(dataSource);
            
            // The factory lambda hands back this one opened dataSource on every call rather than
            // creating a new one.
            ProgressiveMediaSource.Factory factory = new ProgressiveMediaSource.Factory(dataSourceFactory);
            
            Uri uri = dataSource.getUri();
            if (uri == null) {
                return null;
            }
            
            // The source is built from the URI read off the opened data source, and the data
            // source is closed before returning.
            MediaSource mediaSource = factory.createMediaSource(MediaItem.fromUri(uri));
            dataSource.close();
            return mediaSource;
        }

        /** The raw resource as a media source, or null when it cannot be opened. */
        @Nullable
        public final MediaSource createMediaSource(Context context, int rawResourceId) {
            try {
                return createRawMediaSource(context, rawResourceId);
            } catch (IOException e) {
                return null;
            }
        }

        /**
         * Only widens the static type; the same object comes back.
         */
        public static final DataSource asDataSource(RawResourceDataSource dataSource) {
            return dataSource;
        }
    }
    
}
