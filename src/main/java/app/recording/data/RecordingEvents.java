/*
 * Callback contract a recorder uses to report text messages, a float level and finished segments
 * with their state; DefaultImpls lets callers invoke onSegment with the recording argument left
 * out.
 */
package app.recording.data;

import com.common.entity.Recording;

import app.codec.StringDecoder;

public interface RecordingEvents {
   void onMessage(String message);

   void onLevel(float level);

   void onSegment(RecorderState state, Recording recording);

    public static final class DefaultImpls {
        // Bit 2 of the mask marks the recording argument as omitted.
        public static void onSegment(RecordingEvents events, RecorderState state, Recording recording, int mask, Object marker) {
            // A non-null marker is rejected with an exception before anything is dispatched.
            if(marker != null) {
               throw new UnsupportedOperationException(StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
            if ((mask & 2) != 0) {
               recording = (Recording)null;
            }
            events.onSegment(state, recording);
        }
    }
}
