/*
 * Reads the device's SIM and network operator codes through TelephonyManager, keeps them in static
 * fields, and maps the first three characters of a code to a value in a static table that is
 * filled once when the class loads. Each operator field has three states: "" means not read yet, a
 * non-empty string is the cached code, and null means a read happened and found nothing.
 * getSimOperator and getNetworkOperator return the cache and call loadOperators only while a field
 * is still "", so the service is queried lazily. The cached* accessors never query it. The lookup*
 * methods pass one of these accessors' results into lookupMcc. All state lives in static fields
 * shared by every caller.
 */
package app.device;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import app.codec.StringDecoder;
import app.core.ServiceLocator;

import java.util.HashMap;
import java.util.Locale;

/**
 * Holds only static members, so there is no instance state: every caller, and every thread, sees
 * the same cached operator codes and the same table.
 */
public class CarrierInfo {

    /**
     * Decoded once during class initialization, before the static block runs, because static
     * initializers execute in source order. simOperatorHasPrefix compares it against the start of
     * the SIM operator code. It is never compared against the network operator code.
     */
    public static final String OPERATOR_PREFIX = StringDecoder.decode(new byte[]{}, new byte[]{});
    /**
     * Starts as "" to mean not yet loaded, which is the only state in which getSimOperator calls
     * loadOperators. loadOperators replaces it with the code, or with null when the service
     * reports nothing. null therefore means a load happened and found nothing, and getSimOperator
     * then returns "" without retrying.
     */
    public static String simOperator = "";
    // Keyed by the first three digits (MCC) of an operator code
    public static final HashMap<String, String> MCC_TABLE = new HashMap<>();
    /**
     * Uses the same three states as simOperator: "" means not loaded, non-empty means cached, null
     * means loaded but blank. It is assigned only in loadOperators, right after simOperator, so
     * one load fills both fields. A later reload triggered for either field overwrites both.
     */
    public static String networkOperator = "";

