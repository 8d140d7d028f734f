/*
 * Records analytics events as parcels in a local store and uploads them in batches. recordEvent
 * builds a record with endTime -1 and hands it to RecordSaveTask, which saves it and may start a
 * SyncTask. uploadPending loads this process's records, deletes the surplus and the older sent
 * ones, and sends the rest through TaskExecutor with an UploadCallback. That callback sets endTime
 * and saves the records again, which is how later passes tell sent records from unsent ones.
 * PeriodicSyncTask and DailyReportTask reschedule themselves on TaskExecutor2 to drive repeated
 * syncs and a daily type 3 event.
 */
package app.analytics.upload;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.codec.StringDecoder;
import app.config.ConfigManager;
import app.config.Settings2;
import app.sdk.core.analytics.state.session.SessionManager;
import app.sdk.core.common.LogFile;
import app.cache3.ProcessStateCache;
import app.cache3.RecordStore;
import app.cache3.ResultCallback;
import app.cache3.SettingsMessage2;
import app.cache3.SystemUtils;
import app.cache3.TaskExecutor;
import app.cache3.TaskExecutor2;
import app.cache3.UploadBatch;

public final class EventRecorder {
    public Context context;
    /**
     * Checked first in uploadPending; when false no upload pass runs, though events are still
     * built and saved.
     */
    public boolean enabled = true;
    /**
     * Incremented for each type 1 or type 3 event; while it equals exactly 1 the batch is built
     * with mode 1 and the fetch gets true as its last argument, otherwise mode 2 and false.
     */
    public int syncCount;
    /**
     * Start of the next day, set by scheduleNextRun; DailyReportTask compares the clock against it
     * to detect an early wake-up.
     */
    public long nextRunTime;

    public EventRecorder(Context context, boolean enabled) {
        this.context = context;
        this.enabled = enabled;
    }

    // keeps at most 20 records: the oldest ones beyond that are queued for deletion
    public static void moveOldest(List<ReportParcel> records, List<ReportParcel> unsent) {
        // Example: 23 records give excess 3, so after sorting the three oldest go to unsent; they
        // are not removed from records, which is left sorted in place.
        int excess = records.size() - 20;
        if (excess > 0) {
            // sort by start time, oldest first
            for (int i = 0; i < records.size() - 1; i++) {
                for (int j = i + 1; j < records.size(); j++) {
                    if (records.get(i).startTime > records.get(j).startTime) {
                        ReportParcel temp = records.get(i);
                        records.set(i, records.get(j));
                        records.set(j, temp);
                    }
                }
            }
            for (int i = 0; i < excess; i++)
                unsent.add(records.get(i));
        }
    }

    public static long getNextRunTime(EventRecorder owner) {
        return owner.nextRunTime;
    }

    // counts login, stats and type 4 records started within the last 10 minutes
    public static int countRecent(List<ReportParcel> records, long period) {
        long currentTime = System.currentTimeMillis();
        int count = 0;
        for (ReportParcel next : records) {
            // The window is fixed at 600000 ms; example: a platform 4 record started 5 minutes ago
            // counts, one started 11 minutes ago does not.
            if (next.startTime > currentTime - 600000L) {
                int type = next.platform;
                if (type != 1 && type != 4 && type != 3)
                    continue;
                count++;
            }
        }
        return count;
    }

    // drops already uploaded records from the batch; those started before today are queued for deletion
    public static void collectStale(List<ReportParcel> records, List<ReportParcel> unsent) {
        Iterator<ReportParcel> iterator = records.iterator();
        while (iterator.hasNext()) {
            ReportParcel next = iterator.next();
            // endTime stays -1 until UploadCallback stamps it, so any other value marks a record
            // already sent; such a record leaves the upload list either way.
            if (next.endTime != -1L) {
                iterator.remove();
                // Sent records from today stay in the store and still count toward the 20-record
                // cap in saveRecord; only older ones are queued for deletion.
                if (next.startTime < SystemUtils.startOfTodayMillis())
                    unsent.add(next);
            }
        }
    }

    public static void attachSessionId(EventRecorder owner, ReportParcel record) {
        if (record != null) {
            // With no session manager yet, the record keeps whatever activeSessionId it already
            // had.
            SessionManager session = SessionManager.peekInstance();
            if (session != null)
                record.activeSessionId = session.getActiveSessionId();
        }
    }

