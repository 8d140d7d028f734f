/*
 * Assembles the common form parameters for signed account requests. addCommonParams adds the app
 * id, a fixed value, the device id, a flag, an encrypted query that buildQuery makes from the
 * config's extras, and a provider value. Last, it adds a RequestSigner signature over the device
 * token and the channel id. buildQuery fills missing bundle entries from a stored key, network
 * interface data and the cached device id, then joins, DES-encrypts, Base64-encodes and
 * URL-encodes them. shouldRefresh is a separate check, gated by time, on the stored account
 * record.
 */
package app.request.signing;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;

import app.core.SdkFacade;
import app.base.core.device.CacheEntry;
import app.device.CryptoUtil;
import app.device.DeviceFlags;
import app.device.DeviceIdCache;
import app.device.HashUtils;
import app.device.RequestSigner;
import app.network.NetworkUtil;
import app.account.AccountSdk;
import account.sync.model.SyncRecord;
import app.db.provider.ProviderStore;
import hs.app.account.core.sync.AccountSync;

import app.codec.StringDecoder;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Random;
import java.util.regex.Pattern;

import okhttp3.FormBody;

import okio.ByteString;

import org.json.JSONArray;
import org.json.JSONObject;

public class RequestBuilder {

    /**
     * Each default is added only when the bundle lacks that key, so values the caller supplied
     * win, and the caller's bundle is changed in place. A null bundle is replaced by a new one, so
     * that only the defaults are encoded.
     */
    public static String buildQuery(Context context, Bundle bundle) {
        String sb;
        StringBuilder sb2 = new StringBuilder();
        if (bundle == null) {
            bundle = new Bundle();
        }
        if (!bundle.containsKey(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            String storedKey = getStoredKey(context);
            bundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), storedKey);
        }
        // In a restricted environment the interface data is skipped. buildJsonArray can return
        // null, and that null is then stored as the value.
        if (!DeviceFlags.isRestrictedEnvironment() && !bundle.containsKey(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            String jsonArray = buildJsonArray();
            bundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), jsonArray);
        }
        if (!bundle.containsKey(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            String deviceId = DeviceIdCache.getDeviceId();
            if (deviceId != null && deviceId.length() > 0) {
                bundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), deviceId);
            }
        }
        // joins the non-empty keys with their values, then encrypts and URL-encodes the result
        boolean first = true;
        for (String key : bundle.keySet()) {
            if (!TextUtils.isEmpty(key)) {
                // Bundle.getString gives null for a missing or non-string value, and StringBuilder
                // appends such a null as the text null.
                String string = bundle.getString(key);
                if (!first) {
                    sb2.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
                } else {
                    first = false;
                }
                sb2.append(key);
                sb2.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
                sb2.append(string);
            }
        }
        String emptyString = HashUtils.getEmptyString();
        // Encryption, then Base64, then URL encoding turns the binary ciphertext into text that
        // fits a form value. If URL encoding fails, the result is an empty string rather than an
        // exception.
        byte[] encryptDes = CryptoUtil.encryptDes(sb2.toString(), emptyString);
        String base64Encode = CryptoUtil.base64Encode(encryptDes);
        try {
            sb = URLEncoder.encode(base64Encode, StringDecoder.decode(new byte[]{}, new byte[]{}));
        } catch (Exception ignored) {
            sb = "";
        }
        return sb;
    }

    /**
     * The pattern is compiled on every call. A null argument throws NullPointerException, which
     * shouldRefresh catches.
     */
    public static boolean matchesPattern(String str) {
        return Pattern.compile(StringDecoder.decode(new byte[]{}, new byte[]{})).matcher(str).matches();
    }

    /**
     * Each of the i characters is picked with nextInt(62), so only the first 62 characters of the
     * alphabet are used and it must be at least that long. An i of 0 or less gives an empty
     * string.
     */
    public static String randomString(int i) {
        String chars = StringDecoder.decode(new byte[]{}, new byte[]{});
        Random random = new Random();
        StringBuffer stringBuffer = new StringBuffer();
        for (int n = 0; n < i; n++) {
            stringBuffer.append(chars.charAt(random.nextInt(62)));
        }
        return stringBuffer.toString();
    }

    /**
     * Prefers the config's device id, and calls a static method by reflection only if reading that
     * id throws, for example when getConfig returns null. A null id from the config is returned
     * without the fallback, and null is also returned when both lookups fail.
     */
    public static synchronized String getDeviceId(Context context) {
        String str = null;
        try {
            str = AccountSdk.getConfig().getDeviceId();
        } catch (Exception ignored) {
            // falls back to a static lookup by reflection
            try {
                str = (String) ServiceLocator.invokeStatic(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), new Class[]{Context.class}, context);
            } catch (Exception ignored2) {
            }
        }
        return str;
    }

    public static void closeQuietly(Cursor cursor) {
        if (cursor != null) {
            try {
                cursor.close();
            } catch (Throwable ignored) {
            }
        }
    }

    public static boolean hasCode(int i) {
        int[] errorCodes;
        if (AccountSdk.getConfig() == null || (errorCodes = AccountSdk.getConfig().getErrorCodes()) == null) {
            return false;
        }
        // -4900 in the list matches any code
        for (int code : errorCodes) {
            if (code == -4900 || code == i) {
                return true;
            }
        }
        return false;
    }

    /**
     * A null builder gives null. FormBody.Builder.add returns the same builder, so chained and
     * builder are one object. A failing flag drops only the flag. The query and provider
     * parameters share one guard, so a failure in the query drops both. The signature is added
     * last and is not guarded.
     */
    public static FormBody.Builder addCommonParams(Context context, FormBody.Builder builder) {
        if (builder == null) {
            return null;
        }
        String appId = AccountSdk.getConfig().getAppId();
        FormBody.Builder chained = builder.add(StringDecoder.decode(new byte[]{}, new byte[]{}), appId);
        String value = String.valueOf(1);
        chained.add(StringDecoder.decode(new byte[]{}, new byte[]{}), value);
        String deviceId = getDeviceId(context);
        if (!TextUtils.isEmpty(deviceId)) {
            builder.add(StringDecoder.decode(new byte[]{}, new byte[]{}), deviceId);
        }
        String flagKey = StringDecoder.decode(new byte[]{}, new byte[]{});
        try {
            builder.add(flagKey, String.valueOf(CacheEntry.isFlagEnabled(context) ? 1 : 0));
        } catch (Throwable ignored) {
        }
        try {
            if (AccountSdk.getConfig() != null) {
                Bundle extras = AccountSdk.getConfig().getExtras();
                String queryKey = StringDecoder.decode(new byte[]{}, new byte[]{});
                builder.add(queryKey, buildQuery(context, extras));
            }
            String queryValue = ProviderStore.queryValue(context, StringDecoder.decode(new byte[]{}, new byte[]{}));
            if (!TextUtils.isEmpty(queryValue)) {
                builder.add(StringDecoder.decode(new byte[]{}, new byte[]{}), queryValue);
            }
        } catch (Throwable ignored) {
        }
        String deviceToken = AccountSdk.getConfig().getDeviceToken();
        // The signature covers the device token and the channel chosen by getChannelId, with an
        // empty final argument.
        builder.add(StringDecoder.decode(new byte[]{}, new byte[]{}), RequestSigner.getInstance().sign(context, deviceToken, getChannelId(context), ""));
        return builder;
    }

    /**
     * The timestamp is rewritten on every call, so the interval counts from the previous call, not
     * from the last true result. With 15 days, a call 16 days after the previous one returns true
     * only if the account record exists with state 11. A call 3 days after it returns false.
     */
    public static boolean shouldRefresh(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getPackageName() + StringDecoder.decode(new byte[]{}, new byte[]{}), 0);
        long lastTime = sharedPreferences.getLong(StringDecoder.decode(new byte[]{}, new byte[]{}), 0);
        long currentTimeMillis = System.currentTimeMillis();
        if (lastTime == 0) {
            // With no stored time yet, SdkFacade.getUptime is used as the starting point.
            lastTime = SdkFacade.getUptime();
        }
        // interval in days: 15 unless the config holds a matching value, never below 1
        int i = 15;
        try {
            String configValue = SdkFacade.getConfigValue(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            if (matchesPattern(configValue)) {
                i = Integer.parseInt(configValue);
                if (i < 1) {
                    i = 1;
                }
            }
        } catch (Exception ignored) {
        }
        // One day is 86,400,000 ms, so 15 days is 1,296,000,000 ms.
        if (currentTimeMillis - lastTime <= i * 86400000) {
            sharedPreferences.edit().putLong(StringDecoder.decode(new byte[]{}, new byte[]{}), currentTimeMillis).apply();
            return false;
        }
        sharedPreferences.edit().putLong(StringDecoder.decode(new byte[]{}, new byte[]{}), currentTimeMillis).apply();
        SyncRecord readAccount = AccountSync.readAccount(context);
        return readAccount != null && readAccount.state == 11;
    }

    /**
     * Returns an empty string when nothing is stored under the key.
     */
    public static String getStoredKey(Context context) {
        return context.getSharedPreferences(context.getPackageName() + StringDecoder.decode(new byte[]{}, new byte[]{}), 0).getString(StringDecoder.decode(new byte[]{}, new byte[]{}), "");
    }

    /**
     * Each interface becomes an object with its name, its MAC bytes as lowercase hex, and its up
     * state. No interfaces gives "[]". Any exception, such as from a null MAC, gives null.
     */
    public static String buildJsonArray() {
        JSONArray jsonArray;
        try {
            jsonArray = new JSONArray();
            ArrayList<NetworkUtil.NetworkInterfaceInfo> interfaces = NetworkUtil.getInterfaces();
            if (!interfaces.isEmpty()) {
                for (NetworkUtil.NetworkInterfaceInfo networkInterfaceInfo : interfaces) {
                    JSONObject jsonObject = new JSONObject();
                    String hex = ByteString.of(networkInterfaceInfo.mac).hex();
                    jsonObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), networkInterfaceInfo.name);
                    jsonObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), hex);
                    jsonObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), networkInterfaceInfo.up);
                    jsonArray.put(jsonObject);
                }
            }
        } catch (Exception ignored) {
            return null;
        }
        try {
            return jsonArray.toString();
        } catch (Exception ignored) {
            return null;
        }
    }

    /**
     * Uses the config's channel unless it is empty or equals the app's version name, in which case
     * a non-empty session preference replaces it. An exception from getConfig is not caught, while
     * one from the later lookup keeps the config's value.
     */
    public static synchronized String getChannelId(Context context) {
        synchronized (RequestBuilder.class) {
            String deviceChannel = AccountSdk.getConfig().getDeviceChannel();
            try {
                if (TextUtils.isEmpty(deviceChannel) || TextUtils.equals(deviceChannel, SdkFacade.getVersionName())) {
                    String readPref = SessionPrefs.readSessionPref(context);
                    if (!TextUtils.isEmpty(readPref)) {
                        deviceChannel = readPref;
                    }
                }
            } catch (Exception ignored) {
            }
            return deviceChannel;
        }
    }
}
