/*
 * Control calls run on the caller's thread, while one background thread per take reads the
 * microphone, writes the samples and, for a kept take, stores it and reports completion. The two
 * sides share the volatile capturing, paused and keepTake flags. The lock covers only starting a
 * take and flipping those flags at its end. Each take's source, writer, file and start time reach
 * its thread as locals, so a later take cannot change them. Listener callbacks, level updates
 * included, reach the main thread through setState or posts on the main handler.
 */
package app.recording.data;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;

import com.common.entity.Recording;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Records the microphone (16 kHz mono 16-bit PCM) into a WAV file under files/recordings. A take runs
 * startRecording -> (pauseRecording / resumeRecording) -> stopRecording, which keeps it: the file goes into the
 * recording table and the listener hears COMPLETED with the new Recording. finishRecording and cancelRecording
 * drop the take. Level and state changes reach the listener on the main thread.
 */
public final class VoiceRecorder {
    /**
     * Holds the factory methods: create makes a new recorder on each call, and getInstance returns
     * one recorder for the whole process.
     */
    public static final Companion Companion = new Companion();
    private static final int SAMPLE_RATE = 16000;
    /**
     * Made on the first getInstance call with that call's context; contexts passed later are
     * ignored.
     */
    private static VoiceRecorder shared;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Object lock = new Object();
    private RecordingEvents listener;
    private String sessionTag;
    /**
     * Volatile because the capture thread sets it through setState and fail while other threads
     * read it. It changes before the listener hears of the change.
     */
    private volatile RecorderState currentState = RecorderState.IDLE;
    private AudioRecord audioRecord;
    private Thread captureThread;
    private volatile boolean capturing;
    private volatile boolean paused;
    /**
     * Written before capturing is cleared, so once the capture thread sees capturing false it also
     * sees whether to keep or delete the take.
     */
    private volatile boolean keepTake;
    private File takeFile;
    private long takeStartTime;

    public static final class Companion {
        private Companion() {
        }

        /** A recorder of its own for one screen. */
        public VoiceRecorder create(Context context) {
            return new VoiceRecorder(context);
        }

        /** The recorder shared by the record list screens. */
        public VoiceRecorder getInstance(Context context) {
            synchronized (VoiceRecorder.class) {
                if (shared == null) {
                    shared = new VoiceRecorder(context);
                }
                return shared;
            }
        }
    }

    private VoiceRecorder(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void setListener(RecordingEvents listener) {
        this.listener = listener;
    }

    /** A title for the take (a story's title); the saved recording is named after it. */
    public void setSessionTag(String tag) {
        this.sessionTag = tag;
    }

    public RecorderState getCurrentState() {
        return currentState;
    }

    public void startRecording() {
        synchronized (lock) {
            // A second start during a take does nothing and sends no event.
            if (capturing) {
                return;
            }
            // A permission or folder failure gives FAILED and a message before any file is made.
            if (!AudioRecordUtils.hasRecordAudioPermission()) {
                fail("no record permission");
                return;
            }
            File dir = new File(context.getFilesDir(), "recordings");
            if (!dir.isDirectory() && !dir.mkdirs()) {
                fail("cannot create " + dir);
                return;
            }
            takeStartTime = System.currentTimeMillis();
            takeFile = new File(dir, "rec_" + takeStartTime + ".wav");
            final WavWriter writer;
            AudioRecord record;
            try {
                writer = new WavWriter(takeFile, SAMPLE_RATE, 1);
                record = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                        AudioFormat.ENCODING_PCM_16BIT, AudioRecordUtils.getBufferSize());
                record.startRecording();
            } catch (Exception e) {
                // A failure creating the writer or the recorder, or starting it, ends here as
                // FAILED with the exception's message. capturing is still false, so a new start
                // can be tried.
                fail(String.valueOf(e.getMessage()));
                return;
            }
            audioRecord = record;
            capturing = true;
            paused = false;
            // Reset so the take is dropped unless stopRecording later sets it.
            keepTake = false;
            AudioRecordUtils.setRecording(true);
            setState(RecorderState.STARTED, null);
            // These copies go to the thread, so it works on this take even after a new take
            // replaces the fields.
            final AudioRecord source = record;
            final File file = takeFile;
            final long startTime = takeStartTime;
            captureThread = new Thread(() -> capture(source, writer, file, startTime), "voice-recorder");
            captureThread.start();
            setState(RecorderState.RECORDING, null);
        }
    }

    public void pauseRecording() {
        // Pausing only sets a flag: the thread keeps reading the microphone but throws the buffers
        // away, so paused time is in neither the file nor the duration.
        if (capturing && !paused) {
            paused = true;
            setState(RecorderState.PAUSED, null);
        }
    }

    public void resumeRecording() {
        if (capturing && paused) {
            paused = false;
            setState(RecorderState.RECORDING, null);
        }
    }

