/*
 * Keeps an application Context in a static singleton and turns a SIM operator code into a provider
 * label. resolveOperatorName falls back to the TelephonyManager's SIM operator when the caller
 * passes an empty code, then mapOperator looks the code up in two switch steps. The first step
 * narrows the code to an index from 0 to 9, or -1. The second step folds those indexes into three
 * labelled groups plus a default. getNetworkCode reads the network type from the shared
 * SimSubscriptionTracker state. getInstance returns null until init has run, and each init call
 * replaces the instance.
 */
package com.cmic.gen.sdk.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import app.codec.StringDecoder;
import com.cmic.gen.sdk.subscription.SimSubscriptionTracker;

public class CarrierHelper {
    public final Context context;
    @SuppressLint("StaticFieldLeak")
    public static CarrierHelper instance;

    public CarrierHelper(Context context) {
        this.context = context;
    }

    public static CarrierHelper getInstance() {
        return instance;
    }

    public static void init(Context context) {
        instance = new CarrierHelper(context);
    }

    /**
     * The operator must not be null, because hashCode is called on it directly and a null would
     * throw NullPointerException. A code whose hash matches a case but fails the equals check gets
     * -1, the same as a hash with no case, so both end in the default label.
     */
    private String mapOperator(String operator) {
        String provider;
        // the operator code is matched by its hash first, then compared with equals
        int operatorIndex;
        switch (operator.hashCode()) {
            case 49679470:
                operatorIndex = operator.equals(StringDecoder.decode(new byte[]{}, new byte[]{})) ? 0 : -1;
                break;
            case 49679471:
                operatorIndex = operator.equals(StringDecoder.decode(new byte[]{}, new byte[]{})) ? 4 : -1;
                break;
            case 49679472:
                operatorIndex = operator.equals(StringDecoder.decode(new byte[]{}, new byte[]{})) ? 1 : -1;
                break;
            case 49679473:
                operatorIndex = operator.equals(StringDecoder.decode(new byte[]{}, new byte[]{})) ? 7 : -1;
                break;
            case 49679474:
                operatorIndex = operator.equals(StringDecoder.decode(new byte[]{}, new byte[]{})) ? 3 : -1;
                break;
            case 49679475:
                operatorIndex = operator.equals(StringDecoder.decode(new byte[]{}, new byte[]{})) ? 8 : -1;
                break;
            case 49679476:
                operatorIndex = operator.equals(StringDecoder.decode(new byte[]{}, new byte[]{})) ? 5 : -1;
                break;
            case 49679477:
                operatorIndex = operator.equals(StringDecoder.decode(new byte[]{}, new byte[]{})) ? 2 : -1;
                break;
            case 49679479:
                operatorIndex = operator.equals(StringDecoder.decode(new byte[]{}, new byte[]{})) ? 6 : -1;
                break;
            case 49679502:
                operatorIndex = operator.equals(StringDecoder.decode(new byte[]{}, new byte[]{})) ? 9 : -1;
                break;
            default:
                operatorIndex = -1;
                break;
        }
        // The ten indexes collapse into three groups, 0–3, 4–6 and 7–9, and each group shares one
        // label. The index numbers only link the first switch to the second; they carry no order
        // of their own.
        switch (operatorIndex) {
            case 0:
            case 1:
            case 2:
            case 3:

                // Only the three known groups write an error-level log entry before choosing their
                // label. The default branch picks its label without logging.
                SdkLog.logError(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                provider = StringDecoder.decode(new byte[]{}, new byte[]{});
                break;
            case 4:
            case 5:
            case 6:

                SdkLog.logError(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                provider = StringDecoder.decode(new byte[]{}, new byte[]{});
                break;
            case 7:
            case 8:
            case 9:

                SdkLog.logError(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                provider = StringDecoder.decode(new byte[]{}, new byte[]{});
                break;
            default:
                provider = StringDecoder.decode(new byte[]{}, new byte[]{});
                break;
        }
        return provider;
    }

    public String resolveOperatorName(String operator) {
        // A null or empty argument is replaced by the device's SIM operator. If getSimOperator
        // finds no TelephonyManager it returns "", whose hashCode is 0 and matches no case, so the
        // result is the default label.
        if (TextUtils.isEmpty(operator)) {
            operator = getSimOperator();
        }
        return mapOperator(operator);
    }

    public String getNetworkCode() {
        try {
            // A negative type gives "" and any other type gives its decimal text, for example 13
            // gives "13" and -1 gives "". Any exception while reading the tracker state is
            // printed, and the method also returns "".
            int networkType = SimSubscriptionTracker.getInstance().getState().getNetworkType();
            return networkType >= 0 ? Integer.toString(networkType) : "";
        } catch (Exception ex) { ex.printStackTrace(); }
        return "";
    }

    public String getSimOperator() {
        // Returns "" when no TelephonyManager is available. Otherwise the reported operator code
        // is logged at debug level and then returned unchanged.
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
        if (telephonyManager != null) {
            String str = telephonyManager.getSimOperator();
            SdkLog.logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + str);
            return str;
        }
        return "";
    }
}
