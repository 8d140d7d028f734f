/*
 * Runs one download on a background thread and reports its outcome through a shared result holder.
 * executeDownload builds a DownloadState from the request and result, picks the mirror or main
 * URL, and either fetches one file or walks a list of segments, each written to its own path.
 * connect makes up to seven HTTP attempts, following redirects by hand, then hands the stream to
 * readResponse and downloadBody, which write 16 KiB chunks at the resume offset and update
 * progress. Failures travel as DownloadException codes; executeDownload maps them to a final
 * status, and reportResult writes that status into result and calls request.finish.
 */
package app.analytics.events;

import android.content.ContentValues;
import android.content.Context;
import android.net.NetworkInfo;
import android.net.TrafficStats;
import android.os.Process;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Pair;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;

import app.cache.store.CacheFormat;
import app.cache.store.CacheRecord;
import app.codec.StringDecoder;
import lombok.SneakyThrows;

public class DownloadTask extends Thread {
    public final Context context;
    public final ConnectionState networkHelper;
    public final DownloadTask2 request;
    public final FileStore fileStore;
    /**
     * Shared progress holder: its downloadedBytes, errorCount, rangeStart, index and suffix are
     * read here, and reportResult writes the final status into it.
     */
    public RequestUtils.Callback2 result;
    /**
     * Volatile so a write from another thread is seen by the read loop; checkStatus calls
     * checkNotCancelled only while it is true.
     */
    public volatile boolean cancelled;
    /**
     * Opened by downloadBody only for files that isEncryptedFile accepts; writeChunk runs each
     * chunk through it.
     */
    public DrmSession cipher;
    /**
     * Last HTTP status seen in connect, redirects included; reportResult copies it into
     * result.responseCode.
     */
    public int lastResponseCode;

    /**
     * Mutable state for one run, passed from executeDownload through connect, readResponse and
     * downloadBody.
     */
    public static class DownloadState {
        public URL url;
        public String filePath;
        public String mimeType;
        /**
         * Bytes written to the current file; added to result.rangeStart, it gives both the seek
         * offset and the start of the range request.
         */
        public long downloadedBytes = 0;
        /**
         * Byte count at the last progress notice, used by maybeNotifyProgress; it is reset to 0
         * for each segment.
         */
        public long segmentBytes = 0;
        public long lastProgressTime = 0;
        public boolean resumed;
        public int retryDelay = 0;
        /**
         * Counts connect attempts, redirects and 403 retries included, against the limit of seven.
         */
        public int redirectCount;
        /**
         * Replaced by the current network's type when known; after a retryable failure the type is
         * compared again to choose status 194 or 195.
         */
        public int networkType = 1;
        public String extraHeader;
        /**
         * Set once any chunk is read; a retryable failure then sets errorCount to 1 instead of
         * adding one.
         */
        public boolean hasWrittenData = false;
        public String permanentRedirectUrl;

        /**
         * Resumes from result.downloadedBytes, so a holder that already has bytes continues rather
         * than restarting.
         */
        public DownloadState(DownloadTask2 request, RequestUtils.Callback2 result) {
            this.mimeType = normalizeContentType(request.contentType);
            String sourceUrl = request.url;
            this.filePath = request.filePath;
            this.downloadedBytes = result.downloadedBytes;
        }

        /**
         * Called at the start of every connect, so each segment gets its own seven attempts.
         */
        public void resetRedirects() {
            redirectCount = 0;
        }
    }

    /**
     * Clears the flag, then throws 195 with the state name unless the request is READY; in the
     * READY state the call only resets the flag.
     */
    public final void checkNotCancelled() throws DownloadException {
        cancelled = false;
        DownloadTask2.Status state = request.getState();
        if (state != DownloadTask2.Status.READY) {
            throw new DownloadException(195, state.name());
        }
    }

    /**
     * Lower-cases and drops parameters: " Text/HTML; charset=UTF-8" becomes "text/html"; null
     * stays null.
     */
    public static String normalizeContentType(String contentType) {
        if (contentType == null) return null;
        String lower = contentType.trim().toLowerCase(Locale.ROOT);
        int semicolon = lower.indexOf(';');
        if (semicolon != -1) {
            return lower.substring(0, semicolon);
        }
        return lower;
    }

