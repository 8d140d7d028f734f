/*
 * Static helpers for microphone capture: a permission check, a process-wide recording flag, and
 * the capture buffer size.
 */
package app.recording.data;

import android.media.AudioRecord;

import androidx.core.content.ContextCompat;

import app.attribution.util.AppUtils;
import app.codec.StringDecoder;

public final class AudioRecordUtils {
   public static final boolean hasRecordAudioPermission() {
      return ContextCompat.checkSelfPermission(AppUtils.getApplication(), StringDecoder.decode(new byte[]{}, new byte[]{})) == 0;
   }

   /**
    * Volatile so that a flag set on one thread is seen by readers on another.
    */
   private static volatile boolean recording;

   /** True while a recorder is capturing the microphone. */
   public static final boolean isRecording() {
      return recording;
   }

   public static final void setRecording(boolean value) {
      recording = value;
   }

   public static final int getBufferSize() {
      int minBufferSize = AudioRecord.getMinBufferSize(16000, 16, 2);
      // getMinBufferSize returns a negative error code when the parameters are unsupported, so
      // 32000 bytes is used instead.
      if (minBufferSize <= 0) {
         minBufferSize = 32000;
      }

      return minBufferSize;
   }
}
