/*
 * Works out which SIM subscription and slot the device uses for data and keeps the result in a
 * SubscriptionState. refresh is the entry point: it throttles repeat calls and replaces the state.
 * It then asks SubscriptionManager for the default data subscription, first through the public API
 * and then through two getters found by reflection. On devices that pass the DeviceInfo2 checks,
 * it reconciles that value with rows from a content provider. getState hands out the latest
 * result, or a blank one before any refresh. The singleton and the last-run timestamp are static,
 * so every caller shares one state.
 */
package com.cmic.gen.sdk.subscription;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.telephony.SubscriptionManager;

import app.codec.StringDecoder;
import com.cmic.gen.sdk.util.DeviceInfo2;
import com.cmic.gen.sdk.util.SdkLog;

public class SimSubscriptionTracker {
    /**
     * Replaced by a new object on each refresh that gets past the throttle. It is null until the
     * first such call, and getState covers that case.
     */
    public SubscriptionState state = null;

    /**
     * Epoch millis when the last enabled refresh finished. Being static, the five-second throttle
     * applies across all callers.
     */
    public static long lastRunTime = 0;
    public static SimSubscriptionTracker instance;

    /**
     * Creates the tracker on the first call and returns that same object afterwards.
     */
    public static SimSubscriptionTracker getInstance() {
        if (instance == null) {
            instance = new SimSubscriptionTracker();
        }
        return instance;
    }

    /**
     * Holds the result of one refresh. A value of -1 in either field means that value was not
     * found.
     */
    public static class SubscriptionState {
        public int subscriptionId = -1;
        public int simSlot = -1;

        public int readSimSlot() {
            return simSlot;
        }
    }

