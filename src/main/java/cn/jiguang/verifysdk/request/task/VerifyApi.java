/*
 * Runs one phone-number verification on a worker thread. run rejects the request early on a failed
 * number check, no network, or a repeat within VerifyManager.timeoutMs for the same phone and
 * type, then calls requestVerify. requestVerify builds a JSON payload, AES-encrypts it under a
 * random password that is RSA-encrypted with a key from getEmptyBytes, and records a cooldown
 * timestamp in LongCache. sendAndParse posts the payload and turns the HTTP result into a
 * VerifyInfo status. dispatchResult reports success or failure to the callback and clears the
 * cooldown entry on failure.
 */
package cn.jiguang.verifysdk.request.task;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import cn.jiguang.api.JCoreInterface;
import cn.jiguang.verifysdk.deviceinfo.CryptoUtil;
import cn.jiguang.verifysdk.verify.deviceinfo.DeviceInfo2;
import cn.jiguang.verifysdk.deviceinfo.LongCache;
import cn.jiguang.verifysdk.test.TestReporter;
import cn.jiguang.verifysdk.util.DigestUtils;
import cn.jiguang.verifysdk.util.HttpRequest2;
import cn.jiguang.verifysdk.util.HttpRequester;
import cn.jiguang.verifysdk.util.Logger;
import cn.jiguang.verifysdk.util.NetworkUtil;
import cn.jiguang.verifysdk.util.RandomStringUtil;
import cn.jiguang.verifysdk.util.ResultBean;
import cn.jiguang.verifysdk.util.RsaUtil;
import cn.jiguang.verifysdk.verify.VerifyManager;
import cn.jiguang.verifysdk.verify.callback.VerifyCallback;
import cn.jiguang.verifysdk.verify.model.VerifyInfo;
import cn.jiguang.verifysdk.verify.request.VerifyRequest;

import org.json.JSONException;
import org.json.JSONObject;

import app.codec.StringDecoder;

public class VerifyApi {

    /**
     * Holds one request's inputs, captured by the constructor, for run to use once; the static
     * helpers can also be called on their own.
     */
    public static class VerifyThread extends Thread{
        /**
         * Static and shared by every thread; requestVerify uses it through getTag as the base of
         * the request URL.
         */
        public static String tag = StringDecoder.decode(new byte[]{}, new byte[]{});

		/**
		 * Sent in the payload only when type is 1.
		 */
		public int value;

		public String countryCode;

		/**
		 * 0 sends rsakey and countryCode to the default URL, 1 sends value to a second URL; any
		 * other value is only logged and sends neither.
		 */
		public int type;

		public String phoneNumber;

		public VerifyCallback callback;

		/**
		 * Holds the constructor's rsakey argument, which run passes to requestVerify.
		 */
		public String token;

		public Context appContext;


		public VerifyThread(Context context, String phone, String countryCode, String rsakey, int type, int value, VerifyCallback callback) {
			// Keeps the application context, so the thread holds no shorter-lived Context.
			appContext = context.getApplicationContext();
			this.callback = callback;
			this.phoneNumber = phone;
			this.token = rsakey;
			this.countryCode = countryCode;
			this.type = type;
			this.value = value;

		}

