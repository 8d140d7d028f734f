package com.chaos.library;

import org.json.JSONObject;

/**
 * One plugin result on its way to the page's callback.
 */
public class ResultMessage {
    public final String callbackId;
    public final PluginResult result;

    public ResultMessage(String callbackId, PluginResult result) {
        this.callbackId = callbackId;
        this.result = result;
    }

    /** Appends the script statement that hands the result to the page (opened with "try{"). */
    public void encodeAsJsMessage(StringBuilder sb) {
        sb.append("try{window.chaos&&chaos.callbackFromNative(")
                .append(JSONObject.quote(callbackId)).append(',')
                .append(result.getStatus() == PluginResult.Status.OK).append(',')
                .append(JSONObject.quote(result.getMessage() == null ? "" : result.getMessage())).append(',')
                .append(result.getKeepCallback()).append(");");
    }
}
