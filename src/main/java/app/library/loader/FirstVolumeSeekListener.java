/*
 * Forwards every seek-bar progress change, whether from the user or from code, to the player as a
 * playback speed; touch start and stop do nothing.
 */
package app.library.loader;

import android.widget.SeekBar;

import app.player.PlayerBridge;

public final class FirstVolumeSeekListener implements SeekBar.OnSeekBarChangeListener {

   @Override
   public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
      float factor = 2;
      // progress / 200 * 2 reduces to progress / 100, so progress 100 gives speed 1.0 and 200
      // gives 2.0.
      PlayerBridge.setPlaybackSpeed(((float)progress / 200) * factor);
   }

   @Override
   public void onStartTrackingTouch(SeekBar seekBar) {
   }

   @Override
   public void onStopTrackingTouch(SeekBar seekBar) {
   }
}
