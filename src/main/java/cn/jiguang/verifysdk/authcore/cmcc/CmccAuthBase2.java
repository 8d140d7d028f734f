/*
 * Adapts the carrier GenAuthnHelper SDK to the AuthProvider interface. Its three JSON responses
 * become AuthCallback.onAuthResult calls that carry this layer's own result codes. getInstance
 * builds one shared provider through a factory that setFactory must install first, then attaches
 * the helper to it. setCredentials or storeCredentials store appId and appKey, which
 * startMobileAuth and startLoginAuth pass on; their listeners route results to handleResult and
 * processAuthResult, and subclasses feed phone-info results to processLoginResult. Each handler
 * catches any Throwable and still calls the callback with a failure code.
 */
package cn.jiguang.verifysdk.authcore.cmcc;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jiguang.verifysdk.core.auth.AuthCallback;
import cn.jiguang.verifysdk.authcore.AuthProvider;
import cn.jiguang.verifysdk.util.DigestUtils;
import cn.jiguang.verifysdk.util.Logger;

import com.cmic.gen.sdk.auth.GenAuthnHelper;

import org.json.JSONObject;

import app.codec.StringDecoder;

public abstract  class CmccAuthBase2 extends AuthProvider {

	/**
	 * Set by setFactory and read only when getInstance builds the singleton; if it is still null
	 * then, the NullPointerException is caught and getInstance returns null.
	 */
	public static AuthFactory factory;
	public static Context appContext;
	/**
	 * Shared singleton; it stays null after a failed creation, so the next getInstance call tries
	 * again.
	 */
	public static AuthProvider instance;
	public  static String sdkTag = AuthProvider.cmccTag;
	/**
	 * appId and appKey are filled by setCredentials or storeCredentials and sent unchanged with
	 * every helper request, so one of those must run before a start call.
	 */
	public String appId;
	public String appKey;
	/**
	 * Assigned only inside getInstance; a provider made any other way has a null helper, and its
	 * start methods throw NullPointerException.
	 */
	public GenAuthnHelper authHelper;
	
	public CmccAuthBase2() {
	}

	public static void setFactory(AuthFactory factory) {
		CmccAuthBase2.factory = factory;
	}
	
	/**
	 * Static entry point the mobileAuth listener uses to reach the private handler on the given
	 * provider.
	 */
	public static void dispatchResult(CmccAuthBase2 provider, JSONObject result, AuthCallback callback) {
		provider.handleResult(result, callback);
	}
	
	// Handles the mobileAuth response
	private void handleResult(JSONObject jsonObj, AuthCallback callback) {
		boolean success = false;
		String resultType = "";
		try {
			// A missing code reads as -1, which matches no case, so resultType stays empty and
			// success stays false; a null jsonObj throws here and ends in the catch block.
			int resultCode = jsonObj.optInt(StringDecoder.decode(new byte[] {}, new byte[] {}), -1);
			String token = jsonObj.optString(StringDecoder.decode(new byte[] {}, new byte[] {}));
			String resultString = jsonObj.toString();
			switch (resultCode) {
			case 103000:
				// Only 103000 can succeed, and only with a non-empty token: code 103000 with an
				// empty token still gets successType but reports 2001.
				success = !TextUtils.isEmpty(token);
				resultType = successType;
				break;
			// 105012 and 105013 only choose the failure or timeout type; both still report 2001.
			case 105012:
				resultType = failureType;
				break;
			case 105013:
				resultType = timeoutType;
				break;
			}

			String msg = jsonObj.optString(StringDecoder.decode(new byte[] {}, new byte[] {}));
			String status = jsonObj.optString(StringDecoder.decode(new byte[] {}, new byte[] {}));
			String operator = jsonObj.optString(StringDecoder.decode(new byte[] {}, new byte[] {}));
			Bundle bundle = new Bundle();
			bundle.putString(StringDecoder.decode(new byte[] {}, new byte[] {}), operator);
			// The callback gets 2000 or 2001, while the carrier's raw code travels separately as
			// resultCode.
			int resCode = success ? 2000 : 2001;
			callback.onAuthResult(sdkTag, resultString, resCode, resultType, resultCode, msg, token, "", status, bundle);
		} catch (Throwable tr) {
			Logger.warn(StringDecoder.decode(new byte[] {}, new byte[] {}), StringDecoder.decode(new byte[] {}, new byte[] {}) + tr);
			String log = tr.getMessage();
			String response = jsonObj == null ? null : jsonObj.toString();
			// On any exception the callback gets 2001, code -1, the exception message and the raw
			// JSON, or null when jsonObj was null.
			callback.onAuthResult(sdkTag, response, 2001, "", -1, log, "", "", "", null);
		}
	}

