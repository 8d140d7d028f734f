/*
 * Sends HTTP GET and POST requests over HttpURLConnection and packs the body, status and two
 * response headers into a ResultBean instead of throwing. Both execute and executePost open the
 * connection on the request's Network when one is given, and call applyRequestSettings for headers
 * and timeouts. They then read the whole body line by line and map failures to fixed codes: 3004
 * for a bad URL, 2998 for other I/O errors, 3001 for timeouts and 3003 for unknown hosts. For
 * HTTPS, executePost first calls initSslContext, which fills the two shared static fields, and
 * then installs its own trust manager and host check.
 */
package cn.jiguang.verifysdk.util;

import android.net.Network;
import android.os.Build;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import app.codec.StringDecoder;

/**
 * HTTP请求工具类
 * 用于执行GET/POST请求，支持请求头、超时设置及请求生命周期回调
 *
 */
public class HttpRequester {

    /**
     * One formatter shared by every caller; Locale.ENGLISH keeps any month or day names the same
     * on devices set to other languages.
     */
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat(StringDecoder.decode(new byte[]{}, new byte[]{}), Locale.ENGLISH);


    /**
     * Written by initSslContext on each HTTPS POST; executePost only null-checks it and
     * trustManager before building the connection's own context.
     */
    public static SSLContext sslContext;
    /**
     * Holds the PinnedTrustManager from the latest initSslContext call; it can be non-null while
     * sslContext is null or older if getInstance failed.
     */
    public static TrustManager trustManager;


