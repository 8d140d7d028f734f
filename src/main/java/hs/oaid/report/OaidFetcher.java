/*
 * Obtains the device OAID and caches it in a static field. fetch answers from the cache when it is
 * filled and lets only one request start. It wraps the caller's callback so the result is stored
 * before being passed on. requestOaid arms a 2-second timeout on the main looper, initialises
 * MdidSdkHelper with this object as listener and, on some devices, queries the Huawei
 * AdvertisingIdClient on a worker thread. Whichever of the timeout, OnSupport or that thread calls
 * finish first delivers the result, and StatsReporter records the SDK code and the latency.
 */
package hs.oaid.report;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.huawei.hms.ads.identifier.AdvertisingIdClient;

import app.core.SdkFacade;
import app.device.DeviceFlags;

public class OaidFetcher implements IIdentifierListener {
    /**
     * Process-wide cache; a non-empty value makes fetch and getOaidBlocking return immediately.
     */
    public static String oaid = "";

    public OaidCallback callback;
    public Handler handler;
    public long startTime;
    /**
     * Read and set under synchronized(this) in finish, so only the first of the competing result
     * paths reaches the callback.
     */
    public boolean finished = false;
    /**
     * Set under the class lock by the first fetch; while it is true, later fetch calls get an
     * immediate failure carrying the current cache value.
     */
    public static boolean fetching;
    /**
     * Limits getOaidBlocking to two fetch attempts per process.
     */
    public static int retryCount = 0;

    public interface OaidCallback {
        void onResult(boolean success, String info);
    }

    public OaidFetcher(OaidCallback callback) {
        this.callback = callback;
        // Main-looper handler that carries the timeout runnable; clearing its callbacks cancels
        // the timeout.
        this.handler = new Handler(Looper.getMainLooper());
    }

    public static void fetch(final OaidCallback callback) {
        if (!isEmpty(oaid)) {
            if (callback != null) {
                callback.onResult(true, oaid);
            }
            return;
        }
        // Check-then-set under the class lock, so concurrent fetch calls start at most one
        // request.
        synchronized (OaidFetcher.class) {
            if (fetching) {
                if (callback != null) {
                    callback.onResult(false, oaid);
                }
                return;
            }
            fetching = true;
        }
        new OaidFetcher(new OaidCallback() {
            @Override
            public void onResult(boolean success, String info) {
                boolean cached = false;
                try {
                    // A failed or empty result stores an empty string, so the cache stays unset
                    // and a later fetch is not short-circuited by it.
                    if (success && !TextUtils.isEmpty(info)) {
                        cached = true;
                    }
                } catch (Throwable th) {
                }
                if (cached) {
                    OaidFetcher.setOaid(info);
                } else {
                    OaidFetcher.setOaid("");
                }
                if (callback != null) {
                    callback.onResult(success, info);
                }
            }
        }).requestOaid();
    }

    public static String getOaidBlocking() {
        // Below Android O (API 26) no lookup is attempted and an empty string is returned.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return "";
        if (!isEmpty(oaid)) return oaid;
        // After two attempts a call with an empty cache skips fetching and returns the cache as it
        // is.
        if (retryCount < 2) {
            retryCount++;
            fetch(null);
            if (isEmpty(oaid)) {
                synchronized (OaidFetcher.class) {
                    try {
                        // wait(200) releases the class lock and resumes after about 200 ms at most
                        // unless woken earlier, giving the asynchronous result a short window.
                        OaidFetcher.class.wait(200);
                    } catch (InterruptedException ignored) {
                    }
                }
            }
        }
        return oaid;
    }

    public final void requestOaid() {
        // Give up if no identifier arrives within two seconds.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                notifyResult(OaidFetcher.this, false, "");
            }
        }, 2000);
        // If InitSdk throws, code keeps this initial value, which falls into the first group of
        // cases below.
        int code = 1008610;
        try {
            code = MdidSdkHelper.InitSdk(SdkFacade.getContext2(), false, this);
            fetchAdvertisingId();
        } catch (Throwable ignored) {
        }
        boolean ok = false;
        // These init codes mean the SDK will not deliver an identifier.
        switch (code) {
            case 1008610:
            case 1008612:
            case 1008611:
            case 1008613:
                break;
            case 1008615:
                ok = false;
                Log.e("miit", "Reflection call failed!Please call JLibrary.InitEntry(base)");
                break;
            default:
                ok = true;
        }
        // Taken after InitSdk returns, so the latency reported in OnSupport is measured from this
        // point.
        startTime = SystemClock.elapsedRealtime();
        StatsReporter.report("", String.valueOf(code));
        // Cancels the timeout and finishes with failure at once; if the advertising-ID thread has
        // already finished, finish ignores this call.
        if (!ok) {
            handler.removeCallbacksAndMessages(null);
            finish(false, "");
        }
    }

    @Override
    public void OnSupport(boolean success, IdSupplier idSupplier) {
        // A callback from the SDK cancels the pending timeout before the result is passed on.
        handler.removeCallbacksAndMessages(null);
        boolean found = false;
        String id = "";
        if (success) {
            try {
                if (idSupplier != null) {
                    id = idSupplier.getOAID();
                    // found becomes true even when getOAID returns null or empty; the wrapper in
                    // fetch then leaves the cache unset.
                    found = true;
                }
            } catch (Exception e) {
                id = "";
            }
        }
        // Reports the success flag and the milliseconds elapsed since startTime.
        StatsReporter.sendReport("", String.valueOf(success), String.valueOf(SystemClock.elapsedRealtime() - startTime));
        finish(found, id);
    }

    public final void finish(boolean success, String info) {
        synchronized (this) {
            if (finished) return;
            finished = true;
        }
        // Runs outside the lock, on the thread of whichever path finished first: main looper, SDK
        // callback thread or worker thread.
        callback.onResult(success, info);
    }

    public static String setOaid(String id) {
        oaid = id;
        return id;
    }

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static void notifyResult(OaidFetcher fetcher, boolean success, String info) {
        fetcher.finish(success, info);
    }

    public static Handler getHandler(OaidFetcher fetcher) {
        return fetcher.handler;
    }

    public final void fetchAdvertisingId() {
        // The extra advertising-ID lookup runs only when DeviceFlags.isKnownBrand returns true.
        if (DeviceFlags.isKnownBrand()) {
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        AdvertisingIdClient.Info advertisingIdInfo = AdvertisingIdClient.getAdvertisingIdInfo(SdkFacade.getContext2());
                        if (advertisingIdInfo != null) {
                            // Removes the timeout before notifying; a null info or an exception
                            // leaves the result to the timeout or to OnSupport.
                            getHandler(OaidFetcher.this).removeCallbacksAndMessages(null);
                            notifyResult(OaidFetcher.this, true, advertisingIdInfo.getId());
                        }
                    } catch (Exception ignored) {
                    }
                }
            });
            thread.start();
        }
    }
}
