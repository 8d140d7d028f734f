/*
 * Stores favourite tracks, keyed by media id, through the FavoriteDao that PlayDatabase supplies,
 * and converts between DownloadTask and FavoriteSong rows. saveTrack, hasTrack and getAllTracks
 * each wrap their DAO calls in runBlocking with withContext(Dispatchers.IO), so the database work
 * runs off the caller's thread while the caller waits for it to finish. saveTrack builds a row
 * with toTrackEntity, and getAllTracks maps each row back with toTrackModel.
 */
package app.favorites

import app.player.DownloadTasks.DownloadTask
import com.player.db.PlayDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

object PlaylistRepository {

    /**
     * Toggles a track in the database: removes it if it is already saved,
     * otherwise saves it stamped with the current time.
     * Blocks the caller while the work runs on the IO dispatcher.
     */
    fun saveTrack(track: DownloadTask?) {
        if (track == null) return

        // A task without a media id cannot be looked up or matched later, so it is neither saved
        // nor removed.
        val mid = track.getMediaId() ?: return

        runBlocking {
            withContext(Dispatchers.IO) {
                val dao = getDao()
                val existing = dao.findByMid(mid)

                // A second save of the same media id removes the row instead of adding a
                // duplicate, so repeated calls alternate between saved and not saved.
                if (existing.isNotEmpty()) {
                    dao.deleteByMid(mid)
                } else {
                    val entity = toTrackEntity(track)
                    // This must come after toTrackEntity, because that call copies task.size into
                    // the same field, and this assignment replaces it with the save time.
                    entity.size = System.currentTimeMillis()
                    dao.insert2(entity)
                }
            }
        }
    }

    /**
     * Checks if the track already exists in DB based on Media ID.
     * Blocks the caller while the query runs on the IO dispatcher.
     */
    fun hasTrack(track: DownloadTask?): Boolean {
        var result = false

        // A null track and a track without a media id both give false without querying the
        // database.
        val mid = track?.getMediaId()
        if (mid == null) {
            return result
        }

        runBlocking {
            withContext(Dispatchers.IO) {
                val existing = getDao().findByMid(mid)
                result = existing.isNotEmpty()
            }
        }

        return result
    }

    /**
     * Converts DownloadTask to FavoriteSong entity.
     */
    fun toTrackEntity(task: DownloadTask): FavoriteSong {
        val entity = FavoriteSong()

        // A missing or non-numeric id becomes 0. For example, "42" gives 42 and "abc" gives 0.
        entity.trackId = task.id?.toLongOrNull() ?: 0L
        entity.title = task.title
        entity.mediaId = task.mediaId
        entity.album = task.album
        entity.genre = task.genre
        entity.albumArt = task.albumArt
        entity.language = task.language
        entity.category = task.category
        entity.folder = task.folder
        entity.playCount = task.playCount
        entity.dateAdded = task.dateAdded
        entity.downloaded = task.isDownloaded
        entity.loop = task.loop
        entity.source = task.source
        entity.coverUrl = task.coverUrl
        entity.lyrics = task.lyrics
        entity.filePath = task.filePath
        entity.fileName = task.fileName
        entity.lastModified = task.lastModified
        entity.url = task.url
        entity.size = task.size

        entity.liked = task.isLiked

        entity.shuffle = task.shuffle
        entity.author = task.author
        entity.bitrate = task.bitrate
        entity.duration = task.duration
        entity.artist = task.artist
        entity.mix = task.mix

        return entity
    }

    /**
     * Converts FavoriteSong entity back to DownloadTask model.
     */
    fun toTrackModel(entity: FavoriteSong): DownloadTask {
        val task = DownloadTask()

        task.description = entity.description
        task.title = entity.title
        task.artist = entity.artist
        task.album = entity.album
        task.genre = entity.genre
        task.albumArt = entity.getAlbumArt()
        task.language = entity.getLanguage()
        task.category = entity.category
        task.folder = entity.folder
        task.playCount = entity.playCount
        task.dateAdded = entity.getDateAdded()
        task.trackNumber = entity.trackNumber
        task.loop = entity.loop
        task.source = entity.source
        task.coverUrl = entity.coverUrl
        task.lyrics = entity.lyrics
        task.filePath = entity.getFilePath()
        task.fileName = entity.getFileName()
        task.lastModified = entity.getLastModified()
        task.url = entity.getUrl()
        task.size = entity.getSize()

        task.liked = entity.liked

        task.shuffle = entity.shuffle
        task.author = entity.getAuthor()
        task.bitrate = entity.getBitrate()
        task.duration = entity.getDuration()
        task.mediaId = entity.getMediaId()
        task.mix = entity.mix

        return task
    }

    /**
     * Loads all stored tracks on the IO dispatcher.
     * Blocks the caller until the list is filled.
     */
    fun getAllTracks(): MutableList<DownloadTask?> {
        // The list is filled inside the IO block, but runBlocking waits for it, so the caller gets
        // the complete list. An empty table gives an empty list, and every element comes from
        // toTrackModel, so none is null.
        val resultList: MutableList<DownloadTask?> = ArrayList<DownloadTask?>()

        runBlocking {
            withContext(Dispatchers.IO) {
                val entities = getDao().getAll()

                for (entity in entities) {
                    resultList.add(toTrackModel(entity))
                }
            }
        }

        return resultList
    }

    /**
     * Returns DAO instance.
     */
    fun getDao(): FavoriteDao {
        // The DAO is looked up on each call rather than kept in a field.
        return PlayDatabase.getInstance().getPlayDao()
    }
}
