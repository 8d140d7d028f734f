/*
 * Debounced click listener for the overlay's badge that toggles playback on the player held by a
 * PlayerOverlayView. A click is accepted only if more than the interval has passed since the last
 * accepted click, or if the view is Checkable. The time of the last accepted click is kept as a
 * millisecond value on the view through AppUtils. An accepted click pauses a playing player;
 * otherwise it resumes the player, and if playback had ended it first seeks back to zero.
 */
package app.player.overlay;

import android.view.View;
import android.widget.Checkable;

import com.google.android.exoplayer2.Player;

import app.attribution.util.AppUtils;
import quarirex.BadgeView;

public final class ClickHandler implements View.OnClickListener {
    public final View $this_onClickSafe;
    public final long $timeInterval;
    public final PlayerOverlayView this$0;

    public ClickHandler(View view, long j, PlayerOverlayView playerOverlayView) {
        this.$this_onClickSafe = view;
        this.$timeInterval = j;
        this.this$0 = playerOverlayView;
    }

    @Override
    public final void onClick(View view) {
        long currentClickTime = System.currentTimeMillis();
        View view2 = this.$this_onClickSafe;
        // The tag is updated only on accepted clicks. Example with 800 ms: clicks at 1000, 1500
        // and 1900 ms accept 1000, reject 1500 and accept 1900, because 1900 - 1000 = 900 > 800.
        if (currentClickTime - AppUtils.getViewLongTag(view2) > this.$timeInterval || view2 instanceof Checkable) {
            AppUtils.setViewLongTag(view2, currentClickTime);
            // The guarded view must be a BadgeView; any other type throws ClassCastException here.
            BadgeView badgeView = (BadgeView) view2;
            boolean z = false;
            // The player is fetched again before each use because onEvents can replace it with
            // null at any time, so every call is null-checked.
            if (PlayerOverlayView.getPlayer(this.this$0) != null ? PlayerOverlayView.getPlayer(this.this$0).isPlaying() : false) {
                Player player = PlayerOverlayView.getPlayer(this.this$0);
                if (player != null) {
                    player.pause();
                }
            } else {
                Player player2 = PlayerOverlayView.getPlayer(this.this$0);
                if (player2 != null) {
                    player2.setPlayWhenReady(true);
                }
                Player player3 = PlayerOverlayView.getPlayer(this.this$0);
                // State 4 is Player.STATE_ENDED. Setting playWhenReady alone does not restart an
                // ended item, so the player seeks to zero and then sets playWhenReady again.
                if (player3 != null && player3.getPlaybackState() == 4) {
                    z = true;
                }
                if (z) {
                    Player player4 = PlayerOverlayView.getPlayer(this.this$0);
                    if (player4 != null) {
                        player4.seekTo(0);
                    }
                    Player player5 = PlayerOverlayView.getPlayer(this.this$0);
                    if (player5 != null) {
                        player5.setPlayWhenReady(true);
                    }
                }
            }
        }
    }
}
