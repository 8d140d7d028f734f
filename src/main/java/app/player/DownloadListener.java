/*
 * Receives callbacks from a download about task changes, status, byte progress, completion and
 * errors. The nested DownloadListenerDefaults holds static no-op versions of three callbacks, each
 * taking the calling listener as source; onStatusChanged and onCompleted have no such version.
 */
package app.player;

import app.player.DownloadTasks.DownloadTask;
import app.player.DownloadTasks.ErrorInfo;

public interface DownloadListener {
    void onTaskChanged(DownloadTask task);
    void onStatusChanged(boolean isDownloading, boolean isFinished, long downloadedBytes);
    void onProgress(long currentBytes, long totalBytes);
    void onCompleted();
    void onError(String error, ErrorInfo errorInfo);
	
/**
 * 添加默认实现，
 */	
final class DownloadListenerDefaults {
    public static void onTaskChangedDefault(DownloadListener source,DownloadTask task){}
    public static void onProgressDefault(DownloadListener source,long currentBytes,long totalBytes){}
    public static void onErrorDefault(DownloadListener source,String error,ErrorInfo errorInfo){}
	/**
	 * 以下空 回调 onStatusChanged，onCompleted
     * 无默认实现
	 */
}
}