    public static ContentValues toContentValues(ReportParcel log) {
        if (log == null)
            return null;

        try {
            ContentValues values = new ContentValues();
            // timestamp holds the store row id; it is only written when positive, so a new record
            // gets its id from the store while a resaved one carries its existing id.
            if (log.timestamp > 0L)
                values.put(StringDecoder.decode(new byte[]{}, new byte[]{}), log.timestamp);
            values.put(StringDecoder.decode(new byte[]{}, new byte[]{}), log.startTime);
            values.put(StringDecoder.decode(new byte[]{}, new byte[]{}), log.endTime);
            values.put(StringDecoder.decode(new byte[]{}, new byte[]{}), log.platform);
            values.put(StringDecoder.decode(new byte[]{}, new byte[]{}), log.packageName);
            // The whole record is also stored as a marshalled blob, which fromCursor reads back.
            values.put(StringDecoder.decode(new byte[]{}, new byte[]{}), SystemUtils.marshall(log));
            return values;
        }
        catch(Throwable e) {
            // Any failure yields null instead of a partial set of values.
            if(!LogFile.warnThrowable(e))
                e.printStackTrace();
            return null;
        }
    }

    public static ReportParcel fromCursor(Cursor cursor) {
        if (cursor == null)
            return null;

        try {
            // A row without a blob yields null, which loadRecords treats as a broken row and
            // deletes.
            byte[] blob = cursor.getBlob(cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, new byte[]{})));
            if (blob == null)
                return null;

