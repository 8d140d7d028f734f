/*
 * Buffers analytics records on a dedicated handler thread, writes them to ObjectFileStore when
 * they are not sent, and uploads them in batches of 100 on a thread-pool executor. Callers post
 * work through enqueueRecord and the schedule methods, which only send numbered messages; the
 * switch in createHandler routes each code to its handler, so a new code needs both a sender and a
 * case. The uploading flag stays set from uploadAllBatches until the batch callback runs, and
 * while it is set, record and text messages schedule neither an upload nor a write to the store.
 * Failed batches move to queuedRecords and are written to the store, where the next batching pass
 * reads them back. A separate chain of delayed messages (codes 15 and 5) adds up active time and
 * resets the session.
 */
package app.pagecache;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import app.analytics.report.ActivityTracker;
import app.analytics.report.EventQueue;
import app.analytics.report.ReportBootstrap;
import app.analytics.report.ReportConfig;
import app.analytics.report.ReportSender;
import app.codec.StringDecoder;
import app.core.SdkFacade;
import app.dispatch2.BundleUtils;
import app.dispatch2.DurationChecks;
import app.dispatch2.ObjectFileStore;
import app.dispatch2.SessionIds;
import app.dispatch2.SettingsFlags;
import app.http.ApiResponse;
import app.http.RequestExecutor;
import app.network.NetworkUtil;
import hs.provider.IdStore;
import app.registry.ReporterFactory;
import app.report.ReportWriter;
import app.report.RequestBatch;
import app.report.ResultParser;
import app.session.SessionMonitor;
import app.session.ThreadPools;

