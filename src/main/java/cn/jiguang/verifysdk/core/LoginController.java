/*
 * Runs a phone-number login flow over a LoginSession and reports each outcome to it as a numeric
 * code. prepare either reuses a valid auth record stored under the device id or authenticates
 * candidates one at a time through startAuth. After a success it saves the record and launches
 * CtLoginActivity through startLogin. startVerify is a separate path that authenticates through
 * channel and finishes the session with the returned code. session, cachedPage, token, listener
 * and callback are shared across these calls; prepare must run first because it sets context and
 * session, and finishLogin or reset clear session and listener under lock.
 */
package cn.jiguang.verifysdk.core;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jiguang.verifysdk.ActionCallback;
import cn.jiguang.verifysdk.CtLoginActivity;
import cn.jiguang.verifysdk.api.RequestCallback;
import cn.jiguang.verifysdk.api.VerifyListener;
import cn.jiguang.verifysdk.auth.LoginSession;
import cn.jiguang.verifysdk.auth.ReportRecord;
import cn.jiguang.verifysdk.auth.Candidate;
import cn.jiguang.verifysdk.engine.VerifyProvider;
import cn.jiguang.verifysdk.authcore.AuthCallback;
import cn.jiguang.verifysdk.test.TestReporter;
import cn.jiguang.verifysdk.util.DeviceIdResolver;
import cn.jiguang.verifysdk.util.DeviceUtils;
import cn.jiguang.verifysdk.util.Logger;

import java.lang.ref.WeakReference;

import app.codec.StringDecoder;

/**
 * Keeps per-login state in public fields, so one instance serves one login at a time; a new
 * prepare overwrites session and cachedPage.
 */
public class LoginController extends VerifyProvider {
    /**
     * Assigned by setVerifyListener and set back to null by finishLogin and reset.
     */
    public VerifyListener listener;
    /**
     * Set by prefetch and added to the login intent only when non-null, so prefetch must come
     * before startLogin for it to be passed on.
     */
    public String token;
    /**
     * finishLogin adds its report record and finishes the session only while this is false;
     * prepare resets it to false at the start of each login.
     */
    public boolean loginInProgress;
    public LoginSession session;
    /**
     * Held weakly so this controller does not keep the caller's callback alive; requestData uses
     * it once and then clears it.
     */
    public WeakReference<ActionCallback> callback;

    /**
     * Makes the report-and-clear in finishLogin and the clearing in reset run one at a time.
     */
    public final Object lock = new Object();

    /**
     * The candidate currently being tried: its name tags the record in finishLogin, and its group
     * and type are passed to startLogin after a successful auth.
     */
    public Candidate cachedPage;

    public LoginController() {
        loginInProgress = false;
    }

    /**
     * Reports and finishes only when a session exists and no login is marked in progress; a status
     * is set only for codes 6002 and 6003. Whatever the branch, session and listener are then set
     * to null, so a second call does nothing and isReady turns false.
     */
    @Override
    public void finishLogin(int code) {
        synchronized (lock) {
            if (null != session && !loginInProgress) {
                if (code == 6002) {
                    session.status = StringDecoder.decode(new byte[]{}, new byte[]{});
                } else if (code == 6003) {
                    session.status = StringDecoder.decode(new byte[]{}, new byte[]{});
                }
                session.report.tag = cachedPage.name;
                session.content = StringDecoder.decode(new byte[]{}, new byte[]{});
                ReportRecord record = new ReportRecord(StringDecoder.decode(new byte[]{}, new byte[]{}));
                // The appended record always carries result code 6010, whatever code was passed
                // in; the passed code goes only to session.finish.
                record.setResult(StringDecoder.decode(new byte[]{}, new byte[]{}), 6010, StringDecoder.decode(new byte[]{}, new byte[]{}), null);
                record.tag = cachedPage.name;
                session.report.records.add(record);
                session.finish(code);
            }
            session = null;
            listener = null;
        }
    }

