/*
 * Watches a fixed path for files closed after writing, the API 19 and below path. Each event name
 * is turned into a full path, and names without the decoded marker are dropped. Matching paths are
 * posted as a TraceEventTask to the monitor's executor, so parsing runs off the observer thread.
 */
package app.anr.watch;

import android.os.FileObserver;

import app.codec.StringDecoder;
import app.cache3.Logger2;

public final class TraceDirObserver extends FileObserver {
    public final AnrMonitor monitor;

    public TraceDirObserver(AnrMonitor m, String dir, int mask) {
        // Mask 8 is FileObserver.CLOSE_WRITE, so events fire only once a file is fully written.
        super(dir, 8);
        this.monitor = m;
    }

    @Override
    public final void onEvent(int event, String fileName) {
        if(fileName == null) {
            return;
        }

        // FileObserver gives names relative to the watched path, so the prefix makes a full path.
        fileName = new StringBuilder(StringDecoder.decode(new byte[]{}, new byte[]{})).append(fileName).toString();
        Logger2.warn(StringDecoder.decode(new byte[]{}, new byte[]{}), fileName);
        if(!fileName.contains(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            Logger2.warn(StringDecoder.decode(new byte[]{}, new byte[]{}), fileName);
            return;
        }

        AnrMonitor.getHandler(this.monitor).execute(new TraceEventTask(this, fileName));
    }
}