    /**
     * 执行GET请求（无请求参数）
     *
     * @param httpRequest 请求配置对象（包含URL、请求头、超时时间等）
     * @return 请求结果对象（包含响应code/message/响应头等信息）
     */
    public static ResultBean execute(HttpRequest httpRequest) {

        // A null request yields null rather than a ResultBean, so callers must check before
        // reading a code.
        if (httpRequest == null) {
            return null;
        }

        URL url;
        HttpURLConnection urlconnection = null;
        BufferedReader brd = null;
        String getURL = httpRequest.getUrl();
        // The bean is built before any network work so every error path below can fill in a code
        // and message for the same URL.
        ResultBean resultBean = new ResultBean(getURL);
        StringBuilder sb = new StringBuilder();
        try {
            url = new URL(getURL);
            Network network = httpRequest.getNetwork();
            // Network.openConnection exists only from API 21, so on older devices, or with no
            // Network given, the connection uses the default route.
            if (network != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                urlconnection = (HttpURLConnection) network.openConnection(url);
            } else {
                urlconnection = (HttpURLConnection) url.openConnection();
            }

            // Headers and timeouts must be set before getInputStream, which connects and sends the
            // request.
            applyRequestSettings(httpRequest, urlconnection);

            // The body is decoded with the platform default charset. An error status for which
            // getInputStream throws ends in the IOException branch, so the bean carries 2998
            // instead of the HTTP status.
            brd = new BufferedReader(new InputStreamReader(urlconnection.getInputStream()));
            String line;
            while ((line = brd.readLine()) != null) {
                // A newline is appended to each line, so a non-empty message always ends with one
                // and CRLF endings come back as LF.
                sb.append(line).append("\n");
            }
            resultBean.setMessage(sb.toString());
            // Called after the body is read, so getResponseCode returns the status already
            // received.
            fillResponse(urlconnection, resultBean);
        } catch (MalformedURLException e) {
            e.printStackTrace();
            resultBean.setCode(3004);
            resultBean.setMessage(StringDecoder.decode(new byte[]{}, new byte[]{}));
        } catch (IOException ex) {
            Logger.trace2(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + ex);
            // 2998 is the catch-all; the checks below overwrite it for known subclasses, e.g. a
            // read past the read timeout throws SocketTimeoutException and ends with 3001.
            resultBean.setCode(2998);
            resultBean.setMessage(StringDecoder.decode(new byte[]{}, new byte[]{}));
            if (ex instanceof SocketTimeoutException) {
                resultBean.setCode(3001);
                resultBean.setMessage(StringDecoder.decode(new byte[]{}, new byte[]{}));
            } else if (ex instanceof UnknownHostException) {
                resultBean.setCode(3003);
                resultBean.setMessage(StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
        } finally {
            if (brd != null) {
                try {
                    brd.close();
                } catch (IOException ex) {
                    Logger.trace2(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + ex);
                }
            }
            if (urlconnection != null) {
                urlconnection.disconnect();
            }
        }
        // Exceptions other than these two, such as a ClassCastException when the URL is not HTTP,
        // are not caught and reach the caller.
        return resultBean;
    }


    /**
     * 执行POST请求
     *
     * @param httpRequest 请求配置对象（包含URL、请求头、超时时间等）
     * @param json        请求体字符串
     * @param callback    请求生命周期回调（启动/结束）
     * @return 请求结果对象（包含响应code/message/headers等信息）
     */
    public static ResultBean executePost(HttpRequest httpRequest, String json, RequestCallback callback) {
        if (httpRequest == null) {
            return null;
        }
        URL url;
        String postURL = httpRequest.getUrl();
        ResultBean resultBean = new ResultBean(postURL);
        HttpURLConnection urlConnection = null;
        BufferedReader reader = null;
        StringBuilder sb = new StringBuilder();

        try {
            url = new URL(postURL);
            Network network = httpRequest.getNetwork();
            if (network != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                urlConnection = (HttpURLConnection) network.openConnection(url);
            } else {
                urlConnection = (HttpURLConnection) url.openConnection();
            }

            // Only HTTPS connections get the custom trust setup; plain HTTP goes straight to the
            // request headers.
            if (urlConnection instanceof HttpsURLConnection) {
                // If both static fields stay null after this, the connection keeps its default
                // socket factory and hostname verifier.
                initSslContext();
                if (sslContext != null && trustManager != null) {
                    // The trust manager rejects missing input and otherwise hands the chain to the
                    // platform's default X509 trust manager, so server certificates are judged
                    // against the system CA store.
                    X509TrustManager[] xTrustManagers = {
                            new X509TrustManager() {
                                public void checkClientTrusted(X509Certificate[] chain, String authType) {
                                }


                                public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                                    // A null or empty chain raises the unchecked
                                    // IllegalArgumentException, while a missing authType raises
                                    // CertificateException.
                                    if (chain == null) {
                                        throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, new byte[]{}));
                                    }
                                    if (chain.length <= 0) {
                                        throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, new byte[]{}));
                                    }
                                    if (authType == null) {
                                        throw new CertificateException(StringDecoder.decode(new byte[]{}, new byte[]{}));
                                    }
                                    // 校验证书链是否由系统信任的CA签发
                                    TrustManagerFactory factory;
                                    try {
                                        factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                                        // A null KeyStore makes the factory load the system's
                                        // default trusted CAs.
                                        factory.init((KeyStore) null);
                                    } catch (NoSuchAlgorithmException | KeyStoreException e) {
                                        throw new CertificateException(e);
                                    }
                                    // Only the first X509TrustManager returned is consulted; it
                                    // throws if the chain fails, and a pass returns at once.
                                    for (TrustManager manager : factory.getTrustManagers()) {
                                        if (manager instanceof X509TrustManager) {
                                            ((X509TrustManager) manager).checkServerTrusted(chain, authType);
                                            return;
                                        }
                                    }
                                    // With no X509TrustManager available the handshake fails
                                    // rather than passing unchecked.
                                    throw new CertificateException("No system X509TrustManager available");
                                }


                                public X509Certificate[] getAcceptedIssuers() {
                                    return new X509Certificate[0];
                                }
                            }
                    };
                    // This local context, not the static field of the same name, supplies the
                    // socket factory, so the PinnedTrustManager context only decides whether this
                    // block runs.
                    SSLContext sslContext = SSLContext.getInstance(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    sslContext.init(null, xTrustManagers, new SecureRandom());

                    // A failure here is only printed; the request then proceeds with the
                    // connection's default factory.
                    try {
                        ((HttpsURLConnection) urlConnection).setSSLSocketFactory(sslContext.getSocketFactory());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    ((HttpsURLConnection) urlConnection).setHostnameVerifier(new HostnameMatcher(urlConnection.getURL().getHost()));
                }
            }

            // These two fixed properties precede applyRequestSettings, so a caller header of the
            // same name replaces them, since setRequestProperty overwrites.
            urlConnection.setRequestProperty(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            urlConnection.setRequestProperty(StringDecoder.decode(new byte[]{19, 101, 30, 126, 21, 100, 4, 39, 4, 115, 0, 111}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));

            applyRequestSettings(httpRequest, urlConnection);

            // Method and doOutput must be set before getOutputStream, which opens the connection
            // and sends the headers.
            urlConnection.setRequestMethod(StringDecoder.decode(new byte[]{}, new byte[]{}));
            urlConnection.setDoOutput(true);
            // onRequestStart fires just before the body is sent; onRequestEnd fires only after the
            // response is fully read, so any exception in between skips it.
            if (callback != null) {
                callback.onRequestStart();
            }
            // The body uses the platform default charset; a null json throws NullPointerException,
            // which the Throwable branch turns into -1.
            urlConnection.getOutputStream().write(json.getBytes());

            int responseCode = urlConnection.getResponseCode();
            // Only status 200 reads the normal stream; every other status, including other 2xx
            // codes, reads the error stream.
            if (responseCode == HttpURLConnection.HTTP_OK) {
                reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream(), StringDecoder.decode(new byte[]{}, new byte[]{})));
            } else {
                reader = new BufferedReader(new InputStreamReader(urlConnection.getErrorStream(), StringDecoder.decode(new byte[]{}, new byte[]{})));
            }
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line).append("\n");
            }
            if (callback != null) {
                callback.onRequestEnd();
            }

            resultBean.setMessage(sb.toString());
            // Here the code is the real HTTP status, e.g. 404 with the error body as message, not
            // a fixed failure code.
            resultBean.setCode(urlConnection.getResponseCode());
            // Absent headers are stored as null, since getHeaderField returns null for them.
            resultBean.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    urlConnection.getHeaderField(StringDecoder.decode(new byte[]{}, new byte[]{})));
            resultBean.putExtra(StringDecoder.decode(new byte[]{-36, 65, -36, 72, -38, 13, -36, 79, -47, 84, -51, 79, -45}, new byte[]{}),
                    urlConnection.getHeaderField(StringDecoder.decode(new byte[]{93, -11, 125, -4, 123, -71, 93, -5, 112, -32, 108, -5, 114}, new byte[]{})));

        } catch (MalformedURLException e) {
            // Unlike execute, no stack trace is printed; the code is still 3004.
            resultBean.setCode(3004);
            resultBean.setMessage(StringDecoder.decode(new byte[]{}, new byte[]{}));
        } catch (IOException ex) {
            Logger.trace2(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + ex);
            resultBean.setCode(2998);
            resultBean.setMessage(StringDecoder.decode(new byte[]{}, new byte[]{}));
            if (ex instanceof SocketTimeoutException) {
                resultBean.setCode(3001);
                resultBean.setMessage(StringDecoder.decode(new byte[]{}, new byte[]{}));
            } else if (ex instanceof UnknownHostException) {
                resultBean.setCode(3003);
                resultBean.setMessage(StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
        } catch (Throwable tr) {
            // Catches everything else, such as a checked exception from SSLContext.getInstance or
            // init, or a runtime exception, and reports -1.
            resultBean.setCode(-1);
            resultBean.setMessage(StringDecoder.decode(new byte[]{}, new byte[]{}));
            Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + tr.getMessage());
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ex) {
                    Logger.trace2(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + ex);
                }
            }
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        return resultBean;
    }

    /**
     * 初始化SSL上下文（用于HTTPS请求的证书校验）
     */
    public static void initSslContext() {
        // Each call replaces both static fields with a fresh PinnedTrustManager and a context
        // built around it.
        try {
            trustManager = new PinnedTrustManager();
            TrustManager[] trustManagers = new TrustManager[]{trustManager};
            sslContext = SSLContext.getInstance(StringDecoder.decode(new byte[]{}, new byte[]{}));
            sslContext.init(null, trustManagers, null);
        } catch (NoSuchAlgorithmException e) {
            // Failures are only logged; sslContext keeps its earlier value, so executePost's null
            // check decides whether HTTPS setup continues.
            Logger.trace2(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + e);
        } catch (KeyManagementException e) {
            Logger.trace2(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + e);
        }
    }

    /**
     * 应用请求配置（请求头 + 超时设置）
     *
     * @param httpRequest   请求配置对象（包含请求头、超时时间等）
     * @param urlConnection HttpURLConnection实例（待配置的连接对象）
     */
    public static void applyRequestSettings(HttpRequest httpRequest, HttpURLConnection urlConnection) {
        // Returning early leaves the connection with its default headers and timeouts.
        if (httpRequest == null || urlConnection == null) {
            return;
        }
        Map<String, String> headers = httpRequest.getHeaders();
        setHeaders(headers, urlConnection);
        // A negative timeout keeps the connection's default; 0 is passed through, which
        // HttpURLConnection treats as no timeout, and 5000 means five seconds.
        if (httpRequest.getConnectTimeout() >= 0) {
            urlConnection.setConnectTimeout(httpRequest.getConnectTimeout());
        }
        if (httpRequest.getReadTimeout() >= 0) {
            urlConnection.setReadTimeout(httpRequest.getReadTimeout());
        }
    }

    /**
     * 填充请求结果（从HttpURLConnection中提取响应信息）
     *
     * @param urlConnection 已执行请求的HttpURLConnection实例
     * @param resultBean    待填充的结果对象
     * @throws IOException 网络请求异常
     */
    public static void fillResponse(HttpURLConnection urlConnection, ResultBean resultBean) throws IOException {
        // Missing arguments leave the bean untouched.
        if (resultBean == null || urlConnection == null) {
            return;
        }
        // 设置响应状态码
        resultBean.setCode(urlConnection.getResponseCode());
        // getResponseCode above connects and reads the status if that has not happened yet, so a
        // failure surfaces as the declared IOException for the caller to map.
        resultBean.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}),
                urlConnection.getHeaderField(StringDecoder.decode(new byte[]{}, new byte[]{})));
        resultBean.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}),
                urlConnection.getHeaderField(StringDecoder.decode(new byte[]{}, new byte[]{})));
    }

    /**
     * 批量设置请求头（遍历Map设置到HttpURLConnection）
     *
     * @param headers       请求头Map（Key=头名称，Value=头值）
     * @param urlConnection HttpURLConnection实例
     */
    public static void setHeaders(Map<String, String> headers, HttpURLConnection urlConnection) {
        // A null or empty map, or a null connection, sets no headers.
        if (headers == null || headers.size() == 0 || urlConnection == null) {
            return;
        }
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            // Names that DigestUtils.isBlank rejects are skipped; values, including null, go
            // through unchanged.
            if (!DigestUtils.isBlank(entry.getKey())) {
                urlConnection.setRequestProperty(entry.getKey(), entry.getValue());
            }
        }
    }

    /**
     * 请求生命周期回调接口（请求启动/结束通知）
     */
    public interface RequestCallback {
        /**
         * 请求即将开始时回调
         */
        void onRequestStart();

        /**
         * 请求完成后回调
         */
        void onRequestEnd();
    }

}
