/*
 * VerifyManager is a lazily created singleton that runs one-key login verification on top of
 * AuthManager. requestVerify checks the environment, builds a LoginSession bound to a
 * worker-thread handler, schedules a 2005 timeout message and runs VerifyTask on an executor with
 * a bounded wait. VerifyTask calls startVerify, which gates the session and routes it by network
 * id to one of three verifiers in dispatchToCarrier. Results come back as Messages to
 * VerifyHandler, which sets the result text, may retry once, encrypts a success payload and
 * forwards everything to mainHandler as message 11. The verifying flag rejects overlapping
 * requests; the session listener or the setup catch clears it.
 */
package cn.jiguang.verifysdk.core.verify;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import cn.jiguang.api.JCoreInterface;
import cn.jiguang.verifysdk.callback.ResultCallback;
import cn.jiguang.verifysdk.api.AuthPageEventListener;
import cn.jiguang.verifysdk.api.JVerifyUIConfig;
import cn.jiguang.verifysdk.api.RequestCallback;
import cn.jiguang.verifysdk.api.VerifyListener;
import cn.jiguang.verifysdk.auth.LoginSession;
import cn.jiguang.verifysdk.auth.PrefsStore;
import cn.jiguang.verifysdk.auth.ReportTask;
import cn.jiguang.verifysdk.auth.SdkConfig;
import cn.jiguang.verifysdk.auth.SessionManager;
import cn.jiguang.verifysdk.authcore.AuthProvider;
import cn.jiguang.verifysdk.engine.CarrierAuthProvider;
import cn.jiguang.verifysdk.engine.AuthEventDispatcher;
import cn.jiguang.verifysdk.engine.BaseVerifier;
import cn.jiguang.verifysdk.engine.LoginPageManager;
import cn.jiguang.verifysdk.engine.OrientationListener;
import cn.jiguang.verifysdk.engine.PhoneVerifier;
import cn.jiguang.verifysdk.engine.SourceLoader;
import cn.jiguang.verifysdk.engine.UiConfigHolder;
import cn.jiguang.verifysdk.engine.VerifyProvider;
import cn.jiguang.verifysdk.impl.AuthManager;
import cn.jiguang.verifysdk.test.TestReporter;
import cn.jiguang.verifysdk.util.DeviceInfo2;
import cn.jiguang.verifysdk.util.DigestUtils;
import cn.jiguang.verifysdk.util.Logger;
import cn.jiguang.verifysdk.util.NetworkHelper;
import cn.jiguang.verifysdk.util.ReflectEncryptor;

import app.codec.StringDecoder;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.JSONObject;

public class VerifyManager extends AuthManager {
    /**
     * Volatile so the double-checked locking in getInstance never hands another thread a partly
     * constructed instance.
     */
    public static volatile VerifyManager instance;
    /**
     * Static, so lifecycle callbacks are registered at most once per process; registerCallbacks
     * clears it on success and sets it back to true on failure so a later call can try again.
     */
    public static boolean needRegisterCallbacks = true;
    /**
     * Built lazily by getHandler and bound to the worker thread's looper; it is rebuilt whenever
     * that thread has died.
     */
    public Handler handler;
    public UiConfigHolder uiConfigHolder;
    /**
     * True from dispatch until the session listener fires or setup throws; while it is true,
     * requestVerify fails any new call with 2008.
     */
    public boolean verifying;

    /**
     * Also clears the static AuthProvider.enabledFlag, so creating the singleton resets that flag
     * process-wide.
     */
    public VerifyManager() {
        this.uiConfigHolder = new UiConfigHolder();
        verifying = false;
        AuthProvider.enabledFlag = false;
    }

