/*
 * Adds a JSON object and a JSON array to the ReportData payload. toJson first builds the parent's
 * object, then puts both values under two more decoded keys.
 */
package com.cmic.gen.sdk.report;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.codec.StringDecoder;

/**
 * Extended report data with additional fields
 * Inherits from ReportData and adds extra properties
 */
public class ExtendedReportData extends ReportData {
    
    public JSONObject extraObject = null;
    public JSONArray extraRecords;
    public static ArrayList<Throwable> globalErrors = new ArrayList<>();

    public ExtendedReportData() {
    }

    /**
     * Set records array
     */
    @Override
    public void setRecords(JSONArray records) {
        // Overrides the parent setter, so the array goes to extraRecords and the inherited records
        // field stays null; the parent's toJson therefore writes nothing for its own records key.
        this.extraRecords = records;
    }

    /**
     * Set extra object
     */
    public void setExtraObject(JSONObject obj) {
        extraObject = obj;
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = super.toJson();
        try {
            // org.json's put removes the key when the value is null, so an unset extraObject or
            // extraRecords leaves no entry.
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), extraObject);
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), extraRecords);
        } catch (JSONException e) {
            // The exception is printed and the partly filled object is still returned.
            e.printStackTrace();
        }
        return json;
    }
}
