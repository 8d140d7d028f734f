/*
 * Wraps one playback request as a Kotlin no-argument function: when invoked, it asks the adapter's
 * current player to play the captured recording and returns Unit.
 */
package app.recording.data;

import kotlin.Unit;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;

import app.recording.player.RecordingPlayer;

import com.common.entity.Recording;

public final class PlayCallbackAction extends Lambda implements Function0 {
    public final RecordingAdapter adapter;
    public final Recording recording;

    @Override
    public Object invoke() {
        invokeAction();
        return Unit.INSTANCE;
    }

    public final void invokeAction() {
        // The player is read at invoke time, so once the adapter has been detached it is null and
        // nothing plays.
        RecordingPlayer player = RecordingAdapter.getPlaybackController(adapter);
        if (player != null) {
            player.play(recording);
        }
    }

    public PlayCallbackAction(RecordingAdapter adapter, Recording recording) {
        super(0);
        this.adapter = adapter;
        this.recording = recording;
    }
}
