/*
 * Declares upload and cancel operations for a recording at an int position, with one variant also
 * taking a no-argument callback.
 */
package app.recording.data;

import com.common.entity.Recording;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public interface RecordingTransfer {
   void upload(Recording recording, int position);


   void cancelUpload(Recording recording, int position);

   void uploadWithCallback(Recording recording, int position, Function0<Unit> callback);
}
