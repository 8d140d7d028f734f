/*
 * Publishes a media session that links system media controls to the player service through the
 * RemotePlayerStub binder. The constructor builds and activates the session at once and routes
 * transport callbacks onto the given Handler. Each callback forwards one remote call to the stub.
 * updateMetadata and updatePlaybackState read track, queue and position data back from the same
 * stub and push it into the session. Nothing in this class calls them itself, so the session only
 * changes when they are invoked. After releaseSession, any call that touches mediaSession works on
 * a released session.
 */
package app.player;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.RemoteException;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import app.player.DownloadTasks.DownloadTask;
import app.codec.StringDecoder;
import app.sdk.facade.SdkFacade;
import hs.fornax.FornaxCheck;

/**
 * Encapsulates MediaSessionCompat lifecycle and callbacks.
 */
public class MediaSessionHelper {
    public final RemotePlayerStub player;
    public final Context context;
    public MediaSessionCompat mediaSession;
    public Handler handler;

    /**
     * Tag passed to MediaSessionCompat when setupSession creates the session.
     */
    public static final String sessionTag = StringDecoder.decode(new byte[]{}, new byte[]{});

    public MediaSessionHelper(RemotePlayerStub player, Context ctx, Handler handler) {
        this.player = player;
        this.context = ctx;
        this.handler = handler;
        // The callback field below is an instance initializer, which Java runs before this body,
        // so it is already set when setupSession registers it.
        setupSession();
    }

    /**
     * Every handler logs and swallows RemoteException, so a dead or failing service leaves the
     * control press without effect instead of throwing on the handler thread.
     */
    public MediaSessionCompat.Callback callback = new MediaSessionCompat.Callback() {
        @Override
        public void onPlay() {
            try {
                player.play();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onPause() {
            try {
                // Also calls play; the stub forwards play to the service's playOrPause.
                player.play();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onSkipToPrevious() {
            try {
                player.skipToPrevious();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onSkipToNext() {
            try {
                player.next();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onSeekTo(long pos) {
            try {
                // The long position is narrowed to int, so positions above Integer.MAX_VALUE
                // milliseconds (about 24.8 days) wrap.
                player.seekTo((int) pos);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onStop() {
            try {
                player.play();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public boolean onMediaButtonEvent(Intent mediaButtonEvent) {
            // Defers to MediaSessionCompat's default handling, which turns media-button key events
            // into the transport callbacks above.
            return super.onMediaButtonEvent(mediaButtonEvent);
        }
    };

    public android.support.v4.media.session.MediaSessionCompat.Token getSessionToken() {
        return mediaSession.getSessionToken();
    }

    public void updateMetadata(DownloadTask t) {
        // A null task clears the session metadata instead of building an empty entry.
        if (t == null) {
            mediaSession.setMetadata(null);
            return;
        }
        MediaMetadataCompat.Builder b = new MediaMetadataCompat.Builder();
        // Each key comes from StringDecoder; the author value is stored under two of them.
        b.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), t.getName());
        b.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), t.getAuthor());
        b.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), t.getAlbum());
        b.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), t.getAuthor());
        // The 1000L factor makes the multiply long, so a duration of 240 is stored as 240000
        // without int overflow.
        b.putLong(StringDecoder.decode(new byte[]{}, new byte[]{}), t.getDuration() * 1000L);
        // The queue-size entry is added only on API 21 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            b.putLong(StringDecoder.decode(new byte[]{}, new byte[]{}), getQueueSize());
        }
        mediaSession.setMetadata(b.build());
    }

    /**
     * Returns 0 when the remote call fails, so building metadata never throws on a dead service;
     * getCurrentPosition and isPlaying below fall back the same way.
     */
    public final long getQueueSize() {
        try {
            return player.getQueue().size();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return 0;
    }

    public final long getCurrentPosition() {
        try {
            return (long) player.getCurrentPosition();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return 0;
    }

    public boolean isPlaying() {
        try {
            return player.isPlaying();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    public void updatePlaybackState() {
        // Any state other than playing, including stopped or idle, is reported as paused.
        int state = isPlaying() ? android.support.v4.media.session.PlaybackStateCompat.STATE_PLAYING : android.support.v4.media.session.PlaybackStateCompat.STATE_PAUSED;
        // The same full action set is advertised in both states, speed is always reported as 1.0f,
        // and the position falls back to 0 if the remote read fails.
        mediaSession.setPlaybackState(new android.support.v4.media.session.PlaybackStateCompat.Builder()
                .setActions(android.support.v4.media.session.PlaybackStateCompat.ACTION_SEEK_TO | android.support.v4.media.session.PlaybackStateCompat.ACTION_PLAY | android.support.v4.media.session.PlaybackStateCompat.ACTION_PAUSE | android.support.v4.media.session.PlaybackStateCompat.ACTION_SKIP_TO_NEXT | android.support.v4.media.session.PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS | android.support.v4.media.session.PlaybackStateCompat.ACTION_STOP | android.support.v4.media.session.PlaybackStateCompat.ACTION_PLAY_PAUSE)
                .setState(state, getCurrentPosition(), 1.0f)
                .build());
    }

    public final void setupSession() {
        mediaSession = new MediaSessionCompat(context, sessionTag);
        // In production where FornaxCheck reports not ready, the session also claims media
        // buttons; otherwise only the transport-controls flag is set.
        if (SdkFacade.isProduction() && !FornaxCheck.isFornaxReady()) {
            mediaSession.setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS | MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS);
        } else {
            mediaSession.setFlags(MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS);
        }
        // Callbacks run on the supplied Handler's thread, not on the caller's.
        mediaSession.setCallback(callback, handler);
        mediaSession.setActive(true);
    }

    public void releaseSession() {
        // The callback is detached first, so no transport call reaches the stub while the session
        // is being deactivated and released.
        mediaSession.setCallback(null);
        mediaSession.setActive(false);
        mediaSession.release();
    }
}
