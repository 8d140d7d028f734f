/*
 * Runs a phone-number verification request over the cellular network and reports the outcome
 * through a PreLoginCallback. startVerify checks mobile data and either posts at once, when
 * cellular is already active, or asks NetworkUtils for a cellular Network and continues in
 * requestListener. verifyOnNetwork sends a random AES key wrapped with RSA, an AES-encrypted
 * timestamp and an HMAC-SHA1 signature keyed by appSecret, then decodes the reply with that same
 * key. A 30002 reply fans out retries to each returned URL on the thread pool. init must run
 * before startVerify, and the fields key and callback are shared by every attempt.
 */
package cn.jiguang.verifysdk.request;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.os.Build;

import cn.jiguang.verifysdk.crypto.rsa.AesCipher;
import cn.jiguang.verifysdk.crypto.rsa.NetworkRequestListener;
import cn.jiguang.verifysdk.crypto.rsa.NetworkUtils;
import cn.jiguang.verifysdk.crypto.rsa.PreLoginCallback;
import cn.jiguang.verifysdk.crypto.rsa.RsaHelper;
import cn.jiguang.verifysdk.crypto.rsa.Sha1;
import cn.jiguang.verifysdk.e.a.a.b.response.VerifyResponse;
import cn.jiguang.verifysdk.util.DeviceInfo2;
import cn.jiguang.verifysdk.util.HttpRequest2;
import cn.jiguang.verifysdk.util.HttpRequester;
import cn.jiguang.verifysdk.util.Logger;
import cn.jiguang.verifysdk.util.ResultBean;

import app.codec.StringDecoder;