import j.g.z.A;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class CacheType extends TaskSpec {

    /**
     * Capped at 1000 entries by handleRecordMessage; the next batching pass or a code 2 message
     * empties it.
     */
    public final List<A> recordBuffer = Collections.synchronizedList(new ArrayList<A>());
    /**
     * Filled by splitIntoBatches and cleared by the upload callback on an executor thread, which
     * is why it is synchronized.
     */
    public final List<List<A>> batches = Collections.synchronizedList(new ArrayList<List<A>>());
    /**
     * Gets the unsent batches from the executor thread and is written out and cleared on the
     * handler thread by flushQueued.
     */
    public final List<A> queuedRecords = Collections.synchronizedList(new ArrayList<A>());
    /**
     * Set before upload work goes to the executor and cleared only in the batch callback, so only
     * one upload runs at a time.
     */
    public AtomicBoolean uploading = new AtomicBoolean(false);
    /**
     * Static, so every instance shares one activity timestamp; scheduleNextReport sets it and
     * reportActivity measures from it.
     */
    public static long lastActivityMillis = 0;
    public Handler handler;

    public final String recordKey = StringDecoder.decode( new byte[]{}, new byte[]{} );
    public final String typeKey = StringDecoder.decode( new byte[]{}, new byte[]{} );
    public final String textKey = StringDecoder.decode( new byte[]{}, new byte[]{} );

    public CacheType() {
        // All message handling below runs on this one thread, so the handlers that run from
        // messages never run at the same time.
        HandlerThread t = new HandlerThread( getLabel() );
        t.start();
        // HandlerThread.getLooper blocks until the started thread has prepared its looper, so the
        // handler is never built without one.
        Looper l = t.getLooper();
        createHandler( l );
        EventQueue.init( SdkFacade.getContext2(), l );
    }

    public final void createHandler( final Looper l ) {
        handler = new Handler( l ) {
            @Override
            public void handleMessage( Message msg ) {
                switch( msg.what ) {
                    case 1: handleRecordMessage( msg ); break;
                    case 2: dropSentBuffer(); break;
                    case 3:
                        if ( !SessionMonitor.getInstance().isStarted() ) {
                            return;
                        }
                        splitIntoBatches( msg.getData() );
                    break;
                    case 5: closeSession(); break;
                    case 10: flushQueued(); break;
                    case 11: handleTextMessage( msg ); break;
                    case 12: applyBundleSetting( msg.getData() ); break;
                    case 15: reportActivity(); break;
                }
            }
        };
    }

    /**
     * Handles code 1, sent by enqueueRecord, with the record and its upload mode under recordKey
     * and typeKey.
     */
    public final void handleRecordMessage( Message msg ) {
        A r = (A) msg.getData().getSerializable( recordKey );
        int uploadMode = msg.getData().getInt( typeKey );
        if ( r != null ) {
            // Drops the oldest record, so the 1001st record pushes out the first and the size
            // stays at 1000.
            if ( recordBuffer.size() >= 1000 ) {
                recordBuffer.remove( 0 );
            }
            recordBuffer.add( r );
        }
        if ( !ReportBootstrap.isNotConfigured( StringDecoder.decode( new byte[]{}, new byte[]{} ) ) && SessionMonitor.getInstance() != null ) {
            // IMMEDIATE mode tries a network upload 500 ms later, or a write to the store 1 s
            // later when offline; any other mode only writes to the store.
            if ( uploadMode == ReporterFactory.UploadMode.IMMEDIATE.ordinal() ) {
                if ( !uploading.get() ) {
                    if ( NetworkUtil.isNetworkAvailable( SdkFacade.getContext2() ) ) {
                        scheduleUpload( StringDecoder.decode( new byte[]{}, new byte[]{} ) );
                    } else {
                        scheduleRetry();
                    }
                }
            } else {
                if ( !uploading.get() ) {
                    scheduleRetry();
                }
            }
        }
    }

    /**
     * Runs for code 2 and writes the buffer to the store under getSummary(); the buffer is cleared
     * only if writeList reports success, so a failed write keeps the records in memory.
     */
    public final void dropSentBuffer() {
        if ( ObjectFileStore.writeList( recordBuffer, getSummary() ) ) {
            recordBuffer.clear();
        }
    }

    /**
     * Runs for code 5, which scheduleHeartbeat sends after five minutes with no newer call.
     */
    public final void closeSession() {
        ActivityTracker.resetSession();
    }

    public final void applyBundleSetting( Bundle bundle ) {
        EventQueue.recordEvent( bundle.getString( StringDecoder.decode( new byte[]{}, new byte[]{} ) ) );
    }

    // Merges in-memory and stored records and cuts them into batches of 100 for upload
    public final void splitIntoBatches( Bundle data ) {
        // A null bundle does nothing; scheduleUpload sends code 3 without setting data, so this
        // check depends on what Message.getData returns for such a message.
        if ( data != null ) {
            List<A> finalMessages = new ArrayList<>();
            finalMessages.addAll( recordBuffer );
            List<A> diskMessages = ObjectFileStore.readList( getSummary() );
            finalMessages.addAll( diskMessages );
            int batchSize = 100;
            int diff = batchSize;
            // Rounds up so a partial batch still counts: 250 records give ceil(2.5) = 3 batches,
            // and 0 records give 0, so no upload starts.
            int batchNum = Double.valueOf( Math.ceil( finalMessages.size() * 1.0 / diff ) ).intValue();
            int i = 0;
            while ( i < batchNum ) {
                int next = ( i + 1 );
                // Only the last batch runs to the end of the list; the others take exactly 100, so
                // 250 records split into 0–99, 100–199 and 200–249.
                if ( next == batchNum ) {
                    List<A> currBatch = new ArrayList<>();
                    int l = (int) finalMessages.size();
                    for ( int j = (i * diff); j < l; j++ ) {
                        currBatch.add( finalMessages.get( j ) );
                    }
                    batches.add( currBatch );
                } else {
                    List<A> currBatch = new ArrayList<>();
                    for ( int j = (i * diff); j < (next * diff); j++ ) {
                        currBatch.add( finalMessages.get( j ) );
                    }
                    batches.add( currBatch );
                }
                i = next;
            }
            finalMessages.clear();
            // The buffer is emptied here because its records now live in batches; if the upload
            // fails they come back through queuedRecords.
            recordBuffer.clear();
            if ( batches != null && batches.size() > 0 ) {
                uploadAllBatches( batches, SessionMonitor.getInstance().getStatsClient(), getMode() );
            }
        }
    }

    public void uploadAllBatches( final List<List<A>> allBatches, final ReportConfig config, final int attempt ) {
        // A second call while an upload is running reports code 32 and returns, leaving the new
        // batches in the list for the running upload's callback to clear.
        if ( uploading.get() ) {
            ReportSender.reportType( 32 );
            return;
        }
        uploading.set( true );
        ( ( ThreadPools ) null ).EXECUTOR.execute( new Runnable() {
            @Override
            public void run() {
                uploadBatchesFrom( allBatches, allBatches.size() - 1, config, attempt, new BatchCallback() {
                    @Override
                    public void onBatchDone( int lastResultCode, int lastIndex ) {
                        // Result 0 means the walk reached index 0 with every batch sent, so the
                        // whole list can go.
                        if ( lastResultCode == 0 ) {
                            allBatches.clear();
                            uploading.set( false );
                        } else {
                            // The walk runs from the last index down, so batches above lastIndex
                            // were sent; those from 0 to lastIndex, including the failed one, are
                            // queued for a code 10 write to the store 200 ms later.
                            for ( int i = 0; i <= lastIndex; i++ ) {
                                queuedRecords.addAll( allBatches.get( i ) );
                            }
                            allBatches.clear();
                            uploading.set( false );
                            scheduleDebounce();
                        }
                    }
                } );
            }
        } );
    }

    public interface BatchCallback {
        void onBatchDone( int lastResultCode, int lastIndex );
    }

    // Uploads batches from index i downwards, stopping at the first failure
    public final void uploadBatchesFrom( final List<List<A>> allBatches, final int i, final ReportConfig config, final int attempt, final BatchCallback callback ) {
        List<A> currBatch = allBatches.get( i );
        // The callback runs only from inside this block; batches from splitIntoBatches always hold
        // at least one record.
        if ( currBatch != null && currBatch.size() > 0 ) {
            // Each batch gets its own session id from SessionIds.generateSessionId.
            RequestBatch requestBatch = new RequestBatch( currBatch, null, SessionIds.generateSessionId( SdkFacade.getContext2() ), 0 );
            Context context = SdkFacade.getContext2();
            ReportWriter reportWriter = new ReportWriter( context, config, requestBatch, attempt );
            ApiResponse result = new RequestExecutor<>( context, reportWriter, new ResultParser( context, requestBatch ), false, null, StringDecoder.decode( new byte[]{}, new byte[]{} ) ).execute();
            final boolean success = result.resultCode == 0;
            // Reports every result code and endpoint, whether or not the batch succeeded.
            BundleUtils.report( result.resultCode, reportWriter.getEndpoint() );
            if ( !success ) {
                Bundle bundle = new Bundle();
                bundle.putInt( StringDecoder.decode( new byte[]{}, new byte[]{} ), result.resultCode );
                ReportSender.reportWithExtras( 5, bundle );
                // Stops at the first failed batch and passes its index, so the callback knows
                // which lower-indexed batches are still unsent.
                callback.onBatchDone( result.resultCode, i );
            } else if ( i > 0 ) {
                uploadBatchesFrom( allBatches, i - 1, config, attempt, callback );
            } else {
                callback.onBatchDone( result.resultCode, i );
            }
        }
    }

    public final void enqueueRecord( A record, int type ) {
        Message msg = handler.obtainMessage();
        msg.what = 1;
        Bundle bundle = new Bundle();
        bundle.putSerializable( recordKey, record );
        bundle.putInt( typeKey, type );
        msg.setData( bundle );
        handler.sendMessage( msg );
    }

    /**
     * Runs the task on the handler thread, in order with the queued messages; returns false if the
     * handler could not queue it.
     */
    public boolean postTask( Runnable task ) {
        return handler.post( task );
    }

    public void scheduleTextDelayed( String value, long delay ) {
        Message msg = handler.obtainMessage();
        msg.what = 11;
        // Removing the pending code 11 first means only the last value scheduled is handled after
        // its delay.
        handler.removeMessages( 11 );
        Bundle data = new Bundle();
        data.putString( textKey, value );
        msg.setData( data );
        handler.sendMessageDelayed( msg, delay );
    }

    public void scheduleHeartbeat() {
        // Each call pushes the session reset five minutes (300000 ms) further out, so it fires
        // only after five minutes with no new call.
        handler.removeMessages( 5 );
        Message msg = handler.obtainMessage();
        msg.what = 5;
        handler.sendMessageDelayed( msg, 300000L );
    }

    public void cancelHeartbeat() {
        handler.removeMessages( 5 );
    }

    public void scheduleNextReport() {
        lastActivityMillis = System.currentTimeMillis();
        long lastSeen = SettingsFlags.getLastSeen();
        // The delay depends on the stored last-seen value as judged by DurationChecks: 15 s, then
        // 60 s, then 5 min, else 20 min (1200000 ms).
        if ( DurationChecks.isWithinMinute( lastSeen ) ) {
            handler.sendMessageDelayed( handler.obtainMessage( 15 ), 15000L );
        } else if ( DurationChecks.isWithin5Minutes( lastSeen ) ) {
            handler.sendMessageDelayed( handler.obtainMessage( 15 ), 60000L );
        } else if ( DurationChecks.isWithin2Hours( lastSeen ) ) {
            handler.sendMessageDelayed( handler.obtainMessage( 15 ), 300000L );
        } else {
            handler.sendMessageDelayed( handler.obtainMessage( 15 ), 1200000L );
        }
    }

    public final void reportActivity() {
        long currentTime = System.currentTimeMillis();
        // Measures from when the report was scheduled, so a code 15 message that fires after the
        // 60000 ms delay adds about 60000 ms.
        long duration = currentTime - lastActivityMillis;
        // Durations of zero or less, or of 30 minutes (1800000 ms) or more, are not added or
        // reported, but the next report is still scheduled.
        if ( duration > 0 && duration < 1800000 ) {
            long appUptime = SettingsFlags.getLastSeen();
            appUptime += duration;
            SettingsFlags.setLastSeen( appUptime );
            Bundle bundle = new Bundle();
            bundle.putString( StringDecoder.decode( new byte[]{}, new byte[]{} ),
                    StringDecoder.decode( new byte[]{}, new byte[]{} ) );
            bundle.putString( StringDecoder.decode( new byte[]{}, new byte[]{} ),
                    StringDecoder.decode( new byte[]{}, new byte[]{} ) );
            if ( SdkFacade.isReady() ) {
                int stateCode = IdStore.getState();
                bundle.putInt( StringDecoder.decode( new byte[]{}, new byte[]{} ), stateCode );
            }
            bundle.putLong( StringDecoder.decode( new byte[]{}, new byte[]{} ), duration );
            bundle.putLong( StringDecoder.decode( new byte[]{}, new byte[]{} ), appUptime );
            ReportSender.getInstance().logEvent( 67301493, bundle );
        }
        // Always reschedules, so once started, code 15 keeps repeating.
        scheduleNextReport();
    }

    public final void flushQueued() {
        // Runs for code 10 and writes the failed records to the same store that splitIntoBatches
        // reads, so they go out in a later upload.
        if ( ObjectFileStore.writeList( queuedRecords, getSummary() ) ) {
            queuedRecords.clear();
        }
    }

    public final void handleTextMessage( Message msg ) {
        if ( !uploading.get() ) {
            if ( NetworkUtil.isNetworkAvailable( SdkFacade.getContext2() ) ) {
                // Handles code 11 like the IMMEDIATE path for records: upload when online,
                // otherwise write the buffer to the store.
                scheduleUpload( msg.getData().getString( textKey ) );
            } else {
                scheduleRetry();
            }
        }
    }

    public final void sendSettingsText( String text ) {
        Message msg = handler.obtainMessage();
        Bundle data = new Bundle();
        data.putString( StringDecoder.decode( new byte[]{}, new byte[]{} ), text );
        msg.what = 12;
        msg.setData( data );
        handler.sendMessage( msg );
    }

    public final void scheduleDebounce() {
        Message msg = handler.obtainMessage();
        msg.what = 10;
        // Removing the pending code 10 first makes several failures within 200 ms lead to a single
        // write.
        handler.removeMessages( 10 );
        handler.sendMessageDelayed( msg, 200L );
    }

    public final void scheduleUpload( String text ) {
        // Removing the pending code 3 first makes a burst of uploads within 500 ms collapse into
        // one batching pass; the text argument is not put into the message.
        handler.removeMessages( 3 );
        Message msg = handler.obtainMessage();
        msg.what = 3;
        handler.sendMessageDelayed( msg, 500L );
    }

    public final void scheduleRetry() {
        Message msg = handler.obtainMessage();
        msg.what = 2;
        // Removing the pending code 2 first means at most one write to the store is pending, 1 s
        // after the latest request.
        handler.removeMessages( 2 );
        handler.sendMessageDelayed( msg, 1000L );
    }

    public final void resetIfExpired() {
        long elapsed = System.currentTimeMillis() - SettingsFlags.getSavedTimestamp();
        // A negative elapsed time (clock set back) is treated like more than 30 minutes and also
        // schedules a flush.
        if ( elapsed > 1800000 || elapsed < 0 ) {
            EventQueue.scheduleFlush();
        }
    }
}