    /**
     * Fills state from SubscriptionManager and stops at the first source that yields a number. On
     * API 24+ with no subscription id yet, that source is the static default-data getter.
     * Otherwise two getters are called by reflection, each tried only if the one before failed or
     * returned a non-number. Every source writes its result into simSlot, not subscriptionId. An
     * exception from any attempt is logged, and the next attempt is tried.
     */
    private void updateSubscriptionId(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            SubscriptionManager subscriptionManager =
                    SubscriptionManager.from(context.getApplicationContext());
            if (subscriptionManager != null) {
                try {
                    // For a fresh state subscriptionId is always -1, so on API 24+ this branch
                    // runs and ends the method.
                    if (state.subscriptionId == -1 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        state.simSlot = SubscriptionManager.getDefaultDataSubscriptionId();
                        SdkLog.logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}), new StringBuilder().append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(state.simSlot).toString());
                        return;
                    }
                } catch (Exception e) {
                    SdkLog.logError(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                }
                // Fall back to hidden SubscriptionManager getters looked up by reflection
                try {
                    Object obj = subscriptionManager.getClass().getMethod(StringDecoder.decode(new byte[]{}, new byte[]{}))
                            .invoke(subscriptionManager);
                    // Only a numeric result is accepted; anything else falls through to the next
                    // getter.
                    if (obj instanceof Integer || obj instanceof Long) {
                        state.simSlot = (int) obj;
                        byte[] tagBytes = new byte[22];
                        tagBytes[0] = (byte) -93;
                        tagBytes[1] = (byte) -31;
                        tagBytes[2] = (byte) -75;
                        tagBytes[3] = (byte) -8;
                        tagBytes[4] = (byte) -109;
                        tagBytes[5] = (byte) -64;
                        tagBytes[6] = (byte) -109;
                        tagBytes[7] = (byte) -36;
                        tagBytes[8] = (byte) -98;
                        tagBytes[9] = (byte) -61;
                        tagBytes[10] = (byte) -104;
                        tagBytes[11] = (byte) -43;
                        tagBytes[12] = (byte) -69;
                        tagBytes[13] = (byte) -51;
                        tagBytes[14] = (byte) -104;
                        tagBytes[15] = (byte) -51;
                        tagBytes[16] = (byte) -111;
                        tagBytes[17] = (byte) -55;
                        tagBytes[18] = (byte) -101;
                        tagBytes[19] = (byte) -55;
                        tagBytes[20] = (byte) -104;
                        tagBytes[21] = (byte) -40;
                        SdkLog.logDebug(StringDecoder.decode(tagBytes, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + state.simSlot);
                        return;
                    }
                } catch (Exception e) {
                    SdkLog.logError(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                }
                try {
                    Object obj2 = subscriptionManager.getClass()
                            .getMethod(StringDecoder.decode(new byte[]{-17, -50, -4, -17, -19, -51, -23, -34, -28, -33, -52, -54, -4, -54, -37, -34, -22, -40, -21, -39, -31, -37, -4, -62, -25, -59, -63, -49}, new byte[]{})).invoke(subscriptionManager);
                    // This is the last attempt: when it yields no number, simSlot stays -1.
                    if (obj2 instanceof Integer || obj2 instanceof Long) {
                        state.simSlot = (int) obj2;
                        byte[] tagBytes = new byte[22];
                        tagBytes[0] = (byte) -125;
                        tagBytes[1] = (byte) 25;
                        tagBytes[2] = (byte) -107;
                        tagBytes[3] = (byte) 0;
                        tagBytes[4] = (byte) -77;
                        tagBytes[5] = (byte) 56;
                        tagBytes[6] = (byte) -77;
                        tagBytes[7] = (byte) 36;
                        tagBytes[8] = (byte) -66;
                        tagBytes[9] = (byte) 59;
                        tagBytes[10] = (byte) -72;
                        tagBytes[11] = (byte) 45;
                        tagBytes[12] = (byte) -101;
                        tagBytes[13] = (byte) 53;
                        tagBytes[14] = (byte) -72;
                        tagBytes[15] = (byte) 53;
                        tagBytes[16] = (byte) -79;
                        tagBytes[17] = (byte) 49;
                        tagBytes[18] = (byte) -69;
                        tagBytes[19] = (byte) 49;
                        tagBytes[20] = (byte) -72;
                        tagBytes[21] = (byte) 32;
                        SdkLog.logDebug(StringDecoder.decode(tagBytes, new byte[]{}), new StringBuilder().append(StringDecoder.decode(new byte[]{95, -14, 55, -104, 10, -7, -35, 24, -50, 57, -33, 27, -37, 8, -42, 9, -2, 28, -50, 28, -23, 8, -40, 14, -39, 15, -45, 13, -50, 20, -43, 19, -13, 25, 83, -3, 56, -108, 63, -16, 92, -11, 42, -104, 48, -30, -128, 93, -34, 28, -50, 28, -23, 8, -40, 52, -34, 93, -121, 93}, new byte[]{})).append(state.simSlot).toString());
                    }
                } catch (Exception e2) {
                    SdkLog.logError(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                }
            }
        } else {
            // Below API 22 SubscriptionManager.from does not exist, so nothing is read and the id
            // stays unknown.
            state.subscriptionId = -1;
        }
    }

    /**
     * Reads rows from a content provider and reconciles each row's subscription id and slot index
     * with state. Any exception is logged and swallowed, and the cursor is closed in finally
     * either way.
     */
    private void queryAndStoreSubscription(Context context) {
        SdkLog.logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        Uri contentUri = Uri.parse(StringDecoder.decode(new byte[]{}, new byte[]{}));
        ContentResolver contentResolver = context.getContentResolver();
        Cursor cursor = null;
        try {
            cursor = contentResolver.query(contentUri, new String[]{}, StringDecoder.decode(new byte[]{}, new byte[]{}), new String[]{StringDecoder.decode(new byte[]{}, new byte[]{})}, null);
            if (cursor != null) {
                // Match subscription ids against sim slots from the provider rows
                while (cursor.moveToNext()) {
                    int subId = cursor.getInt(cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, new byte[]{})));
                    int slotIndex = cursor.getInt(cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, new byte[]{})));
                    // Runs only while simSlot still holds a value: the first row whose slot index
                    // equals it supplies the subscription id. Example: simSlot 3 and a row (subId
                    // 7, slot 3) give subscriptionId 7.
                    if (state.subscriptionId == -1 && state.simSlot != -1 && state.simSlot == slotIndex) {
                        state.subscriptionId = subId;
                        SdkLog.logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + subId);
                    }
                    // Once subscriptionId is known, the matching row's slot index is copied into
                    // simSlot, and if several rows match the last one wins. Example:
                    // subscriptionId 1 and a row (subId 1, slot 0) leave simSlot 0.
                    if (state.subscriptionId == subId) {
                        state.simSlot = slotIndex;
                    }
                }
            }
        } catch (Exception e) {
            SdkLog.logError(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        SdkLog.logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    /**
     * Refreshes state unless a refresh finished within the last five seconds. With enabled false,
     * the state is reset to unknown and the timestamp is left alone, so the next call is not
     * throttled.
     */
    public void refresh(Context context, boolean enabled) {
        // Skip when the last run finished less than five seconds ago
        long elapsed = System.currentTimeMillis() - lastRunTime;
        // An elapsed value of zero or below, such as after the clock moves back, does not
        // throttle.
        if (elapsed < 5000 && elapsed > 0) {
            return;
        }
        // The state is reset before the enabled check, so a disabled refresh also clears any
        // earlier result.
        this.state = new SubscriptionState();
        if (!enabled) {
            return;
        }
        updateSubscriptionId(context);
        if (DeviceInfo2.isTargetManufacturer() && DeviceInfo2.isLegacySdk()) {
            SdkLog.logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            // Here a value of 0 or 1 is taken as a subscription id. It moves to subscriptionId
            // unless one is already set, and simSlot is cleared: simSlot 1 becomes subscriptionId
            // 1 with simSlot -1.
            if (state.simSlot == 0 || state.simSlot == 1) {
                if (state.subscriptionId == -1) {
                    state.subscriptionId = state.simSlot;
                }
                state.simSlot = -1;
            }
            // The provider is queried only when at least one field is known and the API level is
            // 21 or higher.
            if ((state.subscriptionId != -1 || state.simSlot != -1) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                queryAndStoreSubscription(context);
            }
        }
        // Stamped after the whole enabled path, including the provider query, so a slow query
        // pushes the throttle window later.
        lastRunTime = System.currentTimeMillis();
    }

    /**
     * Returns the live state, or a new blank one that is not stored when no refresh has yet
     * replaced null.
     */
    public SubscriptionState getState() {
        SubscriptionState subscriptionState = this.state;
        if (subscriptionState == null) {
            return new SubscriptionState();
        }
        return subscriptionState;
    }
}
