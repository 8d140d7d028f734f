/*
 * Turns media-button broadcasts into commands for SleepPlaybackService, using state in static
 * fields that is shared across receiver instances. onReceive maps each key code to a command and
 * forwards most commands at once. Headset-hook presses are counted instead, and a delayed
 * MSG_TRIPLE_CHECK message turns the count into one of three actions. Repeated DOWN events while a
 * key is held can post MSG_LONG_PRESS, which handleMessage runs once per hold. Every delayed
 * message goes through sendDelayedWithWakeLock, so the device stays awake until it fires. Each key
 * event ends with releaseWakeLockIfIdle.
 */
package quarirex;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.view.KeyEvent;

import java.util.List;

import app.codec.StringDecoder;

/**
 * 耳机/媒体按键接收器：把按键转换为命令发送给 SleepPlaybackService
 *
 * 耳机键在 800ms 内连按时累计次数，第 3 次立即分派，否则等待 800ms 后按次数分派；
 * 按住按键超过 1s 时触发一次长按处理。
 */
public class MediaKeyReceiver extends BroadcastReceiver {

    /**
     * A headset press that comes at least this many milliseconds after the previous one starts a
     * new count, and it is also the delay before a count below three is dispatched.
     */
    private static final long TRIPLE_WINDOW_MS = 800L;
    private static final int MSG_LONG_PRESS = 1;
    private static final int MSG_TRIPLE_CHECK = 2;

