package app.analytics.events;

import app.download3.DownloadInfo;

public interface TransferCallback {

    /**
     * Called when a transfer starts.
     *
     * @param info the initial task state
     */
    void onStart(DownloadInfo info);

    /**
     * Called when delivered payload bytes change.
     *
     * @param deliveredPayloadBytes the number of delivered bytes
     */
    void onProgress(long deliveredPayloadBytes);

    /**
     * Called when a transfer is paused.
     *
     * @param info the paused task state
     */
    void onPause(DownloadInfo info);

    /**
     * Called when a transfer is resumed.
     *
     * @param info the resumed task state
     */
    void onResume(DownloadInfo info);

    /**
     * Called when a transfer is retried.
     *
     * @param delaySeconds the retry delay
     */
    void onRetry(long delaySeconds);

    /**
     * Called when a transfer is canceled.
     *
     * @param info the canceled task state
     */
    void onCancel(DownloadInfo info);

    /**
     * Called when a transfer times out.
     *
     * @param errorCode the timeout value
     */
    void onTimeout(long errorCode);

    /**
     * Called when a transfer fails.
     *
     * @param info the failed task state
     */
    void onFailed(DownloadInfo info);

    /**
     * Called when a transfer completes successfully.
     *
     * @param info the completed task state
     */
    void onComplete(DownloadInfo info);
}