import java.security.interfaces.RSAPublicKey;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PhoneVerifier {

    /**
     * Created on first use by getInstance, which checks for null again under the class lock so
     * that two racing threads do not each build an instance.
     */
    public static PhoneVerifier instance;
    public Context context;
    /**
     * AES key from the most recent verifyOnNetwork call; retryListener also decodes replies with
     * it, so each new attempt replaces the key used for parsing.
     */
    public String key;
    public String appKey;
    public String appSecret;

    public PreLoginCallback callback;
    /**
     * Runs 30002 retries, up to five at once; retryListener shuts it down after a successful retry
     * and nothing here recreates it.
     */
    public ExecutorService executor = Executors.newFixedThreadPool(5);

    public static PhoneVerifier getInstance() {

        if (instance == null) {
            synchronized (PhoneVerifier.class) {
                if (instance == null) {
                    instance = new PhoneVerifier();
                }
            }
        }
        return instance;
    }

    /**
     * Must be called before startVerify: context is read by the network checks, and appKey and
     * appSecret go into the signed request body.
     */
    public void init(Context context, String appKey, String appSecret) {

        this.context = context;
        this.appKey = appKey;
        this.appSecret = appSecret;
    }

    /**
     * Ends in one of three ways: a direct request, an asynchronous network request finished by
     * requestListener, or an immediate failure.
     */
    public void startVerify(PreLoginCallback callback) {

        this.callback = callback;

        boolean isCellularAvailable = DeviceInfo2.isMobileDataAvailable(context, false);

        if (isCellularAvailable) { // 蜂窝可用

            boolean isCellularActive = DeviceInfo2.isMobileNetwork(context);

            if (isCellularActive) { // 确认蜂窝激活之后使用默认 socket 请求校验接口
                verifyOnNetwork(null, StringDecoder.decode(new byte[]{}, new byte[]{}));
            } else {
                // Returns before verification happens; the result arrives later through
                // requestListener.
                NetworkUtils.requestNetwork(context, StringDecoder.decode(new byte[]{}, new byte[]{}), requestListener);
            }
        } else {
            if (callback != null) {
                // Code -10001 means mobile data was unavailable, so no request is sent.
                callback.onFailure(-10001, StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
        }
    }


    /**
     * Finishes the flow started by NetworkUtils.requestNetwork: on error it reports the failure,
     * and on success it verifies over the granted Network; both paths then release the network
     * callback.
     */
    public NetworkRequestListener requestListener = new NetworkRequestListener() {

        @Override
        public void onError(int errorCode, String msg, ConnectivityManager.NetworkCallback networkCallback) {

            Logger.debug2(StringDecoder.decode(new byte[]{}, new byte[]{}), msg);

            if (callback != null) {
                callback.onFailure(errorCode, StringDecoder.decode(new byte[]{}, new byte[]{}) + msg);
            }

            // unregisterNetworkCallback exists only from API 21, hence the version check.
            if (networkCallback != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
                if (connectivityManager != null) {
                    connectivityManager.unregisterNetworkCallback(networkCallback);
                }
            }
        }

        @Override
        public void onResult(Network network, String url, ConnectivityManager.NetworkCallback networkCallback) {
            verifyOnNetwork(network, url);

            // Unregistering after verifyOnNetwork returns keeps the cellular network held for the
            // whole synchronous request.
            if (networkCallback != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
                if (connectivityManager != null) {
                    connectivityManager.unregisterNetworkCallback(networkCallback);
                }
            }
        }
    };

    /**
     * Used for retry URLs reached over a requested cellular network; errors here are only logged
     * and never passed to callback.
     */
    public NetworkRequestListener retryListener = new NetworkRequestListener() {

        @Override
        public void onError(int errorCode, String msg, ConnectivityManager.NetworkCallback networkCallback) {

            Logger.debug2(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + msg);

            if (networkCallback != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
                if (connectivityManager != null) {
                    connectivityManager.unregisterNetworkCallback(networkCallback);
                }
            }
        }

        @Override
        public void onResult(Network network, String url, ConnectivityManager.NetworkCallback networkCallback) {
            // Unlike verifyOnNetwork, this request carries no signed body or timeouts; it only
            // fetches the retry URL over the given network.
            HttpRequest2 httpRequest = new HttpRequest2(url);

            httpRequest.setNetwork(network);

            ResultBean resultBean = HttpRequester.execute(httpRequest);
            int code = resultBean.getCode();
            String msg = resultBean.getMessage();

            if (code == 200) {

                Logger.info(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + msg);

                VerifyResponse resp = new VerifyResponse();
                // Decodes with the shared key, that is, the key from the latest verifyOnNetwork
                // call.
                resp.parse(msg, key);
                if (resp.getCode() == 0) {

                    if (callback != null) {
                        callback.onSuccess(resp.getCode(), resp.getToken(), resp.getRequestId(), resp.getUid());
                    }

                    // ExecutorService.shutdown still runs retries that were already submitted but
                    // rejects new ones.
                    if (!executor.isShutdown()) {
                        executor.shutdown();
                    }
                }
            }

            if (networkCallback != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
                if (connectivityManager != null) {
                    connectivityManager.unregisterNetworkCallback(networkCallback);
                }
            }
        }
    };

    /**
     * Runs synchronously on the calling thread, which may be the caller of startVerify, a
     * network-callback thread or a pool thread.
     */
    private void verifyOnNetwork(Network network, String url) {

        // A fresh key for each call, so each request and its reply use their own key.
        key = AesCipher.randomString(null);

        String preContent = String.valueOf(System.currentTimeMillis());
        // Wraps the current millisecond timestamp in fixed text and encrypts it with the key; the
        // server can read it only after recovering the key from encryptKey.
        String content = AesCipher.encrypt(StringDecoder.decode(new byte[]{}, new byte[]{}) + preContent + StringDecoder.decode(new byte[]{}, new byte[]{}), key);

        String encryptKey;
        try {
            // If parsing or encryption throws, encryptKey becomes "" and the request is still
            // sent.
            encryptKey = RsaHelper.encrypt(key, (RSAPublicKey) RsaHelper.parsePublicKey(StringDecoder.decode(new byte[]{}, new byte[]{})));
        } catch (Throwable e) {
            Logger.debug2(StringDecoder.decode(new byte[]{}, new byte[]{}), e.getMessage());
            encryptKey = "";
        }

        String preSign = appKey + StringDecoder.decode(new byte[]{}, new byte[]{}) + StringDecoder.decode(new byte[]{}, new byte[]{}) + encryptKey + content + StringDecoder.decode(new byte[]{}, new byte[]{});
        // The server can recompute this hex HMAC-SHA1 from the same fields and appSecret, so the
        // concatenation order must not change.
        String sign = Sha1.toHex(Sha1.hmac(preSign, this.appSecret));

        HttpRequest2 httpRequest2 = new HttpRequest2(url);

        httpRequest2.setNetwork(network);

        // 20 000 ms each for the connect and read timeouts.
        httpRequest2.setConnectTimeout(20 * 1000);
        httpRequest2.setReadTimeout(20 * 1000);
        httpRequest2.putHeader(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));

        ResultBean resultBean = HttpRequester.executePost(httpRequest2,
                StringDecoder.decode(new byte[]{}, new byte[]{}) + appKey
                        + StringDecoder.decode(new byte[]{}, new byte[]{})
                        + StringDecoder.decode(new byte[]{}, new byte[]{})
                        + StringDecoder.decode(new byte[]{}, new byte[]{})
                        + StringDecoder.decode(new byte[]{}, new byte[]{})
                        + StringDecoder.decode(new byte[]{}, new byte[]{}) + encryptKey
                        + StringDecoder.decode(new byte[]{}, new byte[]{}) + content
                        + StringDecoder.decode(new byte[]{}, new byte[]{})
                        + StringDecoder.decode(new byte[]{}, new byte[]{})
                        + StringDecoder.decode(new byte[]{}, new byte[]{}) + sign,
                null
        );
        int code = resultBean.getCode();
        String msg = resultBean.getMessage();

        // Only HTTP 200 is parsed; any other status passes the raw code and message to onFailure.
        if (code == 200) {

            Logger.info(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + msg);

            VerifyResponse resp = new VerifyResponse();
            // Decoded with the key that encrypted this request.
            resp.parse(msg, key);

            if (resp.getCode() == 0) {

                if (this.callback != null) {
                    this.callback.onSuccess(resp.getCode(), resp.getToken(), resp.getRequestId(), resp.getUid());
                }
            } else {
                // 30002 carries alternative addresses in resp.getValues(); with three URLs, three
                // tasks run in parallel, and each may call onSuccess on its own.
                if (resp.getCode() == 30002) {

                    // retry against every address returned by the server
                    ArrayList<String> urls = resp.getValues();
                    for (int i = 0; i < urls.size(); i++) {
                        final String retryUrl = urls.get(i);
                        executor.execute(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // Checks the active network again inside each task, because it
                                    // may have changed since startVerify.
                                    if (DeviceInfo2.isMobileNetwork(context)) {
                                        verifyOnNetwork(null, retryUrl);
                                    } else {
                                        NetworkUtils.requestNetwork(context, retryUrl, retryListener);
                                    }
                                } catch (Throwable e) {

                                    if (callback != null) {
                                        // A thrown exception inside a retry is reported as 30002
                                        // with the exception message appended.
                                        callback.onFailure(30002, StringDecoder.decode(new byte[]{}, new byte[]{}) + e.getMessage());
                                    }
                                }
                            }
                        });
                    }
                } else {
                    if (this.callback != null) {
                        // For any other nonzero code, the request id is passed as the failure
                        // message.
                        this.callback.onFailure(resp.getCode(), resp.getRequestId());
                    }
                }
            }
        } else {
            if (this.callback != null) {
                this.callback.onFailure(code, msg);
            }
        }
    }
}
