/*
 * A sleep panel that inflates its layout, keeps references to its child views and drives an
 * ElapsedTimer, whose ticks it receives as the TickListener. Each tick is formatted as minutes,
 * seconds and hundredths and posted to the time text on the UI thread. Small wrappers start,
 * reset, refresh and fill the TimerDisplayView. Four buttons switch between the sleeping, idle and
 * stopped states and report to the PopupCallbacks listener. initViews runs from the constructor
 * and fills in the views and the ticker that the other methods read, and those methods skip their
 * work wherever one of these is null.
 */
package quarirex;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Checkable;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.params.Launcher;
import app.attribution.util.AppUtils;
import app.codec.StringDecoder;
import app.recording.data.AudioRecordUtils;
import app.recording.data.ElapsedTimer;
import app.sleep.voice.PopupCallbacks;

import com.selberex.bbhszs.sleep.R;

import java.util.Arrays;
import java.util.Locale;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class SleepPanelLayout extends ConstraintLayout implements ElapsedTimer.TickListener {
   public View container;
   public TimerDisplayView timerView;
   public TextView timeText;
   public View wakingView;
   public View sleepingView;
   public View idleView;
   public View startView;
   public View confirmView;
   public View startButton;
   public View wakeButton;
   public View stopView;
   /**
    * Created in initViews with this layout as its listener, so onTick receives the elapsed times.
    */
   public ElapsedTimer ticker;
   /**
    * The stop button clears this flag through setPaused.
    */
   public volatile boolean paused;
   /**
    * Receives onShown, onHidden, onConfirm and onCancel from the buttons and state methods. Its
    * isVisible answer decides whether the wake button stops the timer. A null listener is skipped
    * at every call site.
    */
   public PopupCallbacks listener;

   public SleepPanelLayout(Context context, AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
      this.initViews(context);
   }

   public SleepPanelLayout(Context context, AttributeSet attrs, int defStyleAttr, int mask, DefaultConstructorMarker marker) {
      this(context, (mask & 2) != 0 ? null : attrs, (mask & 4) != 0 ? 0 : defStyleAttr);
   }

   public SleepPanelLayout(Context context, AttributeSet attrs) {
      this(context, attrs, 0, 4, null);
   }

   public final PopupCallbacks getListener() {
      return this.listener;
   }

   public final void setListener(PopupCallbacks listener) {
      this.listener = listener;
   }

   public final void initViews(Context context) {
      // The inflater comes from the system service named by the StringDecoder result. A null
      // service throws NullPointerException before any view is looked up.
      Object service = context.getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
      if (service == null) {
         throw new NullPointerException(StringDecoder.decode(new byte[]{}, new byte[]{}));
      } else {
         ((LayoutInflater) service).inflate(R.layout.d9, this, true);
         this.findViewById(R.id.ex);
         this.wakingView = this.findViewById(R.id.fg);
         this.sleepingView = this.findViewById(R.id.e6);
         this.idleView = this.findViewById(R.id.e1);
         this.startView = this.findViewById(R.id.dz);
         this.container = this.findViewById(R.id.e_);
         this.confirmView = this.findViewById(R.id.qj);
         this.startButton = this.findViewById(R.id.qd);
         this.wakeButton = this.findViewById(R.id.x9);
         this.stopView = this.findViewById(R.id.y0);
         this.timeText = (TextView) this.findViewById(R.id.yb);
         this.timerView = (TimerDisplayView) this.findViewById(R.id.a0l);
         this.ticker = new ElapsedTimer(this);

         // each listener ignores repeated clicks within 800 ms unless its view is checkable
         final View confirm = this.confirmView;
         if (confirm != null) {
            confirm.setOnClickListener(new View.OnClickListener() {
               @Override
               public final void onClick(View view) {
                  long now = System.currentTimeMillis();
                  // A click time is stored only when the click passes, so ignored clicks do not
                  // extend the window. After a click accepted at 1000 ms, a click at 1500 ms is
                  // ignored and one at 1900 ms runs.
                  if (now - AppUtils.getViewLongTag(confirm) > 800L || confirm instanceof Checkable) {
                     AppUtils.setViewLongTag(confirm, now);
                     Launcher.launchTask$default(StringDecoder.decode(new byte[]{}, new byte[]{}), null, 2, null);
                     // Through updateState, this shows the sleeping state when audio recording is
                     // permitted and otherwise calls the listener's onCancel.
                     resumeTimer(SleepPanelLayout.this);
                  }
               }
            });
         }

         final View start = this.startButton;
         if (start != null) {
            start.setOnClickListener(new View.OnClickListener() {
               @Override
               public final void onClick(View view) {
                  long now = System.currentTimeMillis();
                  if (now - AppUtils.getViewLongTag(start) > 800L || start instanceof Checkable) {
                     AppUtils.setViewLongTag(start, now);
                     // Shows the start view, hides the idle view and resets the timer before the
                     // listener hears onShown.
                     SleepPanelLayout.this.showIdleState();
                     PopupCallbacks callbacks = SleepPanelLayout.this.getListener();
                     if (callbacks != null) {
                        callbacks.onShown();
                     }
                  }
               }
            });
         }

         final View wake = this.wakeButton;
         if (wake != null) {
            wake.setOnClickListener(new View.OnClickListener() {
               @Override
               public final void onClick(View view) {
                  long now = System.currentTimeMillis();
                  if (now - AppUtils.getViewLongTag(wake) > 800L || wake instanceof Checkable) {
                     AppUtils.setViewLongTag(wake, now);
                     PopupCallbacks callbacks = SleepPanelLayout.this.getListener();
                     // The timer is stopped only when there is no listener or when the listener
                     // reports that it is not visible.
                     boolean visible = callbacks != null && callbacks.isVisible();
                     if (!visible) {
                        SleepPanelLayout.this.stopSleepTimer();
                     }
                  }
               }
            });
         }

         final View stop = this.stopView;
         if (stop != null) {
            stop.setOnClickListener(new View.OnClickListener() {
               @Override
               public final void onClick(View view) {
                  long now = System.currentTimeMillis();
                  if (now - AppUtils.getViewLongTag(stop) > 800L || stop instanceof Checkable) {
                     AppUtils.setViewLongTag(stop, now);
                     // LogActionLambda fills in the AdParams for this launch. After that, the
                     // paused flag is cleared, the timer is reset and the listener is told
                     // onConfirm.
                     Launcher.launchTask(StringDecoder.decode(new byte[]{}, new byte[]{}), LogActionLambda.INSTANCE);
                     setPaused(SleepPanelLayout.this, false);
                     SleepPanelLayout.this.resetTimerAndPost();
                     PopupCallbacks callbacks = SleepPanelLayout.this.getListener();
                     if (callbacks != null) {
                        callbacks.onConfirm();
                     }
                  }
               }
            });
         }
      }
   }

   public final void startSleepTimer() {
      ElapsedTimer timer = this.ticker;
      if (timer != null) {
         // The ticker starts at once. The display refresh is posted through container, so it runs
         // later on the UI thread and is skipped when container is null.
         timer.start();
      }

      View view = this.container;
      if (view != null) {
         view.post(new Runnable() {
            @Override
            public final void run() {
               refreshTimerOnUi(SleepPanelLayout.this);
            }
         });
      }

      View display = this.timerView;
      if (display != null) {
         // 0 is View.VISIBLE.
         display.setVisibility(0);
      }
   }

   /** Holds the elapsed time while the screen is paused. */
   public final void pause() {
      ElapsedTimer timer = this.ticker;
      if (timer != null) {
         timer.pause();
      }
   }

   public final void resume() {
      ElapsedTimer timer = this.ticker;
      if (timer != null) {
         timer.resume();
      }
   }

   public final void stopSleepTimer() {
      this.resetTimerAndPost();
   }

   public final void startTimerView() {
      TimerDisplayView display = this.timerView;
      if (display != null) {
         display.start();
      }
   }

   public final void resetTimer() {
      TimerDisplayView display = this.timerView;
      if (display != null) {
         display.reset();
      }
   }

   public final void releaseTimer() {
      TimerDisplayView display = this.timerView;
      if (display != null) {
         display.release();
      }
   }

   public final void refreshTimer() {
      TimerDisplayView display = this.timerView;
      if (display != null) {
         display.refresh();
      }
   }

   public final void resetTimerAndPost() {
      ElapsedTimer timer = this.ticker;
      if (timer != null) {
         // The ticker resets at once. The display reset is posted on container, so when container
         // is null the display is not reset at all.
         timer.reset();
      }

      View view = this.container;
      if (view != null) {
         view.post(new Runnable() {
            @Override
            public final void run() {
               resetTimerOnUi(SleepPanelLayout.this);
            }
         });
      }
   }

   public final void updateState() {
      // When hasRecordAudioPermission returns false, the panel keeps its views as they are and
      // only the listener's onCancel runs.
      if (!AudioRecordUtils.hasRecordAudioPermission()) {
         PopupCallbacks callbacks = this.listener;
         if (callbacks != null) {
            callbacks.onCancel();
         }
      } else {
         this.showSleepingState();
      }
   }

   public final void showIdleState() {
      View view = this.startView;
      if (view != null) {
         view.setVisibility(0);
      }

      view = this.idleView;
      if (view != null) {
         // 8 is View.GONE, which, unlike INVISIBLE, also frees the view's space in the layout.
         view.setVisibility(8);
      }

      this.resetTimerAndPost();
   }

   public final void showSleepingState() {
      View view = this.sleepingView;
      if (view != null) {
         view.setVisibility(0);
      }

      view = this.wakingView;
      if (view != null) {
         view.setVisibility(8);
      }

      PopupCallbacks callbacks = this.listener;
      if (callbacks != null) {
         // onHidden fires after the sleeping view is shown, each time updateState finds the
         // permission granted.
         callbacks.onHidden();
      }
   }

   public final void setProgress(float progress) {
      // The cast truncates toward zero, so 42.9 becomes 42.
      int progressInt = (int) progress;
      TimerDisplayView display = this.timerView;
      if (display != null) {
         display.setProgress(progressInt);
      }
   }

   public final void setWakeVisible(boolean visible) {
      View view = this.wakeButton;
      if (view != null) {
         view.setVisibility(visible ? 0 : 8);
      }
   }

   @Override
   public void onTick(long elapsedMillis) {
      // The text is built on the calling thread and then posted, so the TextView changes on the UI
      // thread whichever thread runs the tick.
      final String time = this.formatTime(elapsedMillis);
      this.post(new Runnable() {
         @Override
         public final void run() {
            setTimeText(SleepPanelLayout.this, time);
         }
      });
   }

   // minutes, seconds and hundredths of a second
   public final String formatTime(long elapsedMillis) {
      // Example: 125430 ms gives centis 43, totalSeconds 125, seconds 5 and minutes 2. Minutes are
      // not wrapped into hours.
      int centis = (int) (elapsedMillis % 1000L / 10L);
      long totalSeconds = elapsedMillis / 1000L;
      int seconds = (int) (totalSeconds % 60L);
      int minutes = (int) (totalSeconds / 60L);
      // The format receives minutes, seconds and hundredths in that order, and Locale.getDefault
      // decides the digits used.
      return String.format(Locale.getDefault(),
            StringDecoder.decode(new byte[]{}, new byte[]{}),
            Arrays.copyOf(new Object[]{Integer.valueOf(minutes), Integer.valueOf(seconds), Integer.valueOf(centis)}, 3));
   }

   /**
    * The posted runnables and click listeners call into these static helpers.
    */
   public static final void setTimeText(SleepPanelLayout layout, String text) {
      TextView textView = layout.timeText;
      if (textView != null) {
         textView.setText(text);
      }
   }

   public static final void resetTimerOnUi(SleepPanelLayout layout) {
      layout.resetTimer();
   }

   public static final void setPaused(SleepPanelLayout layout, boolean paused) {
      layout.paused = paused;
   }

   public static final void refreshTimerOnUi(SleepPanelLayout layout) {
      layout.refreshTimer();
   }

   public static final void resumeTimer(SleepPanelLayout layout) {
      layout.updateState();
   }
}
