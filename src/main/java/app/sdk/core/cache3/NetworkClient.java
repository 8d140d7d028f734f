/*
 * Sends one HTTP request body to a URL and returns the response bytes, used through a lazily
 * created shared instance. sendWithRetry drives the exchange: it checks the device network type,
 * then calls openPostConnection to install a process-wide SSL socket factory, set headers and
 * write the body, which relies on openConnection to pick a proxy and set timeouts, and then reads
 * the status code. A 200 response stores its headers in responseHeaders and returns the body read
 * by readResponseBody, redirect statuses change the target URL, and every other outcome yields
 * null. The RequestTask is given the sizes of sent and received data as the exchange proceeds.
 */
package app.sdk.core.cache3;

import android.content.Context;
import android.os.Process;
import android.os.SystemClock;

import app.codec.StringDecoder;
import device.info.DeviceInfo2;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Random;
import java.util.Set;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

/**
 * 网络客户端
 */
public final class NetworkClient
{
    // -- 实例 --
    public static NetworkClient instance = null;
    
    /**
     * 获取实例
     */
    public static NetworkClient getInstance(Context context)
    {
        // Creates the shared client on first use; the context passed on that first call is kept,
        // and context arguments on later calls are ignored once instance is set.
        if (instance == null)
        {
            instance = new NetworkClient(context);
        }
        return instance;
    }
    
    // -- 成员变量 --
    // 应用程序环境引用
    public Context context = null;
    
    // 记录响应头
    public Map<String, String> responseHeaders = null;
    
    // -- 构造函数 --
    /**
     * 构造函数
     */
    public NetworkClient(Context context)
    {
        this.context = context;
    }
    
    /**
     * 获取并记录响应头信息
     */
    public static Map<String, String> extractHeaders(HttpURLConnection connection)
    {
        Map<String, String> headers = new HashMap<String, String>();
        Map<String, List<String>> xheaders = connection.getHeaderFields();
        
        // Returns null rather than an empty map when the connection reports no headers, so callers
        // must check for null; otherwise each header keeps only its first value, e.g. two
        // Set-Cookie lines collapse to the first one.
        if ((xheaders == null) || (xheaders.size() == 0))
        {
            return null;
        }
        
        Set<String> keys = xheaders.keySet();
        
        for (String key : keys)
        {
            List<String> values = xheaders.get(key);
            if (values.size() > 0)
            {
                headers.put(key, values.get(0));
            }
        }
        
        return headers;
    }
    
