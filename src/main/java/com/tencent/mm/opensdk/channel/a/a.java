/*
 * Builds and sends a signed broadcast intent, and provides static helpers for it: reading typed
 * values from a Bundle, turning a string into a boxed value by a numeric type code, and fetching a
 * URL body over HTTP. The send path in a(Context, a_2) checks the request, copies its extras, and
 * adds the caller's package name, a fixed code, the token and the long field. It then attaches a
 * signature that a(String, int, String) computes from the token, that code and the package name.
 * The helpers share no state and report failure by logging and returning a default or null.
 */
package com.tencent.mm.opensdk.channel.a;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.utils.Log;
import com.tencent.mm.opensdk.utils.b;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.MessageDigest;

import app.codec.StringDecoder;

public class a {

    /**
     * Request holder filled by the caller and read by a(Context, a_2).
     */
    public static class a_2 {
        // permission name prefix
        public String a;
        // intent action
        public String b;
        // token, also hashed into the signature
        public String c;
        /**
         * Sent unchanged as a long extra and not part of the signature.
         */
        public long d;
        // extras copied into the intent
        public Bundle e;
    }

    // MD5 hex digest over characters 1..8 of the combined input
    public static byte[] a(String token, int code, String appId) {
        // Joins the token (skipped when null), the decimal code, appId and a fixed suffix; for
        // example, token "abc", code 12 and appId "com.x" give a string starting "abc12com.x".
        StringBuffer buffer = new StringBuffer();
        if (token != null) {
            buffer.append(token);
        }
        buffer.append(code).append(appId).append(StringDecoder.decode(new byte[]{}, new byte[]{}));
        String sign = buffer.toString();
        // Only characters 1 to 8 are hashed, so "abc12com.x..." yields "bc12com.". The joined
        // string must be at least 9 characters long, or substring throws outside the try block.
        byte[] temp = sign.substring(1, 9).getBytes();
        char[] hexChars = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };
        String result = null;
        try {
            MessageDigest mdTemp = MessageDigest.getInstance(StringDecoder.decode(new byte[]{60, 79, 68}, new byte[]{}));
            mdTemp.update(temp);
            byte[] md = mdTemp.digest();
            int j = md.length;
            char[] str = new char[j * 2];
            int k = 0;
            for (byte byte0 : md) {
                // Each digest byte becomes two lowercase hex digits, high nibble first. The & 0xf
                // is needed because byte0 is sign-extended: for byte -1, -1 >>> 4 is 0x0FFFFFFF,
                // masking leaves 15, and the output is "ff".
                str[k++] = hexChars[byte0 >>> 4 & 0xf];
                str[k++] = hexChars[byte0 & 0xf];
            }
            result = new String(str);
        } catch (Exception e) {

        }
        // The hex text is returned as bytes, not the raw digest, so the result is twice the digest
        // length.
        return result.getBytes();
    }

    /**
     * Falls back to defValue when the bundle is null or the lookup throws. A missing key also
     * yields defValue through getInt's own default.
     */
    public static int a(Bundle bundle, String key, int defValue){
        if(bundle == null)
            return defValue;

        int result = defValue;
        try{
            result = bundle.getInt(key, defValue);
        }
        catch(Exception e){
            String text = StringDecoder.decode(new byte[]{}, new byte[]{});
            text += e.getMessage();
            Log.e(StringDecoder.decode(new byte[]{}, new byte[]{}),text);
        }
        return result;
    }

    /**
     * Parses valueStr by type code: 1 Integer, 2 Long, 3 the string unchanged, 4 Boolean, 5 Float,
     * 6 Double. Unknown codes and parse failures are logged and give null, so (1, "12a") returns
     * null. (4, "yes") gives false, because Boolean.valueOf does not throw.
     */
    public static Object a(int type, String valueStr){
        Object result = null;
        try{
            switch (type) {
                case 1:
                    result = Integer.valueOf(valueStr);
                    break;
                case 2:
                    result = Long.valueOf(valueStr);
                    break;
                case 5:
                    result = Float.valueOf(valueStr);
                    break;
                case 6:
                    result = Double.valueOf(valueStr);
                    break;
                case 4:
                    result = Boolean.valueOf(valueStr);
                    break;
                case 3:
                    result = valueStr;
                    break;
                default:
                    Log.e(StringDecoder.decode(new byte[]{}, new byte[]{}),StringDecoder.decode(new byte[]{}, new byte[]{}));
                    break;
            }
        }
        catch(Exception e){
            String text = StringDecoder.decode(new byte[]{}, new byte[]{});
            text += e.getMessage();
            Log.e(StringDecoder.decode(new byte[]{}, new byte[]{}),text);
        }
        return result;
    }

    /**
     * Works like the int reader but falls back to null for a null bundle, a missing key or a
     * thrown lookup.
     */
    public static String a(Bundle bundle, String key){
        if(bundle == null)
            return null;

        String result = null;
        try{
            result = bundle.getString(key);
        }
        catch(Exception e){
            String text = StringDecoder.decode(new byte[]{}, new byte[]{});
            text += e.getMessage();
            Log.e(StringDecoder.decode(new byte[]{}, new byte[]{}),text);
        }
        return result;
    }

    /**
     * Returns true once the broadcast is handed to the system, not when a receiver gets it.
     * Returns false for a null argument or when b.b reports true for the action.
     */
    public static boolean a(Context context, a_2 request) {
        if(context == null || request == null) {
            Log.e(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            return false;
        }
        if(b.b(request.b)) {
            Log.e(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            return false;
        }

        String permission = null;
        // Without a prefix, permission stays null and sendBroadcast requires no permission of
        // receivers. Otherwise a fixed suffix is appended to request.a.
        if(!b.b(request.a))
            permission = request.a + StringDecoder.decode(new byte[]{}, new byte[]{});

        Intent intent = new Intent(request.b);
        Bundle extras = request.e;
        // Caller extras go in first, so the fixed keys put below replace any extras with the same
        // names.
        if (extras != null)
            intent.putExtras(extras);

        final String packageName = context.getPackageName();
        // This constant is sent as an extra and also fed into the signature, so both uses see the
        // same value.
        final int myVersionCode = 638064384;
        intent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), myVersionCode);
        intent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), packageName);
        intent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), request.c);
        intent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), request.d);
        // The signature comes from the token, code and package name placed in the intent just
        // above, so changing any of them changes the signature.
        byte[] signature = a(request.c, myVersionCode, packageName);
        intent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), signature);
        context.sendBroadcast(intent, permission);

        // Logged after sending, so the text shows the intent with every added extra.
        String text = StringDecoder.decode(new byte[]{}, new byte[]{}) + intent + StringDecoder.decode(new byte[]{}, new byte[]{}) + permission;
        Log.d(StringDecoder.decode(new byte[]{}, new byte[]{}), text);

        return true;
    }

    /**
     * Downloads the body of address into memory, using connectTimeoutMs for both connect and read.
     * It returns null for an empty address, a malformed URL, a response code of 300 or higher, or
     * any thrown error.
     */
    public static byte[] a(String address, int connectTimeoutMs) {
        if(address == null || address.length() == 0){
            Log.e(StringDecoder.decode(new byte[]{}, new byte[]{}),StringDecoder.decode(new byte[]{}, new byte[]{}));
            return null;
        }
        HttpURLConnection connection = null;
        InputStream in = null;
        ByteArrayOutputStream buf = null;
        try{
            URL url = new URL(address);
            connection = (HttpURLConnection)url.openConnection();
            if(connection == null){
                Log.e(StringDecoder.decode(new byte[]{}, new byte[]{}),StringDecoder.decode(new byte[]{}, new byte[]{}));
                return null;
            }
            connection.setRequestMethod(StringDecoder.decode(new byte[]{}, new byte[]{}));
            connection.setConnectTimeout(connectTimeoutMs);
            connection.setReadTimeout(connectTimeoutMs);
            int responseCode = connection.getResponseCode();
            // Redirects and every code from 300 up are rejected before the body is read; for
            // example, 404 returns null.
            if (responseCode >= HttpURLConnection.HTTP_MULT_CHOICE ) {
                Log.e(StringDecoder.decode(new byte[]{}, new byte[]{}),StringDecoder.decode(new byte[]{}, new byte[]{}));
                return null;
            }
            in = connection.getInputStream();
            buf = new ByteArrayOutputStream();
            byte[] tmp = new byte[1024];
            int num;
            // Reads in 1024-byte chunks and writes only the num bytes each read filled, stopping
            // when read returns -1 at end of stream.
            while ((num = in.read(tmp)) != -1) {
                buf.write(tmp, 0, num);
            }
            byte[] data = buf.toByteArray();
            Log.d(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            return data;
        }
        catch(MalformedURLException e){
            Log.e(StringDecoder.decode(new byte[]{}, new byte[]{}),StringDecoder.decode(new byte[]{}, new byte[]{})+e.getMessage());
            return null;
        }
        catch(IOException e){
            Log.e(StringDecoder.decode(new byte[]{}, new byte[]{}),StringDecoder.decode(new byte[]{}, new byte[]{})+e.getMessage());
            return null;
        }
        catch(Exception e){
            Log.e(StringDecoder.decode(new byte[]{}, new byte[]{}),StringDecoder.decode(new byte[]{}, new byte[]{})+e.getMessage());
            return null;
        }
        finally{
            // Cleanup runs on every exit, including the successful return. Each release has its
            // own try, so one failure still lets the others run.
            if(connection != null){
                try {
                    connection.disconnect();
                } catch(Throwable e) {
                    String text = StringDecoder.decode(new byte[]{}, new byte[]{});
                    text += e.getMessage();
                    Log.e(StringDecoder.decode(new byte[]{}, new byte[]{}),text);
                }
            }
            if(in != null){
                try {
                    in.close();
                } catch(Throwable e) {
                    String text = StringDecoder.decode(new byte[]{}, new byte[]{});
                    text += e.getMessage();
                    Log.e(StringDecoder.decode(new byte[]{}, new byte[]{}),text);
                }
            }
            if(buf != null){
                try {
                    buf.close();
                } catch(Throwable e) {
                    String text = StringDecoder.decode(new byte[]{}, new byte[]{});
                    text += e.getMessage();
                    Log.e(StringDecoder.decode(new byte[]{}, new byte[]{}),text);
                }
            }
        }
    }
}