    static {
        // Every pair is inserted during class initialization, so the table is complete before any
        // lookup runs. lookupMcc always queries with exactly the first three characters of an
        // operator code, so only keys of length three can ever be matched. If two puts produce the
        // same key, HashMap keeps the value from the later put. If a decode call in this block
        // throws, the JVM reports it as an ExceptionInInitializerError on first use of
        // CarrierInfo, and the class cannot be used afterwards.
        MCC_TABLE.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        MCC_TABLE.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        MCC_TABLE.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        MCC_TABLE.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        MCC_TABLE.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        MCC_TABLE.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        MCC_TABLE.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        MCC_TABLE.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        MCC_TABLE.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        MCC_TABLE.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        MCC_TABLE.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        MCC_TABLE.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        MCC_TABLE.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        MCC_TABLE.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        MCC_TABLE.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        MCC_TABLE.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        MCC_TABLE.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        MCC_TABLE.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        MCC_TABLE.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        MCC_TABLE.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        MCC_TABLE.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        MCC_TABLE.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        MCC_TABLE.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        MCC_TABLE.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        MCC_TABLE.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        MCC_TABLE.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        MCC_TABLE.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        MCC_TABLE.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        MCC_TABLE.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        MCC_TABLE.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        MCC_TABLE.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        MCC_TABLE.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        MCC_TABLE.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        MCC_TABLE.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        MCC_TABLE.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        MCC_TABLE.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        MCC_TABLE.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        MCC_TABLE.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        MCC_TABLE.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        MCC_TABLE.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        MCC_TABLE.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        MCC_TABLE.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        MCC_TABLE.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        MCC_TABLE.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        MCC_TABLE.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        MCC_TABLE.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        MCC_TABLE.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        MCC_TABLE.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        MCC_TABLE.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        MCC_TABLE.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        MCC_TABLE.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        MCC_TABLE.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        MCC_TABLE.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        MCC_TABLE.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        MCC_TABLE.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        MCC_TABLE.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        MCC_TABLE.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        MCC_TABLE.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        MCC_TABLE.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        MCC_TABLE.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        MCC_TABLE.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        MCC_TABLE.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        MCC_TABLE.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        MCC_TABLE.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        MCC_TABLE.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        MCC_TABLE.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        MCC_TABLE.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        MCC_TABLE.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        MCC_TABLE.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        MCC_TABLE.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        MCC_TABLE.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        MCC_TABLE.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        MCC_TABLE.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        MCC_TABLE.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        MCC_TABLE.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        MCC_TABLE.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        MCC_TABLE.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        MCC_TABLE.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        MCC_TABLE.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        MCC_TABLE.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        MCC_TABLE.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        MCC_TABLE.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        MCC_TABLE.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        MCC_TABLE.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        MCC_TABLE.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        MCC_TABLE.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        MCC_TABLE.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        MCC_TABLE.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        MCC_TABLE.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        MCC_TABLE.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        MCC_TABLE.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        MCC_TABLE.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        MCC_TABLE.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        MCC_TABLE.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        MCC_TABLE.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        MCC_TABLE.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        MCC_TABLE.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        MCC_TABLE.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        MCC_TABLE.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        MCC_TABLE.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        MCC_TABLE.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        MCC_TABLE.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        MCC_TABLE.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        MCC_TABLE.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        MCC_TABLE.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        MCC_TABLE.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        MCC_TABLE.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        MCC_TABLE.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        MCC_TABLE.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        MCC_TABLE.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        MCC_TABLE.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        MCC_TABLE.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        MCC_TABLE.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        MCC_TABLE.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        MCC_TABLE.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        MCC_TABLE.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        MCC_TABLE.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        MCC_TABLE.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        MCC_TABLE.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        MCC_TABLE.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        MCC_TABLE.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        MCC_TABLE.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        MCC_TABLE.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        MCC_TABLE.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        MCC_TABLE.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        MCC_TABLE.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        MCC_TABLE.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        MCC_TABLE.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        MCC_TABLE.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        MCC_TABLE.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        MCC_TABLE.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        MCC_TABLE.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        MCC_TABLE.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        MCC_TABLE.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        MCC_TABLE.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        MCC_TABLE.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        MCC_TABLE.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        MCC_TABLE.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        MCC_TABLE.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        MCC_TABLE.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        MCC_TABLE.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        MCC_TABLE.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        MCC_TABLE.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        MCC_TABLE.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        MCC_TABLE.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        MCC_TABLE.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        MCC_TABLE.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        MCC_TABLE.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        MCC_TABLE.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        MCC_TABLE.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        MCC_TABLE.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        MCC_TABLE.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        MCC_TABLE.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        MCC_TABLE.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        MCC_TABLE.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        MCC_TABLE.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        MCC_TABLE.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        MCC_TABLE.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        MCC_TABLE.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        MCC_TABLE.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        MCC_TABLE.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        MCC_TABLE.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        MCC_TABLE.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        MCC_TABLE.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        MCC_TABLE.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        MCC_TABLE.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        MCC_TABLE.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        MCC_TABLE.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        MCC_TABLE.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        MCC_TABLE.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        MCC_TABLE.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        MCC_TABLE.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        MCC_TABLE.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        MCC_TABLE.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        MCC_TABLE.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        MCC_TABLE.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        MCC_TABLE.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        MCC_TABLE.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        MCC_TABLE.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        MCC_TABLE.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        MCC_TABLE.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        MCC_TABLE.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        MCC_TABLE.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        MCC_TABLE.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        MCC_TABLE.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        MCC_TABLE.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        MCC_TABLE.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        MCC_TABLE.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        MCC_TABLE.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        MCC_TABLE.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        MCC_TABLE.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        MCC_TABLE.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        MCC_TABLE.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        MCC_TABLE.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        MCC_TABLE.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        MCC_TABLE.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        MCC_TABLE.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        MCC_TABLE.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        MCC_TABLE.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        MCC_TABLE.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        MCC_TABLE.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        MCC_TABLE.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        MCC_TABLE.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        MCC_TABLE.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        MCC_TABLE.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        MCC_TABLE.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        MCC_TABLE.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        MCC_TABLE.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        MCC_TABLE.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        MCC_TABLE.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        MCC_TABLE.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        MCC_TABLE.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        MCC_TABLE.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        MCC_TABLE.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        MCC_TABLE.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        MCC_TABLE.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        MCC_TABLE.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        MCC_TABLE.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        MCC_TABLE.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        MCC_TABLE.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        MCC_TABLE.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        MCC_TABLE.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        MCC_TABLE.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        MCC_TABLE.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        MCC_TABLE.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        MCC_TABLE.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        MCC_TABLE.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        MCC_TABLE.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        MCC_TABLE.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        MCC_TABLE.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        MCC_TABLE.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        MCC_TABLE.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        MCC_TABLE.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        MCC_TABLE.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        MCC_TABLE.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        MCC_TABLE.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        MCC_TABLE.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        MCC_TABLE.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        MCC_TABLE.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        MCC_TABLE.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        MCC_TABLE.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        MCC_TABLE.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        MCC_TABLE.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        MCC_TABLE.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        MCC_TABLE.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        MCC_TABLE.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        MCC_TABLE.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        MCC_TABLE.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        MCC_TABLE.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        MCC_TABLE.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        MCC_TABLE.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        MCC_TABLE.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        MCC_TABLE.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        MCC_TABLE.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        MCC_TABLE.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        MCC_TABLE.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        MCC_TABLE.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        MCC_TABLE.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        MCC_TABLE.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        MCC_TABLE.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    /**
     * Returns false only when getSimState() reports 1, the value of
     * TelephonyManager.SIM_STATE_ABSENT. Every other state, such as unknown, not ready, PIN-locked
     * or ready, counts as present. This method does not read or change the cached operator fields.
     */
    public static boolean isSimPresent(Context context) {
        // The manager comes directly from Context.getSystemService here, while loadOperators
        // obtains it through ServiceLocator.getService. The two paths are independent.
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
        // Starts as true, so a caught exception from getSimState leaves the answer as present
        // rather than absent.
        boolean z = true;
        // Only IllegalStateException and SecurityException are caught; both are swallowed and the
        // method falls through with z still true. Any other exception from getSimState propagates
        // to the caller.
        try {
            // Example: a device with no card reports 1, z becomes false and the method returns
            // false. A device reporting 5 (ready) skips this branch and returns true.
            if (telephonyManager.getSimState() == 1) {
                z = false;
            }
        } catch (IllegalStateException | SecurityException e) {
        }
        return z;
    }

    /**
     * Resolves the network operator code, which loads it on first use, and then looks up its
     * three-character prefix. The result is "" when the code is missing or shorter than three
     * characters. It is null when the prefix is not a table key.
     */
    public static String lookupNetworkMcc(Context context) {
        return lookupMcc(context, fetchNetworkOperator(context));
    }

    /**
     * Same as lookupNetworkMcc but starts from the SIM operator code. Because getSimOperator may
     * return null on the call that performs the load, this depends on lookupMcc treating null as
     * empty and returning "".
     */
    public static String lookupSimMcc(Context context) {
        return lookupMcc(context, fetchSimOperator(context));
    }

    /**
     * Returns the SIM operator code and loads it lazily. Trace: the first call sees "", runs
     * loadOperators and returns the fresh value. If the service reported "123456", that value is
     * returned and cached. If it reported blank, simOperator is now null and this call returns
     * null; every later call hits the null check and returns "" without querying again.
     */
    public static String getSimOperator(Context context) {
        // null is the marker for a load that found nothing. Returning "" here prevents a new
        // telephony query on every call when no SIM code exists.
        if (simOperator == null) {
            return "";
        }
        // A non-empty value is a cache hit and is returned without touching the service.
        if (!TextUtils.isEmpty(simOperator)) {
            return simOperator;
        }
        // Reached only while simOperator is still "". That happens when no load has run yet, or
        // when an earlier load threw before assigning simOperator, so such a failure is retried on
        // the next call.
        loadOperators(context);
        // After the load this may be a code, null (the service reported blank), or still "" (the
        // load threw first). Callers of this method must handle all three.
        return simOperator;
    }

    /**
     * Queries the telephony service for both operator codes in one pass and stores them in the
     * shared static fields. Blank results are normalized to null so the lazy getters stop
     * reloading. Any exception inside the try is swallowed, including a NullPointerException if
     * the manager is null. Fields assigned before the throw keep their new values, and fields not
     * yet reached keep their old ones.
     */
    public static void loadOperators(Context context) {
        // The manager is looked up on every call, so nothing about the service itself is cached,
        // only the codes it returns.
        TelephonyManager telephonyManager = (TelephonyManager) ServiceLocator.getService(context, StringDecoder.decode(new byte[]{}, new byte[]{}));
        try {
            // The SIM code is read and stored before the network code. If the call on the next
            // line throws, simOperator is already updated while networkOperator keeps its previous
            // value, possibly "", which makes getNetworkOperator try again later.
            simOperator = telephonyManager.getSimOperator();
            networkOperator = telephonyManager.getNetworkOperator();
            // TextUtils.isEmpty treats both null and "" as empty, so either service result becomes
            // the null "loaded but nothing found" marker.
            if (TextUtils.isEmpty(simOperator)) {
                simOperator = null;
            }
            // Same normalization for the network code. A blank result becomes null, so
            // getNetworkOperator returns "" afterwards instead of querying again.
            if (TextUtils.isEmpty(networkOperator)) {
                networkOperator = null;
            } else {
                networkOperator.substring(0, 3);
            }
        } catch (Exception unused) {
        }
    }

    /**
     * Resolves the SIM operator code, which may load it, and reports whether it begins with
     * OPERATOR_PREFIX. It returns false whenever isUnusableOperator rejects the code, so the
     * prefix test only runs on a non-null, non-empty code without the rejected marker.
     */
    public static boolean simOperatorHasPrefix(Context context) {
        String operator = getSimOperator(context);
        // Needed because getSimOperator returns null on the call that loads a blank code. Without
        // this check, startsWith would be called on null and throw.
        if (isUnusableOperator(operator)) {
            return false;
        }
        // String.startsWith is case-sensitive and compares from index 0 only. A code that contains
        // the prefix later in the string returns false.
        return operator.startsWith(OPERATOR_PREFIX);
    }

    /**
     * Returns the SIM code from the cache without ever calling the telephony service. null and ""
     * both come back as "", so a caller cannot tell "never loaded" from "loaded but blank". A
     * non-empty result is only possible after some earlier load.
     */
    public static String cachedSimOperator() {
        if (!TextUtils.isEmpty(simOperator)) {
            return simOperator;
        }
        return "";
    }

    /**
     * Network counterpart of cachedSimOperator. It never triggers a load, and it maps both the
     * not-loaded "" and the null marker to "".
     */
    public static String cachedNetworkOperator() {
        if (!TextUtils.isEmpty(networkOperator)) {
            return networkOperator;
        }
        return "";
    }

    /**
     * Returns true for null, for "", and for any code whose lowercased form contains the decoded
     * marker string. It is a pure check with no side effects, and simOperatorHasPrefix uses it as
     * its gate.
     */
    public static boolean isUnusableOperator(String str) {
        // null is checked first so that equals and toLowerCase below never run on a null
        // reference.
        if (str == null) {
            return true;
        }
        return str.equals("") || str.toLowerCase(Locale.US).contains(StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    /**
     * Maps an operator code to a table value by its first three characters. Example: "123456"
     * gives the key "123", so the result is MCC_TABLE.get("123"). "12" is shorter than three and
     * gives "". null or "" also gives "". The Context argument is not consulted anywhere in this
     * body.
     */
    public static String lookupMcc(Context context, String str) {
        // The length guard is what makes substring(0, 3) safe. Without it, a one- or two-character
        // code would throw StringIndexOutOfBoundsException.
        if (TextUtils.isEmpty(str) || str.length() < 3) {
            return "";
        }
        // HashMap.get returns null for a prefix that has no entry. A no-match result is therefore
        // "" for short or empty input but null for an unknown prefix, and callers must check for
        // both.
        return MCC_TABLE.get(str.substring(0, 3));
    }

    /**
     * Network counterpart of getSimOperator with the same three-state handling. null returns ""
     * without a query, a non-empty value is a cache hit, and "" triggers loadOperators. On the
     * loading call the result can be null if the service reported a blank network code.
     */
    public static String getNetworkOperator(Context context) {
        // null means a previous load found no network code. Returning "" here keeps later calls
        // from querying the service again.
        if (networkOperator == null) {
            return "";
        }
        // A cached non-empty network code is returned as-is, without refreshing it.
        if (!TextUtils.isEmpty(networkOperator)) {
            return networkOperator;
        }
        // loadOperators rewrites both fields, not just networkOperator, so loading here can also
        // replace a simOperator value cached earlier.
        loadOperators(context);
        // May be a code, null (the service reported blank), or still "" if the load threw before
        // assigning networkOperator.
        return networkOperator;
    }

    /**
     * Delegates directly to getSimOperator, so it has the same lazy loading and the same null
     * result on a blank first load.
     */
    public static String fetchSimOperator(Context context) {
        // No extra handling is added here; lookupSimMcc relies on this path for its operator code.
        return getSimOperator(context);
    }

    /**
     * Delegates directly to getNetworkOperator and has the same lazy-load behaviour.
     * lookupNetworkMcc obtains its code through this method.
     */
    public static String fetchNetworkOperator(Context context) {
        // Because this delegates, calling it can trigger a telephony query that also refreshes
        // simOperator.
        return getNetworkOperator(context);
    }

    /**
     * Looks up the table value for the SIM code without touching the telephony service. Before any
     * load, and after a blank load, cachedSimOperator gives "", so the result is "". An unknown
     * three-character prefix gives null.
     */
    public static String lookupCachedSimMcc(Context context) {
        // The Context is forwarded to lookupMcc, but the cached path itself uses only the static
        // field.
        return lookupMcc(context, cachedSimOperator());
    }

    /**
     * Network counterpart of lookupCachedSimMcc. It returns "" until some earlier call has loaded
     * a network code of at least three characters, and null if that code's prefix is not a table
     * key.
     */
    public static String lookupCachedNetworkMcc(Context context) {
        // Never triggers loadOperators. Whether this returns a real value depends on an earlier
        // lazy getter or a direct loadOperators call having filled networkOperator.
        return lookupMcc(context, cachedNetworkOperator());
    }
}
