/*
 * Schedules a delayed run of AdotoUserTagWorker work on one of two paths chosen by the delay.
 * Delays under 15 minutes post a DelayedWork runnable on a shared Handler bound to the
 * ThreadProvider looper. Longer delays enqueue a unique WorkManager one-time request that needs a
 * connected network. If WorkManager throws, the exception message is reported as an event instead
 * of being rethrown.
 */
package hs.les.b_rma.work;

import android.os.Bundle;
import android.os.Handler;

import androidx.work.BackoffPolicy;
import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import java.util.concurrent.TimeUnit;

import org.adoto.xut.core.AdotoUserTagWorker;

import app.core.SdkFacade;
import sdk.base.common.thread.ThreadProvider;
import app.report.events.EventReporter;
import app.codec.StringDecoder;

/**
 * 任务调度器
 */
public class WorkScheduler {

    /**
     * The handler is created at class load and shared by every call, which lets each new short
     * schedule cancel the previous one.
     */
    public static Handler handler = new Handler(ThreadProvider.getInstance().getLooper());

    public static void scheduleWork(Data inputData, long rate) {
        // The threshold is 900,000 ms. For example, a rate of 60,000 uses the handler, and a rate
        // of 900,000 or more uses WorkManager.
        if (rate < 1000 * 60 * 15) {
            // 小于15分钟的
            handler.removeCallbacksAndMessages(null);
            final Runnable workRunnable = new AdotoUserTagWorker.DelayedWork(
                    StringDecoder.apply(new byte[]{}, new byte[]{}), inputData);
            handler.postDelayed(workRunnable, rate);

        } else {
            Constraints constraints = new Constraints.Builder()
                    .setRequiredNetworkType(NetworkType.CONNECTED)
                    .setRequiresBatteryNotLow(false)
                    .setRequiresCharging(false)
                    .setRequiresStorageNotLow(false)
                    .build();

            try {
                WorkManager manager = WorkManager.getInstance(SdkFacade.getContext());
                // Cancelling the unique work first matters because KEEP alone would leave an
                // already pending request in place and ignore the new delay and input.
                manager.cancelUniqueWork(StringDecoder.apply(new byte[]{}, new byte[]{}));
                OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(AdotoUserTagWorker.class)
                        .setInputData(inputData)
                        .setConstraints(constraints)
                        .setInitialDelay(rate, TimeUnit.MILLISECONDS)
                        .setBackoffCriteria(BackoffPolicy.LINEAR, 10000L, TimeUnit.MILLISECONDS)
                        .build();
                manager.enqueueUniqueWork(
                        StringDecoder.apply(new byte[]{}, new byte[]{}),
                        ExistingWorkPolicy.KEEP,
                        request);

            } catch (Exception exception) {
                // The exception message may be null and is stored as given.
                Bundle bundle = new Bundle();
                bundle.putString(StringDecoder.apply(new byte[]{}, new byte[]{}),
                        StringDecoder.apply(new byte[]{}, new byte[]{}));
                bundle.putString(StringDecoder.apply(new byte[]{}, new byte[]{}),
                        exception.getMessage());
                EventReporter.sendBundle(84037493, bundle, true);
            }
        }
    }

}
