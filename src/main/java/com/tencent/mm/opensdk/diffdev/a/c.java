/*
 * Polls a login-status endpoint on a background thread until a scanned QR ticket yields an auth
 * code, an error, or cancellation. The constructor stores the ticket and listener and builds the
 * base URL b from the ticket. doInBackground repeatedly requests b, plus the last OK status d_3
 * when it is non-zero, and maps each JSON reply into an a result. One status triggers
 * onQrcodeScanned and the loop continues, while errors or a delivered code end it. AsyncTask then
 * hands the returned result to onPostExecute on the main thread, which forwards it to the
 * listener.
 */
package com.tencent.mm.opensdk.diffdev.a;

import android.os.AsyncTask;

import com.tencent.mm.opensdk.diffdev.OAuthErrCode;
import com.tencent.mm.opensdk.diffdev.OAuthListener;
import com.tencent.mm.opensdk.utils.Log;

import org.json.JSONObject;

import app.codec.StringDecoder;

public class c extends AsyncTask<Void, Void, c.a> {

    /**
     * Result of one poll: a is the mapped error code, b is the auth code (set only for status
     * 405), and c is the raw status from the reply.
     */
    public static class a {
        public OAuthErrCode a;
        public String b;
        public int c;
    }

    public String a_10;

    /**
     * Holds the last status that mapped to OK; it starts at 0, which leaves the URL without a
     * suffix.
     */
    public int d_3;
    public String b;

    public OAuthListener c;


    @Override
    public void onPostExecute(a authResult) {
        c.onAuthFinish(authResult.a, authResult.b);
    }

    @Override
    public a doInBackground(Void... params) { // thread will block and waitting for response.
        a authResult;

        Thread.currentThread().setName(StringDecoder.decode(new byte[]{}, new byte[]{}));

        // With a null or empty ticket the task returns NormalErr without sending any request,
        // leaving b null and c at 0.
        if (null == a_10 || a_10.length() == 0) {
            Log.e(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            authResult = new a();
            authResult.a = OAuthErrCode.WechatAuth_Err_NormalErr;
            return authResult;
        }
        Log.i(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + isCancelled());

        while (!isCancelled()) {
            // For example, the first poll uses b alone; after a reply with status 404, the next
            // poll uses b followed by the decoded suffix and 404.
            String url = b + (d_3 == 0 ? "" : (StringDecoder.decode(new byte[]{}, new byte[]{}) + d_3));
            long s = System.currentTimeMillis();
            byte[] buf = com.tencent.mm.opensdk.channel.a.a.a(url, 60 * 1000); // polling at most 60s

            long t = System.currentTimeMillis();
            authResult = new a();
            Log.d(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            // A null or empty reply maps to NetworkErr, which takes the non-OK branch below and
            // ends the task.
            if (null == buf || buf.length == 0) {
                Log.e(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                authResult.a = OAuthErrCode.WechatAuth_Err_NetworkErr;
            } else {

                try {
                    String bufString;
                    bufString = new String(buf, StringDecoder.decode(new byte[]{}, new byte[]{}));
                    JSONObject resJson = new JSONObject(bufString);
                    // getInt throws if the field is missing or not numeric, and the catch below
                    // turns that into NormalErr.
                    authResult.c = resJson.getInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    Log.d(StringDecoder.decode(new byte[]{}, new byte[]{}), String.format(StringDecoder.decode(new byte[]{}, new byte[]{}), authResult.c));

                    // Only 404, 405 and 408 count as OK, 402 and 403 have their own codes, and any
                    // other status becomes NormalErr.
                    switch (authResult.c) {
                        case 402: // errcode timeout
                            authResult.a = OAuthErrCode.WechatAuth_Err_Timeout;
                            break;
                        case 403: // errcode_cancel
                            authResult.a = OAuthErrCode.WechatAuth_Err_Cancel;
                            break;

                        case 404:
                        case 408:
                            authResult.a = OAuthErrCode.WechatAuth_Err_OK;
                            break;

                        case 405:
                            authResult.a = OAuthErrCode.WechatAuth_Err_OK;
                            authResult.b = resJson.getString(StringDecoder.decode(new byte[]{}, new byte[]{}));
                            break;

                        default:
                            authResult.a = OAuthErrCode.WechatAuth_Err_NormalErr;
                    }
                } catch (Exception e) {
                    Log.e(StringDecoder.decode(new byte[]{}, new byte[]{}), String.format(StringDecoder.decode(new byte[]{}, new byte[]{}), e.getMessage()));
                    authResult.a = OAuthErrCode.WechatAuth_Err_NormalErr;
                }
            }

            Log.d(StringDecoder.decode(new byte[]{}, new byte[]{}), String.format(StringDecoder.decode(new byte[]{}, new byte[]{}), url, authResult.a.toString(), authResult.c, t - s));

            // Statuses that match none of the three checks below also keep the loop polling.
            if (authResult.a == OAuthErrCode.WechatAuth_Err_OK) {
                d_3 = authResult.c;
                if (authResult.c == d.d.a()) {
                    c.onQrcodeScanned();
                } else if (authResult.c == d.f.a()) {
                    // keep polling
                } else if (authResult.c == d.e.a()) {
                    // A 405-style reply without a usable code is still reported, but downgraded to
                    // NormalErr.
                    if (null != authResult.b && authResult.b.length() != 0) {
                        return authResult;
                    } else {
                        Log.e(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                        authResult.a = OAuthErrCode.WechatAuth_Err_NormalErr;
                        return authResult;
                    }
                }
            } else {
                Log.e(StringDecoder.decode(new byte[]{}, new byte[]{}), String.format(StringDecoder.decode(new byte[]{}, new byte[]{}), authResult.a.toString(), authResult.c));
                return authResult;
            }
        }
        // Cancellation is checked only before each request, so a pending request finishes before
        // the loop can exit here.
        Log.i(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        authResult = new a();
        authResult.a = OAuthErrCode.WechatAuth_Err_Auth_Stopped;
        return authResult;
    }

    /**
     * The ticket is stored unchecked, and an empty ticket is rejected only later when
     * doInBackground runs.
     */
    public c(String ticket, OAuthListener listener) {
        this.a_10 = ticket;
        this.c = listener;

        b = String.format(StringDecoder.decode(new byte[]{}, new byte[]{}), ticket);
    }
}
