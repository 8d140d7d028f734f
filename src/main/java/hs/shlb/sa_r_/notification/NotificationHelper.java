/*
 * Wraps Android notification creation across API levels and can add an in-app heads-up popup.
 * CompatBuilder collects settings into a Notification.Builder and applies each one only where the
 * running API supports it. Its build() then produces the Notification, writes its custom views and
 * returns a NotificationHelper around it. showNotification posts the notification; when autoUpdate
 * is on, rebuildProgress shows a SwipeDismissPopup of the heads-up view on the main thread, and
 * that popup closes itself after 5000 ms. The helper's popup, handler and updateTask are state
 * shared by these calls.
 */
package hs.shlb.sa_r_.notification;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.RemoteViews;

import androidx.annotation.Nullable;

import app.codec.StringDecoder;
import app.popup.view.BasePopupView;
import app.popup.view.SwipeDismissPopup;

public class NotificationHelper{

	public NotificationManager notificationManager;

	public Context context;
	public Notification notification;
	public RemoteViews contentView;
	public SwipeDismissPopup progressController;

	public NotificationHelper(Context context, Notification notification, RemoteViews headView){
		this.context = context;
		this.notification = notification;
		this.contentView = headView;
		notificationManager = (NotificationManager)context.getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));

	}

	public void showNotification(int id){
		notificationManager.notify(id, notification);
		// autoUpdate is copied from CompatBuilder.fallbackLegacy in build(). The popup is built
		// through handler, so it runs on the main thread even when notify is called from another
		// thread.
		if(autoUpdate){
			handler.post(new Runnable(){

				@Override
				public void run(){
					rebuildProgress();
				}
			});
		}
	}

	public boolean autoUpdate = false;
	public Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * Runs 5000 ms after the popup is shown or after it reports a dismissal, and closes whichever
	 * popup is current at that moment. Once the close listener has set progressController to null,
	 * it does nothing.
	 */
	public Runnable updateTask = new Runnable(){

		@Override
		public void run(){
			if(progressController != null){
				progressController.dismiss();
			}
		}
	};

	public final void rebuildProgress(){
		if(progressController != null){
			// The old popup's close listener is removed before the popup is torn down, so it
			// cannot null progressController or cancel updateTask after the replacement below is
			// assigned.
			progressController.setCloseListener(null);
			progressController.dismissImmediately();
			progressController = null;
		}
		progressController = new SwipeDismissPopup(context, contentView, notification);
		progressController.setCloseListener(new BasePopupView.CloseListener(){

				@Override
				public void onClosed(){
					// Clearing the field and the pending updateTask lets the next rebuildProgress
					// start with no popup.
					progressController.removeFromWindow();
					progressController = null;
					handler.removeCallbacks(updateTask);
				}
			});
		progressController.setDismissListener(new SwipeDismissPopup.DismissListener(){

			@Override
			public void onDismissed(){
				// Removing first keeps at most one updateTask pending, so each dismissal restarts
				// a single 5000 ms countdown instead of stacking timers.
				handler.removeCallbacks(updateTask);
				handler.postDelayed(updateTask, 5000);
			}
			});
		progressController.show();
		// A popup shown at time t is dismissed at t + 5000 ms, unless a dismissal callback
		// restarts the countdown.
		handler.postDelayed(updateTask, 5000);
	}




	/**
	 * 辅助Notification builder
	 */
	public static class CompatBuilder{

		/**
		 * May be null. createChannel and the channel branches of setSound and setVibrate need it
		 * to be non-null.
		 */
		public final NotificationManager manager;

		/**
		 * build() is the only reader of these three flags. The first two decide whether
		 * contentViewLayout and bigView replace the built views; the third turns on the generated
		 * heads-up view below API 21 and the popup.
		 */
		public boolean useContentView = false;
		public boolean useBigView = false;
		public boolean fallbackLegacy = false;
		public RemoteViews contentViewLayout;
		public RemoteViews bigView;
		public RemoteViews headsUpView;
		public Notification.Builder builder;
		public Context context;
		public int smallIcon;
		public CharSequence contentTitle;
		public CharSequence contentText;
		public NotificationHelper helper;

		/**
		 * From API 26 a builder needs a channel. With no channelId, a default high-importance
		 * channel is created if missing and then used. Otherwise the given id, which also serves
		 * as the channel's name, is created if the manager lacks it. Below 26, or without a
		 * manager, the channel-less constructor is used.
		 */
		public CompatBuilder(Context context, @Nullable String channelId) {
			this.context = context.getApplicationContext();
			manager = (NotificationManager) this.context.getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
			if (Build.VERSION.SDK_INT >= 26 && manager != null) {
				if (TextUtils.isEmpty(channelId)) {
					if(manager.getNotificationChannel(StringDecoder.decode(new byte[]{}, new byte[]{}))==null) {
						createChannel(StringDecoder.decode(new byte[]{}, new byte[]{}),
							StringDecoder.decode(new byte[]{}, new byte[]{}), NotificationManager.IMPORTANCE_HIGH);
					}
					builder = new Notification.Builder(this.context, StringDecoder.decode(new byte[]{}, new byte[]{}));
				} else {
					if(manager.getNotificationChannel(channelId)==null){ //支持代码里设置channelid

						createChannel(channelId, channelId, NotificationManager.IMPORTANCE_HIGH);
					}
					builder = new Notification.Builder(this.context, channelId);
				}
			} else {
				builder = new Notification.Builder(this.context);
			}
		}

		/**
		 * Called only behind the API 26 check in the constructor.
		 */
		@TargetApi(26)
		public final void createChannel(String channelId, String channelName, int importance) {
			NotificationChannel channel = new NotificationChannel(channelId, channelName, importance);
			manager.createNotificationChannel(channel);
		}

		/**
		 * Priority and defaults are forced only on API 21 to 25, and only while their setters have
		 * left them at -1. The views are then written straight onto the built Notification. On API
		 * 21 or later headsUpContentView is always assigned, with null if setHeadsUpView was never
		 * called.
		 */
		public NotificationHelper build(){
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT
				< Build.VERSION_CODES.O){
				if(priority == -1){
					builder.setPriority(Notification.PRIORITY_HIGH);
				}
				if(defaults == -1){
					// -1 is Notification.DEFAULT_ALL.
					builder.setDefaults(-1);
				}
			}
			notification = builder.build();
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
				notification.headsUpContentView = headsUpView;
			}else if(fallbackLegacy){
				fillContentView();
			}
			if(useContentView){
				notification.contentView = contentViewLayout;
			}
			if(useBigView){
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
					notification.bigContentView = bigView;
				}
			}
			// Each build() makes a new Notification and helper, which replace the previous ones.
			// autoUpdate follows fallbackLegacy at every API level.
			helper = new NotificationHelper(context, notification, headsUpView);
			helper.autoUpdate = fallbackLegacy;
			return helper;
		}

		public Notification getNotification(){ return notification; }

		public Notification notification;

		public CompatBuilder setContentTitle(CharSequence title){
			contentTitle = title;
			builder.setContentTitle(title);
			return this;
		}

		public CompatBuilder setContentText(CharSequence contentText){
			this.contentText = contentText;
			builder.setContentText(contentText);
			return this;
		}

		/**
		 * Below API 26 the view is only stored; build() assigns it on API 21 or later.
		 */
		public CompatBuilder setHeadsUpView(RemoteViews headsUpView){
			this.headsUpView = headsUpView;
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
				builder.setCustomHeadsUpContentView(headsUpView);
			}
			return this;
		}

		/**
		 * Generates a view only when none was supplied and an icon is set. Title and text are
		 * whatever the setters stored, possibly null.
		 */
		public final void fillContentView(){
			if(headsUpView == null && smallIcon != 0){
				final String pack = context.getPackageName();
				RemoteViews contentview = new RemoteViews(pack, LayoutIds.notificationLayout);
				contentview.setImageViewResource(ViewIds.icon, smallIcon);
				contentview.setTextViewText(ViewIds.title, contentTitle);
				contentview.setTextViewText(ViewIds.text, contentText);
				setHeadsUpView(contentview);
			}
		}

		@Deprecated public CompatBuilder setPriority(int pri){
			priority = pri;
			builder.setPriority(pri);
			return this;
		}

		/**
		 * -1 means unset for both fields. build() applies its own values only while they remain
		 * -1.
		 */
		public int priority = -1;
		public int defaults = -1;

		public CompatBuilder setContentIntent(PendingIntent intent){
			builder.setContentIntent(intent);
			return this;
		}

		public CompatBuilder setSmallIcon(int id){
			smallIcon = id;
			builder.setSmallIcon(id);
			return this;
		}

		public CompatBuilder setGroup(String group){
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH){
				builder.setGroup(group);
			}
			return this;
		}

		/**
		 * From API 24 the text goes into the sub-text slot; before that it goes into content info.
		 */
		public CompatBuilder setSubText(CharSequence text){
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
				builder.setSubText(text);
			}else{
				builder.setContentInfo(text);
			}
				return this;
		}

		/**
		 * On API 26+ with a known channel id, the sound is set on the channel object fetched from
		 * the manager. Before build() getChannelId returns an empty string, so the sound goes to
		 * the builder instead.
		 */
		public CompatBuilder setSound(Uri sound){
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !TextUtils.isEmpty(getChannelId())){
				NotificationChannel channel = manager.getNotificationChannel(getChannelId());
				if (channel != null) {
					channel.setSound(sound, Notification.AUDIO_ATTRIBUTES_DEFAULT);
				}
			}else {
				builder.setSound(sound);
			}
			return this;
		}

		public CompatBuilder setProgress(int max,int progress,boolean indeterminate){
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH){
				builder.setProgress(max,progress,indeterminate);
			}
			return this;
		}

		public CompatBuilder setDeleteIntent(PendingIntent intent){
			builder.setDeleteIntent(intent);
			return this;
		}

		public CompatBuilder setDefaults(int defaults){
			this.defaults = defaults;
			builder.setDefaults(defaults);
			return this;
		}

		public CompatBuilder setOnlyAlertOnce(boolean b){
			builder.setOnlyAlertOnce(b);
			return this;
		}

		public CompatBuilder setOngoing(boolean b){
			builder.setOngoing(b);
			return this;
		}

		/**
		 * From API 24 the timestamp display is also switched on explicitly.
		 */
		public CompatBuilder setWhen(long millSeconds){
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
				builder.setShowWhen(true);
			}
			builder.setWhen(millSeconds);
			return this;
		}

		/**
		 * Returns an empty string, not null, before build() or below API 26. The isEmpty checks in
		 * setSound and setVibrate test for exactly this.
		 */
		public String getChannelId() {
			return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && notification != null ? notification.getChannelId() : "";
		}

		/**
		 * Uses the same routing as setSound: the channel after build() on API 26+, the builder
		 * otherwise.
		 */
		public CompatBuilder setVibrate(long[] vibrate) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !TextUtils.isEmpty(getChannelId())) {
				NotificationChannel channel = manager.getNotificationChannel(getChannelId());
				if (channel != null) {
					channel.setVibrationPattern(vibrate);
				}
			} else {
				builder.setVibrate(vibrate);
			}
			return this;
		}
	}
}
