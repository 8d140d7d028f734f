/*
 * Runs a login flow with two stages over pluggable auth providers. handleResult picks a candidate
 * from the session's second group and serves a still-valid cached pre-login result, or runs
 * doLogin with one-time fallback to a remaining candidate. On success it opens CtLoginActivity.
 * startVerify then runs the provider's login auth for the chosen candidate under a main-thread
 * timeout and reports through the VerifyListener, while requestLogin runs a mobile auth over the
 * first group with the same one-time fallback. The session, listener, loginInfo and busy flag are
 * shared between these paths, the timeout handler and provider callbacks, and several updates are
 * guarded by the inherited lock.
 */
package cn.jiguang.verifysdk.core;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import app.codec.StringDecoder;
import cn.jiguang.verifysdk.ActionCallback;
import cn.jiguang.verifysdk.CtLoginActivity;
import cn.jiguang.verifysdk.api.RequestCallback;
import cn.jiguang.verifysdk.api.VerifyListener;
import cn.jiguang.verifysdk.auth.LoginSession;
import cn.jiguang.verifysdk.auth.ReportRecord;
import cn.jiguang.verifysdk.auth.SdkConfig;
import cn.jiguang.verifysdk.engine.AuthManager;
import cn.jiguang.verifysdk.authcore.AuthCallback;
import cn.jiguang.verifysdk.authcore.AuthProvider;
import cn.jiguang.verifysdk.test.TestReporter;
import cn.jiguang.verifysdk.util.DeviceIdResolver;
import cn.jiguang.verifysdk.util.DeviceInfo2;
import cn.jiguang.verifysdk.util.DigestUtils;
import cn.jiguang.verifysdk.util.Logger;

import java.lang.ref.WeakReference;

public class LoginFlow extends AuthManager {
  /**
   * Held weakly so this flow does not keep the UI callback alive. requestPhoneNumber uses it once
   * and then drops it.
   */
  public WeakReference<ActionCallback> activityRef;
  /**
   * The session in progress. It is set by handleResult and cleared by onError and reset. Provider
   * callbacks in startVerify check it for null, so a late answer after a reset is only logged.
   */
  public LoginSession session;
  /**
   * The candidate whose group and type were used to open the login page. startVerify later looks
   * up its provider by name, so it must be set before startVerify runs.
   */
  public SdkConfig.Candidate loginInfo;
  /**
   * Optional value from setNumber. It is added to the login Intent only when non-null.
   */
  public String extraData;
  /**
   * Notified once per verification, with fixed arguments, by the provider result or the 2005
   * timeout. The timeout path nulls it after use.
   */
  public VerifyListener listener;
  /**
   * Set true once startVerify's provider answers for a live session. While true, onError no longer
   * records or finishes the session, so a late error cannot overwrite a verification result.
   * handleResult resets it.
   */
  public boolean busy;
  /**
   * Runs on the main looper, so the 2005 timeout is delivered on the UI thread no matter which
   * thread scheduled it.
   */
  public Handler timeoutHandler;

  @Override
  public void e() {
  }

