/*
 * Fetches a QR code for an OAuth login on a background thread and reports the outcome to an
 * OAuthListener. doInBackground builds a request URL from the five constructor strings, makes a
 * blocking call to a network helper with a 60000 ms timeout, and hands the raw reply to the nested
 * parser a.a. onPostExecute runs on the main thread. On success it passes the image to the
 * listener and starts a follow-up task c with the parsed string b; otherwise it ends the flow
 * through onAuthFinish. The method a() cancels whichever of the two tasks is current.
 */
package com.tencent.mm.opensdk.diffdev.a;

import android.os.AsyncTask;
import android.os.Build;
import android.util.Base64;

import com.tencent.mm.opensdk.diffdev.OAuthErrCode;
import com.tencent.mm.opensdk.diffdev.OAuthListener;
import com.tencent.mm.opensdk.utils.Log;

import org.json.JSONObject;

import app.codec.StringDecoder;

public class b extends AsyncTask<Void, Void, b.a> {
    /**
     * Stays null until a QR code has arrived, and a() relies on that null to pick which task to
     * cancel.
     */
    public c g;
    public String a_10;
    public String b_3;
    public String c;
    public String d;
    public String e;
    public OAuthListener f;

    public b(String appId, String nonceStr, String timeStamp, String scope, String signature, OAuthListener listener) {
        this.a_10 = appId;
        this.b_3 = nonceStr;
        this.c = timeStamp;
        this.d = scope;
        this.e = signature;
        this.f = listener;
    }

    @Override
    public a doInBackground(Void... args) {
        Thread.currentThread().setName(StringDecoder.decode(new byte[]{}, new byte[]{}));
        Log.i(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        // The arguments go in the order appId, timeStamp, scope, nonceStr, signature, which
        // differs from the constructor order, so the format's placeholders must follow this order.
        String url = String.format(StringDecoder.decode(new byte[]{}, new byte[]{}), new Object[]{this.a_10, this.c, this.d, this.b_3, this.e});
        // The start time is taken only so the log line below can report how long the blocking
        // request took.
        long startTime = System.currentTimeMillis();
        byte[] buf = com.tencent.mm.opensdk.channel.a.a.a(url, 60000);
        Log.d(StringDecoder.decode(new byte[]{}, new byte[]{}), String.format(StringDecoder.decode(new byte[]{}, new byte[]{}), new Object[]{url, Long.valueOf(System.currentTimeMillis() - startTime)}));
        // A null or empty reply is not treated as an exception here, because a.a maps it to
        // NetworkErr.
        return a.a(buf);
    }

    @Override
    public void onPostExecute(a result) {
        // result is never null, since a.a always returns a new object.
        if (result.a == OAuthErrCode.WechatAuth_Err_OK) {
            Log.d(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + result.e.length);
            this.f.onAuthGotQrcode(result.d, result.e);
            this.g = new c(result.b, this.f);
            // From API level 11 on, plain execute() runs tasks one at a time on a serial executor,
            // so the thread pool is named to keep the follow-up task from waiting behind other
            // AsyncTasks.
            if (Build.VERSION.SDK_INT >= 11) {
                this.g.executeOnExecutor(THREAD_POOL_EXECUTOR, new Void[0]);
            } else {
                this.g.execute(new Void[0]);
            }
        } else {
            Log.e(StringDecoder.decode(new byte[]{}, new byte[]{}), String.format(StringDecoder.decode(new byte[]{}, new byte[]{}), new Object[]{result.a}));
            // Failure is reported with a null second argument.
            this.f.onAuthFinish(result.a, null);
        }
    }

    public boolean a() {
        Log.i(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        if (this.g == null) {
            // Before any QR code has arrived this task is cancelled instead, and true allows its
            // running thread to be interrupted.
            return cancel(true);
        }
        return this.g.cancel(true);
    }

    /**
     * Result of one QR-code request: a is the outcome code, e is the decoded image bytes, and b
     * and c are strings read from the reply.
     */
    public static class a {
        public OAuthErrCode a;
        public String b;
        public String c;
        public String d;
        public byte[] e;

        public static a a(byte[] dat) {
            a ret = new a();
            Exception e;
            // A missing reply counts as a network error, and no parsing is attempted.
            if (dat == null || dat.length == 0) {
                Log.e(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                ret.a = OAuthErrCode.WechatAuth_Err_NetworkErr;
            } else {
                try {
                    JSONObject jsonObject = new JSONObject(new String(dat, StringDecoder.decode(new byte[]{}, new byte[]{})));
                    int errcode = jsonObject.getInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    if (errcode == 0) {
                        String qrcodeImg = jsonObject.getJSONObject(StringDecoder.decode(new byte[]{}, new byte[]{})).getString(StringDecoder.decode(new byte[]{}, new byte[]{}));
                        if (qrcodeImg == null || qrcodeImg.length() == 0) {
                            Log.e(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                            ret.a = OAuthErrCode.WechatAuth_Err_JsonDecodeErr;
                        } else {
                            // Flag 0 is Base64.DEFAULT.
                            byte[] imgBuf = Base64.decode(qrcodeImg, 0);
                            if (imgBuf == null || imgBuf.length == 0) {
                                Log.e(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                                ret.a = OAuthErrCode.WechatAuth_Err_JsonDecodeErr;
                            } else {
                                ret.a = OAuthErrCode.WechatAuth_Err_OK;
                                ret.e = imgBuf;
                                // getString throws if the key is absent, and the catch below then
                                // turns an otherwise decoded image into NormalErr.
                                ret.b = jsonObject.getString(StringDecoder.decode(new byte[]{}, new byte[]{}));
                                ret.c = jsonObject.getString(StringDecoder.decode(new byte[]{}, new byte[]{}));
                                Log.d(StringDecoder.decode(new byte[]{}, new byte[]{}), String.format(StringDecoder.decode(new byte[]{}, new byte[]{}), new Object[]{ret.b, ret.c, Integer.valueOf(ret.e.length)}));
                            }
                        }
                    } else {
                        Log.e(StringDecoder.decode(new byte[]{}, new byte[]{}), String.format(StringDecoder.decode(new byte[]{}, new byte[]{}), new Object[]{Integer.valueOf(errcode)}));
                        ret.a = OAuthErrCode.WechatAuth_Err_NormalErr;
                        // the looked-up value is not kept
                        jsonObject.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    }
                } catch (Exception e2) {
                    // Any exception lands here, including malformed JSON, an unsupported charset
                    // name and bad Base64 input, and each is reported as NormalErr.
                    e = e2;
                    Log.e(StringDecoder.decode(new byte[]{}, new byte[]{}), String.format(StringDecoder.decode(new byte[]{}, new byte[]{}), new Object[]{e.getMessage()}));
                    ret.a = OAuthErrCode.WechatAuth_Err_NormalErr;
                    return ret;
                }
            }
            return ret;
        }
    }
}
