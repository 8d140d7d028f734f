/*
 * Runs a component's work on background tasks, gated by hook methods and by time records kept in
 * CacheStore. The public schedule, execute and start methods read the component name from the
 * subclass and check isActive or checkReady. If the checks pass, they post a BundleTask, JsonTask
 * or ComponentTask through DeviceHelper. Each task's doWork goes through a static invoke method to
 * a private dispatch or process method, which updates the CacheStore records with clearStored and
 * saveStored. Subclasses supply getComponentName and can override the boolean hooks to change when
 * work is posted and when records are written.
 */
package cn.jiguang.cache;

import android.content.Context;
import android.os.Bundle;

import org.json.JSONObject;

import cn.jiguang.cache2.ActionControl;
import cn.jiguang.log3.Logger;

/**
 * Only getComponentName must be implemented; the shown hooks return fixed values or read
 * DeviceHelper and CacheStore.
 */
public abstract class ComponentBase {

	/**
	 * Called again on each public entry, and the result keys the CacheStore records, the task
	 * fields and each task's threadName.
	 */
	public abstract String getComponentName(Context context);

	/**
	 * Only dispatchBundle reads this; the scheduling paths gate on isActive instead.
	 */
	public boolean isEnabled() {
		return true;
	}

	public boolean isActive() {
		return true;
	}

	/**
	 * A start time of zero or below makes checkReady false, which blocks scheduleDelayed, execute
	 * and startComponent.
	 */
	public boolean hasPendingData(Context context) {
		return DeviceHelper.getStartTime(context) > 0;
	}

	/**
	 * Backed by CacheStore.isFetchExpired for the given name; processComponent reads it a second
	 * time when the task runs.
	 */
	public boolean isRegistered(Context context, String componentName) {
		return CacheStore.isFetchExpired(context, componentName);
	}

	/**
	 * Backed by CacheStore.isFetchStale; in processComponent it is read only after the registered
	 * branch has possibly called clearStored.
	 */
	public boolean isStored(Context context, String componentName) {
		return CacheStore.isFetchStale(context, componentName);
	}

	/**
	 * Gates both checkReady and dispatchJson, so returning false stops the delayed and process
	 * paths as well as the JSON record updates.
	 */
	public boolean isRetryAllowed() {
		return true;
	}

	public Object getExtra(Context context) {
		return null;
	}

	/**
	 * Gated only by isActive, not checkReady, so a missing start time or a false isRetryAllowed
	 * does not stop the post.
	 */
	public void scheduleBundle(Context context, Bundle bundle) {
		String componentName = getComponentName(context);
		Logger.debug(app.codec.StringDecoder.decode(new byte[]{}, new byte[]{}), app.codec.StringDecoder.decode(new byte[]{}, new byte[]{}) + componentName + app.codec.StringDecoder.decode(new byte[]{}, new byte[]{}));
		boolean isEnabled = isActive();
		Logger.debug(app.codec.StringDecoder.decode(new byte[]{}, new byte[]{}), componentName + app.codec.StringDecoder.decode(new byte[]{}, new byte[]{}) + isEnabled);
		if (!isEnabled) {
			return;
		}
		BundleTask bundleTask = new BundleTask(context, componentName, bundle);
		DeviceHelper.postTask(bundleTask);
	}

	/**
	 * Gates on isActive alone, then posts a JsonTask that carries the object unchanged; the object
	 * is not read until dispatchJson runs.
	 */
	public void scheduleJson(Context context, JSONObject jsonObject) {
		String componentName = getComponentName(context);
		Logger.debug(app.codec.StringDecoder.decode(new byte[]{}, new byte[]{}), app.codec.StringDecoder.decode(new byte[]{}, new byte[]{}) + componentName + app.codec.StringDecoder.decode(new byte[]{}, new byte[]{}));
		boolean isEnabled = isActive();
		Logger.debug(app.codec.StringDecoder.decode(new byte[]{}, new byte[]{}), componentName + app.codec.StringDecoder.decode(new byte[]{}, new byte[]{}) + isEnabled);
		if (!isEnabled) {
			return;
		}
		JsonTask jsonTask = new JsonTask(context, componentName, jsonObject);
		DeviceHelper.postTask(jsonTask);
	}