  public LoginFlow(Context context) {
    super(context);
    busy = false;
    // Handles only message 2005. Any other message is passed to the default handler and otherwise
    // ignored.
    timeoutHandler = new Handler(Looper.getMainLooper()) {
      @Override
      public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // 2005: the login verification did not answer in time
        if (msg.what == 2005) {
          // The outer check avoids taking the lock when nothing is pending. Listener and session
          // are then checked again inside the lock because reset or onError may clear them
          // concurrently.
          if (session != null) {
            synchronized (lock) {
              if (listener != null) {
                // The listener is nulled right after the call so this timeout notifies it only
                // once.
                listener.onResult(0, "", "");
                listener = null;
              }
              if (session != null) {
                session.finish(2005);
              }
            }
          }
        }
      }
    };
  }

  private void startLoginActivity(String group, String type, String scene) {
    try {
      // Number and token are stored on the session before the Intent is built. A failure below is
      // only logged and leaves the session unfinished.
      session.number = group;
      session.token = scene;
      Intent intent = new Intent();
      intent.setClass(appContext, CtLoginActivity.class);
      // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from the application
      // context rather than from an Activity.
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      intent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), scene);
      intent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}),
              StringDecoder.decode(new byte[]{}, new byte[]{}));
      intent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), group);
      intent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), type);
      intent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), session.sessionId);
      if (extraData != null) {
        intent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), extraData);
      }
      appContext.startActivity(intent);
    } catch (Throwable e) {
      Logger.error2(StringDecoder.decode(new byte[]{},
              new byte[]{}),
              StringDecoder.decode(new byte[]{},
                      new byte[]{}) + e);
    }
  }

  @Override
  public boolean isReady() {
    // Ready only after handleResult has stored a session and before onError or reset clears it.
    return session != null;
  }

  @Override
  public void onError(int code) {
    // All checks and writes happen under the lock shared with the timeout handler and reset, so an
    // error and a timeout cannot both finish the same session.
    synchronized (lock) {
      if (session != null && !busy) {
        // Only codes 6002 and 6003 get a specific session message. Any other code keeps whatever
        // message the session already holds.
        if (code == 6002) {
          session.message = StringDecoder.decode(new byte[]{},
                  new byte[]{});
        } else if (code == 6003) {
          session.message = StringDecoder.decode(new byte[]{},
                  new byte[]{});
        }
        // loginInfo must be non-null here. It is set whenever handleResult reaches the login page
        // or doLogin.
        session.report.channel = loginInfo.name;
        session.status = StringDecoder.decode(new byte[]{}, new byte[]{});
        // The failure is recorded with internal code 6010, but the session finishes with the
        // caller's code.
        ReportRecord record = new ReportRecord(StringDecoder.decode(new byte[]{}, new byte[]{}));
        record.fill(StringDecoder.decode(new byte[]{}, new byte[]{}), 6010,
                StringDecoder.decode(new byte[]{},
                        new byte[]{}), null);
        record.tag = loginInfo.name;
        session.report.records.add(record);
        session.finish(code);
      }
      // Cleared even when the busy flag skipped reporting, so isReady turns false after any error.
      session = null;
      listener = null;
    }
  }

  @Override
  public void setActivityRef(ActionCallback callback) {
    this.activityRef = new WeakReference<>(callback);
  }

  @Override
  public void startVerify(VerifyListener listener) {
    // Precondition: handleResult must have stored a session, otherwise this dereference throws.
    // The timeout is armed before the provider starts, so a provider that never calls back still
    // ends in a 2005 finish.
    session.begin();
    // sendEmptyMessageDelayed takes milliseconds, so session.timeout is treated as a delay in ms.
    timeoutHandler.sendEmptyMessageDelayed(2005, session.timeout);
    this.listener = listener;
    session.report.clear();
    AuthCallback authCallback = new AuthCallback() {
      @Override
      public void onResult(String action, String token, int code, String content,
                           int costTime, String scene, String tradeId, String appId, String tag, Bundle ext) {
        try {
          Logger.info(StringDecoder.decode(new byte[]{-105, 66, -127, 126, -125, 126, -74, 99, -118, 110, -82, 123,
                          -89, 121},
                          new byte[]{}),
                  StringDecoder.decode(new byte[]{123, 46, 56, 55, 119, 60, 113, 53, 56, 56, 112, 58, 118, 53, 125,
                                  55, 37},
                          new byte[]{}) + action +
                          StringDecoder.decode(new byte[]{},
                                  new byte[]{}) + code +
                          StringDecoder.decode(new byte[]{-103, 81, -53, 24, -54, 8, -43, 9, -12, 14, -34, 64},
                                  new byte[]{}) + scene +
                          StringDecoder.decode(new byte[]{},
                                  new byte[]{}) + token);
          // The pending timeout is removed first, so an answer that arrives in time suppresses the
          // 2005 path.
          timeoutHandler.removeMessages(2005);
          // Session null means reset or onError already ran. The answer is logged and dropped, and
          // the listener is not called.
          if (session == null) {
            Logger.debug(StringDecoder.decode(new byte[]{124, 109, 106, 81, 104, 81, 93, 76, 97, 65, 69, 84, 76, 86},
                            new byte[]{}),
                    StringDecoder.decode(new byte[]{113, -110, 69, -103, 67, -112, 107, -117, 94, -106, 119, -34, 71,
                                    -88, 79, -116, 67, -104, 83, -67, 75, -110, 70, -34, 23, -61, 10, -112, 95, -110, 70,
                                    -48, 10, -119, 66, -101, 68, -34, 77, -111, 94, -34, 73, -117, 10, -116, 79, -115,
                                    90, -48, 10, -99, 66, -97, 68, -112, 79, -110, 23},
                            new byte[]{}) + action +
                            StringDecoder.decode(new byte[]{},
                                    new byte[]{}) + code +
                            StringDecoder.decode(new byte[]{},
                                    new byte[]{}) + scene +
                            StringDecoder.decode(new byte[]{},
                                    new byte[]{}) + token);
            return;
          }
          if (session.aborted) {
            Logger.debug(StringDecoder.decode(new byte[]{-29, 39, -11, 27, -9, 27, -62, 6, -2, 11, -38, 30, -45, 28},
                            new byte[]{}),
                    StringDecoder.decode(new byte[]{54, 9, 2, 2, 4, 11, 44, 16, 25, 13, 48, 69, 4, 22, 77, 1, 2, 11,
                                    8, 75, 77, 18, 5, 0, 3, 69, 10, 10, 25, 69, 14, 16, 77, 23, 8, 22, 29, 75, 77, 6, 5,
                                    4, 3, 11, 8, 9, 80},
                            new byte[]{}) + action +
                            StringDecoder.decode(new byte[]{},
                                    new byte[]{}) + code +
                            StringDecoder.decode(new byte[]{},
                                    new byte[]{}) + scene +
                            StringDecoder.decode(new byte[]{66, -29, 16, -86, 17, -70, 14, -69, 38, -82, 22, -82, 95},
                                    new byte[]{}) + token);
            return;
          }
          session.report.channel = action;
          // From here on onError ignores errors for this session, since a verification result is
          // about to be reported.
          busy = true;
          ReportRecord record = new ReportRecord(StringDecoder.decode(new byte[]{}, new byte[]{}));
          record.tag = action;
          record.fillResult(StringDecoder.decode(new byte[]{}, new byte[]{}), costTime, scene, tradeId, tag);
          String message;
          String status;
          // 6000 is the success code. The message comes from the record's extra field, while
          // failures use its detail and pass the provider content through as status.
          if (6000 == code) {
            message = record.extra;
            status = StringDecoder.decode(new byte[]{}, new byte[]{});
            // For the candidate named like AuthProvider.cancelType, a success overwrites this
            // device's cached pre-login result with null, so the next handleResult must pre-login
            // again.
            if (AuthProvider.cancelType.equals(loginInfo.name)) {
              String deviceId = DeviceIdResolver.getDeviceId(appContext);
              verifyCache.store(deviceId, null);
            }
          } else {
            message = record.detail;
            // 6006 also closes the manager via close() before the session is finished.
            if (6006 == code) {
              close();
            }
            status = content;
          }
          if (session != null) {
            session.message = message;
            session.report.channel = loginInfo.name;
            session.status = status;
            session.report.records.add(record);
            session.finish(code);
          }
          // The listener gets the same fixed arguments for success and failure. The result itself
          // travels through session.finish.
          if (listener != null) {
            listener.onResult(0, "", "");
          }
        } catch (Throwable e) {
          Logger.warn(StringDecoder.decode(new byte[]{},
                  new byte[]{}), StringDecoder.decode(new byte[]{},
                  new byte[]{}) + e);
          // Any exception while handling the answer finishes the session with 6001. The listener
          // is not notified on this path.
          if (session != null) {
            session.finish(6001);
          }
        }
      }
    };
    // The provider is looked up by the candidate name. A missing provider finishes the session
    // with 6001 instead of starting auth.
    AuthProvider provider = channels.get(loginInfo.name);
    if (provider != null && loginInfo != null) {
      // The timeout is narrowed to int for the provider. A value above Integer.MAX_VALUE would
      // wrap.
      provider.setCredentials(loginInfo.group, loginInfo.type, (int) session.timeout, null);
      provider.startLoginAuth(authCallback);
    } else {
      String channelName = StringDecoder.decode(new byte[]{},
              new byte[]{});
      if (loginInfo != null) {
        // Falls back to the decoded default name only when loginInfo is null, so the log names the
        // real channel when one exists.
        channelName = loginInfo.name;
      }
      Logger.warn(StringDecoder.decode(new byte[]{},
              new byte[]{}), StringDecoder.decode(new byte[]{},
              new byte[]{}) + channelName);
      if (session != null) {
        session.finish(6001);
      }
    }
  }

  @Override
  public void requestLogin(SdkConfig.Candidate info, LoginSession session) {
    try {
      Logger.debug(StringDecoder.decode(new byte[]{},
              new byte[]{19, -110}), StringDecoder.decode(new byte[]{},
              new byte[]{}));
      // A null candidate means no channel is available. The session gets a record with code 2006
      // and finishes with 2017.
      if (info == null) {
        ReportRecord record = new ReportRecord(StringDecoder.decode(new byte[]{}, new byte[]{}));
        record.code = 2006;
        record.detail = StringDecoder.decode(new byte[]{-48, -18, -62, -24, -34, -85, -43, -28, -40, -19, -33, -20,
                        -106, -19, -41, -30, -38, -18, -46},
                new byte[]{});
        session.report.records.add(record);
        session.finish(2017);
      } else {
        AuthCallback authCallback = new AuthCallback() {
          @Override
          public void onResult(String action, String token, int code, String content,
                               int costTime, String scene, String tradeId, String appId, String tag, Bundle ext) {
            try {
              Logger.info(StringDecoder.decode(new byte[]{-68, -18, -86, -46, -88, -46, -99, -49, -95, -62, -123, -41,
                                      -116, -43},
                              new byte[]{}),
                      StringDecoder.decode(new byte[]{67, -108, 0, -122, 69, -107, 116, -114, 75, -124, 78, -63, 67,
                                      -119, 65, -113, 78, -124, 76, -36},
                              new byte[]{}) + action +
                              StringDecoder.decode(new byte[]{},
                                      new byte[]{}) + code +
                              StringDecoder.decode(new byte[]{},
                                      new byte[]{}) + scene +
                              StringDecoder.decode(new byte[]{},
                                      new byte[]{}) + token);
              ReportRecord record = new ReportRecord(StringDecoder.decode(new byte[]{}, new byte[]{}));
              record.tag = action;
              record.fillDetail(content, costTime, scene, tradeId, tag);
              // 2000 is this stage's success code. Any other code first tries the one remaining
              // fallback, and only then reports.
              if (2000 != code) {
                if (6006 == code) {
                  close();
                }
                // The failed channel is removed from the first group so it is not picked again.
                // For example, with channels A and B, a failure of A leaves size 1, pick returns
                // B, B differs from info.name, and requestLogin(B) runs. If B then fails, size
                // drops to 0 and the failure is reported.
                session.config.firstGroup.remove(action);
                String logTag;
                String message;
                if (1 == session.config.firstGroup.size) {
                  SdkConfig.Candidate choice = session.config.firstGroup.pick(false);
                  // one other channel is left: try it before giving up
                  if (choice != null && !info.name.equals(choice.name)) {
                    // An aborted session is neither retried nor finished. The callback only logs
                    // and returns.
                    if (session.aborted) {
                      message = StringDecoder.decode(new byte[]{106, 111, 121, 102, 106, 103, 114, 71, 100, 109, 110,
                                      35, 120, 102, 101, 103, 70, 112, 108, 50, -28, -65, -121, 96, 126, 35, 108, 102,
                                      127, 87, 100, 104, 110, 109, 54},
                              new byte[]{});
                      Logger.trace2(StringDecoder.decode(new byte[]{-74, -29, -96, -33, -94, -33, -105, -62, -85, -49,
                                      -113, -38, -122, -40},
                              new byte[]{}), message + token);
                      return;
                    }
                    // The failed attempt's record is kept before the retry, so the report lists
                    // every channel tried.
                    session.report.records.add(record);
                    session.report.channel = action;
                    // The recursive call reuses the same session and builds a fresh callback for
                    // the new candidate.
                    requestLogin(choice, session);
                    return;
                  }
                  logTag = StringDecoder.decode(new byte[]{-59, -6, -45, -58, -47, -58, -28, -37, -40, -42, -4, -61,
                                  -11, -63},
                          new byte[]{});
                  message = StringDecoder.decode(new byte[]{-113, -79, -52, -93, -119, -80, -72, -85, -121, -95,
                                  -126, -28, -113, -79, -91, -86, -118, -85, -52, -86, -125, -27},
                          new byte[]{});
                } else {
                  logTag = StringDecoder.decode(new byte[]{-57, 121, -47, 69, -45, 69, -26, 88, -38, 85, -2, 64, -9,
                                  66},
                          new byte[]{});
                  message = StringDecoder.decode(new byte[]{100, 17, 39, 3, 98, 16, 83, 11, 108, 1, 105, 68, 102, 17,
                                  115, 11, 68, 12, 102, 10, 105, 1, 107, 68, 38, 89, 39, 85},
                          new byte[]{});
                }
                Logger.info(logTag, message);
              }
              // Clears the session-level 2005 timeout, which is separate from this class's
              // timeoutHandler, before the outcome is reported.
              session.clearTimeout(2005);
              if (session.aborted) {
                Logger.trace2(StringDecoder.decode(new byte[]{-6, -59, -20, -7, -18, -7, -37, -28, -25, -23, -61, -4,
                                -54, -2},
                        new byte[]{}), StringDecoder.decode(new byte[]{91, 63, 72, 54, 91, 55, 67, 23, 85, 61, 95, 115,
                                73, 54, 84, 55, 119, 32, 93, -68, -122, -33, 89, 38, 26, 52, 95, 39, 110, 60, 81, 54,
                                84, 110},
                        new byte[]{}) + token);
                return;
              }
              session.report.channel = action;
              session.report.records.add(record);
              String message;
              if (2000 == code) {
                // On success the status is the record content, or a decoded default when the
                // content is blank, and the message is the record's extra field.
                if (!DigestUtils.isBlank(record.content)) {
                  message = record.content;
                } else {
                  message = StringDecoder.decode(new byte[]{}, new byte[]{});
                }
                session.status = message;
                message = record.extra;
              } else {
                message = record.detail;
              }
              session.message = message;
              session.finish(code);
            } catch (Throwable e) {
              Logger.warn(StringDecoder.decode(new byte[]{},
                      new byte[]{}), StringDecoder.decode(new byte[]{},
                      new byte[]{}), e);
              session.report.channel = action;
              // An exception in this callback finishes with 2001 and keeps the channel that
              // answered.
              session.finish(2001);
            }
          }
        };
        // Test hook, reported as step 4001 for each candidate tried, including recursive
        // fallbacks.
        TestReporter.reportStep(4001,
                StringDecoder.decode(new byte[]{-121, 60, -108, 13, -113, 50, -123, 55, 8, -23, 99, -66, 116, -15},
                        new byte[]{}), info.name);
        AuthProvider provider = channels.get(info.name);
        if (provider != null) {
          // Here credentials go through storeCredentials and auth through startMobileAuth, unlike
          // startVerify, which uses setCredentials and startLoginAuth.
          provider.storeCredentials(info.group, info.type, (int) session.timeout, null);
          provider.startMobileAuth(authCallback);
        } else {
          Logger.warn(StringDecoder.decode(new byte[]{53, 6, 35, 58, 33, 58, 20, 39, 40, 42, 12, 63, 5, 61},
                          new byte[]{}),
                  StringDecoder.decode(new byte[]{-7, 98, -7, 116, -70, 112, -1, 99, -37, 116, -7, 114, -23, 100, -39,
                                  120, -2, 114, -70, 121, -11, 55, -7, 127, -5, 121, -12, 114, -10, 45, -70},
                          new byte[]{}) + info.name);
          session.finish(6001);
        }
      }
    } catch (Throwable e) {
      Logger.warn(StringDecoder.decode(new byte[]{},
              new byte[]{}), StringDecoder.decode(new byte[]{},
              new byte[]{}), e);
      // Any exception while setting up the request finishes the session with 2001.
      session.finish(2001);
    }
  }

  @Override
  public void handleResult(LoginSession session) {
    Logger.debug(StringDecoder.decode(new byte[]{},
                    new byte[]{}),
            StringDecoder.decode(new byte[]{},
                    new byte[]{}));
    // A new session starts with busy cleared so onError can report again.
    busy = false;
    this.session = session;
    // The cache is keyed by device id. The same deviceId is captured by the doLogin callback below
    // and used to store a fresh result.
    String deviceId = DeviceIdResolver.getDeviceId(appContext);
    ReportRecord record = verifyCache.load(deviceId);
    // a still valid cached pre-login result opens the login page directly
    if (record != null && verifyCache.isValid(record)) {
      session.clearTimeout(2005);
      // An aborted session clears the cache as well, so the stale result is not reused on the next
      // attempt.
      if (session.aborted) {
        verifyCache.clear();
        session.finish(2005);
        return;
      }
      String channel = record.tag;
      // The cached record's tag names the channel. Without it the cache is cleared and the session
      // finishes with 2021.
      if (TextUtils.isEmpty(channel)) {
        verifyCache.clear();
        session.finish(2021);
      } else {
        TestReporter.reportEvent(3002,
                StringDecoder.decode(new byte[]{},
                        new byte[]{}),
                StringDecoder.decode(new byte[]{},
                        new byte[]{}), channel);
        // The cached channel must still map to a candidate with a non-empty group. Otherwise the
        // cache is discarded and the session finishes with 2021.
        SdkConfig.Candidate choice = session.config.secondGroup.pick(channel, true);
        if (choice != null && !TextUtils.isEmpty(choice.group)) {
          loginInfo = choice;
          // The login page reuses the scene from the cached record, so no provider call happens on
          // this path.
          startLoginActivity(choice.group, choice.type, record.scene);
        } else {
          verifyCache.clear();
          session.finish(2021);
        }
      }
    } else {
      SdkConfig.Candidate choice = session.config.secondGroup.pick(null, true);
      if (choice != null && !TextUtils.isEmpty(choice.group)) {
        loginInfo = choice;
        // doLogin receives a callback that may pass itself back to doLogin for a retry, so one
        // instance handles both attempts.
        doLogin(choice, session, new AuthCallback() {
          @Override
          public void onResult(String action, String token, int code, String content,
                               int costTime, String scene, String tradeId, String appId, String tag, Bundle ext) {
            try {
              Logger.info(StringDecoder.decode(new byte[]{},
                      new byte[]{}), StringDecoder.decode(new byte[]{12, 99, 79, 122, 0, 113, 6, 120, 46, 99, 27, 126,
                              79, 102, 29, 115, 40, 115, 27, 70, 7, 121, 1, 115, 38, 120, 9, 121, 82},
                      new byte[]{}) + token);
              session.report.channel = action;
              ReportRecord record = new ReportRecord(StringDecoder.decode(new byte[]{}, new byte[]{}));
              record.tag = action;
              record.fillFull(StringDecoder.decode(new byte[]{}, new byte[]{}), costTime, scene, tradeId, appId, tag);
              // 7000 is the pre-login success code. On failure the channel is dropped from the
              // second group, and a retry happens only when exactly one other channel remains.
              if (7000 != code) {
                if (6006 == code) {
                  close();
                }
                session.config.secondGroup.remove(action);
                if (1 == session.config.secondGroup.size) {
                  SdkConfig.Candidate choice = session.config.secondGroup.pick(null, false);
                  // one other channel is left: retry the pre-login with it
                  if (choice != null && !action.equals(choice.name)) {
                    if (session.aborted) {
                      String message = StringDecoder.decode(new byte[]{-40, -107, -53, -100, -40, -99, -64, -67, -42,
                                      -105, -36, -39, -54, -100, -41, -99, -12, -118, -34, -56, 86, 69, 53, -102, -52,
                                      -39, -43, -106, -34, -112, -41, -72, -52, -115, -47, -39, -55, -117, -36, -66, -36,
                                      -115, -23, -111, -42, -105, -36, -80, -41, -97, -42, -60},
                              new byte[]{});
                      Logger.trace2(StringDecoder.decode(new byte[]{-91, -71, -77, -123, -79, -123, -124, -104, -72,
                                      -107, -100, -128, -107, -126},
                              new byte[]{}), message + token);
                      return;
                    }
                    session.report.records.add(record);
                    // loginInfo is switched to the fallback before the retry, so a later success
                    // opens the login page with the fallback's group and type.
                    loginInfo = choice;
                    // The same callback instance is passed again, so a second failure comes back
                    // here and finds the group smaller than one, which reports it.
                    doLogin(choice, session, this);
                    return;
                  }
                }
              }
              session.clearTimeout(2005);
              if (session.aborted) {
                String message = StringDecoder.decode(new byte[]{-30, 116, -15, 125, -30, 124, -6, 92, -20, 118, -26,
                                56, -16, 125, -19, 124, -50, 107, -28, -9, 63, -108, -32, 109, -93, 116, -20, 127, -22,
                                118, -62, 109, -9, 112, -93, 104, -15, 125, -60, 125, -9, 72, -21, 119, -19, 125, -54,
                                118, -27, 119, -66},
                        new byte[]{});
                Logger.trace2(StringDecoder.decode(new byte[]{27, 30, 13, 34, 15, 34, 58, 63, 6, 50, 34, 39, 43, 37},
                        new byte[]{}), message + token);
                return;
              }
              if (7000 == code) {
                // On success the record is cached for this device so a later handleResult can skip
                // the pre-login while the record is still valid. The record's extra value becomes
                // the inherited token.
                verifyCache.store(deviceId, record);
                LoginFlow.this.token = record.extra;
                session.status = StringDecoder.decode(new byte[]{}, new byte[]{});
                // The login page opens with the current loginInfo, which is the fallback if a
                // retry happened. The session is not finished here; startVerify completes it
                // later.
                startLoginActivity(loginInfo.group, loginInfo.type, record.scene);
                return;
              }
              session.message = record.detail;
              session.report.records.add(record);
              // Code 7001 is reported as 6001. Any other failure code passes through unchanged.
              int finalCode = 7001 == code ? 6001 : code;
              session.finish(finalCode);
            } catch (Throwable e) {
              Logger.warn(StringDecoder.decode(new byte[]{},
                      new byte[]{}), StringDecoder.decode(new byte[]{},
                      new byte[]{}), e);
              // An exception in the pre-login callback finishes the session with 6001.
              session.finish(6001);
            }
          }
        });
      } else {
        // With no usable candidate, this mirrors requestLogin's null case: a 2006 record and a
        // 2017 finish.
        ReportRecord noNumberRecord = new ReportRecord(StringDecoder.decode(new byte[]{},
                new byte[]{}));
        noNumberRecord.code = 2006;
        noNumberRecord.detail = StringDecoder.decode(new byte[]{},
                new byte[]{});
        session.report.records.add(noNumberRecord);
        session.finish(2017);
      }
    }
  }

  @Override
  public void cancelSession() {
    if (session != null) {
      // Delegates to the session with code 1. Without a session it does nothing.
      session.cancel(1);
    }
  }

  @Override
  public void setNumber(String extraData) {
    this.extraData = extraData;
  }

  @Override
  public void requestPhoneNumber(boolean inputMode, RequestCallback<String> callback) {
    if (activityRef != null && activityRef.get() != null) {
      // The callback is forwarded once and the reference is released right after, so further calls
      // do nothing until setActivityRef is called again.
      activityRef.get().request(inputMode, callback);
      releaseActivityRef();
    }
  }

  @Override
  public void releaseActivityRef() {
    if (activityRef != null) {
      // clear() empties the reference before the field is nulled, so any holder of the same
      // WeakReference also sees it empty.
      activityRef.clear();
      activityRef = null;
    }
  }

  @Override
  public boolean checkEnvironment(Context context) {
    try {
      // Before the AuthManager is initialized the check passes without looking at the manifest.
      if (!AuthManager.isInitialized()) {
        return true;
      }
      // Fails when CtLoginActivity is not declared for the context, since startLoginActivity could
      // not open it.
      if (!DeviceInfo2.isActivityDeclared(context, CtLoginActivity.class)) {
        Logger.error2(StringDecoder.decode(new byte[]{},
                new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + CtLoginActivity.class.getCanonicalName());
        return false;
      }
    } catch (Throwable e) {
      Logger.error2(StringDecoder.decode(new byte[]{},
              new byte[]{}), StringDecoder.decode(new byte[]{},
              new byte[]{}), e);
      return false;
    }
    return true;
  }

  @Override
  public void reset() {
    // Runs under the same lock as the timeout handler and onError. After it, a late provider
    // answer in startVerify finds no session and is dropped.
    synchronized (lock) {
      if (session != null) {
        session = null;
      }
      listener = null;
    }
  }
}
