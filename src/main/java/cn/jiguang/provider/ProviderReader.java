/*
 * Wraps ProviderQuery with a fixed provider URI and the app's own context. The constructor builds
 * the URI from a decrypted string, and the three read methods choose which query variant and
 * argument to use.
 */
package cn.jiguang.provider;

import android.content.Context;
import android.net.Uri;

import cn.jiguang.cache.DeviceHelper;
import cn.jiguang.log3.Logger;

import app.codec.StringDecoder;

public class ProviderReader {

	public Context context;
	public Uri uri;
	
	public ProviderReader(Context context) {
		this.context = context;
		// The URI is resolved once here and reused by every read.
		String uriString = DeviceHelper.decryptString(StringDecoder.decode(new byte[]{},new byte[]{}));
		Logger.debug(StringDecoder.decode(new byte[]{},new byte[]{}), StringDecoder.decode(new byte[]{},new byte[]{}) + uriString);
		this.uri = Uri.parse(uriString);
	}
	
	/**
	 * Sends this app's package name as the argument; returns "" only if an Exception escapes
	 * ProviderQuery, otherwise its result, which may be null.
	 */
	public String readOaidWithPackage() {
		try {
			return ProviderQuery.queryProviderWithArg(context, context.getPackageName(), uri);
		} catch (Exception e) {
			Logger.error(StringDecoder.decode(new byte[]{},new byte[]{}), StringDecoder.decode(new byte[]{},new byte[]{}) + e.getMessage());
			return "";
		}
	}
	
	public String readOaid() {
		try {
			return ProviderQuery.queryProvider(context, uri);
		} catch (Exception e) {
			Logger.error(StringDecoder.decode(new byte[]{},new byte[]{}), StringDecoder.decode(new byte[]{},new byte[]{}) + e.getMessage());
			return "";
		}
	}
	
	public String readOaidLegacy() {
		try {
			return ProviderQuery.queryProviderLegacy(context, context.getPackageName(), uri);
		} catch (Exception e) {
			Logger.error(StringDecoder.decode(new byte[]{},new byte[]{}), StringDecoder.decode(new byte[]{},new byte[]{}) + e.getMessage());
			return "";
		}
	}

}
