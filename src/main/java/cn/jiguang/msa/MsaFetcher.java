/*
 * Bridges the MdidSdkHelper SDK's asynchronous identifier callback to a blocking call that returns
 * the identifiers as one JSON string. fetchMsaId starts the SDK with a callback bound to this
 * fetcher, then waits on resultQueue until onIdsAvailable puts a value there; call exposes the
 * same path as a Callable.
 */
package cn.jiguang.msa;

import android.content.Context;
import android.text.TextUtils;

import cn.jiguang.callback.MsaCallback;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.supplier.IdSupplier;

import java.util.concurrent.Callable;
import java.util.concurrent.LinkedBlockingQueue;

import org.json.JSONObject;

import app.codec.StringDecoder;

public class MsaFetcher implements Callable {

    public Context context;
    /**
     * Capacity one carries a single result handoff; take() has no timeout, so the caller waits
     * until a value is put.
     */
    public final LinkedBlockingQueue<String> resultQueue = new LinkedBlockingQueue<String>(1);

    public MsaFetcher(Context context) {
        this.context = context;
    }

    public String fetchMsaId() {
        try {
            int result = MdidSdkHelper.InitSdk(context, false, new MsaCallback(this));
            // Only init codes 0 and 1008614 lead to waiting; any other code, or a throw from the
            // SDK, returns "" at once.
            if (result == 0 || result == 1008614) {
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
            // A null supplier yields ""; empty identifiers are left out, so three empty values
            // yield "{}".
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
            // The failure path still puts "" so a caller blocked in take() is released.
            try {
                resultQueue.put("");
            } catch (Throwable ignored1) {
            }
        }
    }

    @Override
    public Object call() {
        return fetchMsaId();
    }
}