	/**
	 * Same name lookup, isActive gate and JsonTask post as scheduleJson.
	 */
	public void scheduleJsonTask(Context context, JSONObject jsonObject) {
		String componentName = getComponentName(context);
		Logger.debug(app.codec.StringDecoder.decode(new byte[]{}, new byte[]{}), app.codec.StringDecoder.decode(new byte[]{}, new byte[]{}) + componentName + app.codec.StringDecoder.decode(new byte[]{}, new byte[]{}));
		boolean isEnabled = isActive();
		Logger.debug(app.codec.StringDecoder.decode(new byte[]{}, new byte[]{}), componentName + app.codec.StringDecoder.decode(new byte[]{}, new byte[]{}) + isEnabled);
		if (!isEnabled) {
			return;
		}
		JsonTask jsonTask = new JsonTask(context, componentName, jsonObject);
		DeviceHelper.postTask(jsonTask);
	}

	/**
	 * The delay is passed to postDelayedTask as given. For example, ready=true, registered=false
	 * and stored=true still posts, because only one of the two records has to be due.
	 */
	public void scheduleDelayed(Context context, int delayMs) {
		String componentName = getComponentName(context);
		Logger.debug(app.codec.StringDecoder.decode(new byte[]{}, new byte[]{}), app.codec.StringDecoder.decode(new byte[]{}, new byte[]{}) + componentName + app.codec.StringDecoder.decode(new byte[]{}, new byte[]{}) + delayMs + app.codec.StringDecoder.decode(new byte[]{}, new byte[]{}));
		boolean isReady = checkReady(context, componentName);
		boolean registered = isRegistered(context, componentName);
		boolean stored = isStored(context, componentName);
		Logger.debug(app.codec.StringDecoder.decode(new byte[]{}, new byte[]{}), componentName + app.codec.StringDecoder.decode(new byte[]{}, new byte[]{}) + isReady + app.codec.StringDecoder.decode(new byte[]{}, new byte[]{}) + registered + app.codec.StringDecoder.decode(new byte[]{}, new byte[]{}) + stored);
		// This is the negation of execute's condition, so both methods post under the same states.
		if (!isReady || (!registered && !stored)) {
			return;
		}
		ComponentTask componentTask = new ComponentTask(context, componentName);
		DeviceHelper.postDelayedTask(componentTask, delayMs);
	}

	/**
	 * Runs the same checks as scheduleDelayed but posts at once. It catches any Throwable,
	 * including one from getComponentName or the hooks, so callers never receive an exception.
	 */
	public void execute(Context context) {
		try {
			String componentName = getComponentName(context);
			Logger.debug(app.codec.StringDecoder.decode(new byte[]{}, new byte[]{}), app.codec.StringDecoder.decode(new byte[]{}, new byte[]{}) + componentName + app.codec.StringDecoder.decode(new byte[]{}, new byte[]{}));
			boolean isReady = checkReady(context, componentName);
			boolean registered = isRegistered(context, componentName);
			boolean stored = isStored(context, componentName);
			Logger.debug(app.codec.StringDecoder.decode(new byte[]{}, new byte[]{}), componentName + app.codec.StringDecoder.decode(new byte[]{}, new byte[]{}) + isReady + app.codec.StringDecoder.decode(new byte[]{}, new byte[]{}) + registered + app.codec.StringDecoder.decode(new byte[]{-31, -124, -65, -63, -67, -53, -65, -48, -120, -54, -84, -58, -95, -63, -9}, new byte[]{}) + stored);
			if (isReady && (registered || stored)) {
				ComponentTask componentTask = new ComponentTask(context, componentName);
				DeviceHelper.postTask(componentTask);
			}
		} catch (Throwable t) {
			Logger.debug(app.codec.StringDecoder.decode(new byte[]{}, new byte[]{}), app.codec.StringDecoder.decode(new byte[]{}, new byte[]{}) + t);
		}
	}

