/*
 * Runs one long-lived push connection on an executor thread. runTask first calls initialize, which
 * gets a socket client from ConnectionManager and then runs connectWithRetry. connectWithRetry
 * logs in through checkNetwork when the device is not registered, then registers the session.
 * After that, runTask loops reading buffers from the session and hands each one to a ReportTask
 * until a read fails or stop sets the flag. Most failure paths end in finish, which closes the
 * session, dispatches a notification and records a count report with a numeric reason. register
 * submits the task and stop closes the session and shuts the executor down; both are synchronized.
 */
package cn.jiguang.connect;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import java.nio.ByteBuffer;

import app.codec.StringDecoder;
import cn.jiguang.action.ErrorCodeException;
import cn.jiguang.action.SessionManager;
import cn.jiguang.data.DeviceInfo2;
import cn.jiguang.log2.Logger;
import cn.jiguang.report4.EventReporter;
import cn.jiguang.report6.ReportHelper;
import cn.jiguang.report6.SessionTimer;
import cn.jiguang.socket.AbstractSocketClient;
import cn.jiguang.socket.TcpSocketClient;
import cn.jiguang.ci.ReportCache;
import cn.jiguang.threadpool.ExecutorManager;
import cn.jiguang.threadpool.NamedRunnable;
import cn.jiguang.util2.IoUtils;
import cn.jiguang.util2.PackageUtils;

public class ConnectTask extends NamedRunnable {
    /**
     * Starts as a TcpSocketClient, but initialize replaces it with the client returned by
     * ConnectionManager; finish and the reporting calls read host, ip and port from whichever one
     * is current.
     */
    public AbstractSocketClient session;
    public Context context;
    /**
     * Set only by stop; connectWithRetry and the receive loop check it, so a stopped task makes no
     * new register attempts or reads.
     */
    public boolean stopped;

    static {
        EventReporter.reportText(StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    public ConnectTask(Context context) {
        this.context = context;
        this.session = new TcpSocketClient(8128, 20);
        this.tag = StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    /**
     * The backing array is passed whole, so its full length, not just the position-to-limit range,
     * goes to the ReportTask.
     */
    private void processBuffer(ByteBuffer buffer) {
        EventReporter.postRunnable(new ReportTask(context, buffer.array()));
    }

    /**
     * Registers the session, retrying only on code 108. For example, initialize calls this with 2:
     * two 108 results lead to a call with 0, which clears the cache and ends with finish(4), so
     * there are at most two register attempts. A negative code ends with finish(2). Any other
     * positive code clears the cache and is dispatched through notifyResult without finishing.
     * Zero dispatches success and returns true.
     */
    private boolean connectWithRetry(int maxTries) {
        if (stopped) return false;
        if (maxTries <= 0) {
            Logger.debugDebugOnly(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
            clearCache();
            finish(4);
            return false;
        }
        Logger.debugRelease(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}) + maxTries);
        // A failed login has already closed the session inside checkNetwork, so the task just
        // returns false.
        if (!checkNetwork()) return false;

        ReportCache cacheInstance = ReportCache.getInstance();
        String str = session.host;
        String str2 = session.ip;
        int i = session.port;
        // The handle from startTagReport must be passed to completeTagReport with the register
        // code so that the report is closed.
        String startTagReport = cacheInstance.startTagReport(str, str2, i);

        int ret = SessionClient.register(context, session);
        ReportCache.getInstance().completeTagReport(startTagReport, ret);
        if (ret < 0) {
            finish(2);
            return false;
        }
        if (ret > 0) {
            clearCache();
            // Code 108 triggers a reportStart before the retry.
            if (ret == 108) {
                EventReporter.reportStart(context);
                return connectWithRetry(maxTries - 1);
            }
            notifyResult(ret);
            return false;
        }
        SessionManager.getInstance().dispatch(context, StringDecoder.decode(new byte[]{}, new byte[]{}), null);
        return true;
    }

    /**
     * Returns true only when a connection is established and registration succeeds. A connect
     * exception ends with finish(1) and returns false; a false from connectWithRetry has already
     * done its own cleanup where needed.
     */
    private boolean initialize(Context context) {
        Logger.debugRelease(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}));
        DeviceInfo2.getInstance(context);
        ProbeManager probeManager = ProbeManager.getInstance(context);
        ConnectionManager connectionManager = new ConnectionManager(probeManager);
        String tag;
        String message;
        try {
            // Replaces the initial session; passing this lets ConnectionManager work with the task
            // that owns the connection.
            session = connectionManager.connect(this);
        } catch (Exception e) {
            if (e instanceof ErrorCodeException) {
                Logger.warnDebugOnly2(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        StringDecoder.decode(new byte[]{}, new byte[]{}) + ((ErrorCodeException) e).getCode());
            }
            finish(1);
            tag = StringDecoder.decode(new byte[]{}, new byte[]{});
            message = StringDecoder.decode(new byte[]{}, new byte[]{}) + e;
            Logger.warnRelease2(tag, message);
            return false;
        }
        if (connectWithRetry(2)) {
            return true;
        }
        tag = StringDecoder.decode(new byte[]{}, new byte[]{});
        message = StringDecoder.decode(new byte[]{}, new byte[]{});
        Logger.warnRelease2(tag, message);
        return false;
    }

