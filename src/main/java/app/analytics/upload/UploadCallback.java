/*
 * Receives the result of one batch upload; on success it stamps every record of that batch with
 * the same end time and stores it again with the record cap bypassed, so later upload passes treat
 * them as sent. Failure changes nothing, leaving the records for retry.
 */
package app.analytics.upload;

import java.util.Iterator;
import java.util.List;

import app.codec.StringDecoder;
import app.sdk.core.common.LogFile;
import app.cache3.ResultCallback;

public final class UploadCallback implements ResultCallback {
	public EventRecorder owner;
    public List records;

    public UploadCallback(EventRecorder owner, List records) {
        this.owner = owner;
        this.records = records;
    }

    @Override
    public final void onResult(boolean success, String url) {
        if(success) {
            LogFile.d(StringDecoder.decode(new byte[]{}, new byte[]{}));

        	long endTime = System.currentTimeMillis();
        	List<ReportParcel> records = this.records;
        	Iterator<ReportParcel> iterator = records.iterator();

	    	while(iterator.hasNext()) {
	    		ReportParcel next = iterator.next();
	    		next.endTime = endTime;

	    		EventRecorder.saveRecord(owner, next, true);
	    	}
        }
    }
}