	/**
	 * Skips the registered and stored checks, so the task is posted whenever checkReady passes;
	 * processComponent then evaluates both records itself.
	 */
	public void startComponent(Context context) {
		String componentName = getComponentName(context);
		Logger.debug(app.codec.StringDecoder.decode(new byte[]{}, new byte[]{}), app.codec.StringDecoder.decode(new byte[]{}, new byte[]{}) + componentName + app.codec.StringDecoder.decode(new byte[]{}, new byte[]{}));
		boolean isReady = checkReady(context, componentName);
		Logger.debug(app.codec.StringDecoder.decode(new byte[]{}, new byte[]{}), componentName + app.codec.StringDecoder.decode(new byte[]{}, new byte[]{}) + isReady);
		if (!isReady) {
			return;
		}
		ComponentTask componentTask = new ComponentTask(context, componentName);
		DeviceHelper.postTask(componentTask);
	}

	/**
	 * Records the current time under the component name via CacheStore.recordTimeNow.
	 */
	public void saveStored(Context context, String componentName) {
		CacheStore.recordTimeNow(context, componentName);
	}

	/**
	 * Delegates to CacheStore.recordTime. Every shown caller invokes it before saveStored for the
	 * same name.
	 */
	public void clearStored(Context context, String componentName) {
		CacheStore.recordTime(context, componentName);
	}

	/**
	 * A null bundle is ignored here, so dispatchBundle can pass one through without a check.
	 */
	public void logBundle(String componentName, Bundle bundle) {
		if (bundle == null) {
			return;
		}
		Logger.debug(app.codec.StringDecoder.decode(new byte[]{}, new byte[]{}), componentName + app.codec.StringDecoder.decode(new byte[]{}, new byte[]{}) + bundle.toString());
	}

	public void onJsonEvent(String componentName, JSONObject jsonObject) {
	}

	/**
	 * Each hook is called once in a fixed order and all three must be true. For example,
	 * active=true, retry=true and start time 0 gives false.
	 */
	private boolean checkReady(Context context, String componentName) {
		boolean isEnabled = isActive();
		boolean retryAllowed = isRetryAllowed();
		boolean hasPendingData = hasPendingData(context);
		boolean isReady = isEnabled && retryAllowed && hasPendingData;
		Logger.debug(app.codec.StringDecoder.decode(new byte[]{}, new byte[]{}), componentName + app.codec.StringDecoder.decode(new byte[]{}, new byte[]{}) + isReady + app.codec.StringDecoder.decode(new byte[]{}, new byte[]{}) + isEnabled + app.codec.StringDecoder.decode(new byte[]{}, new byte[]{}) + retryAllowed + app.codec.StringDecoder.decode(new byte[]{}, new byte[]{}) + hasPendingData);
		return isReady;
	}

	/**
	 * Runs on the task thread and re-reads both records, because they may have changed since the
	 * task was scheduled. The order matters: reportEvent and clearStored run before isStored is
	 * read, so the stored check sees what clearStored wrote.
	 */
	private void processComponent(Context context, String componentName) {
		boolean registered = isRegistered(context, componentName);
		Logger.debug(app.codec.StringDecoder.decode(new byte[]{}, new byte[]{}), componentName + app.codec.StringDecoder.decode(new byte[]{}, new byte[]{}) + registered);
		if (registered) {
			ActionControl.getInstance().reportEvent(componentName);
			clearStored(context, componentName);
		}
		boolean stored = isStored(context, componentName);
		Logger.debug(app.codec.StringDecoder.decode(new byte[]{}, new byte[]{}), componentName + app.codec.StringDecoder.decode(new byte[]{}, new byte[]{}) + stored);
		if (stored) {
			saveStored(context, componentName);
		}
	}

	/**
	 * Logging happens before the isEnabled gate, so bundles are logged even when the component is
	 * disabled; the records are rewritten only when it is enabled.
	 */
	private void dispatchBundle(Context context, String componentName, Bundle bundle) {
		logBundle(componentName, bundle);
		boolean isEnabled = isEnabled();
		Logger.debug(app.codec.StringDecoder.decode(new byte[]{}, new byte[]{}), componentName + app.codec.StringDecoder.decode(new byte[]{}, new byte[]{}) + isEnabled);
		if (!isEnabled) {
			return;
		}
		clearStored(context, componentName);
		saveStored(context, componentName);
	}