    public final void executeDownload() {
        DownloadState session = new DownloadState(request, result);
        int errorCount = result.errorCount;
        int status;

        try {
            // Records the network type at the start, so a later failure can tell whether the
            // device is still on the same kind of network.
            NetworkInfo networkInfo = networkHelper.getNetworkInfo(request.networkId);
            if (networkInfo != null) {
                session.networkType = networkInfo.getType();
            }

            try {
                // A non-empty mirror URL wins; a malformed URL becomes code 400 and is reported
                // through the DownloadException handler.
                session.url = TextUtils.isEmpty(request.mirrorUrl) ? new URL(request.url) : new URL(request.mirrorUrl);
            } catch (MalformedURLException e) {
                throw new DownloadException(400, e);
            }

            if (CacheFormat.codec.isMatch(request.contentType, request.filePath)) {
                // Without a segment list, the main URL is fetched first and prepareRequest asks
                // the request to sync its segments; the loop then fetches each one.
                if (request.segments == null || request.segments.size() == 0) {
                    connect(session);
                    prepareRequest();
                    // connect copies result.downloadedBytes into the session, so zeroing it here
                    // makes the next fetch start at offset 0.
                    result.downloadedBytes = 0;

                    for (int i = 0; i < request.segments.size(); i++) {
                        session.url = new URL(request.segments.get(i).getUrl());
                        session.filePath = buildSegmentPath(i);
                        session.segmentBytes = 0;
                        connect(session);
                        recordRetry(i);
                        result.downloadedBytes = 0;
                    }
                } else {
                    // With a segment list, fetching resumes at the page the codec gives for the
                    // entry; if decodeEntry returns null, nothing is fetched and the status
                    // depends only on matchesAny.
                    CacheRecord record = CacheFormat.codec.decodeEntry(request.entryId);
                    int startIndex = CacheFormat.codec.pageOf(request.entryId);

                    if (record != null) {
                        for (int i = startIndex; i < request.segments.size(); i++) {
                            session.url = new URL(request.segments.get(i).getUrl());
                            session.filePath = buildSegmentPath(i);
                            session.segmentBytes = 0;
                            connect(session);
                            recordRetry(i);
                            result.downloadedBytes = 0;
                        }
                    }
                }

                // Segmented downloads end in 492 unless the codec matches the file against the
                // segment list.
                if (!CacheFormat.codec.matchesAny(request.filePath, request.segments)) {
                    status = 492;
                } else {
                    status = 200;
                }
            } else {
                connect(session);
                status = 200;
            }

        } catch (DownloadException e) {
            String message = null;
            // 491 is the fallback if reading the code fails; the finally block reports whatever
            // status has been reached.
            status = 491;
            try {
                message = e.getMessage();
                String detail = StringDecoder.decode(new byte[]{}, new byte[]{}) + request.tag + StringDecoder.decode(new byte[]{}, new byte[]{}) + message;
                status = e.getCode();
                // Example: code 503 with no data written and errorCount 2 gives 3; if retryCount
                // is still below the scheduler value and the same connected network type is
                // present, the status becomes 194, otherwise 195. Code 499 counts as an error but
                // keeps its own status.
                if (isRetryableError(status)) {
                    if (session.hasWrittenData) {
                        errorCount = 1;
                    } else {
                        errorCount++;
                    }
                    result.errorCount = errorCount;
                    if (request.retryCount < Scheduler.getIntervalMinutes(context) && status != 499) {
                        NetworkInfo networkInfo = networkHelper.getNetworkInfo(request.networkId);
                        if (networkInfo != null && networkInfo.getType() == session.networkType && networkInfo.isConnected()) {
                            status = 194;
                        } else {
                            status = 195;
                        }
                    }
                }
            } finally {
                // The finally block makes sure reportResult runs even if mapping the error throws.
                if (status == 200) {
                    TrafficStats.incrementOperationCount(1);
                }
                reportResult(session, status, message, errorCount);
            }
            return;

        } catch (Throwable t) {
            String message = null;

            try {
                StackTraceElement[] stackTrace = t.getStackTrace();
                if (stackTrace == null) {
                    message = t.getMessage();
                } else {
                    StringBuilder sb = new StringBuilder();
                    int count = 0;

                    // only the first seven frames are kept
                    for (StackTraceElement element : stackTrace) {
                        if (count < 7) {
                            sb.append(element.toString());
                            ++count;
                        } else {
                            break;
                        }
                    }

                    message = sb.toString();
                }
                String detail = StringDecoder.decode(new byte[]{}, new byte[]{}) + request.tag + StringDecoder.decode(new byte[]{}, new byte[]{}) + message;
            } finally {
                reportResult(session, 491, message, errorCount);
            }
            return;
        }

        // The normal path; a 200 status also adds one operation to TrafficStats.
        if (status == 200) {
            TrafficStats.incrementOperationCount(1);
        }
        reportResult(session, status, null, errorCount);
    }

