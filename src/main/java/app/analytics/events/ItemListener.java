package app.analytics.events;

import app.download3.DownloadInfo;

@Deprecated
public interface ItemListener {

    /**
     * Handles a newly registered task.
     *
     * @param requestId the request identifier
     * @param item the task state
     */
    void onItemAdded(String requestId, DownloadInfo item);

    /**
     * Handles a task state update.
     *
     * @param item the updated task state
     */
    void onItemUpdated(DownloadInfo item);

    /**
     * Handles removal of a task state.
     *
     * @param item the removed task state
     */
    void onItemRemoved(DownloadInfo item);

    /**
     * Handles deletion of a task state.
     *
     * @param requestId the request identifier
     */
    void onItemDeleted(long requestId);
}
