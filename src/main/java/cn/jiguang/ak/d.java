/*
 * Forwards calls to helpers in other cn.jiguang packages, or to JCoreManager.onEvent with an
 * integer event code, so callers reach context values, file helpers, string helpers and task
 * hand-off through one class. Most methods are one-line delegations. The rest check the type of
 * the Object that onEvent returns and fall back to a default when the type does not match: false,
 * 0, an empty string, null, true in j(), or the current time in seconds. The class has no fields,
 * so no state survives between calls.
 */
package cn.jiguang.ak;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;

import app.codec.StringDecoder;
import cn.jiguang.device.h;
import cn.jiguang.device.i;
import cn.jiguang.api.JCoreManager;
import cn.jiguang.internal.JConstants;

import java.io.File;
import java.util.Map;

import org.json.JSONObject;

public class d {

	public static boolean b(Context context, String key) {
		return cn.jiguang.ai.a.h(context, key);
	}

	public static String l(Context context)
	{
		return cn.jiguang.ai.a.p(context);
	}

	public static String c(Context context, String key)
	{
		return cn.jiguang.ai.a.e(context, key);
	}

	public static String a(Context context) {
		return cn.jiguang.h.a.d(context);
	}

	public static String d(Context context, String key) {
		return cn.jiguang.ai.a.d(context, key);
	}

	public static String b(Context context)
	{
		return cn.jiguang.h.a.b(context);
	}

	public static void h(Context context, String value)
	{
		JCoreManager.onEvent(context, "", 88, null, null, value);
	}

	/**
	 * Hands the task to onEvent under code 78 and discards the return value; this class neither
	 * runs nor schedules it.
	 */
	public static void a(Runnable task)
	{
		JCoreManager.onEvent(null,null,78,null,null,task);
	}

	/**
	 * Same hand-off as a(Runnable), but under code 83 with delay appended as the last argument;
	 * the unit of delay is set by the receiver.
	 */
	public static void a(Runnable task, int delay)
	{
		JCoreManager.onEvent(null,null,83,null,null,task, delay);
	}

	public static long c(Context context) {
		return cn.jiguang.h.a.c(context);
	}

	public static String d(Context context) {
		return cn.jiguang.h.a.a(context);
	}

	/**
	 * A String result is returned as is; a non-String result, null, or any Throwable leaves the
	 * empty string.
	 */
	public static String a()
	{
		String value = "";
		try {
			Object result = JCoreManager.onEvent(null,null, 92, null, null);
			if (result instanceof String) {
				value = (String) result;
			}
		}
		catch (Throwable e)
		{
		}
		return value;
	}

	public static boolean e() {
		return cn.jiguang.u.b.a();
	}

	public static String b(int key)
	{
		return cn.jiguang.u.b.a(key);
	}

	public static String a(int code) {
		return i.a(code);
	}

	public static String a(Context context, int code) {
		return i.a(context, code);
	}

	public static boolean c() {
		return cn.jiguang.u.b.b();
	}

	/**
	 * Both objects follow the decoded key in their given order under code 15, and the result is
	 * ignored.
	 */
	public static void a(Context context, Object first, Object second)
	{
		String key = StringDecoder.decode(new byte[]{}, new byte[]{});
		JCoreManager.onEvent(context, key, 15, null, null, first, second);
	}

	public static String e(Context context, String key) {
		return cn.jiguang.ai.a.c(context, key);
	}

	public static void a(Context context, Object value)
	{
		String key = StringDecoder.decode(new byte[]{}, new byte[]{});
		JCoreManager.onEvent(context, key, 39, null, null, value);
	}

	public static long f(Context context) {
		return cn.jiguang.al.b.a(context, cn.jiguang.al.a.a()).longValue();
	}

	/**
	 * The Bundle goes in the fifth argument slot, whereas a(Context, Object) passes its value
	 * sixth.
	 */
	public static void a(Context context, Bundle value)
	{
		String key = StringDecoder.decode(new byte[]{}, new byte[]{});
		JCoreManager.onEvent(context, key, 16, null, value);
	}

	/**
	 * No try/catch wraps this call, unlike a() and b(), so an exception from onEvent reaches the
	 * caller; a non-Boolean result gives false.
	 */
	public static boolean t(Context context)
	{
		String key=StringDecoder.decode(new byte[]{}, new byte[]{});
		Object result=JCoreManager.onEvent(context,key, 82, null, null);
		if (result instanceof Boolean){
			return (Boolean)result;
		}
		return false;
	}

	public static boolean u(Context context)
	{
		String key=StringDecoder.decode(new byte[]{}, new byte[]{});
		Object result=JCoreManager.onEvent(context,key, 95, null, null);
		if (result instanceof Boolean){
			return (Boolean)result;
		}
		return false;
	}

