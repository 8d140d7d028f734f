package app.sleep.voice;

/** What an AudioRecorder tells its screen: start, end (the file's path), failure and the input level (0..100). */
public interface RecorderListener {
    void onStarted();

    void onFinished(String path);

    void onError(String message);

    void onVolumeChanged(float level);
}