    private void notifyResult(int statusCode) {
        Logger.verbose(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}) + statusCode);

        Bundle bundle = new Bundle();
        bundle.putInt(StringDecoder.decode(new byte[]{}, new byte[]{}), statusCode);
        SessionManager.getInstance().dispatch(context, StringDecoder.decode(new byte[]{}, new byte[]{}), bundle);
    }

    /**
     * The reason codes used here are 1 for connect or read end, 2 for a negative register code, 3
     * for a failed login and 4 for exhausted register retries. The session is closed before the
     * report, and its host, ip and port fields are still read afterwards for the count report.
     */
    private void finish(int i) {
        Logger.debugDebugOnly(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}));
        IoUtils.closeQuietly(this.session);
        SessionManager.getInstance().dispatch(context, StringDecoder.decode(new byte[]{}, new byte[]{}), null);
        ReportCache cacheInstance = ReportCache.getInstance();
        String str = session.host;
        String str2 = session.ip;
        int i2 = session.port;
        cacheInstance.startCountReport(str, str2, i2, i);
    }

    /**
     * Logs in only when the session timer is not registered or no registration id is stored. A
     * non-zero login result is dispatched with the code, the cache is cleared and the task ends
     * with finish(3). A zero result dispatches success. Already registered devices skip the login
     * and get true.
     */
    private boolean checkNetwork() {
        if (!SessionTimer.isRegistered(context) || TextUtils.isEmpty(ReportHelper.getRegistrationId(context))) {
            ReportCache cacheInstance = ReportCache.getInstance();
            String str = session.host;
            String str2 = session.ip;
            int i = session.port;
            String startBatchReport = cacheInstance.startBatchReport(str, str2, i);

            int loginResult = SessionClient.login(context, session);
            ReportCache.getInstance().completeBatchReport(startBatchReport, loginResult);
            if (loginResult != 0) {
                Bundle bundle = new Bundle();
                bundle.putInt(StringDecoder.decode(new byte[]{}, new byte[]{}), loginResult);
                SessionManager.getInstance().dispatch(context, StringDecoder.decode(new byte[]{}, new byte[]{}), bundle);
                clearCache();
                finish(3);
                return false;
            }
            SessionManager.getInstance().dispatch(context, StringDecoder.decode(new byte[]{}, new byte[]{}), null);
        }
        return true;
    }

    private void clearCache() {
        SessionClient.clearSessionCache(context);
    }

    @Override
    public void runTask() {
        Logger.infoDebugOnly(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}) + Thread.currentThread().getId());
        try {
            if (!initialize(context)) {
                Logger.debugDebugOnly(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        StringDecoder.decode(new byte[]{}, new byte[]{}));
                return;
            }
            // Each pass blocks in receive; the stopped flag is checked only between reads.
            while (!stopped) {
                Logger.debugPrefixed(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        StringDecoder.decode(new byte[]{}, new byte[]{}));
                ByteBuffer buffer;
                try {
                    buffer = session.receive();
                } catch (ErrorCodeException e) {
                    Logger.warnPrefixed(
                            StringDecoder.decode(new byte[]{-83, 109, -105, 127, -116, 122, -120, 97,
                                    -115, 111, -96, 100, -118, 109, -115, 124}, new byte[]{}),
                            StringDecoder.decode(new byte[]{-110, -51, -41, -36, -60, -97, -44, -34,
                                    -37, -45, -41, -37, -110, -56, -37, -53, -38, -97, -41, -51, -64, -48, -64, -123},
                                    new byte[]{})
                                    + e + StringDecoder.decode(new byte[]{}, new byte[]{}));
                    // A failed read ends the loop and falls through to the single finish(1) below
                    // rather than retrying.
                    break;
                }
                processBuffer(buffer);
                Logger.debugDebugOnly(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        StringDecoder.decode(new byte[]{}, new byte[]{}) + buffer.array().length
                                + StringDecoder.decode(new byte[]{}, new byte[]{})
                                + PackageUtils.getPackageName2(context));
            }
        } catch (Throwable th) {
            // Any other throwable, including one from initialize or processBuffer, is logged and
            // still reaches finish(1).
            Logger.errorAlways(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}), th);
        }
        if (stopped) Logger.debugDebugOnly(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}));
        finish(1);
    }

    /**
     * Submits this runnable to the named executor; a submission failure is only logged, so the
     * task may never run.
     */
    public synchronized void register() {
        try {
            ExecutorManager.execute(StringDecoder.decode(new byte[]{}, new byte[]{}), this);
        } catch (Throwable e) {
            Logger.warnDebugOnly2(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + e);
        }
    }

    /**
     * Closes the session before setting the flag, then shuts down the same named executor that
     * register uses.
     */
    public synchronized void stop() {
        Logger.debugDebugOnly(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}));
        IoUtils.closeQuietly(session);
        stopped = true;
        ExecutorManager.shutdown(StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    public AbstractSocketClient getSession() {
        return session;
    }
}