	public static AuthProvider getInstance(Context context) {
		if (instance == null) {
			synchronized (CmccAuthBase2.class) {
				if (instance == null) {
					// The helper is fetched before the factory runs, and instance is published
					// last, after authHelper and appContext are set; any failure leaves instance
					// null and null is returned.
					try {
						GenAuthnHelper helper = GenAuthnHelper.getInstance(context);
						CmccAuthBase2 provider = factory.create(context);
						provider.authHelper = helper;
						appContext = context.getApplicationContext();
						instance = provider;
					} catch (NoClassDefFoundError e) {
						// The CMCC SDK classes are not on the classpath
						Logger.debug(StringDecoder.decode(new byte[] {}, new byte[] {}), StringDecoder.decode(new byte[] {}, new byte[] {}) + sdkTag);
					} catch (Throwable e) {
						Logger.info(StringDecoder.decode(new byte[] {}, new byte[] {}), StringDecoder.decode(new byte[] {}, new byte[] {}), e);
					}
				}
			}
		}

		return instance;
	}
	
	@Override
	public Object handleOption(int option, Object value) {
		// The network-type option returns the helper's answer directly; the other two options run
		// their action and then still fall through to the superclass.
		if (debugModeOption == option) {
			com.cmic.gen.sdk.auth.c.setDebugMode((Boolean) value);
		} else if (delScripOption == option) {
			authHelper.delScrip();
		} else if (networkTypeOption == option)
			return authHelper.getNetworkType(((Context) value).getApplicationContext());
		return super.handleOption(option, value);
	}

	@Override
	public boolean isSupported() {
		return true;
	}

	@Override
	public void startMobileAuth(final AuthCallback callback) {
		Logger.info2(StringDecoder.decode(new byte[] {}, new byte[] {}), StringDecoder.decode(new byte[] {}, new byte[] {}) + appId + StringDecoder.decode(new byte[] {}, new byte[] {}) + appKey);
		// The listener ignores its success flag and code; handleResult works only from the JSON
		// result.
		authHelper.mobileAuth(appId, appKey, new ResultListener() {

			@Override
			public void onResult(boolean success, int code, JSONObject result) {
				dispatchResult(CmccAuthBase2.this, result, callback);
			}
		});
	}

	@Override
	public void setCredentials(String appId, String appKey,
			int mode, Bundle extras) {
		this.appId = appId;
		this.appKey = appKey;
	}
	
	// Handles the loginAuth response
	public void processAuthResult(JSONObject result, final AuthCallback callback) {
		boolean success6000 = false;
		String token = "";
		String appSign = "";
		String log = "";
		int final_code;
		Bundle bundle;
		
		try {
			Logger.info(StringDecoder.decode(new byte[] { 114, -36, 112, -60, 69, -39, 120, -36, 65, -35, 115, -48, 66, -44 }, new byte[] {}), StringDecoder.decode(new byte[] {}, new byte[] {}) + result);
			log = result.toString();
			int resultCode = result.optInt(StringDecoder.decode(new byte[] {}, new byte[] {}), -1);
			token = result.optString(StringDecoder.decode(new byte[] {}, new byte[] {}));
			// appSign is successType for 103000, 200020 and 200040 and empty for any other code;
			// only 103000 with a non-empty token marks success.
			if(resultCode == 103000){
				appSign = successType;
				success6000 = !TextUtils.isEmpty(token);
			}else if (resultCode != 200020 && resultCode != 200040) {
				appSign = "";
			}else
				appSign = successType;
			
			String msg = result.optString(StringDecoder.decode(new byte[] {}, new byte[] {}));
			// If the first message field is blank, the second field is used instead.
			if (DigestUtils.isBlank(msg)) {
				msg = result.optString(StringDecoder.decode(new byte[] {}, new byte[] {}));
			}
			String appToken = result.optString(StringDecoder.decode(new byte[] {}, new byte[] {}));
			bundle = new Bundle();
			bundle.putString(StringDecoder.decode(new byte[] {}, new byte[] {}), appToken);
			// For example, success gives 6000, 200020 gives 6002, 200040 gives 6003, 103119 gives
			// 2017 and 103902 gives 6006; anything else, including 103000 with an empty token or a
			// missing code read as -1, gives 6001.
			final_code = (success6000 ? 6000
					: resultCode == 200020 ? 6002
							: resultCode == 200040 ? 6003
							 : (resultCode == 103119) ? 2017
									: (resultCode == 103902) ? 6006 : (6001));
			callback.onAuthResult(sdkTag, log, final_code, appSign, resultCode, msg, token, "", "", bundle);

		} catch (Throwable throwable) {
			Logger.info(StringDecoder.decode(new byte[] {}, new byte[] {}), StringDecoder.decode(new byte[] {}, new byte[] {}), throwable);
			if (result != null) {
				log = result.toString();
			}
			// Failures still reach the callback with 6001, code -1 and the exception message, plus
			// the raw JSON when result was not null.
			callback.onAuthResult(sdkTag, log, 6001, "", -1, throwable.getMessage(), "", "", "", null);
		}
	}

