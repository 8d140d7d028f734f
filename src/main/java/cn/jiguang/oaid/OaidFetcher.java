/*
 * Gets the OAID, VAID and AAID through MdidSdkHelper, using the com.bun.miitmdid.supplier
 * IdSupplier type, and returns them to a synchronous caller. fetchOaid initialises the SDK with an
 * OaidCallback wrapping this object and then blocks on resultQueue; onIdsAvailable is the producer
 * that puts exactly one string per attempt.
 */
package cn.jiguang.oaid;

import android.content.Context;
import android.text.TextUtils;

import cn.jiguang.callback.OaidCallback;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.supplier.IdSupplier;

import java.util.concurrent.Callable;
import java.util.concurrent.LinkedBlockingQueue;

import org.json.JSONObject;

import app.codec.StringDecoder;

/**
 * OAID信息获取器
 * 
 * 使用MSA SDK获取设备OAID信息
 */
public class OaidFetcher implements Callable {

    public Context context;
    /**
     * Single-slot handoff between the SDK callback thread and the waiting caller.
     */
    public final LinkedBlockingQueue<String> resultQueue = new LinkedBlockingQueue<String>(1);

    public OaidFetcher(Context context) {
        this.context = context;
    }

    public String fetchOaid() {
        try {
            int initResult = MdidSdkHelper.InitSdk(context, false, new OaidCallback(this));
            // Any other init code skips the wait, since no result is expected, and returns "".
            if (initResult == 0 || initResult == 1008614) {
                return resultQueue.take();
            } else {
                return "";
            }
        } catch (Throwable e) {
            return "";
        }
    }

    public void onIdsAvailable(boolean supported, IdSupplier idSupplier) {
        try {
            String oaidResult = "";
            // Keys come from StringDecoder; each identifier is stored only when non-empty, and a
            // null supplier produces "".
            if (idSupplier != null) {
                JSONObject jsonResult = new JSONObject();
                String oaid = idSupplier.getOAID();
                String vaid = idSupplier.getVAID();
                String aaid = idSupplier.getAAID();
                if (!TextUtils.isEmpty(oaid)) {
                    jsonResult.put(StringDecoder.decode(new byte[]{}, new byte[]{}), oaid);
                }
                if (!TextUtils.isEmpty(vaid)) {
                    jsonResult.put(StringDecoder.decode(new byte[]{}, new byte[]{}), vaid);
                }
                if (!TextUtils.isEmpty(aaid)) {
                    jsonResult.put(StringDecoder.decode(new byte[]{}, new byte[]{}), aaid);
                }
                oaidResult = jsonResult.toString();
            }
            resultQueue.put(oaidResult);
        } catch (Throwable ignored) {
            // Puts "" on any failure so take() in fetchOaid does not wait forever; a second
            // failure is swallowed.
            try {
                resultQueue.put("");
            } catch (Throwable ignored1) {
            }
        }
    }

    @Override
    public Object call() {
        return fetchOaid();
    }
}
