/*
 * Binder-side implementation of IMusicPlayer that forwards each remote call to one
 * SleepPlaybackService method. The service is held only through a WeakReference, so a binder still
 * referenced by clients does not keep the service alive. Every method dereferences that reference
 * again. Once the service has been collected, commands do nothing and queries return defaults: an
 * empty list, null, 0, false, 1f or an empty title. MediaSessionHelper and PlayerBridge reach the
 * service through these methods.
 */
package app.player;

import android.os.RemoteException;

import app.player.DownloadTasks.DownloadTask;
import quarirex.SleepPlaybackService;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class RemotePlayerStub extends IMusicPlayer.Stub {
    /**
     * Set once in the constructor; get() returns null after the service is garbage-collected,
     * which every method checks before use.
     */
    public final WeakReference<SleepPlaybackService> playerRef;

    public RemotePlayerStub(SleepPlaybackService player) {
        this.playerRef = new WeakReference<>(player);
    }

    @Override
    public void prepare() throws RemoteException {
        // Reading the referent into a local means the null check and the call use the same object,
        // even if the reference is cleared in between.
        SleepPlaybackService s = playerRef.get();
        if (s != null) s.initPlayer();
    }

    @Override
    public void setQueue(List<DownloadTask> list, int index, String downloadId) throws RemoteException {
        SleepPlaybackService s = playerRef.get();
        // setQueue goes to setPlaylistAndPlay, while playQueue below goes to setPlaylist with a
        // start position.
        if (s != null) s.setPlaylistAndPlay(list, index, downloadId);
    }

    @Override
    public void playQueue(List<DownloadTask> list, int index, String downloadId, long startPos) throws RemoteException {
        SleepPlaybackService s = playerRef.get();
        if (s != null) s.setPlaylist(list, index, downloadId, startPos);
    }

    @Override
    public void addTrack(DownloadTask item) throws RemoteException {
        SleepPlaybackService s = playerRef.get();
        if (s != null) s.appendToQueue(item);
    }

    @Override
    public List<DownloadTask> getQueue() throws RemoteException {
        SleepPlaybackService s = playerRef.get();
        // A collected service yields a new empty list rather than null, while the single-track
        // queries below yield null.
        return s != null ? s.getQueue() : new ArrayList<>();
    }

    @Override
    public DownloadTask getCurrentTrack() throws RemoteException {
        SleepPlaybackService s = playerRef.get();
        return s != null ? s.getCurrentItem() : null;
    }

    @Override
    public DownloadTask getNextTrack() throws RemoteException {
        SleepPlaybackService s = playerRef.get();
        return s != null ? s.getNextItem() : null;
    }

    @Override
    public DownloadTask getPreviousTrack() throws RemoteException {
        SleepPlaybackService s = playerRef.get();
        return s != null ? s.getPreviousItem() : null;
    }

    @Override
    public void play() throws RemoteException {
        SleepPlaybackService s = playerRef.get();
        // Forwarded to playOrPause; MediaSessionHelper calls this method for play, pause and stop.
        if (s != null) s.playOrPause();
    }

    @Override
    public void pause() throws RemoteException {
        SleepPlaybackService s = playerRef.get();
        if (s != null) s.pausePlayer();
    }

    @Override
    public void next() throws RemoteException {
        SleepPlaybackService s = playerRef.get();
        if (s != null) s.skipTrack(Boolean.FALSE);
    }

    @Override
    public void skipToIndex(int index) throws RemoteException {
        SleepPlaybackService s = playerRef.get();
        if (s != null) s.playIndex(index);
    }

    @Override
    public void skipToPrevious() throws RemoteException {
        SleepPlaybackService s = playerRef.get();
        if (s != null) s.skipToPrevious();
    }

    @Override
    public void stop() throws RemoteException {
        SleepPlaybackService s = playerRef.get();
        if (s != null) s.resetPlayback(true);
    }

    @Override
    public void seekTo(int position) throws RemoteException {
        SleepPlaybackService s = playerRef.get();
        // Positions arrive as int because MediaSessionHelper narrows the session's long value
        // before calling here.
        if (s != null) s.seekAndUpdate(position, false);
    }

    @Override
    public int getCurrentPosition() throws RemoteException {
        SleepPlaybackService s = playerRef.get();
        // The service's long position is cast to int, so values above Integer.MAX_VALUE wrap;
        // returns 0 when the service is gone.
        return s != null ? (int) s.getPlayPosition() : 0;
    }

    @Override
    public int getDuration() throws RemoteException {
        SleepPlaybackService s = playerRef.get();
        // Narrowed to int the same way as the position; PlayerBridge.getDuration returns this
        // value.
        return s != null ? (int) s.getTotalDuration() : 0;
    }

    @Override
    public boolean isPlaying() throws RemoteException {
        SleepPlaybackService s = playerRef.get();
        return s != null && s.isPlaying();
    }

    @Override
    public void setVolume(float volume) throws RemoteException {
        SleepPlaybackService s = playerRef.get();
        if (s != null) s.setVolume(volume);
    }

    @Override
    public float getVolume() throws RemoteException {
        SleepPlaybackService s = playerRef.get();
        // Volume and speed default to 1f when the service is gone, matching the fallbacks in
        // PlayerBridge.
        return s != null ? s.getVolume() : 1f;
    }

    @Override
    public void setSpeed(float speed) throws RemoteException {
        SleepPlaybackService s = playerRef.get();
        if (s != null) s.setRate(speed);
    }

    @Override
    public float getSpeed() throws RemoteException {
        SleepPlaybackService s = playerRef.get();
        return s != null ? s.getSpeed() : 1f;
    }

    @Override
    public void setShuffling(boolean repeat) throws RemoteException {
        SleepPlaybackService s = playerRef.get();
        if (s != null) s.onRepeatChanged(repeat);
    }

    @Override
    public int getRepeatMode() throws RemoteException {
        SleepPlaybackService s = playerRef.get();
        return s != null ? s.getRepeatMode() : 0;
    }

    @Override
    public boolean isRepeating() throws RemoteException {
        SleepPlaybackService s = playerRef.get();
        return s != null && !s.isPlaying();
    }

    @Override
    public void setRepeatMode(int repeatMode) throws RemoteException {
        SleepPlaybackService s = playerRef.get();
        if (s != null) s.setRepeatMode(repeatMode);
    }

    @Override
    public boolean isShuffling() throws RemoteException {
        SleepPlaybackService s = playerRef.get();
        return s != null && s.isShuffling();
    }

    @Override
    public String getTitle() throws RemoteException {
        SleepPlaybackService s = playerRef.get();
        // The title falls back to an empty string but the artist falls back to null, so callers
        // have to handle both.
        return s != null ? s.getTitle() : "";
    }

    @Override
    public String getArtist() throws RemoteException {
        SleepPlaybackService s = playerRef.get();
        return s != null ? s.getSubtitle() : null;
    }

    @Override
    public void clearQueue() throws RemoteException {
        SleepPlaybackService s = playerRef.get();
        if (s != null) s.clearQueue();
    }

    @Override
    public void enqueue(DownloadTask item) throws RemoteException {
        SleepPlaybackService s = playerRef.get();
        // enqueue maps to enqueueNext and setNextTrack to insertAtCurrent, while addTrack above
        // uses appendToQueue.
        if (s != null) s.enqueueNext(item);
    }

    @Override
    public void setNextTrack(DownloadTask item) throws RemoteException {
        SleepPlaybackService s = playerRef.get();
        if (s != null) s.insertAtCurrent(item);
    }

    @Override
    public void setSource(String downloadId, long delayMs) throws RemoteException {
        SleepPlaybackService s = playerRef.get();
        if (s != null) s.scheduleRetry(downloadId, delayMs);
    }

    @Override
    public int position() throws RemoteException {
        SleepPlaybackService s = playerRef.get();
        // Returns 0 when the service is gone, the same value as a real first index.
        return s != null ? s.getCurrentIndex() : 0;
    }
}
