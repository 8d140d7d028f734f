/*
 * Routes calls into the SDK core through JCoreManager.onEvent, always with a null second argument,
 * 100 as the third and a string from StringDecoder as the fourth, followed by a call-specific
 * payload. Option and HttpRequest2 settings are flattened into Bundles by requestToBundle and
 * configToBundle before sending, and requestConfig turns the core's Object[] reply back into a
 * TaskInfo through bundleToConfig. Every onEvent call sits inside a catch of Throwable, so
 * failures come back as a fixed default (null, an empty string, 0, false or an empty map) or
 * vanish for void methods. No state is kept between calls.
 */
package cn.jiguang.bridge2;

import android.content.Context;
import android.os.Bundle;
import android.util.Pair;

import app.codec.StringDecoder;

import cn.jiguang.api.JCoreManager;
import cn.jiguang.log3.Logger;
import cn.jiguang.option.Option;
import cn.jiguang.task.HttpRequest2;
import cn.jiguang.task.TaskInfo;

import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.X509TrustManager;

import org.json.JSONObject;

/**
 * Forwards calls to the SDK core through {@link JCoreManager#onEvent}.
 */
public class EventBridge {

	// Sends several options in a single event
	public static void sendRequests (Context context, Option<?>... options) {
		// A null or empty array returns before anything is built or sent.
		if(options == null || options.length <= 0 ) {
			return ;
		}
		// Index i of both arrays holds the bundle and the value of the same option.
		Bundle[] bundles = new Bundle[options.length];
		Object[] values = new Object[options.length];
		// This loop runs outside the try block, so a null element or an exception from getValue or
		// requestToBundle reaches the caller.
		for (int i = 0; i < options.length; i++) {
			Object value = options[i].getValue();
			Bundle bundle = requestToBundle(options[i]);
			values[i] = value;
			bundles[i] = bundle;
		}

		try {
			// With two trailing arguments, varargs passes each array as one element rather than
			// spreading them; any Throwable from the core is dropped and the caller gets no
			// failure signal.
			JCoreManager.onEvent(context, null, 100,
					StringDecoder.decode(new byte[]{}, new byte[]{}), null, bundles, values);
		} catch (Throwable e) {
		}

	}


	public static <T> T executeRequest (Context context, Option<T> option) {
		try {
			// Unlike sendRequests, reading the value and building the bundle happen inside the
			// try, so a failure there also yields null.
			T value = option.getValue();
			Bundle bundle = requestToBundle(option);
			// The cast to T is unchecked and erased, so a reply of another type is not caught
			// here; it surfaces as a ClassCastException where the caller uses the result.
			return (T) JCoreManager.onEvent(context, null, 100,
					StringDecoder.decode(new byte[]{}, new byte[]{}), bundle, value);
		} catch (Throwable e) {
			// Null is also what a core returning null produces, so callers cannot tell the two
			// cases apart.
			return null;
		}
	}

	public static <T> T executeTypedRequest(Context context, Option<T> option){
		try {
			T value = option.getValue();
			Bundle bundle = requestToBundle(option);
			// Same arguments as executeRequest; here the catch falls through to the shared return
			// null below.
			return (T) JCoreManager.onEvent(context, null, 100,
					StringDecoder.decode(new byte[]{}, new byte[]{}), bundle, value);
		} catch (Throwable e) {
		}
		return null;
	}

	public static void reportJson(Context context, final JSONObject list){
		try {
			// The JSONObject is the only payload after a null bundle argument, and failures are
			// silently discarded.
			JCoreManager.onEvent(context, null, 100,
					StringDecoder.decode(new byte[]{}, new byte[]{}), null, list);
		} catch (Throwable e) {
		}
	}

	public static void reportJsonWithContext(Context context, final JSONObject list){
		try {
			// Sends exactly the same arguments as reportJson.
			JCoreManager.onEvent(context, null, 100,
					StringDecoder.decode(new byte[]{}, new byte[]{}), null, list);
		} catch (Throwable e) {
		}
	}

	public static void reportCrash(Thread thread, Throwable e){
		try {
			// The context is null, and the thread and throwable are the payload; the catch
			// variable is e1 because e already names the parameter.
			JCoreManager.onEvent(null, null, 100,
					StringDecoder.decode(new byte[]{}, new byte[]{}), null, thread, e);
		} catch (Throwable e1) {
		}
	}

