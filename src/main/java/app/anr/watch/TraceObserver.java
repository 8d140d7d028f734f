/*
 * Watches traceDir for files closed after writing on newer API levels. It accepts only trace-named
 * files, and only while the monitor's running flag is already set. It parses a timestamp from the
 * file name and calls recordAnr directly on the observer thread, with the full path joined from
 * traceDir.
 */
package app.anr.watch;

import android.os.FileObserver;

import app.codec.StringDecoder;
import app.sdk.core.util.FileUtils;
import app.cache3.Logger2;

public final class TraceObserver extends FileObserver {
    public AnrMonitor owner;

    public TraceObserver(AnrMonitor m, String dir, int mask) {
        super(dir, 8);
        this.owner = m;
    }

    @Override
    public final void onEvent(int event, String fileName) {
        if(fileName == null) {
            return;
        }

        Logger2.warn(StringDecoder.decode(new byte[]{}, new byte[]{}), AnrMonitor.getTraceDir(this.owner), fileName);
        if(!AnrMonitor.isTraceFile(fileName)) {
            Logger2.debug(StringDecoder.decode(new byte[]{}, new byte[]{}));
            return;
        }

        // When running is not set, no ANR has been claimed, so the file is ignored and not
        // reported twice.
        if(!this.owner.isRunning()) {
            Logger2.debug(StringDecoder.decode(new byte[]{}, new byte[]{}));
            return;
        }

        // The timestamp is parsed from the file name between the two decoded markers.
        long timestamp = FileUtils.parseTimestamp(fileName, StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        AnrMonitor.recordAnr(this.owner, timestamp, AnrMonitor.getTraceDir(this.owner) + StringDecoder.decode(new byte[]{}, new byte[]{}) + fileName);
        Logger2.debug(StringDecoder.decode(new byte[]{}, new byte[]{}));
    }
}