    static {
        StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    /**
     * Created lazily and set back to null when released, so the next delayed send builds a fresh
     * lock.
     */
    public static PowerManager.WakeLock wakeLock = null;
    /**
     * Number of headset-hook presses in the current burst. It goes back to 0 when a burst reaches
     * three presses or when the gap between presses reaches the window.
     */
    public static int pressCount = 0;
    /**
     * Event time of the last headset-hook press. The long-press check also compares against it,
     * but only headset-hook presses update it.
     */
    public static long lastKeyTime = 0;

    // 按键是否处于按下状态
    public static boolean keyHeld = false;
    // 本次按住是否已触发过长按处理
    public static boolean suppressed = false;

    @SuppressLint("HandlerLeak")
    public static final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {

                // 长按：每次按下只触发一次，下一次按下时复位
                case MSG_LONG_PRESS:
                    // A held key produces a stream of DOWN events and can post several long-press
                    // messages. The flag lets only the first one act, and a fresh press clears it
                    // in onReceive.
                    if (!isSuppressed()) {
                        Context context = (Context) msg.obj;
                        Intent noti = new Intent();
                        noti.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                        noti.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(noti);
                        setSuppressed(true);
                    }
                    break;

                // 连按计数到期：按 arg1 中的次数选择命令
                case MSG_TRIPLE_CHECK:
                    String action;
                    // arg1 carries the press count stored when the message was built. For example,
                    // two presses within the window arrive here as arg1 = 2. Any count outside 1
                    // to 3 is dropped without an action.
                    switch (msg.arg1) {
                        case 1:
                            action = StringDecoder.decode(new byte[]{}, new byte[]{});
                            break;
                        case 2:
                            action = StringDecoder.decode(new byte[]{}, new byte[]{});
                            break;
                        case 3:
                            action = StringDecoder.decode(new byte[]{}, new byte[]{});
                            break;
                        default:
                            action = null;
                            break;
                    }
                    if (action != null) {
                        dispatchAction((Context) msg.obj, action);
                    }
                    break;
            }
        }
    };

    /**
     * 持有 WakeLock 并延迟发送消息
     */
    public static void sendDelayedWithWakeLock(Context context, Message msg, long delayMillis) {

        // The lock is not reference-counted, so each acquire only restarts the 10-second timeout,
        // and one release frees it however many sends came before.
        if (wakeLock == null) {
            PowerManager pm = (PowerManager) context.getApplicationContext().getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
            wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, StringDecoder.decode(new byte[]{}, new byte[]{}));
            wakeLock.setReferenceCounted(false);
        }
        // 最多持有 10 秒，空闲时由 releaseWakeLockIfIdle 提前释放
        wakeLock.acquire(10000L);
        handler.sendMessageDelayed(msg, delayMillis);
    }

    /**
     * 检查长按控制
     */
    public static boolean isSuppressed() {
        return suppressed;
    }

    /**
     * 设置长按控制
     */
    public static boolean setSuppressed(boolean suppressedValue) {
        suppressed = suppressedValue;
        return suppressedValue;
    }

    /**
     * 分派命令给 Service
     */
    public static void dispatchAction(Context context, String action) {
        forwardToService(context, action);
    }

    /**
     * 仅当本应用进程处于前台时，把命令转发给 Service
     */
    public static void forwardToService(Context context, String action) {
        // Finds this package's process by name and stops at the first match. The command is sent
        // only when that process has foreground importance; otherwise it is dropped. If no process
        // matches, nothing happens.
        ActivityManager am = (ActivityManager) context.getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
        List<ActivityManager.RunningAppProcessInfo> procs = am.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo p : procs) {
            if (p.processName.equals(context.getPackageName())) {
                if (p.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    Intent intent = new Intent(context, SleepPlaybackService.class);
                    intent.setAction(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    intent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), action);
                    intent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), true);
                    context.startService(intent);
                }
                return;
            }
        }
    }

    /**
     * 没有待处理的按键消息时释放 WakeLock
     */
    public static void releaseWakeLockIfIdle() {

        // Keeps the lock while a long-press or count message is still queued. Once that message
        // has run, only a later call here or the 10-second timeout frees the lock.
        if (handler.hasMessages(MSG_LONG_PRESS) || handler.hasMessages(MSG_TRIPLE_CHECK)) {
            return;
        }
        PowerManager.WakeLock lock = wakeLock;
        if (lock != null) {
            lock.release();
            wakeLock = null;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        // This broadcast does not pass through key handling. It only sends a fixed command to
        // SleepPlaybackService, and only when that service is found running.
        if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(action)) {
            if (isServiceRunning(context)) {
                Intent noti = new Intent(context, SleepPlaybackService.class);
                noti.setAction(StringDecoder.decode(new byte[]{}, new byte[]{}));
                noti.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                context.startService(noti);
            }
            return;
        }

        // 媒体按键
        if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(action)) {

            // An event missing from the extra ends the call early, before any press state changes.
            KeyEvent event = intent.getParcelableExtra(StringDecoder.decode(new byte[]{}, new byte[]{}));
            if (event == null) return;

            int keyCode = event.getKeyCode();
            int eventAction = event.getAction();
            long eventTime = event.getEventTime();

            String command = null;
            switch (keyCode) {
                case KeyEvent.KEYCODE_HEADSETHOOK:
                    command = StringDecoder.decode(new byte[]{}, new byte[]{});
                    break;
                case KeyEvent.KEYCODE_MEDIA_PLAY:
                    command = StringDecoder.decode(new byte[]{}, new byte[]{});
                    break;
                case KeyEvent.KEYCODE_MEDIA_PAUSE:
                    command = StringDecoder.decode(new byte[]{}, new byte[]{});
                    break;
                case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                    command = StringDecoder.decode(new byte[]{}, new byte[]{});
                    break;
                case KeyEvent.KEYCODE_MEDIA_STOP:
                    command = StringDecoder.decode(new byte[]{}, new byte[]{});
                    break;
                case KeyEvent.KEYCODE_MEDIA_NEXT:
                    command = StringDecoder.decode(new byte[]{}, new byte[]{});
                    break;
                case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                    command = StringDecoder.decode(new byte[]{}, new byte[]{});
                    break;
                case KeyEvent.KEYCODE_MEDIA_REWIND:
                    command = StringDecoder.decode(new byte[]{}, new byte[]{});
                    break;
                case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
                    command = StringDecoder.decode(new byte[]{}, new byte[]{});
                    break;
                default:
                    command = null;
                    break;
            }
            // Key codes outside the list return here, so they change no state, do not abort the
            // broadcast and leave the wake lock alone.
            if (command == null) {
                return;
            }

            if (eventAction == KeyEvent.ACTION_DOWN) {
                if (keyHeld) {
                    // 按住期间重复的 DOWN：距上次按下超过 1 秒则触发长按
                    if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(command)
                            || StringDecoder.decode(new byte[]{}, new byte[]{}).equals(command)) {
                        // Example: with lastKeyTime 5000, a repeated DOWN at 6100 gives 1100 >
                        // 1000, so a long-press message is posted with no delay. A lastKeyTime of
                        // 0 means there has been no headset press yet, and it blocks the check.
                        long last = lastKeyTime;
                        if (last != 0L && eventTime - last > 1000L) {
                            sendDelayedWithWakeLock(context, handler.obtainMessage(MSG_LONG_PRESS, context), 0L);
                        }
                    }
                } else if (event.getRepeatCount() == 0) {
                    // Example: presses at 10000, 10300 and 10600. The first is 10000 ms after 0,
                    // so the count restarts at 1 and a check is queued for 800 ms later. The
                    // second raises the count to 2 and replaces the queued check. The third makes
                    // the count 3 and dispatches at once with arg1 = 3. The message is built
                    // before the count resets to 0, so arg1 still holds 3.
                    if (keyCode == KeyEvent.KEYCODE_HEADSETHOOK) {
                        // 超出连按窗口则重新计数
                        if (eventTime - lastKeyTime >= TRIPLE_WINDOW_MS) {
                            pressCount = 0;
                        }
                        pressCount++;
                        handler.removeMessages(MSG_TRIPLE_CHECK);
                        Message checkMsg = handler.obtainMessage(MSG_TRIPLE_CHECK, pressCount, 0, context);
                        long delay = (pressCount >= 3) ? 0 : TRIPLE_WINDOW_MS;
                        if (pressCount >= 3) pressCount = 0;
                        lastKeyTime = eventTime;
                        sendDelayedWithWakeLock(context, checkMsg, delay);
                    } else {
                        // Keys other than the headset hook are forwarded at once, without
                        // counting.
                        forwardToService(context, command);
                    }
                    suppressed = false;
                    keyHeld = true;
                }
            } else {
                // Any non-DOWN action ends the hold. It drops a long-press message that has not
                // run yet, so the next press starts fresh.
                handler.removeMessages(MSG_LONG_PRESS);
                keyHeld = false;
            }

            // For an ordered broadcast, this stops lower-priority receivers from also getting the
            // key.
            if (isOrderedBroadcast()) {
                abortBroadcast();
            }

            releaseWakeLockIfIdle();
        }
    }

    /**
     * 判断 SleepPlaybackService 是否已启动
     */
    public final boolean isServiceRunning(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
        // Only the first 100 running services reported by the system are checked, and they are
        // matched by SleepPlaybackService's class name.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(100)) {
            if (SleepPlaybackService.class.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }
}