            long timestamp = cursor.getLong(cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, new byte[]{})));
            ReportParcel record = SystemUtils.unmarshall(blob, ReportParcel.CREATOR);
            if (record != null)
                record.timestamp = timestamp;
            return record;
        }
        catch(Throwable e) {
            if(!LogFile.warnThrowable(e))
                e.printStackTrace();
            return null;
        }
    }

    public static void reportBatch(List<ReportParcel> records) {
        if(records == null || records.size() == 0)
        	return;

        StringBuilder sb = new StringBuilder();

        // Each entry appends two decoded pieces and then the row id, building one delete condition
        // for up to MAX_ITEM_COUNT rows; entries past 50 stay stored for a later pass.
        for(int i = 0; i < records.size(); ++i) {
        	if(i >= MAX_ITEM_COUNT)
        		break; // purge 50 rows at a time 

        	ReportParcel next = records.get(i);
        	sb.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
        	sb.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
        	sb.append(next.timestamp);
        }

        String all = sb.toString();
        // The first four characters of the joined text are dropped before it is used as the delete
        // condition; loadRecords makes the same cut.
        String matchWhere = all.length() > 0 ? all.substring(4) : all;
        sb.setLength(0);

        try {
            // A failed delete is only logged; the rows stay and are found again on the next pass.
            int deleted = RecordStore.getInstance().deleteRowsAsync(StringDecoder.decode(new byte[]{}, new byte[]{}), matchWhere, null, null, true);
            LogFile.d(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), deleted);
        }
        catch(Throwable e) {
            if(!LogFile.warnThrowable(e))
                e.printStackTrace();
        }
	}

	public static void saveRecord(EventRecorder owner, ReportParcel log, boolean bypass) {
		if(log == null)
			return;

		// Unless bypass is set, a record whose platform is not 1 is dropped once this process has
		// 20 or more stored; example: with 20 stored a type 3 event is logged and not saved, while
		// a type 1 event is still saved.
		if(!bypass && log.platform != 1) {
			List<ReportParcel> savedLogs = owner.loadRecords(SessionManager.getInstance(owner.context).processId);
			if(savedLogs != null && savedLogs.size() >= 20) {
				LogFile.v(StringDecoder.decode(new byte[]{}, new byte[]{}), savedLogs.size());
				return;
			}
		}
		// save report to local database
        ContentValues values = toContentValues(log);
        long savedId = RecordStore.getInstance().insertAsync(StringDecoder.decode(new byte[]{}, new byte[]{}), values, null, true);

        // A negative id means the insert failed, and the record then keeps its old timestamp.
        if(savedId >= 0) {
        	LogFile.d(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), savedId);
        	// Storing the id lets reportBatch and later resaves from UploadCallback address this
        	// row.
        	log.timestamp = savedId;
        }
    }

    public static void runSync(EventRecorder recorder) {
        recorder.uploadPending();
    }

    /**
     * Runs one upload pass on TaskExecutor2; nothing happens when that executor is not available.
     */
    public final void load() {
        TaskExecutor2 taskExecutor = TaskExecutor2.getInstance();
        if (taskExecutor != null) {
            taskExecutor.execute(new SyncTask(this));
        }
    }

    /**
     * Returns the stored records matching pkgName, or all records when pkgName is blank; returns
     * null when the query gives no cursor or anything throws, and uploadPending treats null as an
     * empty list.
     */
    public final List<ReportParcel> loadRecords(String pkgName) {
		Cursor cursor = null;
		try {
			String where = null;

			if(!SystemUtils.isBlank(pkgName))
				where = new StringBuilder(StringDecoder.decode(new byte[]{}, new byte[]{})).append(pkgName).append(StringDecoder.decode(new byte[]{}, new byte[]{})).toString();

			cursor = RecordStore.getInstance().queryCursor(StringDecoder.decode(new byte[]{}, new byte[]{}), null, where, null, null, true);
			if(cursor == null)
				return null;

				StringBuilder sb = new StringBuilder();
				List<ReportParcel> savedLogs = new ArrayList<ReportParcel>();

				// load records to memory
				while(cursor.moveToNext()) {
					ReportParcel next = fromCursor(cursor);

					if(next != null) {
						savedLogs.add(next);
						continue;
					}

					// if parcel is not extracted correctly, still remove row
					try {
						long timestamp = cursor.getLong(cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, new byte[]{})));
						sb.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
						sb.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
						sb.append(timestamp);
					}
					catch(Throwable e) {
						LogFile.w(StringDecoder.decode(new byte[]{}, new byte[]{}));
					}
				}

				if(sb.length() > 0) {
					// All undecodable rows are deleted in one call, using the same prefix cut as
					// reportBatch.
					String matchWhere = sb.toString().substring(4);
					int deleted = RecordStore.getInstance().deleteRowsAsync(StringDecoder.decode(new byte[]{}, new byte[]{}), matchWhere, null, null, true);
					LogFile.w(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), deleted);
				}

		        return savedLogs;
			}
			catch(Throwable e) {
		        if(!LogFile.warnThrowable(e))
				    e.printStackTrace();

				return null;
			}
			finally {
				// The cursor is closed on every path, including early returns and exceptions.
				if(cursor != null)
					cursor.close();
			}
    }

	public final void scheduleNextRun() {
		// One day after SystemUtils.startOfTodayMillis; the extra 5000 ms on the delay makes the
		// task wake just after this point, so its early-wake check passes.
		nextRunTime = SystemUtils.startOfTodayMillis() + 86400000L;

        TaskExecutor2 taskExecutor = TaskExecutor2.getInstance();

        Runnable dailyTask = new DailyReportTask();
        taskExecutor.schedule(dailyTask, nextRunTime - System.currentTimeMillis() + 5000L);
	}

    /**
     * synchronized, so passes started from several SyncTasks run one at a time on this recorder.
     */
    public final synchronized void uploadPending() {
        boolean canProceed = false;
        TaskExecutor executor;
        ConfigManager callback;
        // A pass needs enabled plus both TaskExecutor and ConfigManager instances; before the
        // configuration has loaded it always proceeds, afterwards TaskExecutor decides for request
        // id 1001, the same id used for the fetch below.
        if (enabled && (executor = TaskExecutor.peekInstance()) != null
                && (callback = ConfigManager.peekInstance()) != null) {
            if (!callback.isLoaded()) {
                canProceed = true;
            } else {
                canProceed = executor.canProceed(1001);
            }
        }

        if (!canProceed) {
            return;
        }

        String sequence = SessionManager.getInstance(context).processId;
        List<ReportParcel> unsent = new ArrayList<ReportParcel>();
        List<ReportParcel> records = this.loadRecords(sequence);

        boolean slowedDown = true;
        if(records != null) {
        	// Order matters: moveOldest sees the full list, sent records included, before
        	// collectStale removes them.
        	moveOldest(records, unsent);
        	collectStale(records, unsent);

        	int temp = countRecent(records, 600000L);
        	// More than 15 recent type 1, 3 or 4 records skip the upload for this pass; example:
        	// 16 skips, 15 uploads.
        	if(temp > 15) {
        		LogFile.w(StringDecoder.decode(new byte[]{}, new byte[]{}), temp);
        		slowedDown = false;
        	}
        }
        else
        	records = new ArrayList<ReportParcel>();

        // Surplus and stale rows are deleted even when the upload itself is skipped below.
        if(unsent.size() > 0)
        	reportBatch(unsent);

        if(!slowedDown || records.size() == 0) {
    		LogFile.d(StringDecoder.decode(new byte[]{}, new byte[]{}));
    		return;
    	}

        LogFile.d(StringDecoder.decode(new byte[]{}, new byte[]{}), records.size());
        UploadBatch batch = ProcessStateCache.buildReport(records, syncCount == 1 ? 1 : 2);

        if(batch == null) {
        	LogFile.w(StringDecoder.decode(new byte[]{}, new byte[]{}));
        	return;
        }

        byte[] body = ProcessStateCache.serializeMessage(batch);
        if(body == null) {
        	LogFile.w(StringDecoder.decode(new byte[]{}, new byte[]{}));
        	return;
        }

        SettingsMessage2 requestSettings = ProcessStateCache.buildRequest(context, 840, body);
        if(requestSettings == null) {
        	LogFile.w(StringDecoder.decode(new byte[]{}, new byte[]{}));
        	return;
        }

        // The callback holds this exact list, so on success only the records sent in this batch
        // get stamped.
        ResultCallback resultCallback = new UploadCallback(this, records);

        String primaryUrl = ConfigManager.peekInstance().getSettings().primaryUrl;
        String secondaryUrl = Settings2.DEFAULT_PRIMARY_URL;

        TaskExecutor.peekInstance().scheduleFetch(1001, requestSettings, 
        		primaryUrl, secondaryUrl, resultCallback, syncCount == 1);
    }

    public final void recordEvent(final int eventType, boolean async, long extra) {
        ConfigManager callback = ConfigManager.peekInstance(); 
        // With logging off in the settings only types 1 and 3 are recorded; with no ConfigManager
        // yet every type is recorded.
        if(callback != null && !callback.getSettings().logging && 
        		eventType != 1 && eventType != 3) {
            LogFile.e(StringDecoder.decode(new byte[]{}, new byte[]{}));
            return;
        }

        if(eventType == 1 || eventType == 3)
            syncCount++;

        SessionManager di = SessionManager.getInstance(context);

    	ReportParcel record = new ReportParcel();
    	record.platform = eventType;
    	record.packageName = di.processId;
    	record.appVersion = di.getDeviceUidValue();
		record.startTime = System.currentTimeMillis();
        // -1 marks the record as unsent until UploadCallback sets a real end time.
        record.endTime = -1L;
		record.stackTrace = di.appVersionName;
        // flags is 1 only for type 1 events.
        record.flags = eventType == 1 ? 1 : 0;
        record.foreground = di.hasActiveSource();
		record.processName = di.processName;
    	record.availableMemory = di.availableMemory;
    	record.diskFree = di.diskFree;
    	record.romFree = di.sessionDuration;
    	record.sessionId = di.lastActive;
    	record.customData = di.getCustomData();
    	record.attachments = di.getSessionParams();
    	record.errorType = di.getEventCount();
    	record.logType = di.getRetryCount();

        // Saving runs on TaskExecutor2 with no delay; async is passed as RecordSaveTask's sync
        // flag, which starts an upload pass after the save.
        TaskExecutor2.getInstance().schedule(new RecordSaveTask(record, async), 0L);
    }

	public final class PeriodicSyncTask implements Runnable {
		public EventRecorder owner = EventRecorder.this;
		/**
		 * Default of 6 hours, replaced by the constructor argument.
		 */
		public long interval = 21600000L;

		public PeriodicSyncTask(long interval) {
			this.interval = interval;
		}

		@Override
		public final void run() {
			TaskExecutor2 taskExecutor = TaskExecutor2.getInstance();
			if(taskExecutor != null)
				taskExecutor.execute(new SyncTask(owner));
		
			// Reschedules a fresh instance with the same interval, so the sync repeats every
			// interval.
			TaskExecutor2.getInstance().schedule(owner.new PeriodicSyncTask(interval), interval);
		}
	}

	public final class DailyReportTask implements Runnable {
		public EventRecorder owner;

		public DailyReportTask() {
			this.owner = EventRecorder.this;
		}

		@Override
		public final void run() {
			long currentTime = System.currentTimeMillis();

			// Woken before nextRunTime, the task reschedules itself for the remaining time plus
			// 5000 ms instead of reporting; example: 2 hours early gives a delay of 7205000 ms.
			if(currentTime < getNextRunTime(owner)) {
				long delay = getNextRunTime(owner) - currentTime;

				TaskExecutor2 taskExecutor = TaskExecutor2.getInstance();
            	taskExecutor.schedule(owner.new DailyReportTask(), delay + 5000L);
            	return;
			}

			// Records one type 3 event without starting a sync, then sets up the next day's run.
			owner.recordEvent(3, false, 0L);
			owner.scheduleNextRun();
		}
    }

    public final class RecordSaveTask implements Runnable {
    	public EventRecorder owner;
        public ReportParcel record;
        public boolean sync;

        public RecordSaveTask(ReportParcel record, boolean sync) {
        	this.owner = EventRecorder.this;

            this.record = record;
            this.sync = sync;
        }

        @Override
        public final void run() {
            try {
                // A null record skips the save but can still start a sync.
                if(this.record != null) {
                	EventRecorder.attachSessionId(owner, record);
                	LogFile.d(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    // bypass is false here, so new records other than type 1 obey the 20-record
                    // cap.
                    EventRecorder.saveRecord(owner, this.record, false);
                }
                if(this.sync) {
        			TaskExecutor2 taskExecutor = TaskExecutor2.getInstance();
        			if(taskExecutor != null)
        				taskExecutor.execute(new SyncTask(owner));
                }
            }
            catch(Throwable e) {
                if(!LogFile.warnThrowable(e))
                    e.printStackTrace();
            }
        }
    }    

    /**
     * Upper bound on rows deleted by one reportBatch call.
     */
    private final static int MAX_ITEM_COUNT = 50;
}
