/*
 * Keeps an estimate of network time in one shared instance. sync asks SntpClient for the time from
 * a decoded host with a 10-second timeout and records the returned value along with
 * elapsedRealtime. currentTime adds the realtime elapsed since then and starts a blocking re-sync
 * once an hour has passed. getNetworkTime refuses to run on the main thread because a sync
 * performs network I/O.
 */
package app.network;

import android.os.Looper;
import android.os.SystemClock;

import androidx.annotation.WorkerThread;

import java.util.concurrent.Executors;

import app.codec.StringDecoder;

public class NtpClock {
    public static class NtpClockHolder {
        /**
         * Created when the holder class is first initialised, so the instance is built lazily on
         * first use.
         */
        public static final NtpClock INSTANCE = new NtpClock();

		public static NtpClock getInstance() {
            return INSTANCE;
        }
    }

    // Elapsed realtime at the last successful sync
    public volatile long elapsedAtSync;
    // Network time in millis obtained at the last successful sync
    public volatile long offsetMillis;
    public SntpClient clock;

    public NtpClock() {
        clock = new SntpClient();
        Executors.newSingleThreadExecutor();
    }

    @WorkerThread
    public static long getNetworkTime() {
        // Throws with a decoded message when called on the main looper.
        if(Looper.myLooper() == Looper.getMainLooper()) throw new RuntimeException(StringDecoder.decode(new byte[]{}, new byte[]{}));
        return getInstance().currentTime();
    }

	public static NtpClock getInstance() {
        return NtpClockHolder.getInstance();
    }

    public final long currentTime() {
        // Zero means no successful sync yet. Example: 3,600,000 ms after a sync, time minus
        // offsetMillis reaches the one-hour limit, so a blocking re-sync runs but the value
        // computed before it is returned.
        if (offsetMillis != 0) {
            long time = offsetMillis + (SystemClock.elapsedRealtime() - elapsedAtSync);
            if (time - offsetMillis >= 60 * 60 * 1000) {
                sync(null);
            }
            return time;
        }
        sync(null);
        // After a failed first sync this still returns 0.
        return offsetMillis;
    }

    public final void sync(SyncCallback syncCallback) {
        boolean success = clock.requestTime(StringDecoder.decode(new byte[]{}, new byte[]{}), 10000);
        if(success) {
            // The value from allowsMinSize is stored as the network time, paired with the realtime
            // stamp taken immediately after.
            offsetMillis = clock.allowsMinSize();
            elapsedAtSync = SystemClock.elapsedRealtime();
            if (syncCallback != null) {
                syncCallback.onSuccess(offsetMillis);
            }
        }else if(syncCallback != null){
            syncCallback.onFailure();
        }
    }

    public interface SyncCallback {
        void onSuccess(long time);

        void onFailure();
    }

}
