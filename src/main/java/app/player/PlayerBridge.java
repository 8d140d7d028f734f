/*
 * Gives static, process-wide access to the playback service bound from activities. bind starts and
 * binds the service through a ServiceConnectionWrapper. When the connection arrives, the wrapper
 * stores the IMusicPlayer proxy in the shared service field, and it clears that field on
 * disconnect. unbind drops one binding and clears the proxy once no bindings remain. Most playback
 * methods read that field, do nothing or return a default (0, null, an empty list, 1f or false)
 * while it is null, and log and swallow failures. The class also holds app-wide registrations: the
 * Application, download listeners and the main activity class.
 */
package app.player;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import app.player.DownloadTasks.DownloadTask;
import quarirex.SleepPlaybackService;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

public class PlayerBridge {
    /**
     * Null until setApplication is called.
     */
    public static Application application;
    public static Application getApplication() {
        return application;
    }

    public static void setApplication(Application app) {
        application = app;
    }

    /**
     * getListeners returns this live list itself, so callers see the current registrations and can
     * change them.
     */
    public static final List<DownloadListener> listeners = new ArrayList<>();
    public static List<DownloadListener> getListeners() {
        return listeners;
    }

    public static void addListener(DownloadListener listener) {
        // contains compares with equals, so a listener registered twice is kept only once.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public static void removeListener(DownloadListener listener) {
        listeners.remove(listener);
    }

    /**
     * Null until a wrapper's onServiceConnected runs. It is reset on disconnect or when the last
     * binding is removed. Every wrapper writes this one field, so the most recent connection wins.
     */
    public static IMusicPlayer service;

    public static void skipToIndex(int position) {
        try {
            if (service != null) service.skipToIndex(position);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public static int getCurrentPlaybackIndex() {
        try {
            // Returns 0 both when unbound and on failure, the same value as a real first position.
            return service == null ? 0 : service.position();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static void seekToMillis(long l) {
        SleepPlaybackService.setAlarmTime(l);
    }

    public static void playList(int i, List<DownloadTask> list, String downloadId) {
        try {
            if (service != null) {
                service.setQueue(list, i, downloadId);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public static List<DownloadTask> getQueue() {
        try {
            // A fresh empty list is returned while unbound or on failure, never null.
            return service == null ? new ArrayList<>() : service.getQueue();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }

    public static DownloadTask getCurrentItem() {
        try {
            return service == null ? null :
                    service.getCurrentTrack();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static void clearQueue() {
        try {
            if (service != null) service.clearQueue();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public static void prepare() {
        try {
            if (service != null) service.prepare();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public static void skipToNext() {
        try {
            if (service != null) service.next();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public static void skipToPrevious() {
        try {
            if (service != null) service.skipToPrevious();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public static boolean isPlayingRemote() {
        try {
            return service != null && service.isShuffling();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    public static void setVolume(float f) {
        try {
            if (service != null) service.setVolume(f);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public static float getVolume() {
        try {
            // Defaults to 1f while unbound or when the call fails; getPlaybackSpeed uses the same
            // fallback.
            if (service != null) return service.getVolume();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return 1f;
    }

    public static void setPlaybackSpeed(float f) {
        try {
            if (service != null) service.setSpeed(f);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public static float getPlaybackSpeed() {
        try {
            if (service != null) return service.getSpeed();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return 1f;
    }

    public static void pausePlayback() {
        try {
            // isPlaying is checked first, so pause is sent only while playback runs; these are two
            // separate remote calls.
            if (service != null && service.isPlaying()) {
                service.pause();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public static void setSleepTimer(long l) {
        SleepPlaybackService.releaseTimer(l);
    }

    public static final class ServiceHandle {

        /**
         * The wrapper created by bind and the key of this binding in connections, so unbind needs
         * this exact instance.
         */
        public ContextWrapper context;

        public ServiceHandle(ContextWrapper context) {
            this.context = context;
        }

    }

    public static final class ServiceConnectionWrapper implements ServiceConnection {

        public final ServiceConnection connection;

        public ServiceConnectionWrapper(ServiceConnection connection) {
            this.connection = connection;
        }

        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            // The static proxy is set before the caller's connection is notified, so code in that
            // callback can already use the bridge methods.
            service = IMusicPlayer.Stub.asInterface(iBinder);
            if (connection != null) {
                connection.onServiceConnected(componentName, iBinder);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            // The caller is notified before service is cleared, so its callback can still reach
            // the old proxy.
            if (connection != null) {
                connection.onServiceDisconnected(componentName);
            }
            service = null;
        }
    }

    /**
     * Weak keys let an entry vanish once its wrapper is unreachable; a ServiceHandle holds its
     * wrapper, and so keeps its entry alive.
     */
    public static final WeakHashMap<Context, ServiceConnectionWrapper> connections = new WeakHashMap<>();

    public static ServiceHandle bind(final Context context, final ServiceConnection connection) {
        // The context must be an Activity: the cast sits outside the try, so any other Context
        // throws ClassCastException to the caller.
        Activity current = (Activity) context;
        // A child activity is replaced by its parent, so the binding belongs to the top-level
        // activity.
        Activity activity = current.getParent();
        if (activity == null) {
            activity = current;
        }
        try {
            ContextWrapper contextWrapper = new ContextWrapper(activity);
            // start the service so that it stays alive for as long as it's needed
            contextWrapper.startService(new Intent(contextWrapper, SleepPlaybackService.class));
            ServiceConnectionWrapper sc = new ServiceConnectionWrapper(connection);
            // With flags 0 and no BIND_AUTO_CREATE, the binding depends on the startService call
            // above having created the service.
            boolean bind = contextWrapper.bindService(
                    new Intent().setClass(contextWrapper, SleepPlaybackService.class),
                    sc, 0 /* no flags */);
            // If bindService returns false or anything throws, null is returned and nothing is
            // recorded in connections.
            if (bind) {
                connections.put(contextWrapper, sc);
                return new ServiceHandle(contextWrapper);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static void unbind(ServiceHandle handle) {
        if (handle == null) return;
        ContextWrapper wrapper = handle.context;

        // A handle not found in connections, such as one already unbound, is ignored, so a repeat
        // unbind does nothing.
        ServiceConnectionWrapper sc = connections.get(wrapper);
        if (sc == null) return;
        wrapper.unbindService(sc);
        connections.remove(wrapper);

        // The proxy is dropped only when no binding remains, so other bound contexts keep using it
        // after one unbinds.
        if (connections.isEmpty()) {
            service = null;
        }
    }

    public static void setActivityClass(Class<? extends Activity> mainActivity) {
        activityClass = mainActivity;
    }

    public static Class<? extends Activity> activityClass;

    public static long getSleepTimer(long milliseconds) {
        return SleepPlaybackService.formatTime(milliseconds);
    }

    public static long convertTime(long position) {
        return SleepPlaybackService.computeDuration(position);
    }

    public static void play() {
        try {
            if (service != null) service.play();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public static void stop() {
        try {
            // Unlike the other calls, this catches any Exception, not only RemoteException.
            if (service != null) service.stop();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean isPlaying() {
        try {
            return service != null && service.isPlaying();
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static int getDuration() {
        try {
            // Returns 0 while unbound or on failure; the stub has already narrowed the service's
            // duration to int.
            return service == null ? 0 : service.getDuration();
        } catch (RemoteException e) {
            e.printStackTrace();
            return 0;
        }
    }

    public static Class<? extends Activity> getActivityClass() {
        return activityClass;
    }
}
