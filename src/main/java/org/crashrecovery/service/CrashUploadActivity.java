package org.crashrecovery.service;

import android.app.Activity;
import android.os.Bundle;

import app.crash.dialog.UploadInfo;

/**
 * Opened by the crash handler in the main process after a crash: keeps the report, hands the upload to
 * {@link CrashRecoveryService} and closes.
 */
public class CrashUploadActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UploadInfo info = CrashRecoveryService.findInfo(getIntent());
        if (info != null) {
            CrashRecoveryService.keep(getApplicationContext(), info);
        }
        try {
            startService(new android.content.Intent(this, CrashRecoveryService.class));
        } catch (Throwable ignored) {
        }
        finish();
    }
}
