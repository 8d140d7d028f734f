/*
 * HTTP helpers built on HttpURLConnection. postRequest and downloadFile open a connection through
 * openConnection2, set both timeouts, log the status code and treat anything but 200 as failure.
 * postRequest reads the body with readStream and decodes it, while downloadFile writes it to disk
 * with saveStreamToFile. Failures are logged and returned as null rather than thrown.
 */
package cn.jiguang.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Locale;

import app.codec.StringDecoder;
import cn.jiguang.log.Logger;

public class HttpUtils2 {
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat(StringDecoder.decode(new byte[]{}, new byte[]{}), Locale.ENGLISH);

    /**
     * Replaces any existing file at filePath and copies the stream in 8 KB chunks. Both streams
     * are closed in finally even when the copy throws; I/O errors propagate to the caller.
     */
    public static File saveStreamToFile(String filePath, InputStream is) throws IOException {
        File destFile = new File(filePath);
        if (!destFile.getParentFile().exists()) {
            destFile.mkdirs();
        }
        if (destFile.exists()) {
            destFile.delete();
        }
        destFile.createNewFile();
        OutputStream os = null;
        try {
            os = new FileOutputStream(destFile);
            byte[] buffer = new byte[8192];
            int length;
            while ((length = is.read(buffer)) > 0) {
                os.write(buffer, 0, length);
            }
            os.flush();
        } finally {
            if (is != null) {
                is.close();
            }
            if (os != null) {
                os.close();
            }
        }
        return destFile;
    }

    /**
     * The timeout applies separately to connecting and to waiting on reads, e.g. 5000 allows up to
     * 5 s for each.
     */
    public static String postRequest(String url, int reqTimeoutMillis, String reqBody) {
        try {
            HttpURLConnection conn = openConnection2(url);
            conn.setRequestProperty(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            conn.setConnectTimeout(reqTimeoutMillis);
            conn.setReadTimeout(reqTimeoutMillis);
            conn.setRequestMethod(StringDecoder.decode(new byte[]{}, new byte[]{}));
            conn.setDoOutput(true);
            conn.setDoInput(true);

            // getBytes encodes the body with the platform default charset, while the response is
            // decoded with an explicitly named charset.
            byte[] bytes = reqBody.getBytes();
            conn.getOutputStream().write(bytes);

            // Asking for the response code sends the written body and waits for the status line.
            int responseCode = conn.getResponseCode();
            Logger.warn(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + url + StringDecoder.decode(new byte[]{}, new byte[]{}) + responseCode);
            // Any status other than 200, including other 2xx codes, returns null without reading
            // the body.
            if (HttpURLConnection.HTTP_OK != responseCode) {
                return null;
            }

            byte[] result = readStream(conn.getInputStream());
            return result != null ? new String(result, StringDecoder.decode(new byte[]{}, new byte[]{})) : null;
        } catch (Throwable th) {
            Logger.warnWithThrowable(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + url + StringDecoder.decode(new byte[]{}, new byte[]{}), th);
            return null;
        }
    }

    /**
     * Only creates the connection object; nothing goes over the network until the caller writes
     * output or asks for the response.
     */
    public static HttpURLConnection openConnection2(String httpUrl) throws IOException {
        URL url = new URL(httpUrl);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        return conn;
    }

    /**
     * Drains the stream into memory in 1 KB reads and closes it in finally. A read error is logged
     * and gives null, while an error from close escapes as IOException.
     */
    public static byte[] readStream(InputStream is) throws IOException {
        ByteArrayOutputStream os = null;
        try {
            os = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len = 0;
            while ((len = is.read(buffer)) != -1) {
                os.write(buffer, 0, len);
            }
            os.flush();
            return os.toByteArray();
        } catch (Throwable e) {
            Logger.verbose(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + e.getMessage());
        } finally {
            if (is != null) {
                is.close();
            }
            if (os != null) {
                os.close();
            }
        }
        return null;
    }

    /**
     * No request method is set, so HttpURLConnection's default GET is used; the body is saved only
     * on status 200.
     */
    public static File downloadFile(String url, int timeoutMillis, String filePath) {
        try {
            HttpURLConnection conn = openConnection2(url);
            conn.setConnectTimeout(timeoutMillis);
            conn.setReadTimeout(timeoutMillis);

            int responseCode = conn.getResponseCode();
            Logger.warn(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + url
                    + StringDecoder.decode(new byte[]{65, -47, 4, -48, 17, -52, 15, -48, 4, -32, 14, -57, 4, -103}, new byte[]{}) + responseCode);
            if (HttpURLConnection.HTTP_OK != responseCode) {
                return null;
            }

            return saveStreamToFile(filePath, conn.getInputStream());
        } catch (Throwable th) {
            Logger.warnWithThrowable(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + url + StringDecoder.decode(new byte[]{}, new byte[]{}), th);
        }
        return null;
    }

}