	/**
	 * Reads entry 23 of the map from cn.jiguang.u.b.d(), casts it to Bundle and parses one string
	 * value as an int, for example "42" gives 42. "-5" fails isDigitsOnly and gives 0. An empty
	 * string passes isDigitsOnly, but parseInt then throws, and the empty catch leaves 0, as it
	 * does for a null string, a wrong type or a value too large for int.
	 */
	public static int i()
	{
		int mapValue=0;
		try{
			Map<?, ?> map = cn.jiguang.u.b.d();
			cn.jiguang.y.a.b(StringDecoder.decode(new byte[]{},
					new byte[]{}),
					StringDecoder.decode(new byte[]{}, new byte[]{})+map.toString());

			if(map!=null&&map.containsKey(23)){
				Bundle bundle=(Bundle)map.get(23);
				String value=bundle.getString(StringDecoder.decode(new byte[]{}, new byte[]{}));
				if(TextUtils.isDigitsOnly(value)){
					mapValue=Integer.parseInt(value);
				}
			}
		}catch(Throwable e) {
		}
		return mapValue;
	}

	public static String f(Context context, String key) {
		return cn.jiguang.ai.a.b(context, key);
	}

	public static int d() {
		return JConstants.SDK_VERSION_INT;
	}

	/**
	 * Same pattern as a(), for code 25: an Integer result is unboxed, and anything else, or an
	 * exception, leaves 0.
	 */
	public static int b()
	{
		int value = 0;
		try {
			Object result = JCoreManager.onEvent(null, null, 25, null, null);
			if (result instanceof Integer) {
				value = (Integer) result;
			}
		}catch (Throwable e)
		{
		}
		return value;
	}

	public static String g(Context context) {
		return cn.jiguang.h.a.g(context);
	}

	public static int j(Context context) {
		return cn.jiguang.h.a.f(context);
	}

	public static String b(String value)
	{
		return h.d(value);
	}

	public static boolean a(Context context, String key) {
		return cn.jiguang.ai.a.a(context, key);
	}

	public static boolean k(Context context) {
		return cn.jiguang.ai.a.o(context);
	}

	public static boolean a(Context context, boolean flag, String key) {
		return JConstants.isAndroidQ(context, flag, key);
	}

	public static boolean a(File file, String value)
	{
		return cn.jiguang.ai.d.a(file, value);
	}

	public static String a(File file)
	{
		return cn.jiguang.ai.d.c(file);
	}

	/**
	 * Joins the base directory from cn.jiguang.ai.a.e and two decoded names with File.separator.
	 * TextUtils.isEmpty treats null like "", so a missing base returns "" rather than a partial
	 * path.
	 */
	public static String v(Context context)
	{
		String path = cn.jiguang.ai.a.e(context);
		if (!TextUtils.isEmpty(path)){
			String folder = StringDecoder.decode(new byte[]{}, new byte[]{});
			String subfolder = StringDecoder.decode(new byte[]{}, new byte[]{});
			return path + File.separator + folder + File.separator + subfolder;
		}
		return "";
	}

	/**
	 * Sends fallback as an extra argument under code 19. If the result is not a Long, the local
	 * clock in whole seconds is returned instead, for example 12345 ms gives 12.
	 */
	public static long a(Context context, long fallback) {
		Object result = JCoreManager.onEvent(context, null, 19, null, null, fallback);
		if (result instanceof Long) {
			return (Long) result;
		}
		return System.currentTimeMillis() / 1000;
	}

	/**
	 * Same code 19 query as a(Context, long) but without the extra argument, with the same seconds
	 * fallback.
	 */
	public static long i(Context context)
	{
		Object result = JCoreManager.onEvent(context,null,19, null,null);
		if (result instanceof Long) {
			return (Long) result;
		}
		return System.currentTimeMillis()/1000;
	}

	/**
	 * Returns true at once when the JConstants.isAndroidQ check is false. Otherwise the
	 * cn.jiguang.ai.a.a check on a decoded name runs only when e() is false; if that check fails,
	 * a log entry is written and false is returned.
	 */
	public static boolean o(Context context) {
		boolean allowPersistent = a(context, true, StringDecoder.decode(new byte[]{}, new byte[]{}));
		if (!allowPersistent) {
			return true;
		} else {
			boolean requiresService = !e();
			if (requiresService) {
				boolean hasPermission = cn.jiguang.ai.a.a(context, StringDecoder.decode(new byte[]{}, new byte[]{}));
				if (!hasPermission) {
					cn.jiguang.y.a.g(StringDecoder.decode(new byte[]{}, new byte[]{}),StringDecoder.decode(new byte[]{}, new byte[]{}));
					return false;
				}
			}
			return true;
		}
	}

