/*
 * Runs an Android playback service that keeps a queue of DownloadTask items, hands the selected
 * one to an ExoPlayerWrapper, and mirrors its state in a foreground notification, a media session
 * and the PlayerBridge listeners. onCreate sets things up in a fixed order: receivers, the
 * main-looper PlaybackHandler and wake lock, the phone listener, the notification builder, then
 * the player. Intents from onStartCommand, the broadcast receivers and the notification buttons
 * are routed through handleCommand to play, pausePlayer and the skip methods. Every change of
 * currentIndex ends in applyState, which picks queue[currentIndex], notifies listeners and starts
 * the player. Player and audio-focus events come back as numbered messages to PlaybackHandler,
 * which also fades the volume; pendingPause is the shared flag meaning playback was started.
 */
package quarirex;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.support.v4.media.session.PlaybackStateCompat;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.media.session.MediaButtonReceiver;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import app.attribution.util.AppUtils;
import app.attribution.util.AppForegroundMonitor;
import app.attribution.util.PlayerCallback;
import app.codec.StringDecoder;
import app.player.DownloadListener;
import app.player.ExoPlayerWrapper;
import app.player.MediaSessionController;
import app.player.MediaSessionHelper;
import app.player.PlayerBridge;
import app.player.RemotePlayerStub;
import app.player.ResourceIds;
import app.player.ResourceIds2;
import app.player.DownloadTasks.DownloadTask;
import app.player.order.RandomOrder;
import app.media.util.FileUtils;
import app.media.util.PendingIntentFlags;
import app.media.util.Prefs;
import app.player.util.ProgressTicker;
import app.player.util.RequestData;
import app.media.util.StringResources;
import hs.fornax.FornaxCheck;
import app.sdk.facade.SdkFacade;

