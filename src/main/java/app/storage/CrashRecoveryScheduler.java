package app.storage;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.loader.LoaderConfig;

/**
 * After a crash or a restart, checks a while later that the app stays up; if it does, the rapid-crash
 * count is cleared so that the next crash is not taken for a crash loop.
 */
public class CrashRecoveryScheduler {

    public final Context context;
    public final LoaderConfig config;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public volatile long lastMarkTime;

    public CrashRecoveryScheduler(Context context, LoaderConfig config) {
        this.context = context;
        this.config = config;
    }

    public void scheduleCheck(long delayMillis) {
        final long scheduledAt = System.currentTimeMillis();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // no crash was handed on since this check was asked for: the app is up again
                if (lastMarkTime <= scheduledAt) {
                    PrefsHelper.setIntPref(context, PrefsHelper.KEY_CRASH_COUNT, 0);
                    PrefsHelper.saveTimestamp(context, System.currentTimeMillis());
                }
            }
        }, delayMillis);
    }

    /** A report was handed on now. */
    public void markCheckTime() {
        lastMarkTime = System.currentTimeMillis();
    }
}