    @Override
    public void prepare(Context context, LoginSession session) {
        // Kept so that setVerifyListener can later resolve the same device id without a context
        // argument.
        this.context = context;
        Logger.d(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        loginInProgress = false;
        this.session = session;
        final String getDeviceId = DeviceIdResolver.getDeviceId(context);
        ReportRecord record = store.find(getDeviceId);
        // A stored record that the store accepts as valid skips authentication and goes straight
        // to the login screen.
        if (null != record && store.isRecordValid(record)) {
            session.reportStage(2005);
            // If the session was aborted while the stage was being reported, the store is cleared
            // so the record is not reused, and the session finishes with 2005.
            if (session.aborted) {
                store.clear();
                session.finish(2005);
                return;
            }
            final String successPage = record.tag;
            // Without a tag the record cannot be matched to a candidate, so it is discarded and
            // the session finishes with 2021.
            if (TextUtils.isEmpty(successPage)) {
                store.clear();
                session.finish(2021);
                return;
            }
            final Candidate selectedPage = session.cfg.store.selectCandidate(successPage, true);
            // A candidate also needs a non-empty group, because startLogin copies the group into
            // the session and the intent; if it lacks one, the record is dropped and the session
            // finishes with 2021.
            if (null != selectedPage && !TextUtils.isEmpty(selectedPage.group)) {
                cachedPage = selectedPage;
                TestReporter.report(3002, StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), successPage);
                startLogin(context, selectedPage.group, selectedPage.type, record);
            } else {
                store.clear();
                session.finish(2021);
            }
        } else {
            // With no usable stored record, a candidate is selected with a null tag and
            // authenticated from scratch.
            final Candidate selectedPage = session.cfg.store.selectCandidate(null, true);
            if (null != selectedPage && !TextUtils.isEmpty(selectedPage.group)) {
                cachedPage = selectedPage;
                startAuth(context, selectedPage, session, new AuthCallback() {
                    @Override
                    public void onAuthResult(String tag, String group, int code, String scene, int time, String source, String content, String status, String extra, Bundle bundle) {
                        try {
                            // Stage 2005 is reported for every auth result, including the results
                            // of retries, before the abort check.
                            session.reportStage(2005);
                            Logger.i(StringDecoder.decode(new byte[]{39, 66, 49, 127, 51, 126, 6, 99, 58, 110, 30, 123, 23, 121}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + group);
                            Logger.i(StringDecoder.decode(new byte[]{-56, -107, -34, -88, -36, -87, -23, -76, -43, -71, -15, -84, -8, -82}, new byte[]{}), new StringBuilder().append(StringDecoder.decode(new byte[]{63, -42, 124, -50, 51, -59, 53, -52, 29, -41, 40, -54, 124, -46, 46, -57, 48, -51, 59, -53, 50, -126, 59, -57, 40, -126, 63, -54, 61, -52, 50, -57, 48, -104}, new byte[]{})).append(tag).toString());
                            // On abort the callback logs and returns without finishing the session
                            // or keeping the record.
                            if (session.aborted) {
                                Logger.e(StringDecoder.decode(new byte[]{12, 40, 26, 21, 24, 20, 45, 9, 17, 4, 53, 17, 60, 19}, new byte[]{}), new StringBuilder().append(StringDecoder.decode(new byte[]{-99, -88, -114, -95, -99, -96, -123, -128, -109, -86, -103, -28, -113, -95, -110, -96, -79, -73, -101, 43, 64, 72, -97, -80, -36, -88, -109, -93, -107, -86, -67, -79, -120, -84, -36, -76, -114, -95, -112, -85, -101, -83, -110, -28, -101, -95, -120, -28, -114, -95, -113, -79, -112, -80, -58}, new byte[]{})).append(group).append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(source).toString());
                                return;
                            }
                            session.report.tag = tag;
                            ReportRecord record = new ReportRecord(StringDecoder.decode(new byte[]{}, new byte[]{}));
                            record.tag = tag;
                            record.update(StringDecoder.decode(new byte[]{}, new byte[]{}), time, source, content, status, scene, null == bundle ? null : bundle.getString(StringDecoder.decode(new byte[]{}, new byte[]{})));
                            // Code 7000 is success: the record is stored under the device id for
                            // later prepare calls, and the login screen opens with the current
                            // cachedPage's group and type.
                            if (7000 == code) {
                                store.save(getDeviceId, record);
                                session.content = record.content;
                                startLogin(context, cachedPage.group, cachedPage.type, record);
                            } else {
                                if (6006 == code) {
                                    // Code 6006 releases the provider's resources first, then
                                    // falls through to the normal failure handling below.
                                    release();
                                }
                                Logger.i(StringDecoder.decode(new byte[]{63, -56, 41, -11, 43, -12, 30, -23, 34, -28, 6, -15, 15, -13}, new byte[]{}), StringDecoder.decode(new byte[]{25, -76, 90, -84, 21, -89, 19, -82, 59, -75, 14, -88, 90, -90, 27, -87, 22, -6}, new byte[]{}));
                                // The failed candidate is removed before any retry. Example with
                                // candidates A and B: A fails, count drops to 1, B is selected and
                                // authenticated. If B then fails, the count is 0, so there is no
                                // further retry and the session finishes with B's code.
                                session.cfg.store.remove(tag);
                                if (1 == session.cfg.store.count) {
                                    Candidate page = session.cfg.store.selectCandidate(null, false);
                                    Logger.i(StringDecoder.decode(new byte[]{-68, -38, -86, -25, -88, -26, -99, -5, -95, -10, -123, -29, -116, -31}, new byte[]{}), new StringBuilder().append(StringDecoder.decode(new byte[]{-18, -8, -83, -32, -30, -21, -28, -30, -52, -7, -7, -28, -83, -19, -8, -8, -30, -49, -27, -19, -29, -21, -24, -84, -73}, new byte[]{})).append(page).toString());
                                    // one candidate left that differs from the failed one: retry with it
                                    if (null != page && !tag.equals(page.name)) {
                                        if (session.aborted) {
                                            Logger.e(StringDecoder.decode(new byte[]{57, -53, 47, -10, 45, -9, 24, -22, 36, -25, 0, -14, 9, -16}, new byte[]{}), new StringBuilder().append(StringDecoder.decode(new byte[]{104, -13, 123, -6, 104, -5, 112, -37, 102, -15, 108, -65, 122, -6, 103, -5, 68, -20, 110, -82, -26, 35, -123, -4, 125, -65, 121, -19, 108, -40, 108, -21, 89, -9, 102, -15, 108, -42, 103, -7, 102, -65, 106, -9, 104, -15, 103, -6, 101, -94}, new byte[]{})).append(tag).append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(code).append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(source).append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(group).toString());
                                            return;
                                        }
                                        cachedPage = page;
                                        // The failed attempt's record stays in the report, and the
                                        // same callback object is passed to startAuth, so the
                                        // retry's result comes back through this method.
                                        session.report.records.add(record);
                                        LoginController.this.startAuth(context, page, session, this);
                                        return;
                                    }
                                }
                                session.report.records.add(record);
                                session.status = source;
                                // Code 7001 is reported as 6001; every other failure code, such as
                                // 6006, is passed on unchanged.
                                session.finish(7001 == code ? 6001 : code);
                            }
                        } catch (Throwable e) {
                            // Any exception while handling the result finishes the session with
                            // 6001, so the caller still receives an outcome.
                            Logger.w(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + e);
                            session.finish(6001);
                        }
                    }
                });
            } else {
                // When no candidate with a group is available, a 2006 record is added and the
                // session finishes with 2017 without any auth attempt.
                ReportRecord record2 = new ReportRecord(StringDecoder.decode(new byte[]{}, new byte[]{}));
                record2.code = 2006;
                record2.detail = StringDecoder.decode(new byte[]{}, new byte[]{});
                session.report.records.add(record2);
                session.finish(2017);
            }
        }
    }

    /**
     * Copies the group, scene and tag into the session before launching the activity so later
     * reports carry them. A launch failure is only logged, and the session is not finished here.
     */
    private void startLogin(Context context, String group, String type, ReportRecord record) {
        try {
            session.group = group;
            session.scene = record.scene;
            session.report.tag = record.tag;
            Intent intent = new Intent();
            intent.setClass(context, CtLoginActivity.class);
            // FLAG_ACTIVITY_NEW_TASK is needed because the stored context may be an application
            // context; Android rejects startActivity from a non-Activity context without it.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), record.scene);
            intent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), record.content);
            intent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), group);
            intent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), record.extra);
            intent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), type);
            intent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), session.extraInfo);
            if (!(null == token)) {
                intent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), token);
            }
            context.startActivity(intent);
        } catch (Throwable t) {
            Logger.error(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + t);
        }
    }

    /**
     * Authenticates through channel instead of the candidate store, with no retry and no stored
     * record. An empty group or type finishes the session at once with 2017.
     */
    @Override
    public void startVerify(Context context, String group, String type, final LoginSession session) {
        try {
            if (TextUtils.isEmpty(group) || TextUtils.isEmpty(type)) {
                ReportRecord record2 = new ReportRecord(StringDecoder.decode(new byte[]{}, new byte[]{}));
                record2.tag = StringDecoder.decode(new byte[]{}, new byte[]{});
                record2.code = 2006;
                record2.detail = StringDecoder.decode(new byte[]{}, new byte[]{});
                session.report.tag = StringDecoder.decode(new byte[]{}, new byte[]{});
                session.report.records.add(record2);
                session.finish(2017);
            } else {
                Logger.d(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                TestReporter.reportEvent(4001, StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                // The session timeout is cast to int before it is stored with the credentials.
                channel.storeCredentials(group, type, (int) session.timeout, null);
                channel.startMobileAuth(new AuthCallback() {
                    @Override
                    public void onAuthResult(String tag, String group, int code, String scene, int time, String source, String content, String status, String extra, Bundle bundle) {
                        try {
                            // As in prepare, the stage is reported first, and an aborted session
                            // makes the callback return without finishing.
                            session.reportStage(2005);
                            Logger.d(StringDecoder.decode(new byte[]{56, -77, 46, -114, 44, -113, 25, -110, 37, -97, 1, -118, 8, -120}, new byte[]{}), new StringBuilder().append(StringDecoder.decode(new byte[]{-17, -46, -84, -63, -23, -46, -40, -55, -25, -61, -30, -122, -5, -50, -19, -46, -79}, new byte[]{})).append(code).append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(content).append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(source).append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(scene).toString());
                            if (session.aborted) {
                                Logger.w(StringDecoder.decode(new byte[]{-29, 8, -11, 53, -9, 52, -62, 41, -2, 36, -38, 49, -45, 51}, new byte[]{}), new StringBuilder().append(StringDecoder.decode(new byte[]{84, -123, 71, -116, 84, -115, 76, -83, 90, -121, 80, -55, 70, -116, 91, -115, 120, -102, 82, 6, -119, 101, 86, -99, 21, -114, 80, -99, 97, -122, 94, -116, 91, -55, 66, -127, 84, -99, 8}, new byte[]{})).append(code).append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(content).append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(source).append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(scene).toString());
                                return;
                            }
                            session.report.tag = tag;
                            ReportRecord record = new ReportRecord(StringDecoder.decode(new byte[]{}, new byte[]{}));
                            record.tag = tag;
                            record.fill(time, content, source, scene);
                            session.report.records.add(record);
                            // On 2000 the status comes from the record's extra. On 6006 resources
                            // are released and content and status are left as they were. For other
                            // codes content is copied and status is set to the source. In all
                            // three cases the raw code is passed to finish.
                            if (2000 == code) {
                                session.status = record.extra;
                                session.content = record.content;
                            } else if (6006 == code) {
                                release();
                            } else {
                                session.content = record.content;
                                session.status = source;
                            }
                            session.finish(code);
                        } catch (Throwable t) {
                            Logger.w(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + t + StringDecoder.decode(new byte[]{}, new byte[]{}) + code + StringDecoder.decode(new byte[]{}, new byte[]{}) + content);
                            session.finish(2001);
                        }
                    }
                });
            }
        } catch (Throwable t2) {
            Logger.w(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + t2);
            ReportRecord record3 = new ReportRecord(StringDecoder.decode(new byte[]{}, new byte[]{}));
            record3.tag = StringDecoder.decode(new byte[]{}, new byte[]{});
            record3.detail = t2.toString();
            session.report.tag = StringDecoder.decode(new byte[]{}, new byte[]{});
            session.report.records.add(record3);
            session.finish(2001);
        }
    }

    @Override
    public void setCallback(ActionCallback callback) {
        this.callback = new WeakReference<>(callback);
    }

    /**
     * Cancels the current session and finishes it right away: with 6000 plus the record's fields
     * when a stored record has a non-empty extra, otherwise with 6006. Afterwards it stores the
     * listener, calls it at once with code 0 and empty strings, and releases resources. It relies
     * on the context saved by prepare.
     */
    @Override
    public void setVerifyListener(VerifyListener listener) {
        try {
            String getDeviceId = DeviceIdResolver.getDeviceId(this.context);
            if (null != session) {
                session.cancel();
                ReportRecord record = store.find(getDeviceId);
                // The report is flushed before the stored record is added, so the record is part
                // of the report that 6000 finishes with.
                session.report.flush();
                if (null != record && !TextUtils.isEmpty(record.extra)) {
                    session.report.records.add(record);
                    session.status = record.extra;
                    session.source = record.source;
                    session.content = record.content;
                    session.report.tag = record.tag;
                    session.finish(6000);
                } else {
                    Logger.w(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{-48, 125, -109, 101, -36, 110, -38, 103, -109, 108, -109, 39, -109, 121, -63, 108, -33, 102, -44, 96, -35, 41, -63, 108, -64, 124, -33, 125, -109, 96, -35, 127, -46, 101, -38, 109, -109, 39, -109}, new byte[]{}) + record);
                    session.finish(6006);
                }
            } else {
                Logger.error(StringDecoder.decode(new byte[]{-28, -10, -14, -53, -16, -54, -59, -41, -7, -38, -35, -49, -44, -51}, new byte[]{}), StringDecoder.decode(new byte[]{81, -68, 18, -92, 93, -81, 91, -90, 18, -26, 18, -66, 87, -70, 91, -82, 75, -117, 83, -92, 94, -24, 91, -69, 18, -90, 71, -92, 94, -24, 28, -24, 85, -95, 68, -83, 18, -67, 66, -24, 70, -89, 18, -92, 93, -81, 91, -90}, new byte[]{}));
            }
            // The listener is stored and notified even when no session existed and only the error
            // was logged.
            this.listener = listener;
            if (null != listener) {
                listener.onResult(0, "", "");
            }
            release();
        } catch (Throwable t) {
            Logger.w(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + t);
            // A local copy is used so the null check and the finish call act on the same session
            // reference.
            LoginSession session = this.session;
            if (null != session) {
                session.finish(6001);
            }
        }
    }

    @Override
    public void prefetch(String token) {
        this.token = token;
    }

    @Override
    public void requestData(boolean isAuthSuccess, RequestCallback<String> callback) {
        if (null != this.callback && null != this.callback.get()) {
            this.callback.get().request(isAuthSuccess, callback);
            clearCallback();
        }
    }

    @Override
    public void clearCallback() {
        if (null != callback) {
            callback.clear();
            callback = null;
        }
    }

    @Override
    public boolean checkEnvironment(Context context) {
        try {
            if (!isInitialized()) {
                return true;
            }
            if (DeviceUtils.isActivityDeclared(context, CtLoginActivity.class)) {
                return true;
            }
            Logger.error(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + CtLoginActivity.class.getCanonicalName());
            return false;
        } catch (Throwable t) {
            Logger.exception(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), t);
            return false;
        }
    }

    @Override
    public void onCancel() {
        if (null != session) {
            session.dispatch(1);
        }
    }

    @Override
    public boolean isReady() {
        return null != session;
    }

    @Override
    public void reset() {
        synchronized (lock) {
            if (null != session) {
                session = null;
            }
            listener = null;
        }
    }

    @Override
    public void dispose() {

    }
}