    /**
     * The single exit for all three paths of executeDownload: it copies status, error count, retry
     * delay and the last HTTP code into result before request.finish.
     */
    public final void reportResult(DownloadState session, int status, String message, int errorCount) {
        result.status = status;
        result.errorCount = errorCount;
        result.retryDelay = session.retryDelay;
        result.responseCode = this.lastResponseCode;
        request.finish(result, message);
    }

    /**
     * These four codes raise errorCount and may turn into a reschedule status (194 or 195) in
     * executeDownload.
     */
    public static boolean isRetryableError(int errorCode) {
        return errorCode == 495
                || errorCode == 503
                || errorCode == 499
                || errorCode == 500;
    }

    /**
     * A JSONException from here reaches the Throwable handler and ends as 491.
     */
    public final void recordRetry(int segmentIdx) throws JSONException {
        request.notifyRetry(segmentIdx);
    }

    public final void prepareRequest() throws JSONException {
        request.syncSegments();
    }

    @SneakyThrows
    public void connect(DownloadState session) {
        session.resetRedirects();
        // Resumes from the holder's count, which the segment loops reset to 0 between fetches.
        session.downloadedBytes = result.downloadedBytes;

        // The post-increment allows seven attempts; when all are used by redirects or 403 retries,
        // the loop ends in 497.
        while (session.redirectCount++ < 7) {
            HttpURLConnection conn = null;
            try {
                checkNotCancelled();
                conn = (HttpURLConnection) session.url.openConnection();
                // Redirects are followed by hand so each hop counts against the limit and a 301
                // target can be recorded.
                conn.setInstanceFollowRedirects(false);
                conn.setConnectTimeout(Scheduler.getWindowMillis(context));
                conn.setReadTimeout(Scheduler.getTimeoutMillis(context));

                applyRequestHeaders(session, conn);
                // Sends the request; the code is stored before any branch can throw, so
                // reportResult always sees it.
                int status = conn.getResponseCode();
                lastResponseCode = status;

                if (status != HttpURLConnection.HTTP_OK) {
                    // For 301, 302, 303 and 307 the location header is resolved against the
                    // current URL, spaces are replaced, and the loop tries again.
                    if (status == HttpURLConnection.HTTP_MOVED_PERM
                            || status == HttpURLConnection.HTTP_MOVED_TEMP
                            || status == HttpURLConnection.HTTP_SEE_OTHER
                            || status == 307) {
                        String location = conn.getHeaderField(StringDecoder.decode(new byte[]{}, new byte[]{}));
                        session.url = new URL(session.url, location);
                        String fixedUrl = session.url.toString().replace(" ", StringDecoder.decode(new byte[]{}, new byte[]{}));
                        session.url = new URL(fixedUrl);
                        if (status == HttpURLConnection.HTTP_MOVED_PERM) { // 301
                            session.permanentRedirectUrl = session.url.toString();
                        }
                        continue; // continue the while loop for redirect
                    }

                    // A 403 is retried after refreshSource only when either of the two request
                    // properties was sent; otherwise it fails with 489.
                    if (status == 403) {
                        if (!TextUtils.isEmpty(conn.getRequestProperty(StringDecoder.decode(new byte[]{}, new byte[]{})))
                                || !TextUtils.isEmpty(conn.getRequestProperty(StringDecoder.decode(new byte[]{}, new byte[]{})))) {
                            request.refreshSource();
                            continue;
                        }
                        throw new DownloadException(489, StringDecoder.decode(new byte[]{}, new byte[]{}));
                    }

                    if (status == 416) {
                        throw new DownloadException(489, StringDecoder.decode(new byte[]{}, new byte[]{}));
                    }

                    // 206 partial content is read like 200 but skips the content-type check.
                    if (status == 206) {
                        updateContentLength(conn);
                        readResponse(session, conn);
                        return;
                    }

                    // The retry delay is stored before throwing so reportResult can pass it on.
                    if (status == 503) {
                        parseRetryAfter(session, conn);
                        throw new DownloadException(503, conn.getResponseMessage());
                    }

                    if (status == HttpURLConnection.HTTP_INTERNAL_ERROR) {
                        throw new DownloadException(500, conn.getResponseMessage());
                    }

                    // Statuses not handled above are mapped by throwForResponse.
                    DownloadException.throwForResponse(status, conn.getResponseMessage());
                } else {
                    String conType = StringDecoder.decode(new byte[]{}, new byte[]{});
                    String contentType = normalizeContentType(conn.getContentType());
                    // A 200 whose normalized content type equals the decoded string is refused
                    // with 499, which executeDownload keeps from rescheduling.
                    if (conType.equals(contentType)) {
                        throw new DownloadException(499, StringDecoder.decode(new byte[]{}, new byte[]{}));
                    }
                    updateContentLength(conn);
                    readResponse(session, conn);
                    return;
                }

            } catch (IOException e) {
                // Network I/O failures become 495; finally disconnects every attempt, redirects
                // included.
                throw new DownloadException(495, e);
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
        }

        throw new DownloadException(497, StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    public final void parseRetryAfter(DownloadState session, HttpURLConnection conn) {
        // A missing or non-numeric header gives -1, which is clamped to 0.
        session.retryDelay = conn.getHeaderFieldInt(StringDecoder.decode(new byte[]{}, new byte[]{}), -1);
        if (session.retryDelay < 0) {
            session.retryDelay = 0;
        }
    }

    public final void checkStatus(DownloadState state) throws DownloadException {
        // Reads the request's state under its lock: state 1 throws 193, stop reason 490 or a stop
        // request throws 490, and a set cancelled flag is checked last.
        synchronized (request) {
            if (request.state == 1) {
                throw new DownloadException(193, StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
            if (request.stopReason == 490 || request.stopRequested) {
                throw new DownloadException(490, StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
        }
        if (cancelled) {
            checkNotCancelled();
        }
    }

    /**
     * Reserves space in the file store, optionally converts the chunk, then appends it. After the
     * first failure the reservation is released and the write tried again; a later failure throws
     * 492 unless the stop reason is 490.
     */
    public final void writeChunk(RandomAccessFile out, DownloadState session, byte[] chunk, int length) throws DownloadException {
        boolean retried = false;
        byte[] output = chunk;
        fileStore.reserve(request.id, session.filePath, length);
        int writeLength = length;

        for (; ; ) {
            try {
                if (UrlUtils.isEmptyMarker(request.contentType)) {
                    // Conversion can change the length, so writeLength follows the converted
                    // array.
                    output = cipher.convert(output, writeLength);
                    if (output == null) {
                        throw new DownloadException(492, StringDecoder.decode(new byte[]{}, new byte[]{}));
                    }
                    writeLength = output.length;
                }
                long pointer = out.length();
                out.write(output, 0, writeLength);
                return;
            } catch (Exception e) {
                if (!retried) {
                    fileStore.release(request.id, session.filePath, writeLength);
                    retried = true;
                } else if (request.stopReason != 490) {
                    throw new DownloadException(492, StringDecoder.decode(new byte[]{}, new byte[]{}) + e);
                }
            }
        }
    }

    /**
     * Failing to open the stream is a network error (495); failures to open, seek or write the
     * file are storage errors (492). Both streams are closed in the finally block even when
     * downloadBody throws.
     */
    public final void readResponse(DownloadState session, HttpURLConnection conn) throws DownloadException {
        InputStream in;
        RandomAccessFile out = null;

        try {
            in = conn.getInputStream();
        } catch (IOException e) {
            throw new DownloadException(495, e);
        }

        try {
            try {
                out = new RandomAccessFile(new File(session.filePath), StringDecoder.decode(new byte[]{}, new byte[]{}));
                // Example: rangeStart 1000 and 500 bytes already downloaded seek to 1500, so a
                // resumed request continues where the file stopped.
                out.seek(result.rangeStart + session.downloadedBytes);
                downloadBody(out, session, in);
            } finally {
                StoragePaths.closeQuietly(in);
                StoragePaths.closeQuietly(out);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            throw new DownloadException(492, e);
        } catch (IOException e) {
            e.printStackTrace();
            throw new DownloadException(492, e);
        }
    }

    public final void downloadBody(RandomAccessFile out, DownloadState session, InputStream in) throws DownloadException {
        int bytesRead;
        byte[] buffer = new byte[16384];
        // When no cipher is available for the MIME type, the download fails with 406 before any
        // bytes are read.
        if (isEncryptedFile(session)) {
            cipher = DrmSession.open(context, session.mimeType);
            if (cipher == null) {
                throw new DownloadException(406, StringDecoder.decode(new byte[]{}, new byte[]{}) + session.mimeType + StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
        }

        // result.downloadedBytes is updated after each chunk so a later connect resumes at the
        // right offset; checkStatus runs after every chunk, so a stop takes effect within one 16
        // KiB read.
        while ((bytesRead = readChunk(session, buffer, in)) != -1) {
            session.hasWrittenData = true;
            writeChunk(out, session, buffer, bytesRead);
            session.downloadedBytes += bytesRead;
            result.downloadedBytes = session.downloadedBytes;
            maybeNotifyProgress(session);
            checkStatus(session);
        }
        // Sends a final progress notice whether or not the throttle allowed one.
        finishProgress(session);
        if (out != null) {
            try {
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    public final boolean isEncryptedFile(DownloadState session) {
        return UrlUtils.isEmptyMarker(session.mimeType);
    }

    public final void finishProgress(DownloadState session) {
        request.notifyProgress(result);
    }

    /**
     * Both limits must be passed: after a notice at 10,000 bytes, reaching 14,200 bytes 1,200 ms
     * later notifies, but 14,200 bytes after 900 ms does not.
     */
    public final void maybeNotifyProgress(DownloadState session) {
        // throttle progress updates to at most one per second and 4 KiB
        final long now = SystemClock.elapsedRealtime();
        if (session.downloadedBytes - session.segmentBytes > 4096
                && now - session.lastProgressTime > 1000L){
            request.notifyProgress(result);
            session.segmentBytes = session.downloadedBytes;
            session.lastProgressTime = now;
        }
    }

    public final String getUserAgent() {
        String ua = request.userAgent;
        // Falls back to the decoded default when the request has no user agent.
        if (ua == null) {
            return StringDecoder.decode(new byte[]{}, new byte[]{});
        }
        return ua;
    }

    public final int readChunk(DownloadState session, byte[] buffer, InputStream in) throws DownloadException {
        try {
            return in.read(buffer);
        } catch (IOException e) {
            // Before failing, the current byte count is written to the request's content URI so
            // the progress is kept.
            ContentValues values = new ContentValues();
            values.put(StringDecoder.decode(new byte[]{}, new byte[]{}), session.downloadedBytes);
            context.getContentResolver().update(request.contentUri(), values, null, null);
            // A request that is no longer READY fails with 195 here, not with a read error.
            checkNotCancelled();
            // Read errors on encrypted files become 489; others become 495.
            if (isEncryptedFile(session)) {
                throw new DownloadException(489, StringDecoder.decode(new byte[]{}, new byte[]{}) + e + StringDecoder.decode(new byte[]{}, new byte[]{}), e);
            }

            throw new DownloadException(495, StringDecoder.decode(new byte[]{}, new byte[]{}) + e, e);
        }
    }

    public final void updateContentLength(HttpURLConnection conn) {
        long len = -1L;
        // Only codec-matched files update their length, and only from the second header when the
        // first header is absent.
        if (CacheFormat.codec.isMatch(request.contentType, request.filePath)) {
            if (conn.getHeaderField(StringDecoder.decode(new byte[]{}, new byte[]{})) == null) {
                len = DownloadTask.getHeaderLong(conn, StringDecoder.decode(new byte[]{}, new byte[]{}), -1L);
            }

            // An unknown length (-1) or an unchanged one leaves the request as it is and sends no
            // notice.
            if (request.contentLength != len && len != -1L) {
                request.contentLength = len;
                request.onContentLengthChanged();
            }
        }
    }

    public static long getHeaderLong(URLConnection conn, String key, long lDefault) {
        try {
            // A missing header passes null to parseLong, which throws NumberFormatException, so
            // the default is returned.
            return Long.parseLong(conn.getHeaderField(key));
        } catch (NumberFormatException n) {
            return lDefault;
        }

    }

    public final void applyRequestHeaders(DownloadState state, HttpURLConnection conn) {
        List<android.util.Pair<String, String>> segments = request.headers();
        for (android.util.Pair<String, String> pair : segments) {
            // Pairs whose name or value is empty are skipped.
            if (!(TextUtils.isEmpty(pair.second) || TextUtils.isEmpty(pair.first))) {
                conn.addRequestProperty(pair.first, pair.second);
            }
        }
        String userAgent = StringDecoder.decode(new byte[]{}, new byte[]{});
        // The user agent is added only when the request headers did not already set one.
        if (conn.getRequestProperty(userAgent) == null) {
            conn.addRequestProperty(userAgent, getUserAgent());
        }
        conn.setRequestProperty(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        // Without range support the download restarts at 0 and any existing file is deleted: the
        // segment path for codec entries with an entry id, otherwise the request's file path.
        if (!request.rangeEnabled) {
            state.downloadedBytes = 0L;
            if (CacheFormat.codec.isMatch(request.contentType, request.filePath)
                    && !TextUtils.isEmpty(request.entryId)) {
                String diskFile = state.filePath;
                if (!TextUtils.isEmpty(diskFile)) {
                    File file = new File(diskFile);
                    if (file.exists()) file.delete();
                }
            } else if (!TextUtils.isEmpty(request.filePath)) {
                File file = new File(request.filePath);
                if (file.exists()) file.delete();
            }
        } else {

            // The range value starts at downloadedBytes plus rangeStart. Every part but the last
            // also gets the suffix: with 4 callbacks, indexes 0 to 2 get it and index 3 does not;
            // with no callback list, the scheduler's retry count is used.
            String rangeHeader = StringDecoder.decode(new byte[]{}, new byte[]{}) + (state.downloadedBytes + result.rangeStart) + StringDecoder.decode(new byte[]{}, new byte[]{});
            int defaultRetry = Scheduler.getRetryCount(context);
            List<RequestUtils.Callback2> callbacks = request.callbacks;
            int retry = callbacks != null ? callbacks.size() : defaultRetry;
            if (result.index < retry - 1) {
                rangeHeader += result.suffix;
            }
            conn.addRequestProperty(StringDecoder.decode(new byte[]{}, new byte[]{}), rangeHeader);
        }
        if (state.downloadedBytes > 0L) {
            state.resumed = true;
        }
        if (state.extraHeader != null) {
            conn.addRequestProperty(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    state.extraHeader);
        }
    }

    /**
     * The result holder is shared with the request, which receives it again through finish and the
     * progress calls.
     */
    public DownloadTask(Context context, ConnectionState connectionState, DownloadTask2 sync2, FileStore dataStore, RequestUtils.Callback2 holder) {
        this.context = context;
        networkHelper = connectionState;
        request = sync2;
        fileStore = dataStore;
        result = holder;
    }

    /**
     * Returns an empty string when the separator is missing, at index 0, or is the last character;
     * otherwise it keeps the path before the last separator and appends the decoded string and the
     * segment index.
     */
    public final String buildSegmentPath(int segmentIndex) {
        int extPos = request.filePath.lastIndexOf(StringDecoder.decode(new byte[]{}, new byte[]{}));
        if (extPos <= 0 || extPos >= request.filePath.length() - 1) {
            return "";
        }
        return request.filePath.substring(0, extPos)
                + StringDecoder.decode(new byte[]{}, new byte[]{}) + segmentIndex;
    }

    @Override
    public void run() {
        // Background priority keeps the transfer from competing with foreground work; failures
        // inside the download are caught and reported by executeDownload.
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        executeDownload();
    }

}
