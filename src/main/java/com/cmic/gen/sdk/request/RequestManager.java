/*
 * Builds and sends three kinds of carrier request. Each public entry point fills a payload model
 * from values in the SdkStore, device info and the SdkConfig, wraps it in a BaseRequest or
 * TokenRequest, and hands it to execute. execute runs the request through a three-stage handler
 * chain and reports the outcome to the ResponseCallback as a code, a message and a JSON object.
 * The store is both read and written along the way: flags are copied into it before sending, and
 * elapsed time and result code are saved into it when the response arrives.
 */
package com.cmic.gen.sdk.request;

import android.os.SystemClock;

import com.cmic.gen.sdk.SdkStore;
import com.cmic.gen.sdk.SdkStrings;
import com.cmic.gen.sdk.auth.AuthResultHelper;
import com.cmic.gen.sdk.config.SdkConfig;
import com.cmic.gen.sdk.network.request.ChainedRequestHandler;
import com.cmic.gen.sdk.network.request.HttpRequestExecutor;
import com.cmic.gen.sdk.network.request.NetworkRequestHandler;
import com.cmic.gen.sdk.model.EncryptedPayload;
import com.cmic.gen.sdk.model.FullRequest;
import com.cmic.gen.sdk.model.ReportPayload;
import com.cmic.gen.sdk.model.SignedHeader;
import com.cmic.gen.sdk.operator.CarrierInfo;
import com.cmic.gen.sdk.operator.HttpResponse2;
import com.cmic.gen.sdk.operator.ResponseListener;
import com.cmic.gen.sdk.util.DeviceInfo2;
import com.cmic.gen.sdk.util.PrefsHelper;
import com.cmic.gen.sdk.util.RsaEncryptor;
import com.cmic.gen.sdk.util.SdkLog;
import com.cmic.gen.sdk.util.SdkUtils;
import com.cmic.gen.sdk.util.TimeUtil;

import org.json.JSONObject;

import app.codec.StringDecoder;

/**
 * 网络请求入口
 *
 * @see #requestToken 请求token的入口
 */
public class RequestManager {

    /**
     * 单例模式
     */
    public static RequestManager instance;