	/**
	 * f and g hand the same constant a.a_2.l to the two cn.jiguang.as.b operations, so both share
	 * that one parameter.
	 */
	public static String f(String value)
	{
		return cn.jiguang.as.b.a(value, a.a_2.l);
	}

	public static byte p(Context context)
	{
		return cn.jiguang.u.b.a(context);
	}

	public static String h(Context context) {
		return cn.jiguang.h.a.e(context);
	}

	public static String g(String value)
	{
		return cn.jiguang.as.b.b(value, a.a_2.l);
	}

	public static long g()
	{
		return cn.jiguang.u.b.c();
	}

	/**
	 * Same parsing as i(), but for map entry 2, with the same 0 result on a missing entry, a
	 * non-digit string or any exception.
	 */
	public static int h()
	{
		int reported = 0;
		try {
			Map<?, ?> map = cn.jiguang.u.b.d();
			cn.jiguang.y.a.b(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + map.toString());

			if (map != null && map.containsKey(2)) {
				Bundle bundle = (Bundle)map.get(2);
				String key = StringDecoder.decode(new byte[]{}, new byte[]{});
				String countStr = bundle.getString(key);
				boolean digitsOnly = TextUtils.isDigitsOnly(countStr);
				if (digitsOnly) {
					reported = Integer.parseInt(countStr);
				}
			}
		} catch (Throwable e) {
		}
		return reported;
	}

	public static File g(Context context, String key)
	{
		return cn.jiguang.ai.d.a(context, key);
	}

	public static void a(Context context, JSONObject json)
	{
		cn.jiguang.u.b.b(context, json);
	}

	public static String c(String value)
	{
		return h.h(value);
	}

	public static String d(String value)
	{
		return h.b(value);
	}

	public static JSONObject a(Context context, JSONObject json, String key)
	{
		return cn.jiguang.h.a.a(context, json, key);
	}

	public static String f()
	{
		return cn.jiguang.ai.a.a();
	}

	/**
	 * Passes a decoded key and 30000 to cn.jiguang.u.b.a. Only a String result is returned,
	 * otherwise null, whereas s() falls back to "".
	 */
	public static String r(Context context)
	{
		String key=StringDecoder.decode(new byte[]{}, new byte[]{});
		Object result=cn.jiguang.u.b.a(context,key,30000);
		if (result instanceof String){
			return (String)result;
		}
		return null;
	}

	/**
	 * Code 19-style check without exception handling: code 21, and a non-Boolean result gives
	 * false.
	 */
	public static boolean e(Context context)
	{
		Object result = JCoreManager.onEvent(context, null, 21, null, null);
		if (result instanceof Boolean) {
			return (Boolean) result;
		}
		return false;
	}

	/**
	 * Defaults to true, unlike the other Boolean lookups here: a non-Boolean result and a caught
	 * Throwable, which is also logged, both return true.
	 */
	public static boolean j()
	{
		try{
			Object result=JCoreManager.onEvent(null,null, 98, null,null);
			if (result instanceof Boolean){
				return (Boolean)result;
			}
		}catch (Throwable e) {
			cn.jiguang.y.a.c(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), e);
		}
		return true;
	}

	/**
	 * Returns pair.first only when the pair is non-null and h.a returns false for it. The cast
	 * assumes first is a String; a different type would throw here, since nothing catches it.
	 */
	public static String s(Context context)
	{
		Pair<?, ?> pair=cn.jiguang.u.b.c(context);
		if (pair!=null&&!h.a((String)pair.first)){
			return (String) pair.first;
		}
		return "";
	}

	/**
	 * Here the value is the fourth onEvent argument under code 13, while the other senders put
	 * their payloads sixth.
	 */
	public static void a(String value)
	{
		JCoreManager.onEvent(null,null,13,value,null);
	}

	public static byte[] e(String value)
	{
		return h.g(value);
	}

	public static void b(Runnable runnable)
	{
		JCoreManager.onEvent(null,null,76,null, null,runnable);
	}

	public static String n(Context context)
	{
		return cn.jiguang.ai.a.j(context);
	}

	public static String q(Context context)
	{
		return cn.jiguang.u.b.b(context);
	}

	/**
	 * Consults the ConnectivityManager only when a(Context, String) on a decoded name returns
	 * true. The manager is fetched by a decoded service name, and any exception, such as a null
	 * manager, is printed and gives false.
	 */
	public static boolean m(Context context)
	{
		try{
			boolean isConnected = a(context, StringDecoder.decode(new byte[]{}, new byte[]{}));

			if (isConnected) {
				ConnectivityManager cm = (ConnectivityManager) context.getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
				NetworkInfo networkInfo = cm.getActiveNetworkInfo();
				// true only when the active network is a connected mobile one
				return networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_MOBILE && networkInfo.isConnected();
			}

		}catch(Throwable e){
			e.printStackTrace();
		}
		return false;
	}
}
