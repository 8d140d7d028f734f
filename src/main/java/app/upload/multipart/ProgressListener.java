/*
 * Receives upload percent, 101 on success, or -1 with an error.
 */
package app.upload.multipart;

public interface ProgressListener {
    void onProgress(int progress, String errorMsg);
}
