/*
 * Performs one HTTP or HTTPS exchange for a request and reports the outcome through a
 * ResponseListener. execute opens the connection, over the request's Network if one is attached,
 * and copies the request params in as headers. It picks TLS socket handling for FullRequest and
 * EncryptedPayload models, writes the body for some methods, then reads the whole response into an
 * HttpResponse2. Exceptions are mapped to numeric codes in the catch block. The finally block
 * closes the streams and calls exactly one of onResponse or onError.
 */
package com.cmic.gen.sdk.network.request;

import android.annotation.TargetApi;
import android.os.Build;
import android.text.TextUtils;

import com.cmic.gen.sdk.SdkStore;
import com.cmic.gen.sdk.SdkStrings;
import com.cmic.gen.sdk.net.HostnameVerifyingSocketFactory;
import com.cmic.gen.sdk.net.TlsSocketFactory;
import com.cmic.gen.sdk.model.BaseModel;
import com.cmic.gen.sdk.model.EncryptedPayload;
import com.cmic.gen.sdk.model.FullRequest;
import com.cmic.gen.sdk.operator.CarrierInfo;
import com.cmic.gen.sdk.operator.HttpResponse2;
import com.cmic.gen.sdk.operator.ResponseListener;
import com.cmic.gen.sdk.network.request.BaseRequest;
import com.cmic.gen.sdk.request.TokenRequest;
import com.cmic.gen.sdk.util.SdkLog;

import java.io.Closeable;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;

import app.codec.StringDecoder;

public class HttpRequestExecutor implements RequestHandler 
{

    /**
     * Set only inside getSocketFactory, lazily, and shared by all instances for requests that are
     * not EncryptedPayload.
     */
    public static TlsSocketFactory sharedSocketFactory;

    /**
     * Joins sdkKeys entries 0, 2, 4 and 6 with decoded separators. The result is stored as the
     * replacement host after an UnknownHostException.
     */
    private String buildEndpoint() 
    {
        return SdkStrings.sdkKeys[0] + StringDecoder.decode(new byte[]{}, new byte[]{})
            + SdkStrings.sdkKeys[2] + StringDecoder.decode(new byte[]{}, new byte[]{})
            + SdkStrings.sdkKeys[4] + StringDecoder.decode(new byte[]{}, new byte[]{})
            + SdkStrings.sdkKeys[6];
    }

    /**
     * Close errors are printed and swallowed, so the finally block in execute still goes on to
     * report the outcome.
     */
    private void closeQuietly(Closeable closeable)
    {
        if (closeable != null)
        {
            try 
            {
                closeable.close();
            } 
            catch (IOException e) 
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * EncryptedPayload requests get a new TlsSocketFactory on every call, and the first one also
     * fills the shared field. All other models reuse the one shared factory, which is created on
     * first use.
     */
    public synchronized SSLSocketFactory getSocketFactory(BaseModel baseModel, SdkStore SdkStore) 
    {

        if (baseModel instanceof EncryptedPayload) 
        {
            TlsSocketFactory factory = new TlsSocketFactory(HttpsURLConnection.getDefaultSSLSocketFactory(), SdkStore);
            if (sharedSocketFactory == null) 
            {
                sharedSocketFactory = factory;
            }
            return factory;
        }
        else
        {
            if (sharedSocketFactory == null) 
            {
                sharedSocketFactory = new TlsSocketFactory(HttpsURLConnection.getDefaultSSLSocketFactory(), SdkStore);
            }
            return sharedSocketFactory;
        }

    }

    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void execute(BaseRequest baseRequest, ResponseListener squaredAgent, SdkStore SdkStore) 
    {
        SdkLog.logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + baseRequest.getUrl());
        StringBuilder responseBody = new StringBuilder();
        // Any exception replaces this value with 200050 or 102102, so the final check sees either
        // the server's status or one of those two codes.
        int responseCode = -1;
        OutputStream outputStream = null;
        InputStream inputStream = null;
        HttpURLConnection httpURLConnection = null;
        HttpResponse2 httpResponse = null;

        try {
            boolean isRedirect = false;
            String url = baseRequest.getUrl();
            URL putURL = new URL(url);
            String host = putURL.getHost();
            BaseModel baseModel = baseRequest.getStatus();

            // A stored replacement host takes the place of the request's host; certificates are still checked against the original host
            String redirectHost;
            if ((baseModel instanceof FullRequest || baseModel instanceof EncryptedPayload)
                    && !TextUtils.isEmpty(redirectHost = SdkStore.getString(StringDecoder.decode(new byte[]{}, new byte[]{})))) 
            {
                isRedirect = true;
                url = url.replaceFirst(host, redirectHost);
                putURL = new URL(url);
            }

            // A Network attached to the request sends the connection over that network instead of
            // the default route.
            if (baseRequest.getNetwork() != null) 
            {
                SdkLog.logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + putURL);
                httpURLConnection = (HttpURLConnection) baseRequest.getNetwork().openConnection(putURL);

            } 
            else 
            {
                SdkLog.logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + putURL);
                httpURLConnection = (HttpURLConnection) putURL.openConnection();
            }

            Map<String, String> map = baseRequest.getParams();
            if (map != null)
            {
                for (String key : map.keySet())
                {
                    httpURLConnection.addRequestProperty(key, map.get(key));
                }
            }

            // Custom TLS handling applies only to HTTPS connections for these two model types;
            // every other request keeps the platform defaults.
            if (httpURLConnection instanceof HttpsURLConnection && (baseModel instanceof FullRequest || baseModel instanceof EncryptedPayload)) 
            {
                if (isRedirect) 
                {
                    SdkLog.logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + host);
                    // Sets a header to the original host, so the server still sees the name from
                    // the request URL after the host was swapped.
                    httpURLConnection.setRequestProperty(StringDecoder.decode(new byte[]{}, new byte[]{}), host);
                    SdkLog.logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                    ((HttpsURLConnection) httpURLConnection)
                            .setSSLSocketFactory
                                    (new HostnameVerifyingSocketFactory((HttpsURLConnection) httpURLConnection, baseRequest.getNetwork(), SdkStore));
                    ((HttpsURLConnection) httpURLConnection).setHostnameVerifier(new HostnameVerifier() {

                        @Override
                        public boolean verify(String hostname, SSLSession session) {
                            // Ignores the hostname passed in and checks the session against the
                            // original host, so certificates are matched to the URL the request
                            // was built with.
                            return HttpsURLConnection.getDefaultHostnameVerifier().verify(host, session);
                        }
                    });
                } 
                else 
                {
                    ((HttpsURLConnection) httpURLConnection).setSSLSocketFactory(getSocketFactory(baseModel, SdkStore));
                }
            }