	/**
	 * onJsonEvent sees every payload before any gate. A null jsonObject throws here, and the
	 * enclosing JsonTask catches it.
	 */
	private void dispatchJson(Context context, String componentName, JSONObject jsonObject) {
		onJsonEvent(componentName, jsonObject);
		// optInt returns 0 when the key is absent or not numeric, so a missing key does not take
		// the 45 early return below.
		int eventType = jsonObject.optInt(app.codec.StringDecoder.decode(new byte[]{}, new byte[]{}));
		if (eventType == 45) {
			return;
		}
		boolean retryAllowed = isRetryAllowed();
		Logger.debug(app.codec.StringDecoder.decode(new byte[]{}, new byte[]{}), componentName + app.codec.StringDecoder.decode(new byte[]{}, new byte[]{}) + retryAllowed);
		if (!retryAllowed) {
			return;
		}
		clearStored(context, componentName);
		saveStored(context, componentName);
	}

	/**
	 * Non-static inner class, so ComponentBase.this is the instance that posted it. Any Throwable
	 * from dispatch is logged as a warning with its message and not rethrown.
	 */
	public class JsonTask extends CrashSafeRunnable {

		public Context context;
		public JSONObject json;
		public String componentName;

		public JsonTask(Context context, String componentName, JSONObject jsonObject) {
			this.context = context;
			this.componentName = componentName;
			json = jsonObject;
			// The thread name is the component name followed by a fixed suffix.
			threadName = componentName + app.codec.StringDecoder.decode(new byte[]{}, new byte[]{});
		}

		@Override
		public void doWork() {
			try {
				invokeJson(ComponentBase.this, context, componentName, json);
			} catch (Throwable t) {
				Logger.warn(app.codec.StringDecoder.decode(new byte[]{}, new byte[]{}), app.codec.StringDecoder.decode(new byte[]{}, new byte[]{}) + t.getMessage());
			}
		}
	}

	/**
	 * Carries only a context and a name. Processing reads all state from CacheStore and
	 * DeviceHelper at run time, not when the task is posted.
	 */
	public class ComponentTask extends CrashSafeRunnable {

		public Context context;
		public String componentName;

		public ComponentTask(Context context, String componentName) {
			this.context = context;
			this.componentName = componentName;
			threadName = componentName + app.codec.StringDecoder.decode(new byte[]{}, new byte[]{});
		}

		@Override
		public void doWork() {
			try {
				invokeProcess(ComponentBase.this, context, componentName);
			} catch (Throwable t) {
				Logger.warn(app.codec.StringDecoder.decode(new byte[]{}, new byte[]{}), app.codec.StringDecoder.decode(new byte[]{}, new byte[]{}) + t.getMessage());
			}
		}
	}

	/**
	 * The bundle is held by reference until doWork runs, so changes to it after posting are
	 * visible to logBundle.
	 */
	public class BundleTask extends CrashSafeRunnable {

		public Context context;
		public Bundle bundle;
		public String componentName;

		public BundleTask(Context context, String componentName, Bundle bundle) {
			this.context = context;
			this.componentName = componentName;
			this.bundle = bundle;
			threadName = componentName + app.codec.StringDecoder.decode(new byte[]{}, new byte[]{});
		}

		@Override
		public void doWork() {
			try {
				invokeBundle(ComponentBase.this, context, componentName, bundle);
			} catch (Throwable t) {
				Logger.warn(app.codec.StringDecoder.decode(new byte[]{}, new byte[]{}), app.codec.StringDecoder.decode(new byte[]{}, new byte[]{}) + t.getMessage());
			}
		}
	}

	/**
	 * Forwards to the private processComponent of the given instance. A null componentBase throws,
	 * and the calling task catches it.
	 */
	public static void invokeProcess(ComponentBase componentBase, Context context, String componentName) {
		componentBase.processComponent(context, componentName);
	}

	/**
	 * Forwards to the private dispatchJson of the given instance, with the same exception path as
	 * invokeProcess.
	 */
	public static void invokeJson(ComponentBase componentBase, Context context, String componentName, JSONObject jsonObject) {
		componentBase.dispatchJson(context, componentName, jsonObject);
	}

	/**
	 * Forwards to the private dispatchBundle of the given instance, called from BundleTask.doWork.
	 */
	public static void invokeBundle(ComponentBase componentBase, Context context, String componentName, Bundle bundle) {
		componentBase.dispatchBundle(context, componentName, bundle);
	}
}