    /**
     * Compares the carrier id with three decoded identifiers in order. On a match with an
     * available verifier, the session is handed off and the method returns. A match whose verifier
     * is null falls through to the shared log and a 2018 failure, and no match fails with 2001.
     * The three verifiers take different inputs: fallbackHost/fallbackPort,
     * defaultHost/defaultPort, or firstGroup.pickSelected(true).
     */
    private void dispatchToCarrier(SdkConfig config, String carrier, LoginSession session) {
        String s = StringDecoder.decode(new byte[]{}, new byte[]{});
        String s1 = StringDecoder.decode(new byte[]{}, new byte[]{});
        BaseVerifier baseVerifier;
        SdkConfig.ConfigGroup group;
        if (s.equals(carrier)) {
            VerifyProvider verifyProvider = VerifyProvider.getInstance(this.appContext);
            if (verifyProvider != null) {
                Context context = session.context;
                group = config.firstGroup;
                verifyProvider.verifyPhone(context, group.fallbackHost, group.fallbackPort, session);
                return;
            } else {
                // Reassigning s and s1 here reuses them as the tag and message for the
                // Logger.debug call after the branches.
                s = StringDecoder.decode(new byte[]{}, new byte[]{});
                s1 = StringDecoder.decode(new byte[]{}, new byte[]{});
            }
        } else if (s1.equals(carrier)) {
            baseVerifier = BaseVerifier.createInstance(this.appContext);
            if (baseVerifier != null) {
                group = config.firstGroup;
                baseVerifier.verify(group.defaultHost, group.defaultPort, session);
                return;
            } else {
                s = StringDecoder.decode(new byte[]{}, new byte[]{});
                s1 = StringDecoder.decode(new byte[]{}, new byte[]{});
            }
        } else {
            String s2 = StringDecoder.decode(new byte[]{}, new byte[]{});
            if (s2.equals(carrier)) {
                PhoneVerifier phoneVerifier = PhoneVerifier.getInstance(this.appContext);
                if (phoneVerifier != null) {
                    phoneVerifier.requestLogin(config.firstGroup.pickSelected(true), session);
                    return;
                } else {
                    s = StringDecoder.decode(new byte[]{}, new byte[]{});
                    s1 = StringDecoder.decode(new byte[]{}, new byte[]{});
                }
            } else {
                // An unrecognised carrier fails at once with 2001 and skips the debug log and the
                // 2018 path below.
                session.fail(2001);
                return;
            }
        }

        Logger.debug(s, s1);
        // Appending the carrier id to the result text lets the 2018 failure name which carrier had
        // no verifier.
        session.result = StringDecoder.decode(new byte[]{}, new byte[]{}) + carrier;
        session.fail(2018);
    }