            httpURLConnection.setDoInput(true);
            // Redirects are not followed here, so 301 and 302 reach the listener as responses,
            // where a chaining handler can build the next hop.
            httpURLConnection.setInstanceFollowRedirects(false);
            // Connect and read each time out after 5000 ms; a timeout lands in the catch block as
            // code 102102.
            httpURLConnection.setConnectTimeout(5000);
            httpURLConnection.setReadTimeout(5000);
            httpURLConnection.setDefaultUseCaches(false);
            // getCarrier supplies the HTTP method name given to setRequestMethod.
            String carrier = baseRequest.getCarrier();
            httpURLConnection.setRequestMethod(carrier);
            httpURLConnection.setDoOutput(true);

            // A TokenRequest connects first and is signed afterwards, before any body is written.
            if (baseRequest instanceof TokenRequest) 
            {
                httpURLConnection.connect();
                ((TokenRequest) baseRequest).sign(SdkStore);
            }

            // A body is written only for methods ending in the decoded suffix, with the content
            // encoded in the decoded charset.
            if (carrier.endsWith(StringDecoder.decode(new byte[]{}, new byte[]{})))
            {
                outputStream = httpURLConnection.getOutputStream();
                outputStream.write(baseRequest.getContent().getBytes(StringDecoder.decode(new byte[]{}, new byte[]{})));
                outputStream.flush();
            }

            responseCode = httpURLConnection.getResponseCode();
            inputStream = httpURLConnection.getInputStream();
            int count = 0;
            byte[] buffer = new byte[2048];
            // Reads until read returns 0 or -1, turning each chunk of up to 2048 bytes into a
            // string on its own.
            while ((count = inputStream.read(buffer)) > 0)
            {
                responseBody.append(new String(buffer, 0, count, StringDecoder.decode(new byte[]{}, new byte[]{})));
            }
            httpResponse = new HttpResponse2(responseCode, httpURLConnection.getHeaderFields(), responseBody.toString());

        } 
        catch (Exception x) 
        {
            x.printStackTrace();
            SdkLog.logError(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + baseRequest.getUrl());
            // Every exception is added to the config's entries list before it is mapped to a code.
            SdkStore.getConfig().entries.add(x);
            // EOFException maps to 200050, and every other exception to 102102.
            if (x instanceof EOFException) 
            {
                responseCode = 200050;
            } 
            else 
            {
                responseCode = 102102;
            }

            // After an unknown-host failure for these models, the built endpoint is stored in
            // SdkStore as a replacement host.
            if (x instanceof UnknownHostException && (baseRequest.getStatus() instanceof FullRequest || baseRequest.getStatus() instanceof EncryptedPayload)) 
            {
                String replacementHost = buildEndpoint();
                SdkStore.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), replacementHost);
            }

        } 
        finally 
        {
            closeQuietly(outputStream);
            closeQuietly(inputStream);

            if (httpURLConnection != null) 
            {
                httpURLConnection.disconnect();
            }

            SdkLog.logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + responseCode);
            SdkLog.logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + (TextUtils.isEmpty(responseBody) ? "" : responseBody.toString()));

            // Only 200, 301 and 302 count as success. Other HTTP statuses and the mapped exception
            // codes all go to onError through CarrierInfo.fromCode.
            if (responseCode != 200 && responseCode != 301 && responseCode != 302) 
            {

                CarrierInfo carrierInfo = CarrierInfo.fromCode(responseCode);
                squaredAgent.onError(carrierInfo);

            }
            else
            {
                squaredAgent.onResponse(httpResponse);
            }
        }
    }

}
