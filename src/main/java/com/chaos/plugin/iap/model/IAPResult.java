/*
 * Carries the outcome of a payment or goods call as a status, a message and an optional data map,
 * and turns it into the JSON that IAPPlugin sends back. The static factories fix the status and
 * fill only the fields they take. success leaves msg null, while cancel, notInstall and notSupport
 * leave data null.
 */
package com.chaos.plugin.iap.model;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

@Keep
public class IAPResult {
    // data，status，msg 分别表示 交易数据，交易结果以及消息

    public IAPResultStatus     status;
    public String              msg;
    public HashMap<String, Object> data;

    public static IAPResult success() {
        IAPResult v = new IAPResult();
        v.status = IAPResultStatus.SUCCESS;
        return v;
    }

    public static IAPResult success(@NonNull HashMap<String, Object> data) {
        IAPResult v = new IAPResult();
        v.status = IAPResultStatus.SUCCESS;
        v.data = data;
        return v;
    }

    public static IAPResult cancel(String msg) {
        IAPResult v = new IAPResult();
        v.status = IAPResultStatus.CANCEL;
        v.msg = msg;
        return v;
    }
    public static IAPResult fail(String msg) {
        IAPResult v = new IAPResult();
        v.status = IAPResultStatus.FAIL;
        v.msg = msg;
        return v;
    }
    public static IAPResult fail(String msg,@NonNull HashMap<String, Object> data) {
        IAPResult v = new IAPResult();
        v.status = IAPResultStatus.FAIL;
        v.msg = msg;
        v.data = data;
        return v;
    }
    public static IAPResult notInstall(String msg) {
        IAPResult v = new IAPResult();
        v.status = IAPResultStatus.NOT_INSTALL;
        v.msg = msg;
        return v;
    }

    public static IAPResult notSupport(String msg) {
        IAPResult v = new IAPResult();
        v.status = IAPResultStatus.NOT_SUPPORT;
        v.msg = msg;
        return v;
    }

    public HashMap<String, Object> getData() {
        return data;
    }

    public void setData(HashMap<String, Object> data) {
        this.data = data;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public IAPResultStatus getStatus() {
        return status;
    }

    public void setStatus(IAPResultStatus status) {
        this.status = status;
    }

    /**
     * Produces {"status":{"code":..,"info":..},"msg":..,"data":..} from the status enum's value
     * and key, adding data only when it is non-null. If status is null, getValue throws before
     * anything is put into res. The exception is printed and swallowed, and the result is an empty
     * JSON object.
     */
    public String toJsonString() {
        Map<String,Object> res = new HashMap<>(5);
        try {
            Map<String,Object> status = new HashMap<>(2);
            status.put("code",this.status.getValue());
            status.put("info",this.status.getKey());
            res.put("status",status);
            res.put("msg",this.msg);
            if (data != null) {
                res.put("data",data);
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
        Gson gs = new Gson();
        return gs.toJson(res);
    }
}
