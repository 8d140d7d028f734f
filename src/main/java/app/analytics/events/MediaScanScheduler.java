/*
 * Queues media-scanner requests for task files and, when each scan finishes, writes the result
 * back to that task's row in a content provider. scheduleScan records a PendingScan keyed by file
 * path, then either scans at once or starts connecting; onMediaScannerConnected then scans
 * everything still in the map. onScanCompleted takes the matching PendingScan out of the map on a
 * new thread and updates the row named by its fileId. The scanner object serves as the lock
 * guarding pendingScans across the caller, callback and worker threads.
 */
package app.analytics.events;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.SystemClock;
import android.util.Log;

import java.util.HashMap;

import app.codec.StringDecoder;

/**
 * Schedules media scans for task files and records the scan results.
 */
public class MediaScanScheduler implements MediaScannerConnection.MediaScannerConnectionClient {

    public final MediaScannerConnection scanner;
    /**
     * Keyed by file path, so a second scheduleScan for the same path replaces the first entry and
     * the finished scan updates only the later task's row; entries stay here until onScanCompleted
     * removes them.
     */
    public HashMap<String, PendingScan> pendingScans = new HashMap<String, PendingScan>();
    public final Context context;

    /**
     * Creates a media scan scheduler bound to the given context.
     *
     * @param context the scheduler context
     */
    public MediaScanScheduler(Context context) {
        this.context = context;
        this.scanner = new MediaScannerConnection(context, this);
    }

    @Override
    public void onMediaScannerConnected() {
        // Every entry still in the map is scanned here, including any whose scan was already
        // requested before this connection.
        synchronized (this.scanner) {
            for (PendingScan pendingScan : pendingScans.values()) {
                pendingScan.scan(this.scanner);
            }
        }
    }

    @Override
    public void onScanCompleted(final String path, final Uri uri) {
        // The provider update and the optional delete run on a separate thread instead of inside
        // the scanner callback.
        new Thread(new Runnable() {
            @Override
            public void run() {
                PendingScan pendingScan;

                synchronized (scanner) {
                    // Removing under the same lock that scheduleScan holds keeps this lookup from
                    // interleaving with a concurrent put.
                    pendingScan = pendingScans.remove(path);
                }

                // A completion with no pending entry, for example a path whose entry an earlier
                // completion already removed, is only logged.
                if (pendingScan == null) {
                    Log.w(StringDecoder.decode(new byte[] {}, new byte[] {}), StringDecoder.decode(new byte[] {}, new byte[] {}) + path);
                    return;
                }

                ContentValues values = new ContentValues();
                // A fixed value of 1 is always written; the scanner's URI string is added as a
                // second column only when a URI came back.
                values.put(StringDecoder.decode(new byte[] {}, new byte[] {}), Integer.valueOf(1));

                if (uri != null) {
                    values.put(StringDecoder.decode(new byte[] {}, new byte[] {}), uri.toString());
                }

                ContentResolver resolver = context.getContentResolver();
                // For a task with id 42 this targets the ContentContract URI with /42 appended;
                // update returns how many rows matched.
                Uri contentUri = ContentUris.withAppendedId(ContentContract.getContentUri(context), pendingScan.fileId);
                int updated = resolver.update(contentUri, values, null, null);

                // Drop the scanned media entry when no task row matched
                if (updated == 0 && uri != null) {
                    resolver.delete(uri, null, null);
                }
            }
        }).start();
    }

    /**
     * Disconnects the scanner client.
     */
    public void disconnect() {
        scanner.disconnect();
    }

    /**
     * Queues a scan for the task file.
     *
     * @param task the task whose file is scanned
     */
    public void scheduleScan(DownloadTask2 task) {
        // Stored before scanning or connecting, so that onMediaScannerConnected, which iterates
        // this map, finds the new entry.
        synchronized (scanner) {
            PendingScan pendingScan = new PendingScan(task.id, task.filePath, task.mimeType);
            pendingScans.put(pendingScan.path, pendingScan);

            if (scanner.isConnected()) {
                pendingScan.scan(scanner);
            } else {
                // Connecting does not scan this entry directly; its scan is issued from
                // onMediaScannerConnected once the connection is up.
                scanner.connect();
            }
        }
    }

    /** Pending media scan metadata. */
    public static class PendingScan {
        /**
         * Task id, appended to the content URI to address that task's row when the scan completes.
         */
        public final long fileId;
        public final String path;
        public final String mimeType;

        public PendingScan(long fileId, String path, String mimeType) {
            this.fileId = fileId;
            this.path = path;
            this.mimeType = mimeType;

            SystemClock.elapsedRealtime();
        }

        public void scan(MediaScannerConnection scanner) {
            scanner.scanFile(path, mimeType);
        }
    }
}
