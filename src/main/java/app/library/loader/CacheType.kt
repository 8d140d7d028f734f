/*
 * Maps a library key to a track list, a display title or a background reload. Three groups in a
 * lazily built map each hold one LibraryLoader, whose items back the recent, favorite and download
 * lists. The playlist key reads from PlaylistRepository instead. startLoad reports start, end or
 * error through one shared LiveData around a parallel reload of a group's loaders, and
 * reportItemSelected passes a chosen list and position to PlayerBridge.
 */
package app.library.loader

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.attribution.util.AppUtils
import app.codec.StringDecoder
import app.favorites.PlaylistRepository
import app.player.DownloadTasks.DownloadTask
import app.player.PlayerBridge
import com.selberex.bbhszs.sleep.R
import com.selberex.bbhszs.sleep.network.library.NetResStatus
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object CacheType {
    private val favoritesKey = StringDecoder.decodeKey(byteArrayOf(), byteArrayOf())
    private val recentKey = StringDecoder.decodeKey(byteArrayOf(), byteArrayOf())
    private val downloadsKey = StringDecoder.decodeKey(byteArrayOf(), byteArrayOf())
    private val playlistKey = StringDecoder.decodeKey(byteArrayOf(), byteArrayOf())

    /**
     * SoundCatalog is built only when cache is first read; getCachedList is its only user here.
     */
    private val cacheLazy = lazy { SoundCatalog() }
    val cache get() = cacheLazy.value
    /**
     * getStatusLiveData exposes this object read-only, while status exposes it as mutable. Values
     * are posted, so coroutines running off the main thread can update it.
     */
    private val statusLiveData = MutableLiveData<NetResStatus>()

    // Each group holds a single loader stored under the null sub-key.
    private val cacheMapLazy = lazy<Map<String, Map<String?, LibraryLoader>>> {
        mapOf(
            StringDecoder.decodeKey(byteArrayOf(), byteArrayOf()) to mapOf(
                null to LibraryLoader(StringDecoder.decodeKey(byteArrayOf(), byteArrayOf()))
            ),
            StringDecoder.decodeKey(byteArrayOf(), byteArrayOf()) to mapOf(
                null to LibraryLoader(StringDecoder.decodeKey(byteArrayOf(), byteArrayOf()))
            ),
            StringDecoder.decodeKey(byteArrayOf(), byteArrayOf()) to mapOf(
                null to LibraryLoader(StringDecoder.decodeKey(byteArrayOf(), byteArrayOf()))
            )
        )
    }

    fun getStatusLiveData(): LiveData<NetResStatus> = statusLiveData
    val status: MutableLiveData<NetResStatus> get() = statusLiveData

    private val cacheMap: Map<String, Map<String?, LibraryLoader>> get() = cacheMapLazy.value

    /**
     * Each list getter falls back to an empty list when its key has no group, or when the group
     * has no loader under the null sub-key.
     */
    private val recentList: List<DownloadTask>
        get() = findEntry(recentKey)?.items ?: listOf()
    private val favoriteList: List<DownloadTask>
        get() = findEntry(favoritesKey)?.items ?: listOf()
    private val downloadList: List<DownloadTask>
        get() = findEntry(downloadsKey)?.items ?: listOf()

    /**
     * A null key returns null without touching the map. Otherwise the group is looked up first and
     * then the sub-key, which defaults to null to match how loaders are stored.
     */
    private fun findEntry(key: String?, subKey: String? = null): LibraryLoader? =
        if (key == null) null else cacheMap[key]?.let { groupMap -> groupMap[subKey] }

    fun isRecent(key: String): Boolean = key == recentKey
    fun isFavorite(key: String): Boolean = key == favoritesKey
    fun isDownloaded(key: String): Boolean = key == downloadsKey
    fun isInPlaylist(key: String): Boolean = key == playlistKey

    /**
     * A null or unmatched key gives an empty list. Null entries from the playlist repository are
     * dropped before returning.
     */
    fun getListByKey(key: String?): List<DownloadTask> {
        return when (key) {
            recentKey -> recentList
            favoritesKey -> favoriteList
            downloadsKey -> downloadList
            playlistKey -> PlaylistRepository.getAllTracks().filterNotNull()
            else -> listOf()
        }
    }

    fun getCachedList(key: String): List<DownloadTask> = cache.getItemsFor(key)

    /**
     * A null or unknown key gives an empty title.
     */
    fun getTitleFor(key: String?): String = when (key) {
        recentKey -> AppUtils.getText(R.string.fq)
        favoritesKey -> AppUtils.getText(R.string.fs)
        downloadsKey -> AppUtils.getText(R.string.fr)
        playlistKey -> AppUtils.getText(R.string.l7)
        else -> ""
    }

    /**
     * A null groupKey visits every loader in every group, and an unknown groupKey visits nothing.
     * The receiver is nullable because map lookups return nullable values.
     */
    fun forEachCacheEntry(groupKey: String?, action: LibraryLoader?.() -> Unit) {
        if (groupKey == null) {
            cacheMap.keys.forEach { keyIndex ->
                cacheMap[keyIndex]?.let { groupMap ->
                    groupMap.keys.forEach { subKeyIndex ->
                        groupMap[subKeyIndex].action()
                    }
                }
            }
        } else {
            cacheMap[groupKey]?.let { groupMap ->
                groupMap.keys.forEach { subKeyIndex ->
                    groupMap[subKeyIndex].action()
                }
            }
        }
    }

    /**
     * The start status is posted before loading begins. End is posted only after every reload
     * finishes, and error is posted if any reload throws.
     */
    fun startLoad(scope: CoroutineScope, key: String) {
        scope.launch {
            status.postValue(NetResStatus.createStart(StringDecoder.decodeKey(byteArrayOf(), byteArrayOf())))
            runCatching {
                loadSuspend(key)
            }.onSuccess {
                status.postValue(NetResStatus.createEnd(StringDecoder.decodeKey(byteArrayOf(), byteArrayOf())))
            }.onFailure {
                status.postValue(NetResStatus.createError(StringDecoder.decodeKey(byteArrayOf(), byteArrayOf())))
            }
        }
    }

    /**
     * Each loader reloads in its own async child on the IO dispatcher. Awaiting them all means
     * this returns only once every reload has completed, and a failure in one propagates out.
     */
    private suspend fun loadSuspend(key: String) {
        withContext(Dispatchers.IO) {
            val deferredList = mutableListOf<Deferred<Unit?>>()
            forEachCacheEntry(key) {
                // The receiver is captured here because inside async, this would refer to the
                // coroutine scope.
                val loader = this
                deferredList.add(async {
                    loader?.reload()
                })
            }
            deferredList.forEach {
                it.await()
            }
        }
    }

    /**
     * A null context returns without playing anything. Position must lie inside the list, or
     * list[position] throws.
     */
    fun reportItemSelected(list: List<DownloadTask>, position: Int, context: Context?) {
        if (context == null) return
        val item = list[position]
        PlayerBridge.clearQueue()
        // The queue is cleared first, then the whole list is played from position. The tag joins
        // id and title, so id 7 with title Rain gives 7_Rain.
        PlayerBridge.playList(position, list, "${item.id}_${item.title}")
    }
}
