/*
 * Runnable that performs one EventRecorder upload pass on an executor thread, passing any
 * throwable to the log instead of letting it escape.
 */
package app.analytics.upload;

import app.sdk.core.common.LogFile;

public final class SyncTask implements Runnable {
    public EventRecorder recorder;

    public SyncTask(EventRecorder recorder) {
        this.recorder = recorder;
    }

    @Override
    public final void run() {
		try {
		    EventRecorder.runSync(this.recorder);
		}
	    catch(Throwable e) {
	        LogFile.warnThrowable(e);
	    }
    }
}
