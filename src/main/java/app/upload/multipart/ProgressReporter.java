/*
 * Turns a byte count into an integer percent of a fixed total for the listener.
 */
package app.upload.multipart;

public final class ProgressReporter {
    public final ProgressListener listener;
    public final long total;

    public ProgressReporter(ProgressListener listener, long total) {
        this.listener = listener;
        this.total = total;
    }

    public final void reportProgress(long bytesRead) {
        // Multiplying first keeps integer precision: 1500 of 6000 bytes gives 150000 / 6000 = 25.
        int progress = (int) (bytesRead * 100 / total);
        listener.onProgress(progress, "");
    }
}
