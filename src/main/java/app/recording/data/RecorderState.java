package app.recording.data;

/** Where a VoiceRecorder stands; every change goes to RecordingEvents.onSegment. */
public enum RecorderState {
    IDLE,
    PREPARED,
    LOADING,
    STARTED,
    RECORDING,
    PAUSED,
    STOPPED,
    COMPLETED,
    ERROR,
    FAILED
}
