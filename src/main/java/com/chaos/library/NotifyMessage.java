package com.chaos.library;

import org.json.JSONObject;

/**
 * An event that native code sends to the page without a call from it.
 */
public class NotifyMessage {
    public final String event;
    public final String data;

    public NotifyMessage(String event, String data) {
        this.event = event;
        this.data = data;
    }

    /** Appends the script statement that fires the event in the page (opened with "try{"). */
    public void encodeToJs(StringBuilder sb) {
        sb.append("try{window.chaos&&chaos.onNativeNotify(")
                .append(JSONObject.quote(event)).append(',')
                .append(JSONObject.quote(data == null ? "" : data)).append(");");
    }
}
