/*
 * Supplies an OkHttp request body that streams a file and reports percent progress through a
 * ProgressReporter as each chunk is written. The length reported to OkHttp and the total used for
 * percentages both come from File.length().
 */
package app.upload.multipart;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.BufferedSink;

public final class ProgressFileRequestBody extends RequestBody {

    public final File file;
    public final MediaType mediaType;
    public final ProgressListener listener;

    public ProgressFileRequestBody(File file, MediaType mediaType, ProgressListener listener) {
        this.file = file;
        this.mediaType = mediaType;
        this.listener = listener;
    }

    @Override
    public long contentLength() {
        return file.length();
    }

    @Override
    public MediaType contentType() {
        return mediaType;
    }

    @Override
    public void writeTo(okio.BufferedSink sink) throws IOException {
        byte[] buffer = new byte[2048];
        long fileLength = file.length();
        long uploaded = 0;
        FileInputStream fis = new FileInputStream(file);
        try {
            ProgressReporter reporter = new ProgressReporter(listener, fileLength);
            int read;
            // Reads up to 2048 bytes at a time and reports after each write; for example, 2048 of
            // 8192 bytes gives 25, and the last chunk gives 100.
            while ((read = fis.read(buffer)) != -1) {
                uploaded += read;
                sink.write(buffer, 0, read);
                reporter.reportProgress(uploaded);
            }
        } finally {
            // Closes the stream even when the sink throws.
            fis.close();
        }
    }
}