	// Handles the getPhoneInfo response
	public void processLoginResult(boolean success, JSONObject result, AuthCallback callback) {
		String log = "";
		int resultCode = -1;
		int login_final_code = 7001;
		boolean success7000 = false;
		String token = "";
		String appSign = "";
		try {
			Logger.info(StringDecoder.decode(new byte[] { 51, -104, 49, -128, 4, -99, 57, -104, 0, -103, 50, -108, 3, -112 }, new byte[] {}), StringDecoder.decode(new byte[] {}, new byte[] {}) + result);
			Logger.info(StringDecoder.decode(new byte[] { -74, -100, -76, -124, -127, -103, -68, -100, -123, -99, -73, -112, -122, -108 }, new byte[] {}), StringDecoder.decode(new byte[] {}, new byte[] {}) + success);
			// A null result skips parsing and reports 7001 with code -1 and an empty log.
			if (result != null) {
				log = result.toString();
				// When the helper reports success, the code must be 103000 and a boolean field
				// must also be true; on the failure path the code alone decides, and token and
				// appSign are read from the response as well.
				if (success) {
					resultCode = result.optInt(StringDecoder.decode(new byte[] {}, new byte[] {}), -1);
					success7000 = result.optBoolean(StringDecoder.decode(new byte[] {}, new byte[] {}));
					success7000 = (resultCode == 103000) && (success7000);
				} else {
					resultCode = result.optInt(StringDecoder.decode(new byte[] {}, new byte[] {}), -1);
					token = result.optString(StringDecoder.decode(new byte[] {}, new byte[] {}));
					appSign = result.optString(StringDecoder.decode(new byte[] { 87, 14, 71, 30, 86, 2, 80, 18, 84, 3, 75, 5, 65 }, new byte[] {}));
					success7000 = resultCode == 103000;
				}
				if (success7000) {
					login_final_code = 7000;
				} else if (resultCode == 103119) {
					login_final_code = 2017;
				} else {
					// Any other outcome overwrites the token with fixed text and reports 7001.
					token = StringDecoder.decode(new byte[] { -27, 21, -10, 32, -22, 31, -20, 21, -53, 30, -28, 31, -94, 2, -25, 3, -9, 28, -10, 80, -28, 17, -21, 28, -25, 20 }, new byte[] {});
					login_final_code = 7001;
				}
			} else {
				Logger.error2(StringDecoder.decode(new byte[] { -115, -13, -113, -21, -70, -10, -121, -13, -66, -14, -116, -1, -67, -5 }, new byte[] {}),
						StringDecoder.decode(new byte[] { -36, 97, -65, 75, -6, 88, -49, 68, -16, 66, -6, 101, -15, 74, -16, 12, -19, 73, -20, 89, -13, 88, -65, 73, -19, 94, -16, 94, -77, 12, -19, 73, -20, 89, -13, 88, -65, 69, -20, 12, -15, 89, -13, 64 }, new byte[] {}));
			}
			// Here token goes in the sixth argument and appSign in the eighth, positions that
			// differ from the other two handlers' calls.
			callback.onAuthResult(sdkTag, log, login_final_code, "",resultCode, token, "", appSign, "", null);
		} catch (Throwable throwable) {
			Logger.info(StringDecoder.decode(new byte[] {}, new byte[] {}), StringDecoder.decode(new byte[] {}, new byte[] {}) + throwable.getMessage(), throwable);
			if (result != null) {
				log = result.toString();
			}
			callback.onAuthResult(sdkTag, log, 7001, "", -1, throwable.getMessage(), "", "", "", null);
		}
	}

	@Override
	public void startLoginAuth(final AuthCallback callback) {
		Logger.info2(StringDecoder.decode(new byte[] {}, new byte[] {}), StringDecoder.decode(new byte[] {}, new byte[] {}) + appId + StringDecoder.decode(new byte[] {}, new byte[] {}) + appKey);
		// processAuthResult derives everything from the JSON, so the listener's success flag and
		// code are dropped.
		authHelper.loginAuth(appId, appKey, new ResultListener() {

			@Override
			public void onResult(boolean success, int code, JSONObject result) {
				processAuthResult(result, callback);
			}
		});
	}

	@Override
	public void storeCredentials(String appId, String appKey,
			int mode, Bundle extras) {
		this.appId = appId;
		this.appKey = appKey;
	}
	
	@Override
	public String getSdkType() {
		return sdkTag;
	}

	/**
	 * Lets a subclass supply the concrete provider; getInstance calls create inside its lock, only
	 * while instance is still null.
	 */
	public static abstract interface AuthFactory {
		public abstract CmccAuthBase2 create(Context context);
	}

}
