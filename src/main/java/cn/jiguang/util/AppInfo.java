/*
 * Works out the name of the running process and of the process that hosts the app's push service,
 * then compares them so callers can tell whether they run in that service's process.
 * getProcessName tries three sources in turn. getServiceProcess finds the service class through
 * getServiceClassName, which tries intent resolution and then a manifest scan via
 * getComponentInfo, and reads that service's declared process. Results are cached in the public
 * static fields processName, serviceName and serviceProcess with no locking, so concurrent first
 * calls may each compute the value.
 */
package cn.jiguang.util;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ComponentInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.text.TextUtils;

import java.io.FileInputStream;
import java.lang.reflect.Method;

import app.codec.StringDecoder;
import cn.jiguang.log.Logger;

public class AppInfo {
	
	public static String processName;
	
	public static String serviceName;

	public static String serviceProcess;
	
	/**
	 * Reads a process name from a file whose path is decoded at run time. Bytes are copied until
	 * read returns 0 (a NUL byte) or -1 (end of stream), or until 256 bytes are stored. For
	 * example, the bytes 'a', 'b', 0 give len 2 and the string "ab". Returns "" if nothing was
	 * read or if any step throws.
	 */
	public static String readProcessNameFromProc() {
		FileInputStream in = null;
		try {
			final String procName = StringDecoder.decode(new byte[]{}, new byte[]{});
			in = new FileInputStream(procName);
			byte[] buffer = new byte[256];
			int len = 0;
			int b;
			while ((b = in.read()) > 0 && len < buffer.length) {
				buffer[len++] = (byte) b;
			}
			if (len > 0) {
				return new String(buffer, 0, len, StringDecoder.decode(new byte[]{}, new byte[]{}));
			}
		} catch (Throwable ignored) {
		} finally {	
			// Closing in finally releases the file on both the success path and the failure path,
			// and close errors are swallowed.
			try {
				if (in != null) {
					in.close();
				}
			} catch (Throwable ignored) {
			}
		}
		return "";
	}
	
	/**
	 * Returns the first component declared in packageName's manifest whose class is componentClass
	 * or a subclass of it, or null. The component kind (service, receiver, activity or provider)
	 * chooses both the PackageManager query flag and the PackageInfo array that is read, so these
	 * two must stay in step.
	 */
	public static ComponentInfo getComponentInfo(Context context, String packageName, Class<?> componentClass) {
		if (context == null || TextUtils.isEmpty(packageName) || componentClass == null) {
			Logger.warn(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + context + StringDecoder.decode(new byte[]{}, new byte[]{}) + packageName + StringDecoder.decode(new byte[]{}, new byte[]{}) + componentClass);
			return null;
		}
		ComponentInfo componentInfo = null;
		try {
			// A class matching none of the four kinds leaves type at 0. No switch case then
			// matches, components stays null and the method returns null.
			int type = 0;
			if (Service.class.isAssignableFrom(componentClass)) {
				type = PackageManager.GET_SERVICES;
			} else if (BroadcastReceiver.class.isAssignableFrom(componentClass)) {
				type = PackageManager.GET_RECEIVERS;
			} else if (Activity.class.isAssignableFrom(componentClass)) {
				type = PackageManager.GET_ACTIVITIES;
			} else if (ContentProvider.class.isAssignableFrom(componentClass)) {
				type = PackageManager.GET_PROVIDERS;
			}
			PackageInfo packageInfo = ServiceBridge.queryPackageInfo(context, packageName, type);
			if (packageInfo == null) {
				return null;
			}
			ComponentInfo[] components = null;
			switch (type) {
				case PackageManager.GET_RECEIVERS:
					components = packageInfo.receivers;
					break;
				case PackageManager.GET_SERVICES:
					components = packageInfo.services;
					break;
				case PackageManager.GET_ACTIVITIES:
					components = packageInfo.activities;
					break;
				case PackageManager.GET_PROVIDERS:
					components = packageInfo.providers;
					break;
			}
			if (components == null) {
				return null;
			}
			// Component classes that cannot be loaded in this process are skipped, and the search
			// continues.
			for (ComponentInfo component : components) {
				try {
					if (componentClass.isAssignableFrom(Class.forName(component.name))) {
						componentInfo = component;
						break;
					}
				} catch (Throwable ignored) {
				}
			}
		} catch (Throwable e) {
			Logger.warnNoConsole(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + e);
		}
		return componentInfo;
	}
	
	/**
	 * Loads a class by a decoded name through Application's class loader without initializing it,
	 * then calls its static no-argument declared method. Returns the result only if it is a
	 * String; otherwise returns null, and any failure is logged.
	 */
	public static String getProcessNameReflect() {
		String processName = null;
		try {
			final String procName = StringDecoder.decode(new byte[]{}, new byte[]{});
			Method m = Class.forName(procName, false, Application.class.getClassLoader()).getDeclaredMethod(StringDecoder.decode(new byte[]{}, new byte[]{}));
			m.setAccessible(true);
			Object r = m.invoke(null);
			if (r instanceof String) {
				processName = (String) r;
			}
		} catch (Throwable e) {
			Logger.error(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + e.getMessage());
		}
		return processName;
	}
	