    /** Ends the take and keeps it. */
    public void stopRecording() {
        endTake(true);
    }

    /** Ends the take without keeping it, ready for a new one. */
    public void finishRecording() {
        // PREPARED is sent even when no take was running, because endTake then returns early and
        // this line still runs.
        endTake(false);
        setState(RecorderState.PREPARED, null);
    }

    /** Drops the take. */
    public void cancelRecording() {
        endTake(false);
        // IDLE likewise follows whether or not a take was running.
        setState(RecorderState.IDLE, null);
    }

    public void release() {
        // The state becomes IDLE with no callback. With the listener cleared, posts still pending
        // from the capture thread find no listener and are dropped.
        endTake(false);
        listener = null;
        currentState = RecorderState.IDLE;
    }

    private void endTake(boolean keep) {
        Thread thread;
        // Only the flag changes happen under the lock, so startRecording cannot see capturing
        // cleared before keepTake is set.
        synchronized (lock) {
            if (!capturing) {
                return;
            }
            keepTake = keep;
            capturing = false;
            thread = captureThread;
            captureThread = null;
        }
        if (keep) {
            // STOPPED is sent at once; COMPLETED follows later from the capture thread, once the
            // file is closed and stored.
            setState(RecorderState.STOPPED, null);
        }
        AudioRecordUtils.setRecording(false);
        // Only a dropped take is waited for, up to one second, so its thread can close and delete
        // the file. A kept take finishes saving on its own.
        if (thread != null && !keep) {
            try {
                thread.join(1000L);
            } catch (InterruptedException e) {
                // The interrupt flag is set again so the caller still sees the interruption.
                Thread.currentThread().interrupt();
            }
        }
    }

    private void capture(AudioRecord source, WavWriter writer, File file, long startTime) {
        byte[] buffer = new byte[AudioRecordUtils.getBufferSize()];
        String error = null;
        try {
            while (capturing) {
                // A negative result is an AudioRecord error code and ends the take as a failure.
                int n = source.read(buffer, 0, buffer.length);
                if (n < 0) {
                    error = "read failed: " + n;
                    break;
                }
                // Empty reads and paused buffers are skipped without writing or reporting a level.
                if (n == 0 || paused) {
                    continue;
                }
                writer.write(buffer, 0, n);
                // One level per buffer, posted to the main thread; a buffer with an RMS of 4096
                // posts 50.
                final float level = WavWriter.level(buffer, n);
                mainHandler.post(() -> {
                    RecordingEvents l = listener;
                    if (l != null) {
                        l.onLevel(level);
                    }
                });
            }
        } catch (Exception e) {
            error = String.valueOf(e.getMessage());
        } finally {
            // The recorder is stopped and released and the writer closed on every path, so the
            // header gets its final sizes even after an error.
            try {
                source.stop();
            } catch (Exception ignored) {
            }
            source.release();
            try {
                writer.close();
            } catch (Exception e) {
                // A close failure is reported only when nothing failed before it.
                if (error == null) {
                    error = String.valueOf(e.getMessage());
                }
            }
        }
        if (error != null) {
            // This take ended without endTake, so the thread clears the flag itself, which lets a
            // new startRecording begin.
            capturing = false;
            AudioRecordUtils.setRecording(false);
            file.delete();
            fail(error);
            return;
        }
        // A dropped take leaves no file and sends no event from this thread.
        if (!keepTake) {
            file.delete();
            return;
        }
        String name = sessionTag;
        // Without a usable tag, the recording is named by its start time, formatted as yyyy-MM-dd
        // HH:mm:ss in the default locale.
        if (name == null || name.trim().isEmpty()) {
            name = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(startTime));
        }
        Recording recording = new Recording(0L, name, writer.getDurationMillis(), startTime, file.getAbsolutePath(), 0, "");
        try {
            // The insert runs on the capture thread. On failure FAILED and the message are sent,
            // and COMPLETED comes only after a successful insert.
            RecordingRepository.INSTANCE.getDao().insert(recording);
        } catch (Exception e) {
            fail(String.valueOf(e.getMessage()));
            return;
        }
        setState(RecorderState.COMPLETED, recording);
    }

    private void fail(final String message) {
        // FAILED is sent before the message, and both reach the listener in that order on the main
        // thread.
        setState(RecorderState.FAILED, null);
        mainHandler.post(() -> {
            RecordingEvents l = listener;
            if (l != null) {
                l.onMessage(message);
            }
        });
    }

    private void setState(final RecorderState state, final Recording recording) {
        currentState = state;
        // On the main thread the listener is called at once. From any other thread the call is
        // posted, and the listener is read only when the post runs.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            RecordingEvents l = listener;
            if (l != null) {
                l.onSegment(state, recording);
            }
            return;
        }
        mainHandler.post(() -> {
            RecordingEvents l = listener;
            if (l != null) {
                l.onSegment(state, recording);
            }
        });
    }
}
