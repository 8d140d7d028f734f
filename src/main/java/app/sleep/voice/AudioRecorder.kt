/*
 * Setup runs on the caller's thread and opens the WavWriter and AudioRecord; a named capture
 * thread then reads buffers until the volatile capturing flag is cleared. stopCapture clears that
 * flag and joins the thread, and each public method calls it first. The take's file, start time
 * and duration are shared between the two threads. Every listener call is posted through
 * mainHandler.
 */
package app.sleep.voice

import android.content.Context
import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder
import android.os.Handler
import android.os.Looper
import app.recording.data.AudioRecordUtils
import app.recording.data.RecordingRepository
import app.recording.data.WavWriter
import com.common.entity.Recording
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The record page's recorder: startRecording captures the microphone (16 kHz mono 16-bit) into a WAV file,
 * stopRecording ends the capture and holds the take, saveRecording(name) keeps the take as a Recording in the
 * database, releaseRecorder drops an unsaved take. Levels and errors reach the listener on the main thread.
 */
class AudioRecorder(context: Context) {
    /**
     * Holding the application context rather than the given one; the given context is used only
     * when applicationContext is null.
     */
    private val appContext: Context = context.applicationContext ?: context
    private val mainHandler = Handler(Looper.getMainLooper())

    var listener: RecorderListener? = null

    /**
     * Written by the caller and read by the capture loop on another thread; clearing it ends the
     * loop after the read in progress returns.
     */
    @Volatile private var capturing = false
    private var captureThread: Thread? = null
    private var takeFile: File? = null
    private var takeStartTime = 0L
    private var takeDuration = 0L

    fun startRecording() {
        // Any running capture ends and an earlier unsaved take is deleted first, so at most one
        // take file is held at a time.
        stopCapture()
        takeFile?.delete()
        takeFile = null
        if (!AudioRecordUtils.hasRecordAudioPermission()) {
            postError("no record permission")
            return
        }
        val dir = File(appContext.filesDir, "recordings")
        if (!dir.isDirectory && !dir.mkdirs()) {
            postError("cannot create $dir")
            return
        }
        takeStartTime = System.currentTimeMillis()
        takeDuration = 0L
        // The file name is rec_ followed by the start time in milliseconds.
        val file = File(dir, "rec_$takeStartTime.wav")
        val writer: WavWriter
        val record: AudioRecord
        try {
            writer = WavWriter(file, SAMPLE_RATE, 1)
            record = AudioRecord(
                MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT, AudioRecordUtils.getBufferSize()
            )
            record.startRecording()
        } catch (e: Exception) {
            file.delete()
            postError(e.message.toString())
            return
        }
        // These are set only after the record has started, so a failed start leaves stopCapture
        // and saveRecording with nothing to act on.
        takeFile = file
        capturing = true
        AudioRecordUtils.setRecording(true)
        captureThread = Thread({ capture(record, writer, file) }, "audio-recorder").also { it.start() }
        mainHandler.post { listener?.onStarted() }
    }

    /** Ends the capture; the take waits for saveRecording. */
    fun stopRecording() {
        stopCapture()
        takeFile?.let { file -> mainHandler.post { listener?.onFinished(file.absolutePath) } }
    }

    /** Keeps the take under [name] (its start time when none is given); null when there is no take. */
    suspend fun saveRecording(name: String? = null): Recording? = withContext(Dispatchers.IO) {
        stopCapture()
        // With no take, or when a failed capture has already deleted the file, the result is null
        // and nothing is stored.
        val file = takeFile ?: return@withContext null
        if (!file.exists()) return@withContext null
        val title = if (name.isNullOrBlank()) {
            // A null or blank name becomes the start time, formatted in the default locale.
            SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(Date(takeStartTime))
        } else name
        // takeDuration was written by the capture thread when it closed the writer; stopCapture
        // above waited up to 2 s for that thread to finish.
        val recording = Recording(0L, title, takeDuration, takeStartTime, file.absolutePath, 0, "")
        RecordingRepository.INSTANCE.getDao().insert(recording)
        // Cleared only after the insert, so a later releaseRecorder or startRecording does not
        // delete a file that a saved Recording points to.
        takeFile = null
        recording
    }

    /** Ends the capture and drops an unsaved take. */
    fun releaseRecorder() {
        stopCapture()
        takeFile?.delete()
        takeFile = null
        listener = null
    }

    private fun stopCapture() {
        // Returns at once when no capture runs, which lets every public method call it; after an
        // error the capture thread has already cleared the flag itself.
        if (!capturing) return
        capturing = false
        AudioRecordUtils.setRecording(false)
        try {
            // Waits up to 2 s for the loop to see the flag and close the file. If this thread is
            // interrupted, its interrupt flag is set again for the caller.
            captureThread?.join(2000L)
        } catch (e: InterruptedException) {
            Thread.currentThread().interrupt()
        }
        captureThread = null
    }

    private fun capture(record: AudioRecord, writer: WavWriter, file: File) {
        val buffer = ByteArray(AudioRecordUtils.getBufferSize())
        var error: String? = null
        try {
            while (capturing) {
                val n = record.read(buffer, 0, buffer.size)
                // A negative count is an AudioRecord error code and ends the take as failed; a
                // read of zero bytes is skipped without writing.
                if (n < 0) {
                    error = "read failed: $n"
                    break
                }
                if (n == 0) continue
                writer.write(buffer, 0, n)
                // The level is computed on the capture thread, and one update is posted to the
                // main thread per buffer read.
                val level = WavWriter.level(buffer, n)
                mainHandler.post { listener?.onVolumeChanged(level) }
            }
        } catch (e: Exception) {
            error = e.message.toString()
        } finally {
            // An exception from stop is ignored so that release and the writer's close still run.
            try {
                record.stop()
            } catch (ignored: Exception) {
            }
            record.release()
            try {
                writer.close()
            } catch (e: Exception) {
                // A close error is kept only when no earlier read or write error was recorded.
                if (error == null) error = e.message.toString()
            }
            // Set on every exit, including an error, from what the writer counted.
            takeDuration = writer.durationMillis
        }
        // On failure the flag is cleared here, because no stopCapture call ended the loop. The
        // file is deleted and the message is posted to the listener.
        if (error != null) {
            capturing = false
            AudioRecordUtils.setRecording(false)
            file.delete()
            postError(error)
        }
    }

    private fun postError(message: String) {
        mainHandler.post { listener?.onError(message) }
    }

    private companion object {
        const val SAMPLE_RATE = 16000
    }
}