	/**
	 * The result is cached in processName. An empty result does not count as cached, so later
	 * calls retry every source. context is not used.
	 */
	public static String getProcessName(Context context) {
		if (!TextUtils.isEmpty(processName)) {
			return processName;
		}
		try {
			// Application.getProcessName exists only from API 28 (P), so older devices go straight
			// to reflection and then to the file read.
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P){
				processName = Application.getProcessName();
				if(!TextUtils.isEmpty(processName)){
					return processName;
				}
			}
			processName = getProcessNameReflect();
			if(!TextUtils.isEmpty(processName)){
				return processName;
			}
			processName = readProcessNameFromProc();
		} catch (Throwable e) {
			Logger.warnNoConsole(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + e.getMessage());
		}
		return processName;
	}
	
	/**
	 * Finds the app's push service class and caches it in serviceName. Once serviceName is set,
	 * even to "", the null check returns it without retrying.
	 */
	public static String getServiceClassName(Context context) {
		Class<?> PushReceiverClass = null;
		try {
			if (serviceName != null) {
				return serviceName;
			}
			// This is the base class a candidate service must extend. If it fails to load,
			// PushReceiverClass stays null, and the fallback below gets null back from
			// getComponentInfo.
			PushReceiverClass = Class.forName(StringDecoder.decode(new byte[]{}, new byte[]{}));
			Intent intent = new Intent();
			intent.setAction(StringDecoder.decode(new byte[]{}, new byte[]{}));
			// Limiting the intent to the app's own package means only this app's components can
			// resolve.
			intent.setPackage(context.getPackageName());
			String className = getServiceName(context, intent, "");
			if (!TextUtils.isEmpty(className) && PushReceiverClass.isAssignableFrom(Class.forName(className))) {
				serviceName = className;
				Logger.infoNoConsole(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + serviceName + StringDecoder.decode(new byte[]{}, new byte[]{}));
			}
		} catch (Throwable e) {
			Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + e);
		}
		if(TextUtils.isEmpty(serviceName)){
			// This fallback runs when intent resolution found nothing. It scans the manifest's
			// declared components for a subclass of PushReceiverClass.
			ComponentInfo componentInfo = getComponentInfo(context, context.getPackageName(), PushReceiverClass);
			if(componentInfo != null){
				serviceName = componentInfo.name;
				Logger.infoNoConsole(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + serviceName + StringDecoder.decode(new byte[]{}, new byte[]{}));
			}
		}
		// An empty result is stored as "" rather than null, so later calls hit the cache instead
		// of searching again.
		if( TextUtils.isEmpty(serviceName)) {
			serviceName = "";
		}
		return serviceName;
	}
	
	/**
	 * Resolves intent to a service and returns its class name, or "" when nothing resolves; a null
	 * ResolveInfo throws inside the try and is swallowed. A non-empty permission also requires
	 * that the service's package has been granted it.
	 */
	public static String getServiceName(Context context, Intent intent, String permission) {
		String serviceName = "";
		try {
			ResolveInfo resolveInfo = context.getPackageManager().resolveService(intent, 0);
			PackageManager pm = context.getPackageManager();
			if (resolveInfo.serviceInfo != null) {
				String name = resolveInfo.serviceInfo.name;
				if (!TextUtils.isEmpty(name)) {
					boolean success = true;
					if (!TextUtils.isEmpty(permission)) {
						int result = pm.checkPermission(permission, resolveInfo.serviceInfo.packageName);
						if (result != PackageManager.PERMISSION_GRANTED) {
							success = false;
						}
					}
					if (success) {
						serviceName = name;
					}
				}
			}
		} catch (Throwable ignored) {
		}
		return serviceName;
	}

	/**
	 * Reads the declared process of the named service in this app. Returns "" if the service is
	 * not found or anything throws.
	 */
	public static String getServiceProcessName(Context context, String service) {
		String process = "";
		try {
			ComponentName component = new ComponentName(context.getPackageName(), service);
			ServiceInfo info = context.getPackageManager().getServiceInfo(component, PackageManager.GET_META_DATA);
			process = info.processName;
		} catch (Throwable ignored) {
		}
		return process;
	}
	
	/**
	 * Returns true only when context is non-null, the current process name is known, and it equals
	 * the push service's process.
	 */
	public static boolean isCurrentProcess(Context context) {
		if (context != null) {
			String currentProcessName = getProcessName(context);
			if (!TextUtils.isEmpty(currentProcessName)) {
				String pushProcess = getServiceProcess(context);
				return currentProcessName.equals(pushProcess);
			}
		}
		return false;
	}
	
	/**
	 * The result is cached in serviceProcess, even when empty. Without a service class, the
	 * package name is used, because that is an app's default process name; otherwise the service's
	 * declared process is used.
	 */
	public static String getServiceProcess(Context context) {
		if (null != serviceProcess) {
			return serviceProcess;
		}
		String serviceName = getServiceClassName(context);
		if (TextUtils.isEmpty(serviceName)) {
			serviceProcess = context.getPackageName();
			Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + serviceProcess);
		} else {
			serviceProcess = getServiceProcessName(context, serviceName);
			Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + serviceProcess);
		}
		return serviceProcess;
	}
}
