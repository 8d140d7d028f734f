package app.player.store.local;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.favorites.PlaylistRepository;
import app.player.DownloadTasks.DownloadTask;

/**
 * The favourite tracks as last read from the database. {@link #persist()} is called after a track was added to or
 * removed from the favourites, and reads the stored list again so that the snapshot matches the database.
 */
public final class FavoriteStore {

    private static volatile List<DownloadTask> tracks = Collections.emptyList();

    private FavoriteStore() {
    }

    public static void persist() {
        List<DownloadTask> stored = new ArrayList<>();
        for (DownloadTask task : PlaylistRepository.INSTANCE.getAllTracks()) {
            if (task != null) {
                stored.add(task);
            }
        }
        tracks = Collections.unmodifiableList(stored);
    }

    public static List<DownloadTask> getTracks() {
        return tracks;
    }
}
