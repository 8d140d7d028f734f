/*
 * Shows a list of recordings in a RecyclerView and ties each row to a shared player. The adapter
 * creates its RecordingPlayer when attached and releases it when detached. Each bound holder
 * registers with that player and changes its play icon only for events about its own recording.
 * Row clicks go to an optional RecordingTransfer: the thumbnail asks for an upload with a callback
 * that plays the recording, the right icon asks for an upload, and the left icon asks for a
 * cancel.
 */
package app.recording.data;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;

import androidx.recyclerview.widget.RecyclerView;

import app.common.ext.ViewClickExt;
import app.ui.binding.InfoBarBinding;
import app.recording.player.PlaybackListener;
import app.recording.player.RecordingPlayer;

import com.selberex.bbhszs.sleep.R;
import com.selberex.bbhszs.sleep.util.CommonExtKt;
import com.common.entity.Recording;

import java.util.ArrayList;
import java.util.List;

import kotlin.Result;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

public final class RecordingAdapter extends RecyclerView.Adapter<RecordingAdapter.RecordingViewHolder> {
    /**
     * Backing list for positions; updateRecordings refills it in place instead of replacing it.
     */
    public List<Recording> recordings = new ArrayList<>();
    /**
     * Read during bind, so a change only shows after a rebind, which setInteractive triggers
     * through notifyDataSetChanged.
     */
    public boolean interactive = true;
    /**
     * Non-null only between onAttachedToRecyclerView and onDetachedFromRecyclerView; every use
     * checks for null.
     */
    public RecordingPlayer playbackController;

    /**
     * Receives the row click actions; clicks do nothing while it is null.
     */
    public RecordingTransfer listener;

    public static final RecordingPlayer getPlaybackController(RecordingAdapter adapter) {
        return adapter.playbackController;
    }

    public static final boolean isInteractive(RecordingAdapter adapter) {
        return adapter.interactive;
    }

    public final void setInteractive(boolean interactive) {
        this.interactive = interactive;
        notifyDataSetChanged();
    }

    /**
     * Copies the given items into the adapter's own list, turns interaction back on and stops any
     * playback before all rows rebind.
     */
    public final void updateRecordings(List<Recording> filePaths) {
        recordings.clear();
        recordings.addAll(filePaths);
        interactive = true;
        RecordingPlayer player = playbackController;
        if (player != null) {
            player.stopPlayback();
        }
        notifyDataSetChanged();
    }

    public final void refreshPlayback() {
        RecordingPlayer player = playbackController;
        if (player != null) {
            player.stopPlayback();
        }
    }

    public final void setListener(RecordingTransfer transfer) {
        this.listener = transfer;
    }

    public final RecordingTransfer getListener() {
        return listener;
    }

    @Override
    public int getItemCount() {
        return recordings.size();
    }

    public final boolean isCurrentRecording(Recording recording) {
        RecordingPlayer player = playbackController;
        return player != null && player.isPlayingRecording(recording);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Created fresh on every attach, so a detach followed by a re-attach works with a new
        // player.
        playbackController = new RecordingPlayer();
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        RecordingPlayer player = playbackController;
        if (player != null) {
            // Released before the reference is dropped; after that, PlayCallbackAction and
            // playRecording find null and do nothing.
            player.release();
        }
        playbackController = null;
    }

    public final boolean hasActivePlayback() {
        RecordingPlayer player = this.playbackController;
        return player != null && player.isPlaying();
    }

