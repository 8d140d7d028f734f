package app.account.callback;

import account.sync.model.SyncRecord;

/** Progress and outcome of one login step. */
public interface LoginCallback {
    void onLoginSuccess(SyncRecord record);

    void onLoginFailed(int errorCode, String message);

    void onPrePrepare(int type);

    void onPreLogin(int type);

    void onPrepareFinish();
}