        /**
         * For 200 and 401 the body is parsed as JSON: a non-empty phone field gives status 2000,
         * otherwise a code and message are read from a nested error object or the top level and
         * the status is 3004. Other HTTP codes use the raw response message. The error text is
         * stored through setOperator.
         */
        public static VerifyInfo sendAndParse(VerifyInfo fetchResultInfo,String httpURL,String httpRequestHeaderToken, String postData) {
            try {
                Logger.info(StringDecoder.decode(new byte[]{},
                        new byte[]{}),
                        StringDecoder.decode(new byte[]{}, new byte[]{}) + httpURL);
		        HttpRequest2 request = new HttpRequest2(httpURL);
                request.setConnectTimeout(15 * 1000);
                // The header token is the RSA-encrypted password, which is the key to the
                // AES-encrypted body.
                setHeaders(request, httpRequestHeaderToken, postData);

                // test http
                TestReporter.report(8002, StringDecoder.decode(new byte[]{}, new byte[]{}), postData);
                TestReporter.report(8003, StringDecoder.decode(new byte[]{}, new byte[]{}), httpRequestHeaderToken);
                TestReporter.report(8004, StringDecoder.decode(new byte[]{}, new byte[]{}), httpURL);

                ResultBean result = HttpRequester.executePost(request, postData, null);
                Logger.info(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + result.toString());
                TestReporter.report(8005, StringDecoder.decode(new byte[]{}, new byte[]{}), result);
                int code = result.getCode();
                String error;
                // 401 is parsed like 200, so an error JSON from the server gives a readable code
                // and message instead of a bare HTTP code.
                if (code == 200 || code == 401) {
                    String body = result.getMessage();
                    JSONObject jsonObject = new JSONObject(body);
                    String phonenumber = jsonObject.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    if (!TextUtils.isEmpty(phonenumber)) {
                        fetchResultInfo.setStatus(2000);
                        fetchResultInfo.setPhone(phonenumber);
                        return fetchResultInfo;
                    }
                    JSONObject errorBody = jsonObject.optJSONObject(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    if (errorBody != null) {
                        // optInt falls back to 3004 when the code key is absent, so the text
                        // always starts with a number.
                        error = errorBody.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}),
                                3004)
                                + StringDecoder.decode(new byte[]{}, new byte[]{});
                        error += errorBody.optString(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                        fetchResultInfo.setStatus(3004);
                    } else {
                        error = jsonObject.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}),
                                3004)
                                + StringDecoder.decode(new byte[]{}, new byte[]{});
                        error += jsonObject.optString(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                        fetchResultInfo.setStatus(3004);
                    }
                } else {

                    error = result.getMessage();

                    // Example: code 3001 sets status 2013 and keeps the raw message with no code
                    // prefix.
                    if (code == 2998 || code == 3001||code==3003||code==3004) {
                        fetchResultInfo.setStatus(2013);
                    } else {
                        // Example: code 500 gives the text "500", a separator, then the message,
                        // with status 3004.
                        error = code + StringDecoder.decode(new byte[]{}, new byte[]{}) + error;
                        fetchResultInfo.setStatus(3004);
                    }
                }
                // dispatchResult passes this text as the onFailure message.
                fetchResultInfo.setOperator(error);
            } catch (JSONException e) {
                e.printStackTrace();
                fetchResultInfo.setStatus(3004);
                fetchResultInfo.setOperator(StringDecoder.decode(new byte[]{}, new byte[]{}) + e);
            }

            return fetchResultInfo;
        }

		public static VerifyInfo requestVerify(String phone, String countryCode, String rsakey, int type, int value) {
            Logger.info(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + phone+
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + countryCode+
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + rsakey+
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + type+
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + value);

			VerifyInfo fetchReauthInfo = new VerifyInfo();
			// The phone is stored through setToken and the type through setType; dispatchResult
			// uses this pair to find the LongCache entry.
			fetchReauthInfo.setToken(phone);
			fetchReauthInfo.setType(type);

			try {

				// A new 16-character password for each request is the AES key for the body.
				String psw = RandomStringUtil.generateRandomString(16);
		        String rsaKey = RsaUtil.decodeBase64ToString(VerifyApi.getEmptyBytes());
                String encryptedPsw = RsaUtil.encryptWithKey(psw, RsaUtil.parsePublicKey(rsaKey));


                JSONObject header = new JSONObject();
                header.put(StringDecoder.decode(new byte[]{}, new byte[]{}), phone);

                JSONObject deviceInfo = DeviceInfo2.getInstance().toJson();
                long uid = JCoreInterface.getUid();
                // The uid is stored as the expire time; dispatchResult submits a VerifyRequest
                // when it is zero or less.
                fetchReauthInfo.setExpireTime(uid);
                Logger.info(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + uid);
                // The uid is added to the device info only when it is non-zero.
                if (uid != 0) {
                    deviceInfo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), uid);
                }
                header.put(StringDecoder.decode(new byte[]{}, new byte[]{}), deviceInfo);

                String baseUrl = getTag();
                String httpURL = baseUrl + StringDecoder.decode(new byte[]{}, new byte[]{});
                if (type == 0) {
                    header.put(StringDecoder.decode(new byte[]{}, new byte[]{}), rsakey);
                    header.put(StringDecoder.decode(new byte[]{}, new byte[]{}), countryCode);
                } else if (type == 1) {
                    httpURL = baseUrl + StringDecoder.decode(new byte[]{}, new byte[]{});
                    header.put(StringDecoder.decode(new byte[]{}, new byte[]{}), value);
                } else {
                    Logger.trace2(StringDecoder.decode(new byte[]{}, new byte[]{}),
                            StringDecoder.decode(new byte[]{}, new byte[]{}) + type);
                }

                // Base-32 millisecond timestamp, joined to the JSON with no separator; for
                // example, 1024 ms becomes "100".
                String now = Long.toString(System.currentTimeMillis(), 32);
                String compositionString = now + header.toString();

				String data = CryptoUtil.encryptAes(compositionString, psw);
                Logger.info(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + compositionString);
                Logger.info(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{})+ data);

				// test http
				TestReporter.report(8001, StringDecoder.decode(new byte[]{}, new byte[]{}), compositionString);

				// The cooldown is recorded before sending, so a second call for the same phone and
				// type within VerifyManager.timeoutMs fails with 3003 even while this one is in
				// flight.
				LongCache.getInstance().put(phone, type, System.currentTimeMillis());

                return sendAndParse(fetchReauthInfo, httpURL, encryptedPsw, data);

			} catch (Throwable e) {
				e.printStackTrace();
				fetchReauthInfo.setStatus(3004);
				fetchReauthInfo.setOperator(StringDecoder.decode(new byte[]{}, new byte[]{}) + e);
			}
            return fetchReauthInfo;
		}

        public static String getTag() {
            return tag;
        }

		/**
		 * On 2000, a VerifyRequest stamped with the current epoch seconds and carrying the phone
		 * is submitted when the expire time is zero or less, then onSuccess receives the phone.
		 * Otherwise the cooldown entry is removed so a retry is not blocked, and onFailure
		 * receives the status and the operator text.
		 */
		public static void dispatchResult(Context mContext, VerifyInfo fetchResultInfo, VerifyCallback callback) {
            TestReporter.report(0, StringDecoder.decode(new byte[]{}, new byte[]{}), fetchResultInfo);
			if (fetchResultInfo.getStatus() == 2000) {
				if(fetchResultInfo.getExpireTime()<=0){
					VerifyRequest reauthRequest = new VerifyRequest((System.currentTimeMillis()/1000));
					reauthRequest.setToken(fetchResultInfo.getPhone());
					reauthRequest.submit(mContext);
				}
				callback.onSuccess(fetchResultInfo.getPhone());
			} else {
				// The containsKey check skips the removal when no entry exists for this phone and
				// type.
				if(fetchResultInfo.getToken()!=null&&LongCache.getInstance().containsKey(fetchResultInfo.getToken(),fetchResultInfo.getType())){
					LongCache.getInstance().remove(fetchResultInfo.getToken(), fetchResultInfo.getType());
				}
				callback.onFailure(fetchResultInfo.getStatus(), fetchResultInfo.getOperator());
			}
		}

        /**
         * The token header is the app key, a separator and rsaKey, Base64-encoded in URL-safe form
         * with no line wraps.
         */
        public static void setHeaders(HttpRequest2 request, String rsaKey, String postData) {
            request.setToken(StringDecoder.decode(new byte[]{}, new byte[]{}));
            String rsa = JCoreInterface.getAppKey() + StringDecoder.decode(new byte[]{}, new byte[]{}) + rsaKey;
            request.putHeader(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{})
                            + Base64.encodeToString(rsa.getBytes(), Base64.URL_SAFE + Base64.NO_WRAP));
            request.putHeader(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    String.valueOf(postData.getBytes().length));
        }

		


		/**
		 * Checks run in order: the number check (3002), the network (2013), then the cooldown
		 * (3003). Callbacks are called directly on this worker thread, not on the main thread.
		 */
		@Override
		public void run() {
			if (!DigestUtils.isMatch(phoneNumber)) {
				callback.onFailure(3002, StringDecoder.decode(new byte[]{}, new byte[]{}));
                Log.e(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
				return;
			}
			if (!NetworkUtil.isNetworkAvailable(appContext)) {
				callback.onFailure(2013, StringDecoder.decode(new byte[]{}, new byte[]{}));
                Log.e(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
				return;
			}
			
			Long tempLong = LongCache.getInstance().get(phoneNumber, type);
			// A missing entry counts as 0, so the elapsed time is the full epoch milliseconds and
			// the cooldown check passes.
			long lastTime = tempLong != null ? tempLong : 0;
			// Example: with timeoutMs 60000 and a last attempt 10000 ms ago, 10000 < 60000 fails
			// with 3003, and the message contains 60.
			if ((System.currentTimeMillis() - lastTime) < VerifyManager.timeoutMs) {
                callback.onFailure(3003, StringDecoder.decode(new byte[]{}, new byte[]{}) +
                        VerifyManager.timeoutMs / 1000 + StringDecoder.decode(new byte[]{}, new byte[]{}));
                Log.e(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + VerifyManager.timeoutMs / 1000 + StringDecoder.decode(new byte[]{}, new byte[]{}));
                return;
				
			}
			VerifyInfo fetchReauthInfo = requestVerify(phoneNumber, countryCode, token, type, value);
            Logger.info(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + fetchReauthInfo);
			dispatchResult(appContext, fetchReauthInfo, callback);
		}

	}

	/**
	 * Public, static and mutable; requestVerify reads it through getEmptyBytes as the Base64
	 * source of the RSA public key.
	 */
	public static byte[] emptyBytes = {};

	public static byte[] getEmptyBytes() {
		return emptyBytes;
	};

}