    /**
     * 请求token
     *
     * @param store    SDK 数据存储
     * @param callback 请求回调
     */
    public void requestToken(SdkStore store, ResponseCallback callback) {
        // Stored int, read as 0 when absent. It is used twice: as the payload's network type and,
        // in the encrypted branch, to choose whether the request is marked secure.
        int proxy = store.getIntOrZero(StringDecoder.decode(new byte[]{},new byte[]{}));
        FullRequest basePayload = new FullRequest();
        basePayload.setVersion(StringDecoder.decode(new byte[]{},new byte[]{}));
        basePayload.setInterfaceVersion(StringDecoder.decode(new byte[]{},new byte[]{}));
        basePayload.setAppId(store.getString(StringDecoder.decode(new byte[]{},new byte[]{})));
        basePayload.setAppSignature(store.getString(StringDecoder.decode(new byte[]{},new byte[]{})));
        // Concatenating with an empty string turns the int into its decimal text, so a stored 3 is
        // sent as "3".
        basePayload.setNetworkType("" + proxy);
        basePayload.setBrand(DeviceInfo2.getBrand());
        basePayload.setModel(DeviceInfo2.getModel());
        basePayload.setSystemVersion(DeviceInfo2.getSystemVersion());
        basePayload.setClientType(StringDecoder.decode(new byte[]{},new byte[]{}));
        basePayload.setSdkVersion(StringDecoder.decode(new byte[]{},new byte[]{}));
        basePayload.setMsgId(SdkUtils.generateCompactUuid());
        basePayload.setTimestamp(TimeUtil.getCurrentTime());
        basePayload.setUserData(store.getString(StringDecoder.decode(new byte[]{},new byte[]{})));
        basePayload.setExtraData(store.getString(StringDecoder.decode(new byte[]{},new byte[]{})));
        basePayload.setStoredId(PrefsHelper.getString(StringDecoder.decode(new byte[]{},new byte[]{}), ""));

        String authType;
        // Extend info and the auth type are set only when the stored int is not 3 and the stored
        // flag is false. Otherwise only the alternative auth type is set.
        if (store.getIntOrZero(StringDecoder.decode(new byte[]{},new byte[]{})) != 3 && !store.getBoolean(StringDecoder.decode(new byte[]{},new byte[]{}), false)) {
            basePayload.setExtendInfo(store.getString(StringDecoder.decode(new byte[]{},new byte[]{})));
            basePayload.setExtendInfo(store.getIntOrZero(StringDecoder.decode(new byte[]{},new byte[]{})) == 1
                    ? StringDecoder.decode(new byte[]{},new byte[]{})
                    : StringDecoder.decode(new byte[]{},new byte[]{}));
            authType = StringDecoder.decode(new byte[]{},new byte[]{});
        } else {
            authType = StringDecoder.decode(new byte[]{},new byte[]{});
        }
        basePayload.setAuthType(authType);
        // Written to the store before the request is built, so it is recorded even if sending
        // later fails.
        SdkUtils.saveValue(store, StringDecoder.decode(new byte[]{},new byte[]{}));
        SdkConfig config = store.getConfig();

        BaseRequest request;
        // If any of these three conditions holds, a plain BaseRequest is built and signed here.
        // Otherwise the payload is wrapped in an EncryptedPayload and sent as a TokenRequest.
        if (store.getBoolean(StringDecoder.decode(new byte[]{},new byte[]{}), false) || store.getIntOrZero(StringDecoder.decode(new byte[]{},new byte[]{})) == 1 || store.getBoolean(StringDecoder.decode(new byte[]{},new byte[]{}), false)) {
            basePayload.setSessionId(store.getString(StringDecoder.decode(new byte[]{},new byte[]{})));
            // The session id is set first and the sign is written back before the BaseRequest is
            // constructed. This order matters because the BaseRequest constructor serializes the
            // payload into content once, and any field set afterwards would not be in the sent
            // body.
            String sign = basePayload.sign(store.getString(StringDecoder.decode(new byte[]{},new byte[]{})));
            basePayload.setSign(sign);
            request = new BaseRequest(StringDecoder.decode(new byte[]{},new byte[]{}) + config.getAppId() + StringDecoder.decode(new byte[]{},new byte[]{}),
                    basePayload,
                    StringDecoder.decode(new byte[]{},new byte[]{}),
                    store.getString(StringDecoder.decode(new byte[]{},new byte[]{})));
            request.putParam(StringDecoder.decode(new byte[]{},new byte[]{}), StringDecoder.decode(new byte[]{},new byte[]{}));
        } else {
            // The container takes the session key and IV bytes from the store. It starts with
            // enabled set to false; TokenRequest.sign later sets it to true and re-serializes the
            // content.
            EncryptedPayload container = new EncryptedPayload();
            container.setKey(store.getBytes(SdkStrings.Keys.SESSION_KEY));
            container.setIv(store.getBytes(SdkStrings.Keys.SESSION_IV));
            container.setBaseParams(basePayload);
            container.setEnabled(false);
            // SSL and compression settings are copied from the config into store flags before the
            // request is sent.
            store.putBoolean(StringDecoder.decode(new byte[]{},new byte[]{}), config.isEnableSsl());
            store.putBoolean(StringDecoder.decode(new byte[]{},new byte[]{}), config.isEnableCompression());
            String url = StringDecoder.decode(new byte[]{},new byte[]{}) + config.getAppKey() + StringDecoder.decode(new byte[]{},new byte[]{});
            String sKeyEncrypt;
            // The session key is RSA-encrypted in one of two encodings. When the stored flag is
            // set, a key format is recorded and the result is Base64; otherwise it is hex.
            if (store.getBoolean(StringDecoder.decode(new byte[]{},new byte[]{}), false)) {
                SdkLog.logError(StringDecoder.decode(new byte[]{},new byte[]{}), StringDecoder.decode(new byte[]{},new byte[]{}));
                container.setKeyFormat(StringDecoder.decode(new byte[]{},new byte[]{}));
                sKeyEncrypt = RsaEncryptor.getInstance().encryptToBase64(store.getBytes(SdkStrings.Keys.SESSION_KEY));
            } else {
                sKeyEncrypt = RsaEncryptor.getInstance().encryptToHex(store.getBytes(SdkStrings.Keys.SESSION_KEY));
            }

            container.setEncryptedKey(sKeyEncrypt);

            // A TokenRequest is built here, so its content holds the container as it is now:
            // unsigned and not yet enabled.
            request = new TokenRequest(url, container, StringDecoder.decode(new byte[]{},new byte[]{}), store.getString(StringDecoder.decode(new byte[]{},new byte[]{})));
            request.putParam(StringDecoder.decode(new byte[]{},new byte[]{}), StringDecoder.decode(new byte[]{},new byte[]{}));
            // Only a network type of exactly 3 marks the request secure. The same decision is
            // mirrored into a store flag, so a later read of that flag matches this request.
            if (proxy == 3) {
                request.setSecure(true);
                store.putBoolean(StringDecoder.decode(new byte[]{},new byte[]{}), true);
            } else {
                request.setSecure(false);
                store.putBoolean(StringDecoder.decode(new byte[]{},new byte[]{}), false);
            }
        }

        // Added for both branches, after each branch's own parameter.
        request.putParam(StringDecoder.decode(new byte[]{},new byte[]{}), StringDecoder.decode(new byte[]{},new byte[]{}));
        execute(request, callback, store);
    }