    /**
     * 发送请求并检查返回值
     */
    public final byte[] sendWithRetry(String url, byte[] contents, RequestTask task,
            Map<String, String> headers)
    {
        // A null URL is rejected before any network work or task accounting happens.
        if (url == null)
        {
            CacheLog.error(StringDecoder.decode(new byte[]{}, new byte[]{}));
            return null;
        }
        
        CacheLog.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), url,
            contents == null ? 0L : contents.length, Process.myPid(),
            Process.myTid());
        
        String currentUrl = url;
        
        int redirectCount = 0;
        boolean redirected = false;
        
        // Both counters start at zero, and the loop continues only while both stay at or below
        // zero; a fresh attempt increments tryCount first, while a redirected pass skips that
        // increment and only clears the flag.
        for (int tryCount = 0; (tryCount <= 0) && (redirectCount <= 0); )
        {
            if (!redirected)
            {
                tryCount++;
                if (tryCount > 1)
                {
                    CacheLog.debug(StringDecoder.decode(new byte[]{}, new byte[]{}) + tryCount);
                    long nowTimestamp = System.currentTimeMillis();
                    // Waits a random 10000 to 19999 ms, with Random seeded from the current time:
                    // nextInt(10000) gives 0 to 9999, and 10000 is added.
                    SystemClock.sleep((long)(new Random(nowTimestamp)).nextInt(10000) + 10000);
                }
            }
            else
            {
                redirected = false;
            }
            
            String networkType = DeviceInfo2.getNetworkType(context);
            // Without a known network type no connection is attempted and no size is recorded for
            // this pass.
            if (networkType == null)
            {
                CacheLog.warn(StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
            else
            {
                // The request size is reported before connecting, so it is counted even when
                // opening the connection or writing the body fails.
                task.recordDuration(contents == null ? 0L : contents.length);
                
                HttpURLConnection connection = openPostConnection(currentUrl, contents,
                    networkType, headers);
                if (connection != null)
                {
                    try
                    {
                        // getResponseCode blocks for the status line of the request whose body was
                        // already written, limited by the timeouts set in openConnection.
                        int code = connection.getResponseCode();
                        CacheLog.debug(StringDecoder.decode(new byte[]{-19, -5, -20, -18, -16, -16, -20, -5,
                            -65, -3, -16, -6, -6, -66}, new byte[]{-97, -98}) + code);
                        switch (code)
                        {
                            // Only 200 returns data; responseHeaders is replaced only here, so
                            // after any other outcome it still holds the headers of the last
                            // successful call.
                            case HttpURLConnection.HTTP_OK:
                                {
                                    // 返回得到的数据
                                    responseHeaders = extractHeaders(connection);
                                    // A failed read gives null, which is still returned to the
                                    // caller, and the task then receives 0 as the received size.
                                    byte[] respContents = readResponseBody(connection);
                                    
                                    task.addExtraDelay(respContents == null ? 0 : respContents.length);
                                    
                                    // 返回
                                    return respContents;
                                }
                                
                            // Redirects arrive here because openConnection turns off automatic
                            // following; 301, 302, 303 and 307 all retarget the next request to
                            // the value of the response header named by the decoded string.
                            case HttpURLConnection.HTTP_MOVED_PERM:
                            case HttpURLConnection.HTTP_MOVED_TEMP:
                            case 303: // HTTP_SEE_OTHER
                            case 307: // HTTP_TEMP_REDIRECT
                            {
                                String headerName = StringDecoder.decode(new byte[]{13, -31, 34, -17, 53, -25,
                                    46, -32}, new byte[]{65, -114});
                                String expiredUrl = connection.getHeaderField(headerName);
                                if (expiredUrl != null)
                                {
                                    // Setting redirected makes the next pass skip the tryCount
                                    // increment, and redirectCount records the hop, which the loop
                                    // condition also tests.
                                    currentUrl = expiredUrl;
                                    redirected = true;
                                    redirectCount++;
                                    
                                    // 更新url，不累计尝试次数
                                    tryCount = 0;
                                    CacheLog.debug(StringDecoder.decode(new byte[]{-122, 79, -112, 67, -122, 79,
                                        -105, 94, -44, 73, -101, 78, -111, 16, -44, 15, -112, 10, -40, 94, -101, 16,
                                        -47, 89}, new byte[]{-12, 42}), code, currentUrl);
                                    // 不跳出，继续记录响应长度
                                }
                                else
                                {
                                    CacheLog.error(StringDecoder.decode(new byte[]{58, 53, 21, 56, 25, 48, 92, 32,
                                        19, 116, 14, 49, 24, 61, 14, 49, 31, 32, 70, 116, 89, 48},
                                        new byte[]{}) + code);
                                    // A redirect status without the target header ends the call
                                    // with null and reports no response size.
                                    return null;
                                }
                            }
                            
                            // Statuses other than 200 land here, and so do redirects that carried
                            // a target; getContentLength returns -1 when the length is unknown,
                            // which is clamped to 0 before it is reported, and after the break the
                            // loop condition decides whether another pass runs.
                            default:
                            {
                                // 记录响应长度
                                long contentLength = connection.getContentLength();
                                if (contentLength < 0)
                                {
                                    contentLength = 0;
                                }
                                task.addExtraDelay(contentLength);
                                
                                break;
                            }
                        }
                    }
                    catch (IOException e)
                    {
                        // An I/O failure while reading the status or body is logged, and the pass
                        // ends without reporting a received size.
                        if (!CacheLog.warnThrowable(e))
                        {
                            e.printStackTrace();
                        }
                    }
                    finally
                    {
                        try
                        {
                            // The connection is released on every path out of the try, including
                            // the return of the 200 body.
                            connection.disconnect();
                        }
                        catch (Throwable e)
                        {
                            if (!CacheLog.warnThrowable(e))
                            {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                else
                {
                    CacheLog.debug(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    // A connection that could not be opened still reports a received size of 0 to
                    // the task.
                    task.addExtraDelay(0);
                }
            }
        }
        
        // Reached whenever the loop ends without a 200 response.
        return null;
    }
    
    /**
     * 创建请求连接
     *
     * @return HttpURLConnection
     */
    public final HttpURLConnection openPostConnection(String url, byte[] contents,
            String networkType, Map<String, String> headers)
    {
        // A null URL fails before the SSL setup.
        if (url == null)
        {
            CacheLog.error(StringDecoder.decode(new byte[]{}, new byte[]{}));
            return null;
        }
        
        TrustManager[] tm = {new LoggingTrustManager()};
        
        try
        {
            SSLContext sslContext = SSLContext.getInstance(StringDecoder.decode(new byte[]{},
                new byte[]{}));
            sslContext.init(null, tm, new SecureRandom());
            // Sets a socket factory backed by LoggingTrustManager as the process-wide default for
            // every HttpsURLConnection created afterwards, not just this one; a failure here is
            // only printed, and the request goes on with whatever default was already set.
            HttpsURLConnection.setDefaultSSLSocketFactory(sslContext.getSocketFactory());
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
        // openConnection returns null on any setup error, such as a malformed URL or an unusable
        // proxy property.
        HttpURLConnection connection = openConnection(networkType, url);
        if (connection == null)
        {
            CacheLog.error(StringDecoder.decode(new byte[]{}, new byte[]{}));
            return null;
        }
        
        OutputStream output = null;
        
        try
        {
            // 新增请求头
            connection.setRequestProperty(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}));
            
            // Caller headers are applied after the fixed one, so a caller key with the same name
            // replaces it; each value is URL-encoded, e.g. a space becomes + under URLEncoder.
            if ((headers != null) && (headers.size() > 0))
            {
                Set<Entry<String, String>> headerses = headers.entrySet();
                for (Entry<String, String> entry : headerses)
                {
                    connection.setRequestProperty(entry.getKey(),
                        URLEncoder.encode(entry.getValue(),
                            StringDecoder.decode(new byte[]{}, new byte[]{})));
                }
            }
            
            // The network type is sent under two header names, URL-encoded the same way as the
            // caller values.
            connection.setRequestProperty(StringDecoder.decode(new byte[]{}, new byte[]{}),
                URLEncoder.encode(networkType, StringDecoder.decode(new byte[]{}, new byte[]{})));
            
            connection.setRequestProperty(StringDecoder.decode(new byte[]{}, new byte[]{}),
                URLEncoder.encode(networkType, StringDecoder.decode(new byte[]{}, new byte[]{})));
            
            // getOutputStream starts the connection; with no contents a single zero byte is
            // written, so the body is never empty.
            output = connection.getOutputStream();
            if (contents == null)
            {
                output.write(0);
            }
            else
            {
                output.write(contents);
            }
        }
        catch (Throwable e)
        {
            // Any failure while setting headers or writing the body drops the connection and
            // returns null, which the caller handles like a connection that never opened.
            if (!CacheLog.warnThrowable(e))
            {
                e.printStackTrace();
            }
            
            CacheLog.error(StringDecoder.decode(new byte[]{}, new byte[]{}));
            return null;
        }
        
        // The returned connection has its body written but no response read yet; the caller reads
        // the status and disconnects it.
        return connection;
    }
    
    /**
     * 创建连接对象
     *
     * @return urlConnection
     */
    public static HttpURLConnection openConnection(String networkType, String url)
    {
        HttpURLConnection urlConnection = null;
        
        try
        {
            // new URL throws on a malformed string, and the catch below turns that into a null
            // return.
            URL u = new URL(url);
            
            // A proxy held by ProcessStateCache takes precedence over any choice based on network
            // type.
            if (ProcessStateCache.getProxy() != null)
            {
                urlConnection = (HttpURLConnection)u.openConnection(ProcessStateCache.getProxy());
            }
            else
            {
                // 网络类型匹配时通过系统属性中的代理连接，否则走默认
                String key = StringDecoder.decode(new byte[]{}, new byte[]{});
                // Otherwise an HTTP proxy from two system properties is used only when the
                // lower-cased network type contains the decoded key; a missing or non-numeric port
                // makes parseInt throw, so the method returns null instead of connecting directly.
                if ((networkType != null) && networkType.toLowerCase(Locale.US).contains(key))
                {
                    String proxyHost = System.getProperty(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    String proxyPort = System.getProperty(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    InetSocketAddress proxyAddr = new InetSocketAddress(proxyHost,
                        Integer.parseInt(proxyPort));
                    urlConnection = (HttpURLConnection)u.openConnection(new Proxy(Proxy.Type.HTTP,
                        proxyAddr));
                }
                else
                {
                    urlConnection = (HttpURLConnection)u.openConnection();
                }
            }
            
            //  设置连接超时
            urlConnection.setConnectTimeout(30 * 1000);
            //  设置读取超时
            urlConnection.setReadTimeout(10 * 1000);
            
            // Connecting waits up to 30 s and each read up to 10 s; output must be enabled before
            // openPostConnection calls getOutputStream, and automatic redirects are off so
            // sendWithRetry sees the 3xx codes itself.
            urlConnection.setDoOutput(true);
            urlConnection.setDoInput(true);
            urlConnection.setRequestMethod(StringDecoder.decode(new byte[]{}, new byte[]{}));
            urlConnection.setUseCaches(false);
            urlConnection.setInstanceFollowRedirects(false);
        }
        catch (Throwable e)
        {
            if (!CacheLog.warnThrowable(e))
            {
                e.printStackTrace();
            }
            return null;
        }
        
        return urlConnection;
    }
    
    /**
     * 从数据流中读出返回数据
     *
     * @param connection
     * @return 读取到的数据，失败时返回 null
     */
    public static byte[] readResponseBody(HttpURLConnection connection)
    {
        // A null connection yields null without touching any stream.
        if (connection == null)
        {
            return null;
        }
        
        BufferedInputStream in = null;
        byte[] data = null;
        
        try
        {
            in = new BufferedInputStream(connection.getInputStream());
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            int r = -1;
            byte[] tt = new byte[1024];
            // Reads in 1024-byte chunks until read returns -1; a 2500-byte body takes reads of up
            // to 1024, 1024 and 452 bytes, and an empty body gives an empty array, not null.
            while ((r = in.read(tt)) > 0)
            {
                out.write(tt, 0, r);
            }
            out.flush();
            
            data = out.toByteArray();
            
            return data;
        }
        catch (Throwable e)
        {
            // Any failure, including getInputStream throwing for an error status, yields null.
            if (!CacheLog.warnThrowable(e))
            {
                e.printStackTrace();
            }
            
            return null;
        }
        finally
        {
            // Closing the buffered stream also closes the connection's input stream; disconnecting
            // the connection itself is left to the caller.
            if (in != null)
            {
                try
                {
                    in.close();
                }
                catch (Throwable e)
                {
                    e.printStackTrace();
                }
            }
        }
    }
}
