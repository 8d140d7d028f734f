/*
 * Runs one metadata upload at a time on a background executor. schedule returns at once while the
 * shared running flag is set. Otherwise it sets the flag and queues a task that wraps the bundle
 * in an AppState with a fresh session id and sends it through RequestExecutor with ReportWriter
 * and ResultParser. The task then passes the result code to the callback, clears the flag, and
 * reports the code and the writer's endpoint to BundleUtils.
 */
package app.report;

import android.content.Context;
import android.os.Bundle;

import app.analytics.report.ReportConfig;
import app.codec.StringDecoder;
import app.core.SdkFacade;
import app.dispatch2.BundleUtils;
import app.dispatch2.SessionIds;
import app.http.ApiResponse;
import app.http.RequestExecutor;
import app.session.ThreadPools;

import java.util.concurrent.atomic.AtomicBoolean;

public class UploadScheduler {
    public static AtomicBoolean running = new AtomicBoolean(false);

    public static AtomicBoolean getRunning() {
        return running;
    }

    public static void schedule(final Bundle metadata, final ReportConfig config, final UploadCallback callback) {
        // Skips the call while an upload is still running
        if (running.get()) {
            return;
        }
        running.set(true);
        ((ThreadPools) null).EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                Context context = SdkFacade.getContext2();
                String sessionId = SessionIds.generateSessionId(context);
                // With null records the flags are 2 for a non-empty bundle and 0 otherwise, and
                // only a BundlePayload can result.
                AppState state = new AppState(null, metadata, sessionId, 0);
                ReportWriter writer = new ReportWriter(context, config, state);
                ResultParser parser = new ResultParser(context, state);
                ApiResponse response = new RequestExecutor<>(
                        context,
                        writer,
                        parser,
                        false,
                        null,
                        StringDecoder.decode(new byte[]{}, new byte[]{})
                ).execute2();
                int resultCode = response.resultCode;
                callback.onResult(response.resultCode);
                // The flag is cleared after the callback, so a schedule call made inside onResult
                // is still skipped.
                UploadScheduler.getRunning().set(false);
                BundleUtils.report(response.resultCode, writer.getEndpoint());
            }
        });
    }

    public interface UploadCallback {
        void onResult(int resultCode);
    }
}
