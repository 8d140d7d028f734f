/*
 * Lifecycle callbacks a recorder fires on start, pause, resume, stop, completion and error.
 */
package app.recording.data;

public interface RecordingListener {
   void onPause();

   void onResume();


   void onStop();

   void onComplete();

   void onStart();

   void onError();
}