    /**
     * 以 JSON 数据发起网络请求
     *
     * @param json     请求数据
     * @param store    当前上下文
     * @param callback 网络请求回调
     */
    public void requestWithJson(JSONObject json, SdkStore store, ResponseCallback callback) {
        // Builds a report request whose header section carries the caller's JSON unchanged.
        ReportPayload reportPayload = new ReportPayload();
        ReportPayload.JsonSection signHeader = new ReportPayload.JsonSection();
        ReportPayload.AppInfo info = new ReportPayload.AppInfo();
        info.setAppName(SdkUtils.generateCompactUuid());
        info.setBuildNo(TimeUtil.getCurrentTime());
        info.setNonce(StringDecoder.decode(new byte[]{},new byte[]{}));
        info.setToken(store.getString(StringDecoder.decode(new byte[]{},new byte[]{}), ""));
        String sign = info.sign("");
        // The value returned by sign is stored through setAppId. The info fields set above must
        // all be in place before sign runs.
        info.setAppId(sign);
        signHeader.setJson(json);
        reportPayload.setHeader(signHeader);
        reportPayload.setInfo(info);
        SdkConfig config = store.getConfig();
        // The endpoint is the config secret placed between two fixed strings.
        String url = StringDecoder.decode(new byte[]{},new byte[]{}) + config.getSecret() + StringDecoder.decode(new byte[]{},new byte[]{});
        BaseRequest request = new BaseRequest(url,
                reportPayload,
                StringDecoder.decode(new byte[]{},new byte[]{}),
                store.getString(StringDecoder.decode(new byte[]{},new byte[]{})));
        execute(request, callback, store);
    }

    /**
     * 按标识发起网络请求
     *
     * @param flag     请求标识
     * @param store    当前上下文
     * @param callback 网络请求回调
     */
    public void requestWithFlag(boolean flag, SdkStore store, ResponseCallback callback) {
        // Builds a signed header request. The flag only chooses between two fixed nonce values.
        SignedHeader signedHeader = new SignedHeader();
        signedHeader.setSeq(StringDecoder.decode(new byte[]{},new byte[]{}));
        signedHeader.setMsgId(StringDecoder.decode(new byte[]{},new byte[]{}));
        signedHeader.setTimestamp(PrefsHelper.getString(StringDecoder.decode(new byte[]{},new byte[]{}), ""));
        signedHeader.setNonce(flag
                ? StringDecoder.decode(new byte[]{},new byte[]{})
                : StringDecoder.decode(new byte[]{},new byte[]{}));
        signedHeader.setSdkVersion(StringDecoder.decode(new byte[]{},new byte[]{}));
        signedHeader.setSignature(store.getString(StringDecoder.decode(new byte[]{},new byte[]{})));
        // Signed last, after every header field is set, and before the BaseRequest constructor
        // serializes the header into content.
        signedHeader.setSign(signedHeader.sign(StringDecoder.decode(new byte[]{},new byte[]{})));
        SdkConfig config = store.getConfig();
        String url = StringDecoder.decode(new byte[]{},new byte[]{}) + config.getToken() + StringDecoder.decode(new byte[]{},new byte[]{});
        BaseRequest request = new BaseRequest(url,
                signedHeader,
                StringDecoder.decode(new byte[]{},new byte[]{}),
                store.getString(StringDecoder.decode(new byte[]{},new byte[]{})));
        execute(request, callback, store);
    }

