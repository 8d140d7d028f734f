package app.recording.data;

import _she.lmlebpb_2;
import _she.om.b_rma._she_2;
import _she.om.sbsmb_.les;

import app.recording.player.RecordingPlayer;

import com.common.entity.Recording;

/**
 * Deferred play for one recording, run by the transfer listener; if the adapter has no player by
 * then, nothing plays.
 */
public final class PlayCallbackAction extends _she_2 implements les {
    public final RecordingAdapter adapter;
    public final Recording recording;

    @Override
    public Object invoke() {
        invokeAction();
        return lmlebpb_2.les;
    }

    public final void invokeAction() {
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
