/*
 * Runs content-provider lookups for three values on a dedicated handler thread and returns them
 * synchronously to the caller. getInstance creates the thread and a ProviderReader, and checks
 * through a reflected system property whether lookups are possible. Each fetch returns its cached
 * value if present; otherwise requestValue posts a message and waits on the shared lock for up to
 * two seconds, while the handler stores its answer in pendingResult and notifies. A value that
 * comes back null or times out stays uncached, so the next fetch tries again.
 */
package cn.jiguang.provider2;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.SystemClock;

import cn.jiguang.log3.Logger;

import java.lang.reflect.Method;

import app.codec.StringDecoder;

public class ProviderBridge {
    public static HandlerThread handlerThread;
    public static String pendingResult;
    public static ProviderBridge instance;
    public static Context appContext;
    public static Handler handler;
    public static ProviderReader proxy;
    public static String cachedValue0;
    public static String cachedValue1;
    public static String cachedValue2;
    public static boolean available;
    public static Object lock = new Object();

    /**
     * Setup order matters: appContext must be set before ProviderReader is built, and the handler
     * must exist before any fetch posts a message. Later calls ignore their context argument.
     */
    public static ProviderBridge getInstance(Context context) {
        if (instance == null) {
            instance = new ProviderBridge();
            appContext = context;
            initHandler();
            proxy = new ProviderReader(appContext);
            checkAvailable();
        }
        return instance;
    }

    public boolean isAvailable() {
        return available;
    }

    public String fetchValue0() {
        if (!isAvailable()) {
            return null;
        }
        if (cachedValue0 != null) {
            return cachedValue0;
        }
        requestValue(0, null);
        return cachedValue0;
    }

    public String fetchValue1(String filter) {
        if (!isAvailable()) {
            return null;
        }
        if (cachedValue1 != null) {
            return cachedValue1;
        }
        requestValue(1, filter);
        return cachedValue1;
    }

    public String fetchValue2(String filter) {
        if (!isAvailable()) {
            return null;
        }
        if (cachedValue2 != null) {
            return cachedValue2;
        }
        requestValue(2, filter);
        return cachedValue2;
    }

    /**
     * Looks up a class and a static two-string method by reflection and returns the method's
     * answer. defValue comes back only when reflection throws, because the call itself is given a
     * separately decoded default.
     */
    public static String reflectGet(String property, String defValue) {
        String value = defValue;
        try {
            Class<?> cls = Class.forName(StringDecoder.decode(new byte[]{}, new byte[]{}));
            Method method = cls.getMethod(StringDecoder.decode(new byte[]{}, new byte[]{}), String.class,
                    String.class);
            value = (String) method.invoke(cls, property, StringDecoder.decode(new byte[]{}, new byte[]{}));
        } catch (Throwable t) {
            // Ignore
        }
        return value;
    }

    public static void checkAvailable() {
        String brand = reflectGet(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}));
        // available is true only on an exact match with the decoded constant.
        available = StringDecoder.decode(new byte[]{}, new byte[]{}).equals(brand);
    }

    // Posts the query to the handler thread and waits up to two seconds for its result
    public void requestValue(int mode, String filter) {
        // sendRequest runs while this thread holds the lock, and the handler must take the same
        // lock to notify. So the notify can't happen until wait has released the lock, and the
        // wake-up is not lost.
        synchronized (lock) {
            sendRequest(mode, filter);
            long start = SystemClock.uptimeMillis();
            try {
                lock.wait(2000);
            } catch (InterruptedException e) {
                Logger.notice(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        StringDecoder.decode(new byte[]{}, new byte[]{}) + e.getMessage());
            }
            long duration = SystemClock.uptimeMillis() - start;
            // Waking before 2000 ms is taken as the handler's notify. For example, a reply after
            // 300 ms is read, while 2000 ms or more counts as a timeout and leaves pendingResult
            // untouched.
            if (duration < 2000) {
                switch (mode) {
                    case 0:
                        // Mode 0 copies the result even when it is null, while modes 1 and 2 leave
                        // their cache unset on a null result.
                        cachedValue0 = pendingResult;
                        pendingResult = null;
                        break;
                    case 1:
                        if (pendingResult != null) {
                            cachedValue1 = pendingResult;
                            pendingResult = null;
                        } else {
                            Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}),
                                    StringDecoder.decode(new byte[]{}, new byte[]{}));
                        }
                        break;
                    case 2:
                        if (pendingResult != null) {
                            cachedValue2 = pendingResult;
                            pendingResult = null;
                        } else {
                            Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}),
                                    StringDecoder.decode(new byte[]{}, new byte[]{}));
                        }
                        break;
                    default:
                        break;
                }
            } else {
                Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
        }
    }

    private void sendRequest(int mark, String filter) {
        Message msg = handler.obtainMessage();
        // Code 11 is what handleMessage checks for, and any other code is only logged.
        msg.what = 11;
        Bundle data = new Bundle();
        data.putInt(StringDecoder.decode(new byte[]{}, new byte[]{}), mark);
        // Only modes 1 and 2 carry a filter, so for mode 0 the handler reads a null filter.
        if (mark == 1 || mark == 2) {
            data.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), filter);
        }
        msg.setData(data);
        handler.sendMessage(msg);
    }

    /**
     * This runs on the handler thread before the notify block, so the write is visible to the
     * waiter once it reacquires the lock.
     */
    public static String setResult(String result) {
        pendingResult = result;
        return result;
    }

    public static ProviderReader getProxy() {
        return proxy;
    }

    public static Object getLock() {
        return lock;
    }

    public static void initHandler() {
        handlerThread = new HandlerThread(StringDecoder.decode(new byte[]{}, new byte[]{}));
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 11) {
                    try {
                        Bundle data = msg.getData();
                        int mark = data.getInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
                        String filter = data.getString(StringDecoder.decode(new byte[]{}, new byte[]{}));
                        // A thrown query stores "" rather than null, so every mode then caches an
                        // empty string, and the handler still notifies.
                        setResult(getProxy().queryProvider(mark, filter));
                    } catch (Throwable e) {
                        setResult("");
                        Logger.notice(StringDecoder.decode(new byte[]{}, new byte[]{}),
                                StringDecoder.decode(new byte[]{}, new byte[]{}) + e.getMessage());
                    }
                    // notify must run while holding the lock's monitor, or it throws
                    // IllegalMonitorStateException.
                    synchronized (getLock()) {
                        getLock().notify();
                    }
                } else {
                    Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}),
                            StringDecoder.decode(new byte[]{}, new byte[]{}));
                }
            }
        };
    }

}