    /**
     * useForm is true when called from VerifyTask and false on the retry path in VerifyHandler. If
     * SessionManager.verify rejects the session, the method returns without failing the session
     * itself. A config without candidates fails with 4031, and only then is the network id
     * resolved and dispatched.
     */
    private void startVerify(boolean useForm, LoginSession session) {
        if (!SessionManager.getInstance().verify(useForm, StringDecoder.decode(new byte[]{}, new byte[]{}), session)) {
            return;
        }
        if (!session.config.hasCandidates(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            session.result = StringDecoder.decode(new byte[]{}, new byte[]{});
            session.fail(4031);
            return;
        }
        String netId = NetworkHelper.resolveId(session.context);
        Logger.info(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}) + netId);
        dispatchToCarrier(session.config, netId, session);
    }

    public void setUiConfig(JVerifyUIConfig config) {
        uiConfigHolder.setConfigs(config, null);
    }

    public void setUiConfigs(JVerifyUIConfig config1, JVerifyUIConfig config2) {
        uiConfigHolder.setConfigs(config1, config2);
    }

    /**
     * Does nothing until ready is set. Otherwise it passes the same callback to the provider of
     * each of the three carriers, skipping any carrier whose provider is null.
     */
    @Override
    public void prefetchNumber(boolean useForm, RequestCallback<String> callback) {
        if (!ready.get()) {
            return;
        }
        String[] carriers = new String[]{
                StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{})
        };
        for (String carrier : carriers) {
            CarrierAuthProvider provider = SourceLoader.getProvider(appContext, carrier);
            if (provider != null) {
                provider.prefetchNumber(useForm, callback);
            }
        }
    }

    /**
     * Double-checked locking: the unsynchronised read keeps later calls lock-free, and the second
     * check inside the lock stops two racing threads from both constructing an instance.
     */
    public static VerifyManager getInstance() {
        if (instance == null) {
            synchronized (VerifyManager.class) {
                if (instance == null) {
                    instance = new VerifyManager();
                }
            }
        }
        return instance;
    }

    /**
     * Checks the three verifiers in a fixed order, and the first unsupported one decides the
     * result. TestReporter receives the specific code (2004, 2005 or 2006), but the report and
     * callback both get 2002. When all three are supported it returns true without touching the
     * callback. On failure the callback is invoked even if the report is skipped, so the callback
     * must be non-null there.
     */
    @Override
    public boolean checkEnvironment(ResultCallback callback, ReportTask report) {
        String result = "";
        int code = 2002;
        boolean valid = true;
        if (!VerifyProvider.isSupported(appContext)) {
            valid = false;
            result = StringDecoder.decode(new byte[]{}, new byte[]{});
            TestReporter.report(2004,
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
        } else if (!PhoneVerifier.isSupported(appContext)) {
            valid = false;
            result = StringDecoder.decode(new byte[]{}, new byte[]{});
            TestReporter.report(2005,
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
        } else if (!BaseVerifier.isAvailable(appContext)) {
            valid = false;
            result = StringDecoder.decode(new byte[]{}, new byte[]{});
            TestReporter.report(2006,
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
        } else {
            code = 0;
        }
        if (!valid) {
            if (appContext != null && report != null) {
                report.sequenceNo = code;
                report.label = result;
                report.markEnd();
                report.submit(appContext);
            }
            callback.onFailure(code, result);
        }
        return valid;
    }

    /**
     * The order matters: the timeout and handler come first, then a session whose report is
     * started before precheckEnvironment, so an early failure still has a timed report. A non-zero
     * sendRequest result is reported and the method returns. Zero leads to the single-flight check
     * and asynchronous dispatch.
     */
    @Override
    public void requestVerify(Context context, int timeoutMode, ResultCallback callback) {
        int timeout;
        Handler handler1;
        try {
            timeout = getTimeout(timeoutMode);
            handler1 = getHandler();
            LoginSession.SessionConfig config = null;
            LoginSession session = new LoginSession(context, handler1, config.defaults, System.currentTimeMillis() / 1000L, timeout);
            session.report = new ReportTask(session.mode, session.useElapsed, session.flag, session.timeoutMs);
            session.report.markStart();
            if (!precheckEnvironment(context, callback, session.report)) {
                return;
            }
            Message message = new Message();
            int result = sendRequest(context, false, message);
            session.messageCode = message.what;
            if (result != 0) {
                int code = result;
                // detailed sub-codes are reported under one code
                if (result == 201601
                        || result == 201602
                        || result == 201603
                        || result == 201604
                        || result == 201605
                        || result == 201606
                        || result == 201607
                        || result == 201608) {
                    // For example, result 201603 becomes code 2016, while the label still carries
                    // the raw 201603 and message.what; any other non-zero result is passed through
                    // unchanged.
                    code = 2016;
                }
                String label = StringDecoder.decode(new byte[]{}, new byte[]{}) +
                        result + StringDecoder.decode(new byte[]{}, new byte[]{}) + message.what;
                ReportTask report = session.report;
                // The report is submitted only when both context and report exist, and the
                // callback is null-checked here, unlike the other failure paths.
                if (context != null) {
                    if (report != null) {
                        report.sequenceNo = code;
                        report.label = label;
                        report.markEnd();
                        report.submit(context);
                    }
                }
                if (callback != null) {
                    callback.onFailure(code, label);
                }
                return;
            } else {
                // A request arriving while one is in flight fails with 2008. Its report is
                // submitted without markEnd, and the running verification is left untouched.
                if (this.verifying) {
                    session.report.sequenceNo = 2008;
                    session.report.label = StringDecoder.decode(new byte[]{}, new byte[]{});
                    callback.onFailure(session.report.sequenceNo, session.report.label);
                    session.report.submit(context);
                    return;
                }
                pendingKey = StringDecoder.decode(new byte[]{}, new byte[]{});
                verifying = true;
                // The listener clears verifying before delegating, so code inside the caller's
                // onResult can start a new request.
                session.setListener(new VerifyListener() {
                    @Override
                    public void onResult(int code, String seqNo, String token) {
                        VerifyManager.this.verifying = false;
                        callback.onResult(code, seqNo, token);
                    }
                });
                // Posts the 2005 timeout for this session; VerifyHandler removes it with
                // removeMessages(2005, session) once a result is handled.
                session.schedule(2005, timeout);
                // Waits in two stages: an executor thread blocks on a FutureTask running on
                // taskExecutor for up to timeout ms. On timeout the task is cancelled with
                // interruption, and the scheduled 2005 message carries the failure. Any other
                // throwable, including an exception thrown by VerifyTask, fails the session with
                // 2001.
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        FutureTask task = new FutureTask(new VerifyTask(session));
                        try {
                            taskExecutor.execute(task);
                            task.get(timeout, TimeUnit.MILLISECONDS);
                        } catch (TimeoutException e) {
                            task.cancel(true);
                        } catch (Throwable e) {
                            session.fail(2001);
                        }
                    }
                });
            }
        } catch (Throwable throwable) {
            // Resetting verifying here keeps a setup failure from blocking every later request
            // with 2008; the caller gets 2012 and the throwable text.
            verifying = false;
            Logger.trace2(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + throwable);
            callback.onFailure(2012, throwable.toString());
        }
    }

    @Override
    public void setAuthPageListener(AuthPageEventListener l) {
        AuthEventDispatcher.setListener(l);
    }

    /**
     * Rebuilds the handler when it is missing or the worker thread is null or dead. A new thread
     * is started only in the dead or missing case. If getLooper returns null, the main looper is
     * used instead, so messages still get handled, though on the UI thread.
     */
    private Handler getHandler() {
        if (this.handler == null ||
                this.workerThread == null ||
                !this.workerThread.isAlive()) {
            if (this.workerThread == null ||
                    !this.workerThread.isAlive()) {
                this.workerThread = new WorkerThread2(StringDecoder.decode(new byte[]{}, new byte[]{}));
                this.workerThread.start();
            }
            Looper looper = this.workerThread.getLooper();
            if (looper == null) {
                looper = Looper.getMainLooper();
            }
            this.handler = new VerifyHandler(looper);
        }
        return this.handler;
    }

    /**
     * Runs the same gate as startVerify with useForm forced to true, but reports a missing
     * candidate as 4033 instead of 4031. Unlike startVerify, it returns false on either failure so
     * callers can stop.
     */
    @Override
    public boolean checkVerifyState(LoginSession session) {
        if (!SessionManager.getInstance().verify(true, StringDecoder.decode(new byte[]{}, new byte[]{}), session)) {
            return false;
        }
        if (!session.config.hasCandidates(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            session.result = StringDecoder.decode(new byte[]{}, new byte[]{});
            session.fail(4033);
            return false;
        }
        return true;
    }

    /**
     * Starts the auth page controller only when useForm is true and returns that flag unchanged.
     */
    @Override
    public boolean triggerPrecheck(boolean useForm, LoginSession session) {
        if (useForm) {
            AuthPageController.getInstance().start2(appContext, session);
        }
        return useForm;
    }

    /**
     * Only forwards the value to uiConfigHolder.clearExpired; nothing else in this class reads it.
     */
    @Override
    public void setTimeout(long l1) {
        this.uiConfigHolder.clearExpired(l1);
    }

    public JVerifyUIConfig getUiConfig(int mode) {
        return this.uiConfigHolder.getConfig(mode);
    }

    /**
     * Acts only while the static flag is set, on API 14 or later (where
     * registerActivityLifecycleCallbacks exists), and when the context is an Application. In any
     * other case it does nothing and leaves the flag set, so a later call with an Application can
     * still register. The OrientationListener receives configuration changes and relays them to
     * the LoginPageManager it was linked to.
     */
    @Override
    public void registerCallbacks(Context context) {
        try {
            if (needRegisterCallbacks
                    && Build.VERSION.SDK_INT >= 14) {
                if (context instanceof Application) {
                    String firstLine = DeviceInfo2.readFirstLine();
                    String packageName = context.getPackageName();
                    int orientation = context.getResources().getConfiguration().orientation;
                    LoginPageManager lifecycleManager = new LoginPageManager(orientation);
                    OrientationListener listener = new OrientationListener(orientation);
                    listener.addListener(lifecycleManager);
                    ((Application) context).registerActivityLifecycleCallbacks(lifecycleManager);
                    context.registerComponentCallbacks(listener);
                    // The flag is cleared only after both registrations succeed, so an exception
                    // before this point leaves registration possible on a later call.
                    needRegisterCallbacks = false;
                    String tag = StringDecoder.decode(new byte[]{}, new byte[]{});
                    String log = StringDecoder.decode(new byte[]{}, new byte[]{}) + packageName + StringDecoder.decode(new byte[]{}, new byte[]{}) + firstLine;
                    Logger.info(tag, log);
                }
            }
        } catch (Throwable th) {
            String tag = StringDecoder.decode(new byte[]{}, new byte[]{});
            String log = StringDecoder.decode(new byte[]{}, new byte[]{}) + th;
            Logger.warn(tag, log);
            needRegisterCallbacks = true;
        }
    }

    /**
     * Only forwards the flag to AuthEventDispatcher.reset.
     */
    @Override
    public void setDebugMode(boolean enable) {
        AuthEventDispatcher.reset(enable);
    }

    /**
     * Reports whether LoginPageManager currently marks the login page as showing.
     */
    @Override
    public boolean isTracking() {
        return LoginPageManager.loginShowing.get();
    }

    /**
     * Callable wrapped in a FutureTask by requestVerify. Its Boolean.TRUE is never read; task.get
     * only uses it to wait with a timeout. The real outcome reaches VerifyHandler through the
     * session.
     */
    public class VerifyTask implements Callable {
        public LoginSession session;

        public VerifyTask(LoginSession session) {
            this.session = session;
        }

        public Boolean runVerify() {
            startVerify(true, session);
            return Boolean.TRUE;
        }

        @Override
        public Object call() {
            return runVerify();
        }
    }

    /**
     * Runs on the worker looper from getHandler. Each message must carry a LoginSession in obj,
     * and msg.what is the result code to translate.
     */
    public class VerifyHandler extends Handler {
        public VerifyHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            String s = StringDecoder.decode(new byte[]{}, new byte[]{});
            String s1 = StringDecoder.decode(new byte[]{}, new byte[]{}) + msg.what;
            Logger.info(s, s1);
            LoginSession session = (LoginSession) msg.obj;
            // An aborted session is dropped here: it is not finished, its 2005 timeout is not
            // removed and nothing reaches mainHandler.
            if (session.aborted) {
                String s2 = StringDecoder.decode(new byte[]{}, new byte[]{});
                String s3 = StringDecoder.decode(new byte[]{}, new byte[]{}) + msg.what;
                Logger.info(s2, s3);
                return;
            }
            ReportTask report = session.report;
            // The report starts with the raw message code; the cases below may overwrite it with
            // 2010, 2006 or 2014.
            report.sequenceNo = msg.what;
            // set when the result could not be encrypted
            boolean encryptFailed = false;
            // cleared when the message code is reported as 2010
            boolean keepCode = true;
            switch (msg.what) {
                case 2001:
                    // On a restricted device the failure is reported as 2010, and clearing
                    // keepCode makes the forwarded arg1 2010 as well.
                    if (DeviceInfo2.isRestricted(session.context)) {
                        session.report.sequenceNo = 2010;
                        session.result = StringDecoder.decode(new byte[]{}, new byte[]{});
                        keepCode = false;
                    } else {
                        session.result = StringDecoder.decode(new byte[]{}, new byte[]{});
                        // Retries at most once per session, and only if the report allows it. The
                        // session is reset, given a fresh ReportTask and re-run through
                        // startVerify with useForm false. Returning before finish means only the
                        // retry's outcome is forwarded, while the original 2005 timeout stays
                        // scheduled and still bounds the whole attempt.
                        if (!session.retried && session.report.canRetry()) {
                            session.report.sequenceNo = 2006;
                            session.result = StringDecoder.decode(new byte[]{}, new byte[]{});
                            session.resetForRetry();
                            session.report = new ReportTask(session.mode, session.useElapsed, session.flag, session.timeoutMs);
                            startVerify(false, session);
                            return;
                        }
                    }
                    break;
                case 2005:
                    session.result = StringDecoder.decode(new byte[]{}, new byte[]{});
                    break;
                case 2006:
                    session.result = StringDecoder.decode(new byte[]{}, new byte[]{});
                    break;
                case 2017:
                    session.result = StringDecoder.decode(new byte[]{}, new byte[]{});
                    // Besides failing this session, queues an asynchronous
                    // SessionManager.fetchSession so a later request can use a refreshed session.
                    postTask(new Runnable() {
                        @Override
                        public void run() {
                            SessionManager.getInstance().fetchSession(appContext, null);
                        }
                    });
                    break;
                case 6006:
                    session.result = StringDecoder.decode(new byte[]{}, new byte[]{});
                    break;
                // Success path: it saves a flag, builds a JSON payload from uid, sequence, result,
                // report name and carrier, and encrypts it. An empty app key, or any exception
                // while building or encrypting, leaves encrypted empty and turns the outcome into
                // 2014.
                case 2000: {
                    PrefsStore.getInstance().saveFlag(appContext, true);
                    String appKey = JCoreInterface.getAppKey();
                    long uid = JCoreInterface.getUid();
                    String encrypted;
                    if (TextUtils.isEmpty(appKey)) {
                        s = StringDecoder.decode(new byte[]{}, new byte[]{});
                        s1 = StringDecoder.decode(new byte[]{}, new byte[]{}) +
                                appKey + StringDecoder.decode(new byte[]{}, new byte[]{}) + uid;
                        Logger.info(s, s1);
                        encrypted = "";
                    } else {
                        try {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), uid);
                            jsonObject.put(StringDecoder.decode(new byte[]{-81, -78, -85, -92, -80, -72, -73}, new byte[]{}), 6);
                            jsonObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), session.sequence);
                            jsonObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), session.result);
                            jsonObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), session.report.name);
                            jsonObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                            jsonObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                            jsonObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                            jsonObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), PrefsStore.getInstance().getCarrier(appContext));
                            String s4 = StringDecoder.decode(new byte[]{-92, -27, -89, -55, -125, -59, -105, -43, -94, -24, -70}, new byte[]{});
                            String s5 = StringDecoder.decode(new byte[]{-123, -84, -126, -90, -71, -92, -125, -73, -71, -73, -119, -88, -125, -83, -71, -80, -109, -96, -123, -90, -125, -89, -58, -89, -121, -73, -121, -119, -107, -84, -120, -7}, new byte[]{});
                            s5 = s5 + jsonObject;
                            Logger.info(s4, s5);
                            // the key is taken from the digest of the app key
                            String s7 = DigestUtils.digestHex(appKey);
                            // substring(8, 24) yields 16 characters of the hex digest. A digest
                            // shorter than 24 characters throws, which the catch below turns into
                            // an empty result and code 2014.
                            appKey = s7.substring(8, 24);
                            String s8 = jsonObject.toString();
                            encrypted = ReflectEncryptor.encrypt(s8, appKey);
                        } catch (Throwable t) {
                            String s9 = StringDecoder.decode(new byte[]{}, new byte[]{});
                            String s10 = StringDecoder.decode(new byte[]{}, new byte[]{}) + t.getMessage();
                            Logger.info(s9, s10);
                            encrypted = "";
                        }
                    }
                    // An empty ciphertext is reported as 2014 and flagged, so the forwarded arg1
                    // becomes 2014 even though msg.what was 2000.
                    if (TextUtils.isEmpty(encrypted)) {
                        session.report.sequenceNo = 2014;
                        session.report.label = StringDecoder.decode(new byte[]{}, new byte[]{});
                        encryptFailed = true;
                    } else {
                        // The ciphertext replaces session.result, so the plain result never
                        // reaches mainHandler on success.
                        session.result = encrypted;
                    }
                    break;
                }
            }
            // Cancels this session's pending 2005 timeout so it cannot fire after the result is
            // delivered.
            removeMessages(2005, session);
            session.finish();
            // Every handled result goes to mainHandler as message 11 with the session attached,
            // and arg1 holds the final code.
            Message message = VerifyManager.getInstance().mainHandler.obtainMessage();
            message.what = 11;
            message.obj = session;
            // encryptFailed is checked first, then keepCode. For example, 2000 with failed
            // encryption gives 2014, 2001 on a restricted device gives 2010, and 6006 stays 6006.
            message.arg1 = encryptFailed ? 2014 : keepCode ? msg.what : 2010;
            VerifyManager.getInstance().mainHandler.sendMessage(message);
        }
    }
}