public class SleepPlaybackService extends Service implements PlayerCallback
 {
    public static final String NOTIFICATION_CHANNEL_ID;
    public static final String THREAD_NAME;
    public static final String WAKE_LOCK_TAG;
    public static final String ACTION_STATE_CHANGED;
    public static final String ACTION_NEXT;
    public static final String ACTION_PREVIOUS;
    public static final String ACTION_PAUSE;
    public static final String ACTION_STOP;
    public static final String ACTION_TOGGLE_REPEAT;
    public static final String ACTION_PAUSE_STATE;
    public static final String ACTION_TIMER_TICK;
    public static final String ACTION_SKIP;
    public static final String ACTION_QUEUE_CHANGED;
    public static final String ACTION_ITEM_CHANGED;
    public static final String ACTION_ITEM_LOADED;
    public static final String ACTION_RESUME;
    public static final String COMMAND_TOGGLE_PAUSE;
    public static final String COMMAND_NEXT;
    public static final String COMMAND_PREVIOUS;
    public static final String COMMAND_PAUSE;
    public static final String COMMAND_PLAY;
    public static final String COMMAND_STOP;
    public static final String ACTION_COMMAND;
    public static final String EXTRA_COMMAND;
    public static final String COMMAND_IGNORED;

    /**
     * Static, so the gate is shared by every instance; while false, each progressTicker tick
     * returns without notifying anyone.
     */
    public static boolean tickerEnabled = false;

    public NotificationManager notificationManager;
    public BluetoothStateReceiver bluetoothReceiver;
    public Handler mainHandler;
    public MediaSessionHelper sessionController;
    public CommandReceiver commandReceiver;
    public MediaSessionController widgetUpdater;
    public ExtrasReceiver screenReceiver;
    public boolean repeatEnabled; // Whether to repeat current playlist or not.
    public PlaybackHandler playbackHandler;
    public IntentFilter intentFilter; // Intent Filter shared by the command, bluetooth and extras receivers.
    public boolean resumeOnHeadset;
    public HandlerThread handlerThread;
    public NotificationCompat.Builder notificationBuilder;
    public PowerManager.WakeLock wakeLock;
    public Notification notification;
    /**
     * Set once, on the first initNotification, so the notification timestamp stays the same across
     * rebuilds.
     */
    public long startTime = 0L;
    /**
     * Last id given to onStartCommand; stopSelf(startId) stops the service only if no later start
     * request has arrived.
     */
    public int startId = -1;
    /**
     * Counts failed loads; applyState resets it to 0 once an item is handed to the player.
     */
    public int retryCount = 0;
    public ExoPlayerWrapper player = null;
    public DownloadTask currentItem = null; // Item currently handed to the player.
    public final List<DownloadTask> queue = new ArrayList<DownloadTask>();
    /**
     * -1 means nothing is selected; valid values are 0 to queue.size()-1, and applyState ignores
     * anything else.
     */
    public int currentIndex = -1;
    public String currentPlaylistId = StringDecoder.decode(new byte[]{}, new byte[]{});
    public final RemotePlayerStub binder = new RemotePlayerStub(this);
    /**
     * Becomes true only when the media-style layout is built; cancelNotification clears it, and
     * BluetoothStateReceiver ignores broadcasts while it is false.
     */
    public boolean isForeground = false;
    /**
     * Set true by play() and message 8 and cleared by pausePlayer, applyState and
     * resetPlayback(true); isPausedByUser returns it, so pausePlayer acts only while it is true.
     */
    public boolean pendingPause = false;
    public boolean audioFocusLost = false; // Set when playback was paused because of a transient focus loss.
    /**
     * Written by message 7; status callbacks send playbackRate times the total duration, e.g. 2 ×
     * 180000 ms = 360000.
     */
    public int playbackRate = 0;
    public boolean isServiceStarted = false;

    /**
     * Each tick is posted to the main handler, so listeners always get onProgress on the main
     * thread with duration and position read at that moment.
     */
    public final ProgressTicker progressTicker = new ProgressTicker(true, () -> {
		if(!SleepPlaybackService.tickerEnabled)
			return;
		mainHandler.post(() -> {
			for (int i = 0; i < PlayerBridge.getListeners().size(); i++) {
				DownloadListener listener = (DownloadListener) PlayerBridge.getListeners().get(i);
				listener.onProgress(getTotalDuration(), getPlayPosition());
			}
		});
	});

    static {
        // Runs once at class load; results of the calls that are not assigned are discarded.
        StringDecoder.decode(new byte[]{}, new byte[]{});
        NOTIFICATION_CHANNEL_ID = StringDecoder.decode(new byte[]{}, new byte[]{});
        THREAD_NAME = StringDecoder.decode(new byte[]{}, new byte[]{});
        WAKE_LOCK_TAG = StringDecoder.decode(new byte[]{}, new byte[]{});
        ACTION_STATE_CHANGED = StringDecoder.decode(new byte[]{}, new byte[]{});
        ACTION_NEXT = StringDecoder.decode(new byte[]{}, new byte[]{});
        ACTION_PREVIOUS = StringDecoder.decode(new byte[]{}, new byte[]{});
        ACTION_PAUSE = StringDecoder.decode(new byte[]{}, new byte[]{});
        ACTION_STOP = StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        ACTION_TOGGLE_REPEAT = StringDecoder.decode(new byte[]{}, new byte[]{});
        ACTION_PAUSE_STATE = StringDecoder.decode(new byte[]{}, new byte[]{});
        ACTION_TIMER_TICK = StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        ACTION_SKIP = StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        ACTION_QUEUE_CHANGED = StringDecoder.decode(new byte[]{}, new byte[]{});
        ACTION_ITEM_CHANGED = StringDecoder.decode(new byte[]{}, new byte[]{});
        ACTION_ITEM_LOADED = StringDecoder.decode(new byte[]{}, new byte[]{});
        ACTION_RESUME = StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        COMMAND_TOGGLE_PAUSE = StringDecoder.decode(new byte[]{}, new byte[]{});
        COMMAND_NEXT = StringDecoder.decode(new byte[]{}, new byte[]{});
        COMMAND_PREVIOUS = StringDecoder.decode(new byte[]{}, new byte[]{});
        COMMAND_PAUSE = StringDecoder.decode(new byte[]{}, new byte[]{});
        COMMAND_PLAY = StringDecoder.decode(new byte[]{}, new byte[]{});
        COMMAND_STOP = StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        ACTION_COMMAND = StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        EXTRA_COMMAND = StringDecoder.decode(new byte[]{}, new byte[]{});
        COMMAND_IGNORED = StringDecoder.decode(new byte[]{}, new byte[]{});
    }

	/**
	 * These four static helpers only forward their argument to Prefs and return its result
	 * unchanged.
	 */
	public static void setAlarmTime(long l){
		Prefs.setKeyD(l);
    }

	public static long formatTime(long safeMillis) {
	        return Prefs.getLongKeyF(safeMillis);
    }

	public static long computeDuration(long days) {
        return Prefs.getLongKeyE(days);
    }

	public static void releaseTimer(long alarm) {
        Prefs.setKeyE(alarm);
    }

	public int getPosition() {
		// Locks the service, the same monitor used by applyState, skipTrack and skipToPrevious.
		// Returns -1 when there is no player. The cast to int overflows past Integer.MAX_VALUE ms,
		// about 24.8 days.
		synchronized (this){
			if (player == null) {
				return -1;
			}
			return (int) player.getCurrentPosition();
		}
	}

	public void restoreLastPlaylist(){
		// The queue is emptied before the saved index is read. The branch that reloads the item,
		// rebuilds the notification and seeks to the saved position runs only when that index lies
		// inside the queue.
		queue.clear();
		int savedIndex = Prefs.getIntDefault();
		currentIndex = savedIndex;
		if (savedIndex >= 0 && savedIndex < queue.size()) {
			currentItem = queue.get(currentIndex);
			if (currentItem == null) {
				return;
			}
			updateNotification(true);
			seekAndUpdate(Prefs.getLongKeyD(),true);
			dispatchAction(ACTION_ITEM_LOADED);
		}
		dispatchAction(ACTION_ITEM_CHANGED);
	}

	public void setVolume(float volume) {
		// player is null before initPlayer and after onDestroy, so this must only be called
		// between them.
		player.setVolume(volume);
	}

		public void cancelNotification()
		{
			stopForeground(true);
			// 291 is the same id that updateNotification uses for startForeground and notify, so
			// this removes that notification.
			notificationManager.cancel(291);

			isForeground = false;
		}

    @SuppressLint("RestrictedApi")
    public final void updateNotification(boolean contentUpdate) {
    // With false, only the play/pause icon is refreshed and the title, text and ticker keep their
    // earlier values.
    if(contentUpdate) {
        notificationBuilder.setContentTitle(getTitle());
        notificationBuilder.setContentText(getSubtitle());
        notificationBuilder.setTicker(getTitle() + StringDecoder.decode(new byte[]{}, new byte[]{}) + getSubtitle());
    }

			// Action index 1 is the play/pause button, the second addAction in initNotification,
			// so initNotification must run first. Both icons send ACTION_PAUSE, which
			// handleCommand treats as a toggle.
			if(pendingPause)
			notificationBuilder.mActions.set(1, new NotificationCompat.Action(ResourceIds.coverImageId,"", buildPendingIntent(ACTION_PAUSE)));
			else
				notificationBuilder.mActions.set(1, new NotificationCompat.Action(ResourceIds.progressBarId,"", buildPendingIntent(ACTION_PAUSE)));

			notification = notificationBuilder.build();

            // With no current item the builder is updated but nothing is posted and the service
            // does not enter the foreground.
            if(currentItem != null) {
			startForeground(291, notification);
			notificationManager.notify(291, notification);
            }
	}

 @SuppressLint("InvalidWakeLockTag")
 public final void initComponents()
 {
	 mainHandler = new Handler(Looper.getMainLooper());

	 RandomOrder.INSTANCE.getMode();

	 // The thread is started here and quit in onDestroy, but PlaybackHandler below is built on the
	 // main looper, so its messages run on the main thread.
	 handlerThread = new HandlerThread(THREAD_NAME);
	 handlerThread.start();

	 playbackHandler = new PlaybackHandler(this,mainHandler.getLooper());

	 PowerManager pm = (PowerManager) getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
	 // Partial lock; message 3 and onDestroy release it.
	 wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, WAKE_LOCK_TAG);

	 // Both helpers need the binder and playbackHandler, so they are created after the handler.
	 sessionController = new MediaSessionHelper(binder, this, mainHandler);
	 widgetUpdater = new MediaSessionController(this, playbackHandler);
 }

    public void seekAndUpdate(long pos, boolean force) {
		// Seeks only when a player is loaded and an item is current; the media session state is
		// refreshed in every case.
		if (player != null && hasLoadedPlayer() && (currentItem != null ))
			player.seekTo(pos);
		sessionController.updatePlaybackState();
	}

    public void resetPlayback(boolean isbool) // Stop the player and optionally remove the notification.
	{
		if (player != null && hasLoadedPlayer()) {
			player.stop();
		}

        if(isbool)
            cancelNotification();

		if(isbool)
			pendingPause = false;

		// The ACTION_RESUME branch of dispatchAction tells every listener onTaskChanged(null).
		dispatchAction(ACTION_RESUME);
	}

    public DownloadTask getCurrentItem () {
                      if(currentItem != null)
                      { return currentItem;}
                      else return null;
    }

	/**
	 * Maps an action to listener callbacks. ITEM_LOADED sends onTaskChanged(currentItem) and
	 * RESUME sends onTaskChanged(null). PAUSE_STATE refreshes the session, then posts
	 * onStatusChanged. QUEUE_CHANGED and ITEM_CHANGED send onError with a fixed string and null,
	 * and TIMER_TICK sends onStatusChanged at once. Any other string, including those sent by
	 * messages 7 and 8 unless they equal one of these, does nothing.
	 */
	public final void dispatchAction(String action)
	{
		if (action.equals(ACTION_ITEM_LOADED)) {
			noteAction(ACTION_ITEM_LOADED);
			for (int i = 0; i < PlayerBridge.getListeners().size(); i++) {
				DownloadListener listener = (DownloadListener) PlayerBridge.getListeners().get(i);
				listener.onTaskChanged(currentItem);
			}
		} else if (action.equals(ACTION_RESUME)) {
			for (int i = 0; i < PlayerBridge.getListeners().size(); i++) {
				DownloadListener listener = (DownloadListener) PlayerBridge.getListeners().get(i);
				listener.onTaskChanged(null);
			}
		} else if (action.equals(ACTION_PAUSE_STATE)) {
			noteAction(ACTION_PAUSE);

			sessionController.updatePlaybackState();

			// Posting delays the callbacks until the current main-thread work, such as the rest of
			// applyState, has finished.
			mainHandler.post(() -> {
				for (int i = 0; i < PlayerBridge.getListeners().size(); i++) {
					DownloadListener listener = (DownloadListener) PlayerBridge.getListeners().get(i);
					listener.onStatusChanged(isPlaying(), isPausedByUser(), playbackRate * getTotalDuration());
				}
			});
		} else if (action.equals(ACTION_QUEUE_CHANGED) || action.equals(ACTION_ITEM_CHANGED)) {
			for (int i = 0; i < PlayerBridge.getListeners().size(); i++) {
				DownloadListener listener = (DownloadListener) PlayerBridge.getListeners().get(i);
				listener.onError(StringDecoder.decode(new byte[]{}, new byte[]{}), null);
			}
		} else if (action.equals(ACTION_TIMER_TICK)) {
			for (int i = 0; i < PlayerBridge.getListeners().size(); i++) {
				DownloadListener listener = (DownloadListener) PlayerBridge.getListeners().get(i);
				listener.onStatusChanged(isPlaying(), isPausedByUser(), playbackRate * getTotalDuration());
			}
		}
	}

	public void pausePlayer() {
		synchronized (this) {
			if (playbackHandler == null) {
				return;
			}
			// 14 fades the volume in, 13 fades it out.
			playbackHandler.removeMessages(14);
			playbackHandler.sendEmptyMessage(13);

			// pendingPause is cleared synchronously, so a stopIfIdle right after this call already
			// sees playback as stopped.
			if (isPausedByUser()) {
				pendingPause = false;
				dispatchAction(ACTION_PAUSE_STATE);

				updateNotification(false);

				// The real pause runs 200 ms later so the fade can finish first. Fade-out steps
				// 0.05 every 10 ms from 1.0 to the 0.2 floor, about 16 steps or 160 ms.
				TimerTask task = new TimerTask() {
					@Override
					public void run() {
						mainHandler.post(() -> {
							Intent intent = new Intent(StringDecoder.decode(new byte[]{}, new byte[]{}));
							intent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), getPosition());
							intent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), getPackageName());
							sendBroadcast(intent);
							// onDestroy may release and null the player within those 200 ms.
							if(player == null)
								return;
							player.pause();
						});
					}
				};
				// Each pause creates a new Timer and with it a new thread.
				new Timer().schedule(task, 200L);
			}
		}
	}

    public final void toggleRepeatMode() {
        // When RequestData is not active, the first call only activates it and repeat stays
        // unchanged; a later call flips repeatEnabled and reports it to onRepeatChanged.
        if(RequestData.isActive()) {
            this.repeatEnabled ^= true;
            Prefs.putBooleanValue(StringDecoder.decode(new byte[]{}, new byte[]{}), false);

            onRepeatChanged(repeatEnabled);
        }
        else
        RequestData.activate();
    }

        public String getTitle () {
            // Falls back to getName() when the title text is null or empty.
            if(currentItem != null)
                return TextUtils.isEmpty(currentItem.getTitleText()) ? currentItem.getName() : currentItem.getTitleText();

            return null;
        }

    public void appendToQueue(DownloadTask cItem) {
        if(cItem == null)
            return;
        // A non-empty queue gets the item at currentIndex, shifting the current item back one
        // place; min() clamps an index past the end. Example: [A,B,C] with index 1 becomes
        // [A,X,B,C], and applyState(3) then plays X at index 1.
        if(currentIndex != -1 && queue.size() != 0)
            {
                queue.add(Math.min(currentIndex, queue.size()), cItem);
            }
        else {
            queue.add(cItem);
            currentIndex = 0;
        }

        dispatchAction(ACTION_ITEM_CHANGED);

        currentItem = cItem;
			applyState(3);
    }

    public void scheduleRetry(String title, long k) {
	    // A delay of zero or less, such as the -1 from setPlaylistAndPlay, schedules nothing.
	    // Otherwise message 15 runs playOrPause after k ms, and removeMessages keeps only one
	    // pending.
	    if(k > 0L)
        {
            if(playbackHandler == null)
                return;
            // Message 15 toggles play/pause once the delay has passed.
            playbackHandler.removeMessages(15);
            playbackHandler.sendEmptyMessageDelayed(15,k);
        }
    }

    public final void handleCommand(Intent intent) {
		String action = intent.getAction();
		// The command extra is read only for ACTION_COMMAND intents; other intents are matched by
		// their action alone.
		String command = ACTION_COMMAND.equals(action) ? intent.getStringExtra(EXTRA_COMMAND) : null;

		if (COMMAND_NEXT.equals(command) || ACTION_NEXT.equals(action))
        {
            skipTrack(Boolean.FALSE);
        }
        else if (COMMAND_PREVIOUS.equals(command) || ACTION_PREVIOUS.equals(action))
        {
           skipToPrevious();
        }
		else if (COMMAND_TOGGLE_PAUSE.equals(command) || ACTION_PAUSE_STATE.equals(action) || ACTION_PAUSE.equals(action)) {
			// isPausedByUser() is true while playing, so this branch pauses and the else branch
			// resumes.
			if (isPausedByUser()) {
				pausePlayer();
				// Clearing the flag keeps a later AUDIOFOCUS_GAIN from resuming playback that was
				// paused on purpose.
				audioFocusLost = false;
			}
			else  {
				play();
			}
		}
        else if(COMMAND_IGNORED.equals(command))
        {
            // This command is not handled by the service.
        }
        else if(COMMAND_PAUSE.equals(command)) {
				pausePlayer();
				audioFocusLost = false;
        }
        else if(COMMAND_PLAY.equals(command)) {
            play();
        }
        else if(COMMAND_STOP.equals(command)) {
            pausePlayer();
			audioFocusLost = false;

            // pausePlayer has already cleared pendingPause, so stopIfIdle can tear down unless an
            // end-of-media message is pending.
            seekAndUpdate(0L, false);
            stopIfIdle();
        }
        else if(ACTION_TOGGLE_REPEAT.equals(action)) {
            toggleRepeatMode();
        }
        else if(ACTION_STOP.equals(action)) {
            resetPlayback(true);

            // stopSelf() without an id stops the service whatever startId it was last given.
            stopSelf();
            stopIfIdle();
        }
    }

    public final boolean hasLoadedPlayer() {
		// Reads the field once into a local, so a concurrent onDestroy that nulls player cannot
		// fail between the check and the call.
		ExoPlayerWrapper current = player;
		if(current == null)
			return false;

		return current.isLoaded();
	}

	public DownloadTask getNextItem() {
        // Only peeks at the next item; currentIndex is not changed, and any index outside the
        // queue yields null.
        int r = RandomOrder.INSTANCE.getNext(Boolean.TRUE,queue.size(),currentIndex);
        if (r < queue.size() && r >= 0) {
			return queue.get(r);
		}
		return null;
	}

    public void setPlaylist(List<DownloadTask> tracks, int startFrom,String playlistId, long tracker)
    {
        // startFrom must be below tracks.size(), otherwise the call does nothing.
        if(tracks.size() <= startFrom)
        return;

        if(currentPlaylistId == null)
            currentPlaylistId = StringDecoder.decode(new byte[]{}, new byte[]{});

        // The early return compares only the id and index, so a changed track list under the same
        // id is ignored here.
        if(currentPlaylistId.equals(playlistId) && startFrom == currentIndex)
            return; // Same playlist and same item: nothing to redo.

        // The queue is replaced only when the id differs, the queue is empty or the sizes differ.
        // The same id with the same size keeps the old contents and only moves the index.
        if(!currentPlaylistId.equals(playlistId) || queue.size() == 0 || queue.size() != tracks.size()) {
            replaceQueue(tracks);
            currentPlaylistId = playlistId;
        }
        currentIndex = startFrom;
        applyState(3);

        // tracker is the delay in ms before message 15 toggles play/pause.
        scheduleRetry(playlistId,tracker);
    }

	public final String getArtist () {
        if(currentItem != null)
            return currentItem.getArtistName();

        return null;
	}

    public final void updateMediaState() {
      saveState(false);
    }

 public String getSubtitle()
 {
	 if(currentItem != null)
		 return currentItem.getArtistName();

	 return null;
 }

    @SuppressLint("ObsoleteSdkInt")
    public final void stopIfIdle() // if we are not playing anything stop the service to free resources.
	{
		// Message 4 is the end-of-media message.
		if(!isPausedByUser() && !playbackHandler.hasMessages(4)) {
            cancelNotification();
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                sessionController.releaseSession();
            }
            if (!isServiceStarted) {
				saveState(false);
				stopSelf(startId);
			}
		}
	}

	public void enqueueNext(DownloadTask cItem) {
		// An empty queue goes through appendToQueue, which also starts the item. Otherwise the
		// item goes right after the current one without changing playback; with currentIndex -1 it
		// goes to index 0, and an index at or past the end adds nothing.
		if(queue.size() == 0)
		{
			this.appendToQueue(cItem);
		}
		else if(currentIndex < queue.size()) {
			queue.add(currentIndex + 1, cItem);
			dispatchAction(ACTION_ITEM_CHANGED);
		}
	}

	public DownloadTask getPreviousItem() {
		// Peeks like getNextItem, but in the reverse direction.
		int r = RandomOrder.INSTANCE.getPrevious(true,queue.size(),currentIndex);
		if (r < queue.size() && r >= 0) {
			return queue.get(r);
		}
		return null;
	}

    /**
     * hasClearedList is not read. The current item's key is removed, then the index and position
     * are stored; position is 0 when no player is loaded.
     */
    public final void saveState(boolean hasClearedList) {
        if(currentItem != null) Prefs.removeKey(currentItem.getId());

        Prefs.setIntKeyB(currentIndex);
        Prefs.setKeyB(getPlayPosition());
    }

    public final void retryOrSkip() { // check for failure counts and proceed.
        // Two failures in a row are skipped and the third pauses: 0→1 skip, 1→2 skip, then count 2
        // pauses. applyState resets the count once an item plays.
        int count = retryCount;
        if(count > 1)
            pausePlayer();
        else {
            retryCount = count + 1;
            skipTrack(Boolean.FALSE);
        }
	}

	public float getVolume()
	{
		// Throws if called before initPlayer or after onDestroy, when player is null.
		return this.player.getVolume();
	}

	@Override
	@Nullable
	public IBinder onBind(Intent intent)
	{
		return binder;
	}

    @Override
    public void onCreate()
    {
        super.onCreate();

		// Registers for onForegroundChanged, which pauses or resumes playback.
		AppForegroundMonitor.INSTANCE.addForegroundListener(this);

        // Order matters: initNotification needs sessionController's token from initComponents.
        // initPlayer needs playbackHandler and the notification builder, since restoreLastPlaylist
        // may call updateNotification.
        this.registerReceivers();
        this.initComponents();
        this.registerPhoneListener();
        this.initNotification();
        this.initPlayer();
    }

	@Override
	@SuppressLint("ObsoleteSdkInt")
	@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
	public void onDestroy()
	{
		super.onDestroy();

		AppForegroundMonitor.INSTANCE.removeForegroundListener(this);

        // Teardown order: broadcast the position while the player still exists, save it, then
        // release the player. Handler messages are dropped before the looper thread quits, so
        // pending fades never touch a released player.
        progressTicker.stop();

        // getPosition is read before the player is released; afterwards it would be -1.
        Intent intent = new Intent(StringDecoder.decode(new byte[]{}, new byte[]{}));
        intent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), getPosition());
		intent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), getPackageName());
		sendBroadcast(intent);

		saveState(false);

        if(player != null) {
            player.stop();
            pendingPause = false;
            player.release();
		    player = null;
        }

        if(playbackHandler != null) {
            // Drops pending fade, retry and end-of-media messages along with posted callbacks.
            playbackHandler.removeCallbacksAndMessages(null);
            playbackHandler = null;
        }

		if(handlerThread != null && handlerThread.isAlive()) {
            handlerThread.quitSafely();
            handlerThread.interrupt();
            handlerThread = null;
		}

		widgetUpdater.abandonAudioFocus();

		cancelNotification();
		// These are the three receivers from registerReceivers; all three were registered, so each
		// can be unregistered.
		unregisterReceiver(commandReceiver);
        unregisterReceiver(bluetoothReceiver);
        unregisterReceiver(screenReceiver);

		if(wakeLock.isHeld())
			wakeLock.release();
	}

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Marks the service as started so stopIfIdle leaves it running; only onUnbind clears this.
        this.startId = startId;

        isServiceStarted = true;

        if (intent != null) {
            String action = intent.getAction();
            // ACTION_SKIP only checks whether the service can stop, and the notification is not
            // refreshed.
            if(ACTION_SKIP.equals(action)) {
                stopIfIdle();
                return START_NOT_STICKY;
            }
            handleCommand(intent);
            updateNotification(false);
        }

        // A null intent does nothing. START_NOT_STICKY means the system does not recreate the
        // service after killing it.
        return START_NOT_STICKY;
    }

    @Override
	public boolean onUnbind(Intent intent)
	{
        // Returning true asks the system to call onRebind on the next bind. stopSelf(startId)
        // succeeds only if no newer start id was issued.
        isServiceStarted = false;
        saveState(false);
        stopIfIdle();
        stopSelf(startId);
		return true;
	}

	public final void registerPhoneListener()
	{
		TelephonyManager telephonyManager = (TelephonyManager) getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
		// Without the permission no listener is attached, and calls do not pause playback.
		if (ContextCompat.checkSelfPermission(this, StringDecoder.decode(new byte[]{}, new byte[]{})) == PackageManager.PERMISSION_GRANTED) {
			telephonyManager.listen(new CallStateListener(), PhoneStateListener.LISTEN_CALL_STATE);
		}
	}

	public float getSpeed()
	{
		return this.player.getPlaybackSpeed();
	}

	public void clearQueue() {
        // The state is reset before saveState, so the stored index is -1. The ITEM_LOADED dispatch
        // sees a null currentItem and sends onTaskChanged(null).
        this.currentItem = null;
		pendingPause = false;

		this.currentIndex = -1;
		queue.clear();
		saveState(true);
		resetPlayback(true);
		dispatchAction(ACTION_ITEM_LOADED);
		dispatchAction(ACTION_PAUSE_STATE);
		dispatchAction(ACTION_QUEUE_CHANGED);
	}

    public final PendingIntent buildPendingIntent(String action)
    {
        Intent intent = new Intent(action);
        // All actions share request code 0. The PendingIntents stay distinct because their intents
        // differ in action, which Intent.filterEquals compares.
        intent.setComponent(new ComponentName(this, SleepPlaybackService.class));

        return PendingIntent.getService(this, 0, intent, PendingIntentFlags.getPendingIntentFlags());
    }

	public List<DownloadTask> getQueue() {
	    // Both branches return the live list, not a copy, so callers that modify it change the
	    // queue directly.
	    if(queue.size() > 0)
            return this.queue;
	    else
        return queue;
	}

	public void playOrPause() {
		// Playing → pause; loaded but paused → resume; nothing loaded → load queue[currentIndex]
		// through applyState(3).
		if(isPausedByUser())
			pausePlayer();
		else if(hasLoadedPlayer())
            play();
        else
            applyState(3);
	}

    public final String createNotificationChannel() {
	    String channelId = NOTIFICATION_CHANNEL_ID;
	    String channelName = StringResources.getString(ResourceIds2.channelNameId);
        String channelDescription = StringResources.getString(ResourceIds2.channelDescriptionId);
	    // Below Android O no channel is created, but the id is still returned for the builder.
	    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
	        int importance = NotificationManager.IMPORTANCE_LOW;
	        NotificationChannel channel = new NotificationChannel(channelId, channelName,importance);
	        channel.setDescription(channelDescription);
	        channel.enableLights(false);
			channel.enableVibration(false);
	        notificationManager.createNotificationChannel(channel);
        }
	    return channelId;
	}

	public final void initPlayer()
	{
		// The handler must exist first so player events reach PlaybackHandler. The restore then
		// runs with the player and notification ready.
		player = new ExoPlayerWrapper(this);
		player.setHandler(playbackHandler);
        restoreLastPlaylist();
    }

    public boolean isPlaying() {
		// Reflects the player's ready state, which can differ from pendingPause.
		ExoPlayerWrapper current = player;
		if(current != null) {
			return current.isReady();
		}
		else return false;
	}

	public void play() {
		if(hasLoadedPlayer()) {
			// For a local item while isLightTheme() is false, pendingPause is set and then cleared
			// at once by pausePlayer, so the item is shown but not resumed.
			pendingPause = true;
            DownloadTask item = this.currentItem;
            if(item != null && item.isLocal() && !AppUtils.pluginHandle.isLightTheme())
            {
                pausePlayer();
				dispatchAction(ACTION_ITEM_LOADED);
				dispatchAction(ACTION_PAUSE_STATE);
                updateNotification(true);
                return;
            }
            player.resume();
            dispatchAction(ACTION_PAUSE_STATE);
            widgetUpdater.requestAudioFocus();

            if(playbackHandler == null)
                return;
            // Stops any fade-out and fades in by 0.01 every 10 ms, so from the 0.2 floor it takes
            // about 80 steps or 800 ms.
            playbackHandler.removeMessages(13);
            playbackHandler.sendEmptyMessage(14);
            updateNotification(false);
        }
        else
            applyState(3);
    }

    public void skipToPrevious() {
        synchronized (this)
        {
            // Moves the index before stopping; resetPlayback(false) keeps the notification, and
            // applyState(2) marks a backward move.
            currentIndex = RandomOrder.INSTANCE.getPrevious(false,queue.size(),currentIndex);
            resetPlayback(false);
            applyState(2);
        }
    }

	public void setPlaylistAndPlay(List<DownloadTask> items, int startWithIndex,String title) {
        // A delay of -1 means no play/pause toggle is scheduled.
        setPlaylist(items,startWithIndex,title,-1L);
    }

	public void replaceQueue(List<DownloadTask> items) {
        // The references are copied into this service's own list, so later changes to the caller's
        // list do not affect the queue.
        queue.clear();
		queue.addAll(items);
		dispatchAction(ACTION_ITEM_CHANGED);
		saveState(true);
	}

	public long getPlayPosition() {
		// Returns 0 rather than -1 when nothing is loaded, unlike getPosition.
		if (player != null && hasLoadedPlayer()) {
			return player.getCurrentPosition();
		}
		return 0L;
	}

	public void skipTrack(Boolean val){
		synchronized (this)
		{
			// val goes to RandomOrder.getNext; applyState(1) marks a forward move.
			currentIndex = RandomOrder.INSTANCE.getNext(val,queue.size(),currentIndex);
            resetPlayback(false);
			applyState(1);
		}
	}

	// action: 1 = skipped forward, 2 = skipped back, 3 = direct selection.
	public final void applyState(int action) {
	    synchronized (this) {
            // Out-of-range indices, including -1, return without changing currentItem.
            if (currentIndex >= queue.size() || currentIndex < 0) {
                return;
            }
            currentItem = queue.get(currentIndex);

            for (int i = 0; i < PlayerBridge.getListeners().size(); i++) {
                DownloadListener listener = (DownloadListener) PlayerBridge.getListeners().get(i);
                listener.onCompleted();
            }
            // A local item while isLightTheme() is false is not played. Action 1, or a non-null
            // cue URL, skips forward; action 2 with a null cue URL skips back. Action 3 with a
            // null cue URL just returns. The recursive skips re-enter this method under the same
            // reentrant lock.
            if (currentItem != null && currentItem.isLocal() && !AppUtils.pluginHandle.isLightTheme()) {
                if (action != 1 && currentItem.getCueUrl() == null) {
                    if (action == 2 || currentItem.getCueUrl() != null) {
                        skipToPrevious();
                    }
                } else {
                    skipTrack(Boolean.FALSE);
                }
                return;
            }

            if (currentItem == null) {
                return;
            }

            dispatchAction(ACTION_ITEM_LOADED);

            updateNotification(true);
            // pendingPause stays false after selection; message 8 from the player handler sets it
            // true.
            pendingPause = false;

            dispatchAction(ACTION_PAUSE_STATE);

            updateNotification(false);

            updateMediaState();

            // A null URI skips playback but still updates metadata and focus. A URI that matches
            // the first prefix or names an existing file is played. Otherwise it plays only if it
            // matches the second prefix, else retryOrSkip.
            if (currentItem.getUri() != null) {
                if (!currentItem.getUri().startsWith(StringDecoder.decode(new byte[]{}, new byte[]{})) && !FileUtils.fileExists(currentItem.getUri())) {
                    if (currentItem.getUri().startsWith(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                        retryCount = 0;
                        if (player == null)
                            return;
                        player.play(currentItem.getUri());
                    } else {
                        retryOrSkip();
                    }
                } else {
                    retryCount = 0;
                    if (player == null)
                        return;
                    player.play(currentItem.getUri());
                }
            }
            sessionController.updateMetadata(currentItem);
            widgetUpdater.requestAudioFocus();

            Intent intent = new Intent(StringDecoder.decode(new byte[]{}, new byte[]{}));
            intent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), getPosition());
            intent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), getPackageName());
            sendBroadcast(intent);

            // The fade-in runs only once the player reports a loaded item.
            if (hasLoadedPlayer()) {
                if (playbackHandler == null) {
                    return;
                }
                playbackHandler.removeMessages(13);
                playbackHandler.sendEmptyMessage(14);
            }
        }
	}

    public final void initNotification() {
        notificationManager = (NotificationManager) getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
        // In onCreate currentItem is still null here, so title and text start empty and
        // updateNotification(true) fills them later.
        String title = getArtist();
        String text = getSubtitle();

        if (!TextUtils.isEmpty(title)) {
            text += StringDecoder.decode(new byte[]{}, new byte[]{}) + title;
        }

		int icon = pendingPause ? ResourceIds.coverImageId : ResourceIds.progressBarId;

		String buttonText = StringResources.getString(pendingPause ? ResourceIds2.pauseLabelId : ResourceIds2.playLabelId);

        Class activityClass = PlayerBridge.getActivityClass();

        Intent notificationIntent = null;
        if(activityClass != null)
        {
            notificationIntent = new Intent(this, activityClass);
            notificationIntent.setAction(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }

		PendingIntent pi = null;

        if(notificationIntent != null)
		 pi = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntentFlags.getPendingIntentFlags());

        if(startTime == 0L)
            startTime = System.currentTimeMillis();

		// Actions are added in the order previous, play/pause, next; updateNotification replaces
		// index 1, and the compact view shows indices 1 and 0.
		NotificationCompat.Builder builder = notificationBuilder = new NotificationCompat.Builder(this, createNotificationChannel())
				.setSmallIcon(ResourceIds.titleViewId)
                .setVisibility(Notification.VISIBILITY_PUBLIC)
				.setContentTitle(getTitle()).setContentText(text)
                .setWhen(startTime)
				.addAction(ResourceIds.seekBarId, StringResources.getString(ResourceIds2.previousLabelId), buildPendingIntent(ACTION_PREVIOUS))
				.addAction(icon, buttonText, buildPendingIntent(ACTION_PAUSE))
				.addAction(ResourceIds.pauseIconId, StringResources.getString(ResourceIds2.nextLabelId), buildPendingIntent(ACTION_NEXT))
				.setDeleteIntent(MediaButtonReceiver.buildMediaButtonPendingIntent(this,
						PlaybackStateCompat.ACTION_STOP));

		if (pi != null)
			builder.setContentIntent(pi);

        if(RequestData.isCompact())
            notificationBuilder.setShowWhen(false);

        if (RequestData.isMediaLayout()) {
            isForeground = true;
            notificationBuilder.setVisibility(Notification.VISIBILITY_PUBLIC);
            androidx.media.app.NotificationCompat.MediaStyle mediaStyle = new androidx.media.app.NotificationCompat.MediaStyle()
                    .setMediaSession(sessionController.getSessionToken())
                    .setShowActionsInCompactView(1, 0);

            // The progress bar is fixed at 30 of 100 and is not updated anywhere here.
            notificationBuilder.setProgress(100, 30, false);
            notificationBuilder.setStyle(mediaStyle);
            notificationBuilder.setOnlyAlertOnce(true);
        }

		notification = notificationBuilder.build();
	}

	public long getTotalDuration() {
		// Returns 0 until the player is both loaded and ready.
		if (player != null && hasLoadedPlayer() && player.isReady()) {
			return player.getDuration();
		}
		return 0L;
	}

    public boolean isPausedByUser()
	{
		return pendingPause;
	}

    @Override
    public void onForegroundChanged(boolean plugged) {
        if(PlayerBridge.getApplication() == null)
            return;

        if (plugged) {
            // plugged true resumes only if an earlier unplug paused playback and set
            // resumeOnHeadset. Unplugging pauses unless isRTL() is true.
            if(!PlayerBridge.isPlaying() && resumeOnHeadset) {
                play();
            }
        } else if(!AppUtils.pluginHandle.isRTL() && PlayerBridge.isPlaying()) {
            resumeOnHeadset = PlayerBridge.isPlaying();
            pausePlayer();
        }
    }

	public final void registerReceivers()
	{
		// One filter is shared by all three receivers, so each receives every action in it. The
		// receiver constructors add their own actions to it, which works only because all three
		// are built before the registerReceiver calls.
		intentFilter = new IntentFilter(ACTION_STATE_CHANGED);
        commandReceiver = new CommandReceiver();
        bluetoothReceiver = new BluetoothStateReceiver();
        screenReceiver = new ExtrasReceiver();

		intentFilter.addAction(ACTION_NEXT);
		intentFilter.addAction(ACTION_PREVIOUS);
		intentFilter.addAction(ACTION_ITEM_LOADED);
		intentFilter.addAction(ACTION_SKIP);
		intentFilter.addAction(ACTION_PAUSE);

		registerReceiver(commandReceiver, intentFilter);
		registerReceiver(bluetoothReceiver, intentFilter);
		registerReceiver(screenReceiver, intentFilter);
	}

	public void playIndex(int position) {
        // Any position outside the queue, including -1, asks RandomOrder for the next index from
        // that position instead.
        if(position < queue.size() && position != -1)
        {
            currentIndex = position;
		} else {
			currentIndex = RandomOrder.INSTANCE.getNext(Boolean.TRUE,queue.size(),position);
		}
        if (currentIndex == -1) {
            return;
        }
		applyState(3);
	}

	public int getCurrentIndex () {
        return Math.max(currentIndex,0);
	}

	public void insertAtCurrent(DownloadTask cItem) {
        // Inserts exactly like appendToQueue, but leaves the player untouched, so currentItem
        // points at the new item until the next applyState.
        if(cItem == null)
            return;
        if(currentIndex != -1 && queue.size() != 0)
        {
            queue.add(Math.min(currentIndex, queue.size()), cItem);
        }
        else {
            queue.add(cItem);
            currentIndex = 0;
        }
        dispatchAction(ACTION_ITEM_CHANGED);

        currentItem = cItem;
    }

	public void removeItem(int index) {
	    try {
            // Removing the current item plays whatever slid into its slot. Example: [A,B,C] at
            // index 2 becomes [A,B], and playIndex(2) falls back to RandomOrder.getNext. An
            // out-of-range index throws inside the try and skips the QUEUE_CHANGED dispatch.
            if (index == currentIndex) {
                queue.remove(index);
                if (queue.size() == 0) {
                    clearQueue();
                }
                else playIndex(index);
            } else if (index > currentIndex) {
                queue.remove(index);
            } else {
                queue.remove(index);
                // Removing an item before the current one shifts it down, so the index follows it.
                currentIndex--;
            }
            dispatchAction(ACTION_QUEUE_CHANGED);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
	}

	/** The play order: 1 in order, 2 shuffled (kept in the preferences). */
	public int getRepeatMode() {
		return RandomOrder.INSTANCE.getMode();
	}

	public void setRepeatMode(int mode) {
		// The mode is stored both in preferences and in RandomOrder.mode; message 4 checks it for
		// mode 1.
		Prefs.putIntValue(Prefs.KEY_C, mode);
		RandomOrder.mode = mode;
	}

	public boolean isShuffling() {
		return getRepeatMode() == 2;
	}

	public void setRate(float r) {
		player.setPlaybackSpeed(r);
	}

    public final void noteAction(String action) {}

    public void onRepeatChanged(boolean repeat) {}

    /**
     * Pauses playback on two broadcast actions; the constructor adds them to the shared filter
     * only under the SdkFacade and FornaxCheck condition.
     */
    public class BluetoothStateReceiver extends BroadcastReceiver
	{
		public final BluetoothAdapter adapter;

		public BluetoothStateReceiver() {
			if (SdkFacade.isProduction() && !FornaxCheck.isFornaxReady()) {
				intentFilter.addAction(StringDecoder.decode(new byte[]{}, new byte[]{}));
				intentFilter.addAction(StringDecoder.decode(new byte[]{}, new byte[]{}));
			}
			adapter = BluetoothAdapter.getDefaultAdapter();
        }

		@Override
		public void onReceive(Context context, Intent intent)
		{
			if(!isForeground)
				return;

			final String action = intent.getAction();
			if (action.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
				if (ContextCompat.checkSelfPermission(context, StringDecoder.decode(new byte[]{}, new byte[]{})) != PackageManager.PERMISSION_GRANTED) {
					return;
				}
				// Pauses only while playing, and only when the adapter reports connection state 0
				// for profile 1.
				if (adapter != null && adapter.getProfileConnectionState(1) == 0 && isPausedByUser())
					pausePlayer();
			} else if (action.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
				if (isPausedByUser())
					pausePlayer();
			}
		}
	}

    /**
     * Adds one extra action to the shared filter, chosen by API level, before registration.
     */
    public class ExtrasReceiver extends BroadcastReceiver
	{
        @SuppressLint("ObsoleteSdkInt")
        public ExtrasReceiver() {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				intentFilter.addAction(StringDecoder.decode(new byte[]{}, new byte[]{}));
			} else {
				intentFilter.addAction(StringDecoder.decode(new byte[]{}, new byte[]{}));
			}
        }

        @Override
        public void onReceive(Context context, Intent intent)
        {
            if (intent != null && intent.hasExtra(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                intent.getExtras().getInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
        }
    }

	/**
	 * Handles the same commands as onStartCommand, except intents whose boolean extra is true.
	 */
	public class CommandReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if(!intent.getBooleanExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), false))
				handleCommand(intent);
        }
    }

	/**
	 * Ringing or off-hook pauses playback; returning to idle does not resume it.
	 */
	public class CallStateListener extends PhoneStateListener
	{
		@Override
		public void onCallStateChanged(int state, String incomingNumber)
		{
			switch(state)
			{
				case TelephonyManager.CALL_STATE_RINGING:
				case TelephonyManager.CALL_STATE_OFFHOOK:
					pausePlayer();
					break;
			}
		}
	}

	/**
	 * Runs numbered player, focus and fade messages on the main looper. volume is the fade level
	 * shared by messages 13, 14 and the focus cases. As an inner class it also reaches the
	 * service's fields directly.
	 */
	public class PlaybackHandler extends Handler
	{
		public float volume = 1.0F;
		public final WeakReference<SleepPlaybackService> serviceRef;

		public PlaybackHandler(SleepPlaybackService service, Looper looper)
		{
			super(looper);
			serviceRef = new WeakReference<SleepPlaybackService>(service);
		}

		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			final SleepPlaybackService service = serviceRef.get();

			// Locks serviceRef rather than the service, so this does not exclude applyState or
			// skipTrack.
			synchronized (serviceRef)
			{
				switch(msg.what)
				{
					case 3:
						service.wakeLock.release();
						break;
					case 4: // media ended
                        // Mode 1 restarts the same item from 0; any other mode moves to the next
                        // item.
                        if(RandomOrder.INSTANCE.getMode() == 1) {
                            service.seekAndUpdate(0L,false);
                            mainHandler.post(service::play);
                        }
                        else
							mainHandler.post(() -> service.skipTrack(Boolean.TRUE));
                        break;
					case 5: // playback failed
                        // The count is raised before the check, so from 0 it becomes 1 and 1 < 1
                        // fails: the handler pauses.
                        retryCount++;
						if(retryCount < 1) {
                            mainHandler.post(() -> service.skipTrack(Boolean.TRUE));
                        }
						else
                        {
                            mainHandler.post(service::pausePlayer);
                        }
						break;
					case 7:
						// msg.obj must be an Integer, otherwise the cast throws.
						playbackRate = (Integer) msg.obj;
						dispatchAction(StringDecoder.decode(new byte[]{}, new byte[]{}));
						break;
					case 8:
						// Marks playback as started and switches the notification icon to its
						// playing form.
						pendingPause = true;
						updateNotification(false);
						dispatchAction(StringDecoder.decode(new byte[]{}, new byte[]{}));
					    break;
					case 12: // audio focus change
						switch(msg.arg1) {
							// Ducking only fades down to the 0.2 floor instead of pausing.
							case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
								removeMessages(14);
								sendEmptyMessage(13);
								break;
							case AudioManager.AUDIOFOCUS_GAIN:
								if (service == null || service.player == null)
									return;

								// Resumes only when not playing and the earlier loss was
								// transient. Volume starts at 0 so play()'s fade-in ramps up from
								// silence, about 100 steps or 1 s.
								if(!service.isPausedByUser() && audioFocusLost) {
									audioFocusLost = false;
									volume = 0.0F;
									service.player.setVolume(volume);
									mainHandler.post(service::play);
									break;
								}
								removeMessages(13);
								sendEmptyMessage(14);
								break;
							case AudioManager.AUDIOFOCUS_LOSS:
							case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
								// Records the loss only while playing; a permanent loss stores
								// false so a later gain does not resume.
								if(service.isPausedByUser())
									audioFocusLost = msg.arg1 == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT;
								mainHandler.post(service::pausePlayer);
								break;
							default:
								break;
						}
                        break;
					case 13: // fade out
						// Repeats every 10 ms until the floor: 1.0, 0.95, … down to 0.2, about 16
						// steps.
						volume -= 0.05F;
						if (volume > 0.2F)
						{
							sendEmptyMessageDelayed(13, 10L);
						} else
						{
							volume = 0.2F;
						}
						if (service == null || service.player == null)
							return;
						service.player.setVolume(volume);
						break;
					case 14: // fade in
						// Repeats every 10 ms until 1.0; from 0.2 this takes about 80 steps.
						volume += 0.01F;
						if (volume < 1.0F)
						{
							sendEmptyMessageDelayed(14, 10L);
						} else
						{
							volume = 1.0F;
						}
						if (service == null || service.player == null)
							return;
						service.player.setVolume(volume);
						break;
					case 15:
						// Delivered after the delay given to scheduleRetry.
						playOrPause();
						break;
					default:
						break;
				}
			}
		}
	}
}