    /**
     * Lazily creates one shared instance. The null check is repeated inside the lock so two
     * threads racing past the first check still create only one object.
     */
    public static RequestManager getInstance() {
        if (instance == null) {
            synchronized (RequestManager.class) {
                if (instance == null) {
                    instance = new RequestManager();
                }
            }
        }
        return instance;
    }

    /**
     * Links the handlers in a fixed order: NetworkRequestHandler, then ChainedRequestHandler, then
     * HttpRequestExecutor. Execution starts at the first handler.
     */
    private void execute(BaseRequest request, final ResponseCallback callback, final SdkStore store) {
        NetworkRequestHandler preRequest = new NetworkRequestHandler();
        ChainedRequestHandler setConnect = new ChainedRequestHandler();
        HttpRequestExecutor requestOnWorker = new HttpRequestExecutor();
        preRequest.setNextHandler(setConnect);
        setConnect.setNextHandler(requestOnWorker);
        // Start time is taken from the monotonic elapsedRealtime clock just before dispatch. Both
        // callbacks subtract it to get the request duration in milliseconds.
        request.setStartTime(SystemClock.elapsedRealtime());
        preRequest.execute(request, new ResponseListener() {
            @Override
            public void onSuccess(HttpResponse2 response) {
                // Results are handled only when isTokenRequired is true, meaning the token is
                // non-empty or the URL contains one of two markers. When it is false, neither
                // branch calls the callback.
                if (request.isTokenRequired()) {
                    try {
                        long time = SystemClock.elapsedRealtime() - request.getStartTime();
                        // Duration is persisted unless the URL contains the marker. For example,
                        // starting at 1000 ms and finishing at 1350 ms stores "350".
                        if (!request.getUrl().contains(StringDecoder.decode(new byte[]{},new byte[]{}))) {
                            SdkUtils.persistValue(store, String.valueOf(time));
                        }
                        JSONObject object = new JSONObject(response.getBody());
                        // The result code is read from one key if the body has it, otherwise from
                        // a second key. getString throws if that key is missing, and the catch
                        // below handles it.
                        String payload = object.getString(object.has(StringDecoder.decode(new byte[]{},new byte[]{})) ? StringDecoder.decode(new byte[]{},new byte[]{}) : StringDecoder.decode(new byte[]{},new byte[]{}));
                        SdkUtils.storeValue(store, payload);
                        callback.onResponse(payload, object.optString(StringDecoder.decode(new byte[]{},new byte[]{})), object);
                    } catch (Exception e) {
                        e.printStackTrace();
                        // A parse failure is turned into carrier code 102223 and routed through
                        // onFailure. The caller therefore still gets exactly one response, with
                        // the same timing and code bookkeeping as a network failure.
                        onFailure(CarrierInfo.fromCode(102223));
                    }
                }
            }

            @Override
            public void onFailure(CarrierInfo error) {
                if (request.isTokenRequired()) {
                    long time = SystemClock.elapsedRealtime() - request.getStartTime();
                    if (!request.getUrl().contains(StringDecoder.decode(new byte[]{},new byte[]{}))) {
                        SdkUtils.persistValue(store, String.valueOf(time));
                    }

                    // The numeric error code is stored as text, then wrapped with its message into
                    // a JSON result for the callback.
                    SdkUtils.storeValue(store, String.valueOf(error.getCode()));
                    JSONObject json = AuthResultHelper.buildResult(String.valueOf(error.getCode()), error.getMessage());
                    callback.onResponse(String.valueOf(error.getCode()), error.getMessage(), json);
                }
            }}, store);
    }
}