    @Override
    public RecordingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecordingViewHolder(InfoBarBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    public void onBindViewHolder(RecordingViewHolder holder, int position) {
        // Positions outside the list are skipped entirely, so the holder keeps its previous
        // content and is not registered.
        if (position >= 0 && position < recordings.size()) {
            holder.bind(recordings.get(position), position);
            RecordingPlayer player = playbackController;
            if (player != null) {
                // Registration happens on every bind, and holders are recycled across positions,
                // so isNotBound filters out events for recordings the holder no longer shows.
                player.addListener(holder);
            }
        }
    }

    public final void playRecording(Recording recording) {
        // Any Throwable from play is caught and dropped, and the Result values are built but not
        // kept, so the caller sees neither success nor failure.
        try {
            Result.Companion companion = Result.Companion;
            RecordingPlayer player = playbackController;
            Unit unit = null;
            if (player != null) {
                player.play(recording);
                unit = Unit.INSTANCE;
            }
            Object unusedResult = unit;
        } catch (Throwable th) {
            Result.Companion companion = Result.Companion;
            ResultKt.createFailure(th);
        }
    }

    public final class RecordingViewHolder extends RecyclerView.ViewHolder implements PlaybackListener {
        public Recording boundRecording;
        public final InfoBarBinding binding;

        @Override // app.recording.player.PlaybackListener
        public void onPlaybackStopped(Recording recording) {
            if (isNotBound(recording)) {
                return;
            }
            updatePlayIcon(false);
        }

        @Override // app.recording.player.PlaybackListener
        public void onPlaybackChanged(Recording recording, boolean isPlaying) {
            if (isNotBound(recording)) {
                return;
            }
            updatePlayIcon(isPlaying);
        }

        public final void updatePlayIcon(boolean isPlaying) {
            binding.thumbnail.setImageResource(isPlaying ? R.drawable.dm : R.drawable.mx);
        }

        /**
         * Matching uses equals, so distinct Recording objects that compare equal both count as
         * bound; a null event or a holder with nothing bound always counts as not bound.
         */
        public final boolean isNotBound(Recording recording) {
            return recording == null || boundRecording == null || !Intrinsics.areEqual(recording, boundRecording);
        }

        public RecordingViewHolder(InfoBarBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public final void bind(final Recording recording, final int position) {
            // Stored first, so playback callbacks that arrive after this bind are matched against
            // the new recording.
            boundRecording = recording;
            binding.subtitleText.setText(recording.getName());
            binding.titleText.setText(CommonExtKt.formatDuration(recording.getDuration()));
            binding.countText.setText(CommonExtKt.formatDateTime(recording.getStartTime()));
            // TextUtils.isEmpty is true for both null and empty paths, so such rows hide the
            // thumbnail and cannot be played or uploaded from it.
            binding.thumbnail.setVisibility(TextUtils.isEmpty(recording.getFilePath()) ? View.GONE : View.VISIBLE);
            // Each click listener ignores repeated clicks within 800 ms on the same view.
            binding.thumbnail.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    long currentTimeMillis = System.currentTimeMillis();
                    // The Checkable test lets checkable views through on every click regardless of
                    // timing; the timestamp is stored against this view through ViewClickExt.
                    if (currentTimeMillis - ViewClickExt.getLastClickTime(binding.thumbnail) > 800L
                            || binding.thumbnail instanceof Checkable) {
                        ViewClickExt.setLastClickTime(binding.thumbnail, currentTimeMillis);
                        RecordingTransfer listener = RecordingAdapter.this.getListener();
                        if (listener != null) {
                            // The callback passed along plays this recording through the adapter's
                            // player whenever the listener invokes it; position is the value given
                            // at bind time.
                            listener.uploadWithCallback(recording, position, new PlayCallbackAction(RecordingAdapter.this, recording));
                        }
                    }
                }
            });
            binding.iconRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    long currentTimeMillis = System.currentTimeMillis();
                    if (currentTimeMillis - ViewClickExt.getLastClickTime(binding.iconRight) > 800L
                            || binding.iconRight instanceof Checkable) {
                        ViewClickExt.setLastClickTime(binding.iconRight, currentTimeMillis);
                        RecordingTransfer listener = RecordingAdapter.this.getListener();
                        if (listener != null) {
                            listener.upload(recording, position);
                        }
                    }
                }
            });
            binding.iconLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    long currentTimeMillis = System.currentTimeMillis();
                    if (currentTimeMillis - ViewClickExt.getLastClickTime(binding.iconLeft) > 800L
                            || binding.iconLeft instanceof Checkable) {
                        ViewClickExt.setLastClickTime(binding.iconLeft, currentTimeMillis);
                        RecordingTransfer listener = RecordingAdapter.this.getListener();
                        if (listener != null) {
                            // The left icon is not touched by the interactive flag below, so
                            // cancel stays available while the other two actions are disabled.
                            listener.cancelUpload(recording, position);
                        }
                    }
                }
            });


            // Alpha 0.2 greys out the two controls, and setEnabled(false) stops their clicks from
            // being delivered.
            if (interactive) {
                binding.thumbnail.setAlpha(1.0f);
                binding.iconRight.setAlpha(1.0f);
                binding.thumbnail.setEnabled(true);
                binding.iconRight.setEnabled(true);
            } else {
                binding.thumbnail.setAlpha(0.2f);
                binding.iconRight.setAlpha(0.2f);
                binding.thumbnail.setEnabled(false);
                binding.iconRight.setEnabled(false);
            }
            RecordingPlayer recordingPlayer = playbackController;
            // Sets the icon from the player's current state, because a recycled holder may still
            // show the icon from its previous recording.
            updatePlayIcon(recordingPlayer != null && recordingPlayer.isPlayingRecording(recording));
        }
    }
}
