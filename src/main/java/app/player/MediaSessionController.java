package app.player;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.media.session.MediaSession;

import quarirex.MediaKeyReceiver;
import quarirex.SleepPlaybackService;

import app.core.SdkFacade;

import hs.fornax.FornaxCheck;

import app.codec.StringDecoder;
import app.media.util.PendingIntentFlags;
import app.player.util.VersionUtils;

public class MediaSessionController {
    public static final String sessionTag = StringDecoder.decode(new byte[]{}, new byte[]{});
    public MediaSession mediaSession;
    public ComponentName mediaButtonComponent;
    public AudioManager audioManager;
    public AudioManager.OnAudioFocusChangeListener focusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int i) {
            MediaSessionController.getCallback(MediaSessionController.this).obtainMessage(12, i, 0).sendToTarget();
        }
    };
    public SleepPlaybackService.PlaybackHandler callback;
    public PendingIntent mediaButtonIntent;

    public MediaSessionController(Context context, SleepPlaybackService.PlaybackHandler callback) {
        this.callback = callback;
        this.init(context);
    }

    public static SleepPlaybackService.PlaybackHandler getCallback(MediaSessionController mediaSessionController) {
        return mediaSessionController.callback;
    }

    public void requestAudioFocus() {
        if (VersionUtils.supportsAudioFocusRequest()) {
            audioManager.requestAudioFocus(new AudioFocusRequest.Builder(1).setOnAudioFocusChangeListener(this.focusListener).build());
        } else if (this.focusListener != null) {
            this.audioManager.requestAudioFocus(this.focusListener, 3, 1);
        }
    }

    public void abandonAudioFocus() {
        if (this.focusListener != null) {
            this.audioManager.abandonAudioFocus(this.focusListener);
        }
    }

    public final void init(Context context) {
        this.mediaSession = new MediaSession(context, sessionTag);
        this.audioManager = (AudioManager) context.getSystemService(
                StringDecoder.decode(new byte[]{}, new byte[]{})
        );
        this.mediaButtonComponent = new ComponentName(context.getPackageName(), MediaKeyReceiver.class.getName());
        context.getPackageManager().setComponentEnabledSetting(this.mediaButtonComponent, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
        this.audioManager.registerMediaButtonEventReceiver(this.mediaButtonComponent);
        Intent createMediaButtonIntent = new Intent();
        if (SdkFacade.isProduction() && !FornaxCheck.isFornaxReady()) {
            createMediaButtonIntent.setAction(StringDecoder.decode(new byte[]{}, new byte[]{}));
            createMediaButtonIntent.setAction(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        createMediaButtonIntent.setComponent(this.mediaButtonComponent);
        this.mediaButtonIntent = PendingIntent.getBroadcast(context, 0, createMediaButtonIntent, PendingIntentFlags.getPendingIntentFlags());
        this.mediaSession.setMediaButtonReceiver(this.mediaButtonIntent);
    }
}
