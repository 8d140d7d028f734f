/*
 * Reads a string from a content provider by invoking a provider call method whose name comes from
 * DeviceHelper.decryptString. The three methods share one flow: resolve the method name, call the
 * provider with no argument, a caller-supplied argument, or a package name, then read a status int
 * and a string from the returned Bundle. They return "" when the method name is empty and whatever
 * result held, usually null, when an error is caught.
 */
package cn.jiguang.provider;

import android.annotation.TargetApi;
import android.content.ContentProviderClient;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jiguang.cache.DeviceHelper;
import cn.jiguang.log3.Logger;

import app.codec.StringDecoder;

public class ProviderQuery {

	@TargetApi(11)
	public static String queryProvider(final Context context, Uri providerUri) {
		String result = null;

		try {
			// An empty decrypted name ends the query with "" before any provider is touched.
			String methodName = DeviceHelper.decryptString(StringDecoder.decode(new byte[]{},new byte[]{}));
			if (TextUtils.isEmpty(methodName)) {
				return "";
			}
			Bundle callResult = null;
			// From API 17 an unstable client is acquired, which survives the provider's process
			// dying instead of taking this process down with it.
			if (Build.VERSION.SDK_INT >= 17){
				ContentProviderClient providerClient = context
						.getContentResolver()
						.acquireUnstableContentProviderClient(providerUri);

				callResult = providerClient.call(methodName, null, null);

				if (providerClient != null){
					// ContentProviderClient.close exists only from API 24; older releases need
					// release() to free the client.
					if (Build.VERSION.SDK_INT >= 24){
						providerClient.close();
					}else{
						providerClient.release();
					}
				}
			}else{
				callResult = context.getContentResolver().call(providerUri, methodName, null, null);
			}

			// getInt defaults to -1, so a Bundle without the status key takes the else branch;
			// only status 0 logs the value.
			if (callResult.getInt(StringDecoder.decode(new byte[]{},new byte[]{}), -1) == 0) {
				result = callResult.getString(StringDecoder.decode(new byte[]{},new byte[]{}));
				Logger.debug(StringDecoder.decode(new byte[]{},new byte[]{}), StringDecoder.decode(new byte[]{},new byte[]{}) + result);
			} else {
				result = callResult.getString(StringDecoder.decode(new byte[]{},new byte[]{}));
			}
		} catch (Exception e) {
			Logger.error(StringDecoder.decode(new byte[]{},new byte[]{}), StringDecoder.decode(new byte[]{},new byte[]{}) + e.getMessage());
			return result;
		}

		return result;
	}
	
	/**
	 * Same flow as queryProvider but passes arg as the call's string argument.
	 */
	@TargetApi(11)
	public static String queryProviderWithArg(final Context context, String arg,
											  Uri providerUri) {
		String result = null;

		try {
			String methodName = DeviceHelper.decryptString(StringDecoder.decode(new byte[]{},new byte[]{}));
			if (TextUtils.isEmpty(methodName)) {
				return "";
			}
			Bundle callResult = null;
			if (Build.VERSION.SDK_INT >= 17){
				ContentProviderClient providerClient = context.getContentResolver()
						.acquireUnstableContentProviderClient(providerUri);

				callResult = providerClient.call(methodName, arg, null);
				if (providerClient != null){
					if (Build.VERSION.SDK_INT >= 24){
						providerClient.close();
					}else{
						providerClient.release();
					}
				}

			}else{
				callResult = context.getContentResolver().call(providerUri, methodName, arg, null);
			}

			if (callResult.getInt(StringDecoder.decode(new byte[]{},new byte[]{}), -1) == 0) {
				result = callResult.getString(StringDecoder.decode(new byte[]{},new byte[]{}));
				Logger.debug(StringDecoder.decode(new byte[]{},new byte[]{}), StringDecoder.decode(new byte[]{},new byte[]{}) + result);
			} else {
				result = callResult.getString(StringDecoder.decode(new byte[]{},new byte[]{}));
			}
		} catch (Throwable e) {
			Logger.error(StringDecoder.decode(new byte[]{},new byte[]{}), StringDecoder.decode(new byte[]{},new byte[]{}) + e.getMessage());
			return result;
		}

		return result;
	}

	/**
	 * Passes packageName as the call argument; on API 17 and above it behaves like
	 * queryProviderWithArg.
	 */
	@TargetApi(11)
	public static String queryProviderLegacy(final Context context, String packageName,
											 Uri providerUri) {
		String result = null;

		try {
			String methodName = DeviceHelper.decryptString(StringDecoder.decode(new byte[]{},new byte[]{}));
			if (TextUtils.isEmpty(methodName)) {
				return "";
			}

			Bundle callResult = null;
			if (Build.VERSION.SDK_INT >= 17){
				ContentProviderClient providerClient = context.getContentResolver()
						.acquireUnstableContentProviderClient(providerUri);

				callResult = providerClient.call(methodName, packageName, null);
				if (providerClient != null){
					if (Build.VERSION.SDK_INT >= 24){
						providerClient.close();
					}else{
						providerClient.release();
					}
				}
			}else{
				// the result of this call is not used
				context.getContentResolver().call(providerUri, methodName, packageName, null);
				callResult = null;
			}

			if (callResult.getInt(StringDecoder.decode(new byte[]{},new byte[]{}), -1) == 0) {
				result = callResult.getString(StringDecoder.decode(new byte[]{},new byte[]{}));
				Logger.debug(StringDecoder.decode(new byte[]{},new byte[]{}), StringDecoder.decode(new byte[]{},new byte[]{}) + result);
			} else {
				result = callResult.getString(StringDecoder.decode(new byte[]{},new byte[]{}));
			}
		} catch (Throwable e) {
			Logger.error(StringDecoder.decode(new byte[]{},new byte[]{}), StringDecoder.decode(new byte[]{},new byte[]{}) + e.getMessage());
			return result;
		}

		return result;
	}

}