	// Converts an option's settings into a bundle
	public static <T> Bundle requestToBundle(Option<T> option) {
		// Only four settings are copied, and the flag stored as isForce is taken from isHidden.
		String key = option.getKey();
		String tag = option.getTag();
		boolean isSticky = option.isSticky();
		boolean isForce = option.isHidden();

		// A fresh Bundle per call, so sendRequests never shares one bundle between options.
		Bundle bundle = new Bundle();
		bundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), key);
		bundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), tag);
		bundle.putBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), isSticky);
		bundle.putBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), isForce);
		return bundle;
	}

	// Converts a request's settings into a bundle
	public static Bundle configToBundle(HttpRequest2 request2, boolean single){
		// Ten settings come from request2; the last entry comes from the caller's single argument
		// instead.
		String key = request2.getKey();
		int httpMode = request2.getHttpMode();
		int imei = request2.getImei();
		boolean isGetReq = request2.isGetReq();
		boolean isNotEncrypt = request2.isNotEncrypt();
		boolean isGzip = request2.isGzip();
		boolean isSingle = request2.isSingle();
		boolean isPriority = request2.isPriority();
		boolean isStatistics = request2.isStatistics();
		boolean hasEtag = request2.hasEtag();

		Bundle bundle = new Bundle();
		bundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), key);
		bundle.putInt(StringDecoder.decode(new byte[]{}, new byte[]{}), httpMode);
		bundle.putInt(StringDecoder.decode(new byte[]{}, new byte[]{}), imei);
		bundle.putBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), isGetReq);
		bundle.putBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), isNotEncrypt);
		bundle.putBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), isGzip);
		bundle.putBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), isSingle);
		bundle.putBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), isPriority);
		bundle.putBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), isStatistics);
		bundle.putBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), hasEtag);
		// Stored alongside request2.isSingle(), so the bundle carries both flags independently.
		bundle.putBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), single);
		return bundle;
	}

	/**
	 * Sends the request to the SDK core and returns the resulting task info, or null on failure.
	 */
	public static TaskInfo requestConfig(Context context, HttpRequest2 request2, boolean single) {
		// A null request returns null without contacting the core.
		if (request2 == null) {
			return null;
		}
		try {

			// These objects are not put in the bundle; they travel as separate onEvent arguments
			// after it, in this order.
			Object url = request2.getUrl();
			Map<String, String> headers = request2.getHeaders();
			Map<String, String> bodys = request2.getBodys();
			X509TrustManager trustManager = request2.getTrustManager();
			HostnameVerifier verifier = request2.getHostnameVerifier();

			Bundle bundle = configToBundle(request2, single);

			Object result = JCoreManager.onEvent(context, null, 100,
					StringDecoder.decode(new byte[]{}, new byte[]{}),
					bundle, url, headers, bodys, trustManager, verifier);
			// Only an Object[] reply is converted; null or any other type falls through to return
			// null.
			if (result instanceof Object[]) {
				return bundleToConfig((Object[]) result);
			}

		} catch (Throwable e) {
			// Unlike the other methods, failures here are logged with the exception appended to
			// the message; this also covers exceptions thrown by bundleToConfig.
			Logger.errorQuiet(StringDecoder.decode(new byte[]{}, new byte[]{}),
					StringDecoder.decode(new byte[]{}, new byte[]{}) + e);
		}
		return null;
	}

	/**
	 * Builds task info from a bundle (index 0) and a parameter map (index 1).
	 */
	public static TaskInfo bundleToConfig(Object ... arr){
		// Needs at least two elements, a Bundle at 0 and a map at 1; a shorter array or wrong
		// types throw, which requestConfig catches when it is the caller.
		Bundle bundle = (Bundle) arr[0];
		Map<String,String> params = (Map<String, String>) arr[1] ;

		String key = bundle.getString(StringDecoder.decode(new byte[]{}, new byte[]{}));
		String name = bundle.getString(StringDecoder.decode(new byte[]{}, new byte[]{}));
		int count = bundle.getInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
		// Bundle getters return 0 or false for absent keys, so missing entries become zero values
		// rather than errors.
		long time = bundle.getLong(StringDecoder.decode(new byte[]{}, new byte[]{}));
		boolean force = bundle.getBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}));
		int state = bundle.getInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
		int index = bundle.getInt(StringDecoder.decode(new byte[]{}, new byte[]{}));

		TaskInfo info = new TaskInfo(key);

		info.setName(name);
		info.setParams(params);
		info.setCount(count);
		// A zero time skips setTime, leaving whatever the TaskInfo constructor set.
		if(time != 0L){
			info.setTime(time);
		}
		// The boolean read into force is what drives setEnabled.
		info.setEnabled(force);
		info.setState(state);
		info.setIndex(index);
		return info;
	}

	public static Object sendStringInt(Context context, String data, int num){
		try {
			Bundle bundle = new Bundle();
			bundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}),data);
			bundle.putInt(StringDecoder.decode(new byte[]{}, new byte[]{}),num);
			// Returns the core's raw reply untyped, or null if the call throws.
			return JCoreManager.onEvent(context, null, 100,
					StringDecoder.decode(new byte[]{}, new byte[]{}), bundle);
		} catch (Throwable e) {
			return null;
		}
	}

	public static String queryStringByInt(int num){

		try {
			Bundle bundle = new Bundle();
			bundle.putInt(StringDecoder.decode(new byte[]{}, new byte[]{}),num);
			// Uses a null context; only a String reply is returned, anything else gives an empty
			// string.
			Object result = JCoreManager.onEvent(null, null, 100,
					StringDecoder.decode(new byte[]{}, new byte[]{}), bundle);
			if(result instanceof String){
				return (String) result;
			}
		} catch (Throwable e) {
		}
		return "";
	}

	public static byte queryByte(Context context){
		try {
			Object result = JCoreManager.onEvent(context, null, 100,
					StringDecoder.decode(new byte[]{}, new byte[]{}), null);
			// Only a Byte reply is unboxed; any other reply or a failure gives 0.
			if(result instanceof Byte){
				return (byte) result;
			}
		} catch (Throwable e) {
		}

		return 0;
	}

	public static Pair<String,Long> queryPairStringLong(Context context){
		try {
			Object result = JCoreManager.onEvent(context, null, 100,
					StringDecoder.decode(new byte[]{}, new byte[]{}), null);
			// instanceof checks only that the reply is a Pair; its element types are unchecked, so
			// a mismatched pair fails when the caller reads first or second.
			if(result instanceof Pair<?,?>){
				return ((Pair<String, Long>) result);
			}
		} catch (Throwable e) {
		}

		return null;
	}

	public static Map<Integer,Bundle> queryBundleMap(){
		try {
			Object result = JCoreManager.onEvent(null, null, 100,
					StringDecoder.decode(new byte[]{}, new byte[]{}), null);
			// The key and value types of the map are not checked here either.
			if(result instanceof Map<?,?>){
				return ((Map<Integer, Bundle>) result);
			}
		} catch (Throwable e) {
		}

		// Failure returns a new empty HashMap, so callers never get null from this method.
		return new HashMap<Integer,Bundle>();
	}

	public static String queryContextString(Context context){
		try {
			Object result = JCoreManager.onEvent(context, null, 100,
					StringDecoder.decode(new byte[]{}, new byte[]{}), null);
			// Only a String reply counts; null or another type gives an empty string.
			if(result instanceof String){
				return ((String) result);
			}
		} catch (Throwable e) {
		}

		return "";
	}

	public static boolean isEnabled(){
		try {
			Object result = JCoreManager.onEvent(null, null, 100,
					StringDecoder.decode(new byte[]{}, new byte[]{}), null);
			// A null or non-Boolean reply, or any failure, gives false.
			if(result instanceof Boolean){
				return ((Boolean) result);
			}
		} catch (Throwable e) {
		}

		return false;
	}

	public static boolean isSwitchOn(){
		try {
			Object result = JCoreManager.onEvent(null, null, 100,
					StringDecoder.decode(new byte[]{}, new byte[]{}), null);
			// Same fallback rule as isEnabled: anything but a Boolean reply gives false.
			if(result instanceof Boolean){
				return ((Boolean) result);
			}
		} catch (Throwable e) {
		}

		return false;
	}

	public static long queryLong(){
		try {
			Object result = JCoreManager.onEvent(null, null, 100,
					StringDecoder.decode(new byte[]{}, new byte[]{}), null);
			// Only a Long matches, so an Integer reply also falls back to 0L.
			if(result instanceof Long){
				return (long) result;
			}
		} catch (Throwable e) {
		}

		return 0L;
	}
}
