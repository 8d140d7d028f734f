/*
 * Popup holding two seek bars that drive the player through FirstVolumeSeekListener and
 * SecondVolumeSeekListener, with starting positions read from the player's volume and playback
 * speed. The listeners are wired in the setContentView override, which only acts once the binding
 * exists, so the constructor's own setContentView call is the one that does it. Showing and
 * dismissing are skipped once the activity is destroyed, and any throwable they raise is
 * swallowed.
 */
package app.library.loader;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.selberex.bbhszs.sleep.R;

import app.attribution.util.AppUtils;
import app.player.PlayerBridge;
import app.ui.binding.VolumeBinding;

public final class VolumePopupWindow extends PopupWindow {
   public final Activity activity;
   public VolumeBinding binding;

   public VolumePopupWindow(Activity activity) {
      this.activity = activity;
      // A width of -1 is MATCH_PARENT, so the popup spans the full width; the height is 156 dp
      // converted to pixels.
      setWidth(-1);
      setHeight(AppUtils.dpToPx(156));
      setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

      // 3) ViewBinding inflate，传 LayoutInflater
      this.binding = VolumeBinding.inflate(LayoutInflater.from(activity));

      // 4) setContentView
      this.setContentView(binding.getRoot());

      // 5) 设置动画
      setAnimationStyle(R.style.a4m);
      
      // 6) 设置外部可点击
      setOutsideTouchable(true);
   }

   @Override
   public void dismiss() {
      // 检查 Activity 状态，避免在 Activity 已销毁时操作
      if (this.activity.isDestroyed()) {
         return;
      }
      
      // 忽略所有异常
      try {
         super.dismiss();
      } catch (Throwable throwable) {
      }
   }

   @Override
   public void setContentView(View contentView) {
      // 调用父类的 setContentView
      super.setContentView(contentView);
      
      // 设置拖动监听和初始进度；父类构造期间 binding 仍为 null
      if (this.binding != null) {
         this.binding.leftSeekBar.setOnSeekBarChangeListener(new FirstVolumeSeekListener());
         this.binding.rightSeekBar.setOnSeekBarChangeListener(new SecondVolumeSeekListener());
         // getVolume() / 2 * 200 equals volume * 100, so a volume of 0.5 gives progress 50. The
         // int cast truncates, so 0.755 gives 75.
         this.binding.leftSeekBar.setProgress((int)(PlayerBridge.getVolume() / (float)2 * 200));
         // Speed uses the same scale: 1.0 gives progress 100 and 2.0 gives 200.
         this.binding.rightSeekBar.setProgress((int)(PlayerBridge.getPlaybackSpeed() / (float)2 * 200));
      }
   }

   @Override
   public void showAtLocation(View parent, int gravity, int x, int y) {
      // 检查 Activity 状态
      if (this.activity.isDestroyed()) {
         return;
      }
      
      // 忽略所有异常
      try {
         super.showAtLocation(parent, gravity, x, y);
      } catch (Throwable throwable) {
      }
   }
}
