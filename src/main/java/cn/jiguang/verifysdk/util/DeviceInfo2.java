/*
 * Static helpers that read telephony, connectivity, package and resource state, load bitmaps and
 * configure WebViews. Many lookups go through reflection on class and method names produced at run
 * time by StringDecoder or JCoreInstance. Many methods catch Throwable and return a fallback value
 * (-1, 0, null, an empty string, or a result derived from a strict flag) instead of throwing.
 * getCarrierType tries three sources in turn: getSubIdBySlot feeding getSubscriptionState and
 * mapNetworkCode, then getOperatorCodeBySlot with parseOperatorCode, then getNetworkType2.
 * isMobileDataAvailable joins two reflected data checks and, in strict mode, isSimReady; the only
 * static state is the two byte arrays read by applyReflectedSetting.
 */
package cn.jiguang.verifysdk.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;

import cn.jiguang.api.JCoreManager;
import cn.jiguang.api.SdkType;
import cn.jiguang.internal.JConstants;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.util.Arrays;

import app.codec.StringDecoder;

public class DeviceInfo2 {
    /**
     * Encoded class name passed through JCoreInstance.decode in applyReflectedSetting; it is
     * paired with methodNameBytes, which names the method looked up on that class.
     */
    public static final byte[] classNameBytes = {};
    public static final byte[] methodNameBytes = {};

    /**
     * Buckets an integer code into 0, 2, 3, 4 or 5; when called with getNetworkType2's result, the
     * input is a TelephonyManager network-type value, and -1 from a failed lookup falls to the
     * default 0. Codes 13 and 20 are tested before the switch and give 4 and 5. Codes 16 to 19 sit
     * in a nested switch because the outer switch only lists 1 to 12, 14 and 15. For example 7
     * gives 2, 15 gives 3, 18 gives 4 and 25 gives 0.
     */
    public static int mapNetworkCode(int i) {
        Logger.info(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + i);
        if (i != 13) {
            if (i != 20) {
                switch (i) {
                    case 1:
                    case 2:
                    case 4:
                    case 7:
                    case 11:
                        return 2;
                    case 3:
                    case 5:
                    case 6:
                    case 8:
                    case 9:
                    case 10:
                    case 12:
                    case 14:
                    case 15:
                        return 3;
                    default:
                        switch (i) {
                            case 16:
                                return 2;
                            case 17:
                                return 3;
                            case 18:
                                return 4;
                            case 19:
                                return 4;
                            default:
                                return 0;
                        }
                }
            }
            return 5;
        }
        return 4;
    }

    public static int calcSampleSize(int width, int height) {
        // Picks an inSampleSize from whichever side is over its limit, using integer division:
        // landscape images wider than 960 divide by 960, portrait images taller than 1280 divide
        // by 1280, and anything else gives 1. Examples: 3000x2000 gives 3000/960 = 3; 1000x3000
        // gives 3000/1280 = 2; 800x600 gives 1, as does 1000x900 since 1000/960 = 1. A failed
        // bounds decode reports -1x-1, which also gives 1.
        return (width <= height || width <= 960) ? (width >= height || height <= 1280) ? 1 : height / 1280 : width / 960;
    }

    /**
     * Resolves a slot index to an id with a reflected static method that takes an int and returns
     * an int array, keeping only the first element. Any other result falls through to
     * getDefaultSubId: a negative slot, an empty array, a first element of -1, or any exception,
     * including a null array failing on ids.length.
     */
    public static int getSubIdBySlot(Context context, int slot) {
        int subId = -1;
        if (slot >= 0) {
            try {
                Class<?> cls = Class.forName(StringDecoder.decode(new byte[]{}, new byte[]{}));
                Method declaredMethod = cls.getDeclaredMethod(StringDecoder.decode(new byte[]{}, new byte[]{}), Integer.TYPE);
                declaredMethod.setAccessible(true);
                int[] ids = (int[]) declaredMethod.invoke(null, Integer.valueOf(slot));
                Logger.info(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + Arrays.toString(ids));
                if (ids.length > 0) {
                    subId = ids[0];
                }
                Logger.info(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + subId);
            } catch (Throwable th) {
                Logger.debug2(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + th);
            }
            if (subId != -1) {
                return subId;
            }
        }
        return getDefaultSubId(context);
    }

    /**
     * getIdentifier searches the calling app's own package; both "not found" and any exception
     * come back as 0, which the require* methods turn into Resources.NotFoundException.
     */
    public static int getResourceId(Context context, String name, String type) {
        try {
            return context.getResources().getIdentifier(name, type, context.getPackageName());
        } catch (Throwable ignored) {
            return 0;
        }
    }

    /**
     * Rejects a null context, an empty package name or negative flags with a log line and null.
     * When JConstants.SDK_VERSION_INT is 332 or more, the lookup is routed through
     * JCoreManager.onEvent with event code 99, and a result that is not a PackageInfo becomes
     * null. Older versions call PackageManager directly, where an unknown package throws and is
     * caught as null.
     */
    public static PackageInfo getPackageInfoCompat(Context context, String packageName, int flags) {
        PackageInfo packageInfo;
        try {
            if (context != null && !TextUtils.isEmpty(packageName) && flags >= 0) {
                if (JConstants.SDK_VERSION_INT >= 332) {
                    Object result = JCoreManager.onEvent(context, SdkType.JVERIFICATION.name(), 99, null, null, packageName, Integer.valueOf(flags));
                    packageInfo = result instanceof PackageInfo ? (PackageInfo) result : null;
                } else {
                    packageInfo = context.getPackageManager().getPackageInfo(packageName, flags);
                }
                return packageInfo;
            }
            Logger.info(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            return null;
        } catch (Throwable th) {
            Logger.trace2(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + th.getMessage());
            return null;
        }
    }

    public static Drawable loadDrawableFromFile(String path) {
        // Only strings containing a path separator are tried, so a bare file name or an empty path
        // returns null without touching the file system.
        if (TextUtils.isEmpty(path) || !path.contains(File.separator)) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // First pass decodes bounds only, filling outWidth and outHeight without allocating
        // pixels; calcSampleSize then shrinks the real decode so large images do not load at full
        // size.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = calcSampleSize(options.outWidth, options.outHeight);
        options.inJustDecodeBounds = false;
        // The Resources cast selects the two-argument constructor; if the second decode fails,
        // BitmapFactory returns null and the drawable wraps no bitmap rather than throwing.
        return new BitmapDrawable((Resources) null, BitmapFactory.decodeFile(path, options));
    }

    // Reads up to 256 bytes, stopping at the first zero byte or the end of the stream.
    public static String readFirstLine() {
        FileInputStream fileInputStream = null;
        try {
            String path = StringDecoder.decode(new byte[]{}, new byte[]{});
            fileInputStream = new FileInputStream(path);
            byte[] buffer = new byte[256];
            int count = 0;
            while (true) {
                int read = fileInputStream.read();
                // read() returns -1 at end of stream, so "<= 0" covers both end of stream and a
                // zero byte. The count check comes after the read, so a 257th byte is consumed but
                // dropped.
                if (read <= 0 || count >= 256) {
                    break;
                }
                buffer[count] = (byte) read;
                count++;
            }
            if (count > 0) {
                // The charset name is decoded at run time; an unsupported name throws and is
                // caught as null. An empty read also gives null rather than an empty string.
                return new String(buffer, 0, count, StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
            return null;
        } catch (Throwable th) {
            th.printStackTrace();
            return null;
        } finally {
            // The finally block closes the stream on success, on the early return and on any
            // exception; a close failure is only printed.
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static String getNetworkOperatorOrDefault(Context context, String defaultValue) {
        String operator = null;
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
            // The id comes from getSubscriptionId with permitted false, so it is the value of the
            // second reflected SubscriptionManager call; -1 skips the per-id lookup entirely.
            Integer subscriptionId = getSubscriptionId(context, false);
            if (telephonyManager != null && subscriptionId.intValue() != -1) {
                Method declaredMethod = Class.forName(StringDecoder.decode(new byte[]{}, new byte[]{}))
                        .getDeclaredMethod(StringDecoder.decode(new byte[]{}, new byte[]{}), Integer.TYPE);
                declaredMethod.setAccessible(true);
                // Reflected TelephonyManager method taking an int; the Integer is unboxed by
                // invoke. A null or empty result, or any exception here, leads to the plain
                // getNetworkOperator fallback below.
                operator = (String) declaredMethod.invoke(telephonyManager, subscriptionId);
                byte[] tagBytes = new byte[12];
                tagBytes[0] = -91;
                tagBytes[1] = -64;
                tagBytes[2] = -128;
                tagBytes[3] = -36;
                tagBytes[4] = -117;
                tagBytes[5] = -57;
                tagBytes[6] = -128;
                tagBytes[7] = -5;
                tagBytes[8] = -112;
                tagBytes[9] = -57;
                tagBytes[10] = -120;
                tagBytes[11] = -35;
                String tag = StringDecoder.decode(tagBytes, new byte[]{});
                StringBuilder builder = new StringBuilder();
                byte[] messageBytes = new byte[28];
                messageBytes[0] = 79;
                messageBytes[1] = -49;
                messageBytes[2] = 92;
                messageBytes[3] = -28;
                messageBytes[4] = 77;
                messageBytes[5] = -34;
                messageBytes[6] = 95;
                messageBytes[7] = -59;
                messageBytes[8] = 90;
                messageBytes[9] = -63;
                messageBytes[10] = 103;
                messageBytes[11] = -38;
                messageBytes[12] = 77;
                messageBytes[13] = -40;
                messageBytes[14] = 73;
                messageBytes[15] = -34;
                messageBytes[16] = 71;
                messageBytes[17] = -40;
                messageBytes[18] = 110;
                messageBytes[19] = -59;
                messageBytes[20] = 90;
                messageBytes[21] = -6;
                messageBytes[22] = 64;
                messageBytes[23] = -59;
                messageBytes[24] = 70;
                messageBytes[25] = -49;
                messageBytes[26] = 8;
                messageBytes[27] = -112;
                Logger.info(tag, builder.append(StringDecoder.decode(messageBytes, new byte[]{})).append(operator).toString());
            }
        } catch (Throwable th) {
            Logger.error2(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + th);
        }
        // Second attempt uses the public no-argument getNetworkOperator, with its own catch so a
        // failure here still falls through to defaultValue.
        if (TextUtils.isEmpty(operator)) {
            try {
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
                if (telephonyManager != null) {
                    operator = telephonyManager.getNetworkOperator();
                    Logger.info(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + operator);
                }
            } catch (Throwable ignored) {
            }
        }
        // Empty and null both map to defaultValue; getCarrierName passes null, so "no operator"
        // stays null.
        return TextUtils.isEmpty(operator) ? defaultValue : operator;
    }

    /**
     * Formats each byte as two upper-case hex digits joined by colons, with no colon after the
     * last byte. Integer.toHexString sign-extends negative bytes, so -86 becomes "ffffffaa" and
     * the substring keeps only "aa". For example {-86, 16} gives "AA:10". A one-digit result gets
     * a decoded prefix before upper-casing; a null array throws NullPointerException.
     */
    public static String bytesToHexColon(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (int i = 0; i < bytes.length; i++) {
            String hexString = Integer.toHexString(bytes[i]);
            int length = hexString.length();
            if (length == 1) {
                hexString = StringDecoder.decode(new byte[]{}, new byte[]{}) + hexString;
            }
            if (length > 2) {
                hexString = hexString.substring(length - 2, length);
            }
            sb.append(hexString.toUpperCase());
            if (i < bytes.length - 1) {
                sb.append(':');
            }
        }
        return sb.toString();
    }

    public static void applyReflectedSetting(WebSettings webSettings) {
        try {
            Logger.info(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            // Resolves the class and a public method taking a boolean from the two static byte
            // arrays, then calls it on webSettings with true. Any lookup or invocation failure is
            // logged and ignored, so configureWebSettings carries on.
            Class.forName(JCoreInstance.decode(classNameBytes)).getMethod(JCoreInstance.decode(methodNameBytes), Boolean.TYPE).invoke(webSettings, Boolean.TRUE);
        } catch (Throwable th) {
            Logger.trace2(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + th.getMessage());
        }
    }

    public static void removeJavascriptInterfaces(WebView webView) {
        try {
            // removeJavascriptInterface exists from API 11. Each of the three decoded names is
            // removed independently, and removing a name that was never added is harmless.
            if (Build.VERSION.SDK_INT >= 11) {
                webView.removeJavascriptInterface(StringDecoder.decode(new byte[]{}, new byte[]{}));
                webView.removeJavascriptInterface(StringDecoder.decode(new byte[]{}, new byte[]{}));
                webView.removeJavascriptInterface(StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
            if (Build.VERSION.SDK_INT >= 21) {
                // 0 is WebSettings.MIXED_CONTENT_ALWAYS_ALLOW, so on API 21 and later the WebView
                // will load HTTP subresources inside HTTPS pages.
                webView.getSettings().setMixedContentMode(0);
            }
        } catch (Throwable th) {
            Logger.debug2(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + th);
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        boolean available;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
            // The permission check only logs; the code goes on to query the active network either
            // way, and a SecurityException from that query is caught below as false.
            if (!hasPermission(context, StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                Logger.trace2(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            boolean connected = activeNetworkInfo != null && activeNetworkInfo.isConnected();
            boolean internetCapable = hasInternetCapability(context);
            // Available when either the legacy NetworkInfo says connected or hasInternetCapability
            // reports an internet-capable active network; only both false gives false. A null
            // ConnectivityManager throws and also yields false.
            if (!connected) {
                if (!internetCapable) {
                    available = false;
                    return available;
                }
            }
            available = true;
            return available;
        } catch (Throwable ignored) {
            return false;
        }
    }

    public static boolean isActivityDeclared(Context context, Class<?> cls) {
        try {
            // An explicit Intent for cls resolves only if that activity is declared in a manifest
            // reachable by PackageManager, so a null result means it is not declared.
            Intent intent = new Intent(context, cls);
            PackageManager packageManager = context.getPackageManager();
            if (packageManager.resolveActivity(intent, 0) != null) {
                return true;
            }
        } catch (Throwable th) {
            Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + th.getMessage());
        }
        return false;
    }

    public static boolean isMobileDataAvailable(Context context, boolean strict) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getApplicationContext().getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
            // Reflected no-argument boolean getter on ConnectivityManager; its result is combined
            // by OR with checkMobileDataState, so either reporting true counts as enabled.
            Method declaredMethod = ConnectivityManager.class.getDeclaredMethod(StringDecoder.decode(new byte[]{}, new byte[]{}));
            declaredMethod.setAccessible(true);
            boolean reflectedState = ((Boolean) declaredMethod.invoke(connectivityManager)).booleanValue();
            boolean dataState = checkMobileDataState(connectivityManager, context, strict);
            boolean enabled = (reflectedState || dataState) ? true : false;
            String tag = StringDecoder.decode(new byte[]{}, new byte[]{});
            StringBuilder builder = new StringBuilder()
                    .append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(reflectedState);
            byte[] separatorBytes = new byte[18];
            separatorBytes[0] = 23;
            separatorBytes[1] = 39;
            separatorBytes[2] = 68;
            separatorBytes[3] = 10;
            separatorBytes[4] = 86;
            separatorBytes[5] = 58;
            separatorBytes[6] = 86;
            separatorBytes[7] = 11;
            separatorBytes[8] = 89;
            separatorBytes[9] = 47;
            separatorBytes[10] = 85;
            separatorBytes[11] = 34;
            separatorBytes[12] = 82;
            separatorBytes[13] = 42;
            separatorBytes[14] = 121;
            separatorBytes[15] = 43;
            separatorBytes[16] = 64;
            separatorBytes[17] = 115;
            Logger.error(tag, builder.append(StringDecoder.decode(separatorBytes, new byte[]{})).append(dataState).toString());
            // In strict mode mobile data must also pass isSimReady; in lenient mode the SIM state
            // is not consulted.
            if (strict) {
                boolean simReady = isSimReady(context, strict);
                return enabled && simReady;
            }
            return enabled;
        } catch (Throwable th) {
            Logger.error(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + th.getMessage(), th);
            // On any failure lenient callers get true and strict callers get false, so a device
            // whose reflection fails is assumed to have data only when strict is off.
            return !strict;
        }
    }

    /**
     * Returns the result of a reflected no-argument boolean getter on ConnectivityManager. On API
     * 26 and later the default subscription's isDataEnabled is also read, but it only selects
     * which log message is written and never changes the return value. A null TelephonyManager
     * returns early without that log line.
     */
    public static boolean checkMobileDataState(ConnectivityManager connectivityManager, Context context, boolean strict) {
        try {
            Method declaredMethod = ConnectivityManager.class.getDeclaredMethod(StringDecoder.decode(new byte[]{}, new byte[]{}));
            declaredMethod.setAccessible(true);
            boolean enabled = ((Boolean) declaredMethod.invoke(connectivityManager)).booleanValue();
            Logger.error(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + enabled);
            String tag;
            String message;
            if (Build.VERSION.SDK_INT >= 26) {
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
                if (telephonyManager == null) {
                    return enabled;
                }
                if (telephonyManager.createForSubscriptionId(SubscriptionManager.getDefaultSubscriptionId()).isDataEnabled()) {
                    tag = StringDecoder.decode(new byte[]{}, new byte[]{});
                    message = StringDecoder.decode(new byte[]{}, new byte[]{});
                } else {
                    tag = StringDecoder.decode(new byte[]{}, new byte[]{});
                    message = StringDecoder.decode(new byte[]{}, new byte[]{});
                }
            } else {
                tag = StringDecoder.decode(new byte[]{}, new byte[]{});
                message = StringDecoder.decode(new byte[]{}, new byte[]{});
            }
            Logger.error(tag, message);
            return enabled;
        } catch (Exception ignored) {
            Logger.error2(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            return !strict;
        }
    }

    /**
     * Reads two string values through invokeStringGetter and joins them with a decoded separator
     * when the second is non-empty. It then splits the whole string and parses the entry at the
     * given slot. String.split treats the separator as a regular expression. A missing entry (for
     * example two parts and slot 2) passes null to parseOperatorCode, which returns 0.
     */
    public static int getOperatorCodeBySlot(Context context, int slot) {
        if (slot < 0) {
            return 0;
        }
        try {
            String property = invokeStringGetter(context, StringDecoder.decode(new byte[]{}, new byte[]{}));
            String property2 = invokeStringGetter(context, StringDecoder.decode(new byte[]{}, new byte[]{}));
            if (!TextUtils.isEmpty(property2)) {
                property = property + StringDecoder.decode(new byte[]{}, new byte[]{}) + property2;
            }
            Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + property + StringDecoder.decode(new byte[]{}, new byte[]{}) + slot);
            String[] parts = TextUtils.isEmpty(property) ? null : property.split(StringDecoder.decode(new byte[]{}, new byte[]{}));
            return parseOperatorCode((parts == null || parts.length <= slot) ? null : parts[slot]);
        } catch (Throwable th) {
            Logger.error(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + th.getMessage(), th);
            return 0;
        }
    }

    /**
     * Returns -1 below API 22, when both reflected lookups fail, or when nothing is found. With
     * permitted true it first calls a no-argument method returning a SubscriptionInfo and keeps
     * its getSimSlotIndex, so in that branch the value is a slot index. A negative result there,
     * or permitted false, moves on to a second no-argument method returning an Integer.
     */
    public static Integer getSubscriptionId(Context context, boolean permitted) {
        int id = -1;
        try {
            if (Build.VERSION.SDK_INT >= 22) {
                SubscriptionManager subscriptionManager = SubscriptionManager.from(context.getApplicationContext());
                if (permitted) {
                    try {
                        SubscriptionInfo subscriptionInfo = (SubscriptionInfo) subscriptionManager.getClass().getMethod(StringDecoder.decode(new byte[]{}, new byte[]{})).invoke(subscriptionManager);
                        id = subscriptionInfo != null ? subscriptionInfo.getSimSlotIndex() : -1;
                    } catch (Throwable th) {
                        Logger.debug2(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + th);
                        id = -1;
                    }
                }
                if (id < 0) {
                    Method method = subscriptionManager.getClass().getMethod(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    if (method != null) {
                        // getMethod throws rather than returning null when the method is missing,
                        // so a missing method lands in the outer catch. The log line invokes the
                        // method a second time.
                        id = ((Integer) method.invoke(subscriptionManager)).intValue();
                        Logger.verbose(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + ((Integer) method.invoke(subscriptionManager)).intValue());
                    }
                }
            }
        } catch (Throwable th2) {
            Logger.debug2(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + th2);
        }
        Logger.info(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + id);
        return Integer.valueOf(id);
    }

    // Maps the value to a fixed name when it starts with one of the known prefixes.
    public static String stripPrefix(String str) {
        // Empty or null input gives null, so getCarrierName reports no carrier rather than an
        // empty name.
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        // Three prefix groups are tested in order, and each group maps to its own fixed decoded
        // result. A string matching prefixes in more than one group takes the result of the
        // earliest group; a string matching none is returned unchanged.
        if (!str.startsWith(StringDecoder.decode(new byte[]{}, new byte[]{}))
                && !str.startsWith(StringDecoder.decode(new byte[]{}, new byte[]{}))
                && !str.startsWith(StringDecoder.decode(new byte[]{}, new byte[]{}))
                && !str.startsWith(StringDecoder.decode(new byte[]{}, new byte[]{}))
                && !str.startsWith(StringDecoder.decode(new byte[]{}, new byte[]{}))
                && !str.startsWith(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            if (!str.startsWith(StringDecoder.decode(new byte[]{}, new byte[]{}))
                    && !str.startsWith(StringDecoder.decode(new byte[]{}, new byte[]{}))
                    && !str.startsWith(StringDecoder.decode(new byte[]{}, new byte[]{}))
                    && !str.startsWith(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                if (!str.startsWith(StringDecoder.decode(new byte[]{}, new byte[]{}))
                        && !str.startsWith(StringDecoder.decode(new byte[]{}, new byte[]{}))
                        && !str.startsWith(StringDecoder.decode(new byte[]{}, new byte[]{}))
                        && !str.startsWith(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                    return str;
                }
                return StringDecoder.decode(new byte[]{}, new byte[]{});
            }
            return StringDecoder.decode(new byte[]{}, new byte[]{});
        }
        return StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    public static void configureWebSettings(WebSettings webSettings) {
        // The reflected setting is applied first; its failure is swallowed, so the standard
        // settings below are applied whether or not it succeeded.
        applyReflectedSetting(webSettings);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDefaultTextEncodingName(StringDecoder.decode(new byte[]{}, new byte[]{}));
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        if (Build.VERSION.SDK_INT >= 11) {
            // Built-in zoom stays enabled for pinch gestures while the on-screen zoom buttons are
            // hidden; setDisplayZoomControls exists from API 11.
            webSettings.setDisplayZoomControls(false);
        }
        // 2 is WebSettings.LOAD_NO_CACHE, so pages are fetched from the network rather than the
        // HTTP cache.
        webSettings.setCacheMode(2);
        webSettings.setSaveFormData(false);
        webSettings.setSavePassword(false);
    }

    public static boolean isSpecificBrand() {
        // Calling equalsIgnoreCase on the decoded constant keeps a null Build.BRAND from throwing;
        // null simply compares as false.
        return StringDecoder.decode(new byte[]{}, new byte[]{}).equalsIgnoreCase(Build.BRAND);
    }

    public static boolean hasInternetCapability(Context context) {
        boolean z = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
            // getActiveNetwork exists from API 23, so older devices get a null network and always
            // return false here.
            Network activeNetwork = Build.VERSION.SDK_INT >= 23 ? connectivityManager.getActiveNetwork() : null;
            if (activeNetwork == null) {
                return false;
            }
            if (Build.VERSION.SDK_INT >= 21) {
                NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(activeNetwork);
                if (networkCapabilities == null) {
                    return false;
                }
                // 12 is NetworkCapabilities.NET_CAPABILITY_INTERNET: the active network claims
                // internet access, which does not mean it has been validated.
                z = networkCapabilities.hasCapability(12);
            }
            return z;
        } catch (Throwable ignored) {
            return false;
        }
    }

    public static boolean hasPermission(Context context, String permission) {
        try {
            // 0 is PackageManager.PERMISSION_GRANTED; the check is against this app's own package,
            // and any failure counts as not granted.
            return context.getPackageManager().checkPermission(permission, context.getPackageName()) == 0;
        } catch (Throwable th) {
            Logger.verbose(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + permission + StringDecoder.decode(new byte[]{}, new byte[]{}), th);
            return false;
        }
    }

    /**
     * Calls a reflected TelephonyManager method taking an int with the given id. -1 is returned
     * both for an input of -1 and for any reflection or invocation failure; getCarrierType feeds
     * the result to mapNetworkCode, where -1 maps to 0.
     */
    public static int getSubscriptionState(Context context, int subId) {
        int state = -1;
        if (subId != -1) {
            try {
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
                Class<?> cls = Class.forName(StringDecoder.decode(new byte[]{}, new byte[]{}));
                Method declaredMethod = cls.getDeclaredMethod(StringDecoder.decode(new byte[]{}, new byte[]{}), Integer.TYPE);
                declaredMethod.setAccessible(true);
                state = ((Integer) declaredMethod.invoke(telephonyManager, Integer.valueOf(subId))).intValue();
            } catch (Throwable th) {
                Logger.error2(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + th);
            }
        }
        return state;
    }

    /**
     * Looks up a resource of one decoded type in the app's package and turns the 0 "not found"
     * value into Resources.NotFoundException carrying the name. requireSecondResourceId and
     * requireThirdResourceId differ only in the decoded type string.
     */
    public static int requireResourceId(Context context, String name) {
        int resourceId = getResourceId(context, name, StringDecoder.decode(new byte[]{}, new byte[]{}));
        if (resourceId != 0) {
            return resourceId;
        }
        throw new Resources.NotFoundException(name);
    }

    /**
     * Lower-cases the value and tests decoded substrings in a fixed order, returning at the first
     * match. Because the order decides the result, a value containing both an early and a late
     * substring gets the early code. The fourth test returns 0 before the groups for 2 and 3 are
     * reached, so a value containing that substring is reported as 0 even if it also contains one
     * of theirs. Empty or null input, or no match, gives 0.
     */
    public static int parseOperatorCode(String value) {
        Logger.info(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + value);
        if (TextUtils.isEmpty(value)) {
            return 0;
        }
        String lowerCase = value.toLowerCase();
        if (lowerCase.contains(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            return 4;
        }
        if (lowerCase.contains(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            return 4;
        }
        if (lowerCase.contains(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            return 5;
        }
        if (lowerCase.contains(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            return 0;
        }
        if (lowerCase.contains(StringDecoder.decode(new byte[]{}, new byte[]{})) || lowerCase.contains(StringDecoder.decode(new byte[]{}, new byte[]{})) || lowerCase.contains(StringDecoder.decode(new byte[]{}, new byte[]{})) || lowerCase.contains(StringDecoder.decode(new byte[]{}, new byte[]{})) || lowerCase.contains(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            return 2;
        }
        return (lowerCase.contains(StringDecoder.decode(new byte[]{}, new byte[]{})) || lowerCase.contains(StringDecoder.decode(new byte[]{}, new byte[]{})) || lowerCase.contains(StringDecoder.decode(new byte[]{}, new byte[]{})) || lowerCase.contains(StringDecoder.decode(new byte[]{}, new byte[]{})) || lowerCase.contains(StringDecoder.decode(new byte[]{}, new byte[]{})) || lowerCase.contains(StringDecoder.decode(new byte[]{}, new byte[]{})) || lowerCase.contains(StringDecoder.decode(new byte[]{}, new byte[]{}))) ? 3 : 0;
    }

    public static boolean isEmulator(Context context) {
        return false;
    }

    /**
     * Starts from ready = true and clears it only when the SIM state is 5
     * (TelephonyManager.SIM_STATE_READY) and a decoded global setting, or a secure setting below
     * API 17, is not 1. A missing setting reads as the default 0 and therefore clears the flag. A
     * null TelephonyManager or any non-ready SIM state leaves the result true. A failure returns
     * !strict, the same convention as isMobileDataAvailable.
     */
    public static boolean isSimReady(Context context, boolean strict) {
        boolean ready = true;
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
            if (telephonyManager != null && telephonyManager.getSimState() == 5 && (Build.VERSION.SDK_INT >= 17
                    ? Settings.Global.getInt(context.getContentResolver(), StringDecoder.decode(new byte[]{}, new byte[]{}), 0) != 1
                    : Settings.Secure.getInt(context.getContentResolver(), StringDecoder.decode(new byte[]{}, new byte[]{}), 0) != 1)) {
                ready = false;
            }
        } catch (Throwable th) {
            Logger.error(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + th, th);
            return !strict;
        }
        Logger.notice(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + ready);
        return ready;
    }

    /**
     * Queries a reflected TelephonyManager method that takes a slot index. Any failure returns 1,
     * the value of TelephonyManager.SIM_STATE_ABSENT, so a device without the method looks like an
     * empty slot to hasSimCard.
     */
    public static int getSimStateForSlot(Context context, int slot) {
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
            Method declaredMethod = TelephonyManager.class.getDeclaredMethod(StringDecoder.decode(new byte[]{}, new byte[]{}), Integer.TYPE);
            declaredMethod.setAccessible(true);
            return ((Integer) declaredMethod.invoke(telephonyManager, Integer.valueOf(slot))).intValue();
        } catch (Throwable th) {
            Logger.debug2(StringDecoder.decode(new byte[]{}, new byte[]{}), th.getMessage());
            return 1;
        }
    }

    public static int requireSecondResourceId(Context context, String name) {
        int resourceId = getResourceId(context, name, StringDecoder.decode(new byte[]{}, new byte[]{}));
        if (resourceId != 0) {
            return resourceId;
        }
        throw new Resources.NotFoundException(name);
    }

    /**
     * Passing null as the default means a missing operator flows through stripPrefix as null; any
     * unexpected exception is also reported as null.
     */
    public static String getCarrierName(Context context) {
        try {
            return stripPrefix(getNetworkOperatorOrDefault(context, (String) null));
        } catch (Throwable th) {
            Logger.error2(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + th);
            return null;
        }
    }

    /**
     * Loads a class by decoded name through the app's class loader and invokes a public method
     * taking one String. The Class object is passed as the receiver, which invoke ignores for a
     * static method. Failure, including a null key making new String throw, gives an empty string,
     * but a null returned by the target method is passed through.
     */
    public static String invokeStringGetter(Context context, String key) {
        String value;
        try {
            Class<?> cls = context.getClassLoader().loadClass(StringDecoder.decode(new byte[]{}, new byte[]{}));
            Class<?>[] parameterTypes = {String.class};
            value = (String) cls.getMethod(StringDecoder.decode(new byte[]{}, new byte[]{}), parameterTypes).invoke(cls, new String(key));
        } catch (Throwable th) {
            th.printStackTrace();
            value = "";
        }
        return value;
    }

    public static boolean isMobileNetwork(Context context) {
        try {
            NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}))).getActiveNetworkInfo();
            // Type 0 is ConnectivityManager.TYPE_MOBILE; no active network, or any failure,
            // reports false.
            return activeNetworkInfo != null && activeNetworkInfo.getType() == 0;
        } catch (Throwable th) {
            Logger.error2(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + th);
            return false;
        }
    }

    public static int requireThirdResourceId(Context context, String name) {
        int resourceId = getResourceId(context, name, StringDecoder.decode(new byte[]{}, new byte[]{}));
        if (resourceId != 0) {
            return resourceId;
        }
        throw new Resources.NotFoundException(name);
    }

    public static boolean isWifiNetwork(Context context) {
        try {
            NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}))).getActiveNetworkInfo();
            // Type 1 is ConnectivityManager.TYPE_WIFI; as in isMobileNetwork, a missing active
            // network or a failure reports false.
            return activeNetworkInfo != null && activeNetworkInfo.getType() == 1;
        } catch (Throwable th) {
            Logger.error2(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + th);
            return false;
        }
    }

    /**
     * Hashes only the first signing certificate with a decoded digest algorithm. bytesToHexColon
     * formats the bytes, the decoded replacement removes a separator string, and the result is
     * lower-cased. Flags 64 is PackageManager.GET_SIGNATURES. A null PackageInfo or an empty
     * signatures array throws inside the try, so the method returns the initial empty string.
     */
    public static String getAppSignatureDigest(Context context) {
        String digest = "";
        try {
            Signature signature = getPackageInfoCompat(context, context.getPackageName(), 64).signatures[0];
            digest = bytesToHexColon(MessageDigest.getInstance(StringDecoder.decode(new byte[]{}, new byte[]{}))
                    .digest(signature.toByteArray())).replace(StringDecoder.decode(new byte[]{}, new byte[]{}), "")
                    .toLowerCase();
        } catch (Throwable th) {
            Logger.error2(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + th);
        }
        return digest;
    }

    public static int getCarrierType(Context context) {
        // The permission name is chosen by API level, with one decoded name for API 30 and above
        // and another below. The grant decides both which branch getSubscriptionId takes and
        // whether the subscription-state source is tried.
        boolean permitted = hasPermission(context, Build.VERSION.SDK_INT >= 30 ? StringDecoder.decode(new byte[]{}, new byte[]{}) : StringDecoder.decode(new byte[]{}, new byte[]{}));
        int slot = getSubscriptionId(context, permitted).intValue();
        try {
            int carrierType;
            if (permitted) {
                // Source one: map the slot to an id, read that id's reflected state, and bucket it
                // with mapNetworkCode. Without the permission this source is skipped and treated
                // as 0.
                carrierType = mapNetworkCode(getSubscriptionState(context, getSubIdBySlot(context, slot)));
            } else {
                carrierType = 0;
            }
            // Source two runs only for a non-negative slot. Source three, the current network
            // type, is used when the result is still 0. For example, with no permission, slot 0
            // and an unmatched operator string, a network type of 13 yields 4.
            if (carrierType == 0 && slot >= 0) {
                carrierType = getOperatorCodeBySlot(context, slot);
            }
            return carrierType == 0 ? mapNetworkCode(getNetworkType2(context)) : carrierType;
        } catch (Throwable th) {
            Logger.error(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + th.getMessage(), th);
            return 0;
        }
    }

    /**
     * Synchronized on the DeviceInfo2 class, so concurrent icon loads are serialized; a missing
     * package or any other failure returns null.
     */
    public static synchronized Drawable getAppIcon(Context context) {
        try {
            PackageManager packageManager = context.getApplicationContext().getPackageManager();
            return packageManager.getApplicationIcon(packageManager.getApplicationInfo(context.getPackageName(), 0));
        } catch (Throwable th) {
            Logger.debug2(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + th);
            return null;
        }
    }

    public static boolean hasSimCard(Context context) {
        try {
            // Reads the same pair of strings as getOperatorCodeBySlot and splits them. Any part
            // that matches neither of two decoded values counts as proof of a SIM and returns true
            // at once.
            String property = invokeStringGetter(context, StringDecoder.decode(new byte[]{}, new byte[]{}));
            String property2 = invokeStringGetter(context, StringDecoder.decode(new byte[]{}, new byte[]{}));
            if (!TextUtils.isEmpty(property2)) {
                property = property + StringDecoder.decode(new byte[]{}, new byte[]{}) + property2;
            }
            Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + property);
            String[] parts = TextUtils.isEmpty(property) ? null : property.split(StringDecoder.decode(new byte[]{}, new byte[]{}));
            if (parts != null) {
                for (String part : parts) {
                    if (!StringDecoder.decode(new byte[]{}, new byte[]{}).equalsIgnoreCase(part)
                            && !StringDecoder.decode(new byte[]{}, new byte[]{}).equalsIgnoreCase(part)) {
                        return true;
                    }
                }
            }
            int firstSlotState = getSimStateForSlot(context, 0);
            int secondSlotState = getSimStateForSlot(context, 1);
            // When both reflected slot states are 1, matching SIM_STATE_ABSENT, the default
            // getSimState decides. Any state other than 1 returns true; 1 returns true only if
            // getSubscriberId is non-empty. If either slot state is not 1, the method returns true
            // without these checks.
            if (firstSlotState == 1 && secondSlotState == 1) {
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
                int simState = telephonyManager.getSimState();
                byte[] tagBytes = new byte[12];
                tagBytes[0] = -92;
                tagBytes[1] = 36;
                tagBytes[2] = -127;
                tagBytes[3] = 56;
                tagBytes[4] = -118;
                tagBytes[5] = 35;
                tagBytes[6] = -127;
                tagBytes[7] = 31;
                tagBytes[8] = -111;
                tagBytes[9] = 35;
                tagBytes[10] = -119;
                tagBytes[11] = 57;
                String tag = StringDecoder.decode(tagBytes, new byte[]{});
                StringBuilder builder = new StringBuilder();
                byte[] messageBytes = new byte[25];
                messageBytes[0] = -33;
                messageBytes[1] = -79;
                messageBytes[2] = -27;
                messageBytes[3] = -86;
                messageBytes[4] = -41;
                messageBytes[5] = -80;
                messageBytes[6] = -23;
                messageBytes[7] = -102;
                messageBytes[8] = -27;
                messageBytes[9] = -85;
                messageBytes[10] = -32;
                messageBytes[11] = -124;
                messageBytes[12] = -92;
                messageBytes[13] = -86;
                messageBytes[14] = -19;
                messageBytes[15] = -76;
                messageBytes[16] = -92;
                messageBytes[17] = -86;
                messageBytes[18] = -16;
                messageBytes[19] = -72;
                messageBytes[20] = -16;
                messageBytes[21] = -68;
                messageBytes[22] = -9;
                messageBytes[23] = -9;
                messageBytes[24] = -92;
                Logger.debug(tag, builder.append(StringDecoder.decode(messageBytes, new byte[]{})).append(simState).toString());
                if (simState != 1) {
                    return true;
                }
                String subscriberId = telephonyManager.getSubscriberId();
                return subscriberId != null && subscriberId.length() > 0;
            }
            return true;
        } catch (Throwable th) {
            // Any exception, for example a SecurityException from getSubscriberId, ends the check
            // and the method reports no SIM.
            Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + th.getMessage());
        }
        return false;
    }

    public static boolean isSettingEnabled(Context context) {
        try {
            // A missing system setting reads as the default 0, so only an explicit stored 1 counts
            // as enabled.
            return Settings.System.getInt(context.getContentResolver(), StringDecoder.decode(new byte[]{}, new byte[]{}), 0) == 1;
        } catch (Throwable th) {
            Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + th.getMessage());
            return false;
        }
    }

    public static int getNetworkType2(Context context) {
        try {
            // Returns TelephonyManager.getNetworkType; a null service or a SecurityException gives
            // -1, which mapNetworkCode turns into 0.
            return ((TelephonyManager) context.getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}))).getNetworkType();
        } catch (Throwable th) {
            Logger.error2(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + th);
            return -1;
        }
    }

    /**
     * Tries two sources in order. First a reflected static no-argument method whose Integer result
     * is unboxed; a null result throws during unboxing and leaves subId at -1. Then, on API 22 and
     * later, a public no-argument SubscriptionManager method is invoked once for logging. It is
     * invoked again to supply the id only when the first source left -1.
     */
    public static int getDefaultSubId(Context context) {
        int subId = -1;
        try {
            Class<?> cls = Class.forName(StringDecoder.decode(new byte[]{}, new byte[]{}));
            Method declaredMethod = cls.getDeclaredMethod(StringDecoder.decode(new byte[]{}, new byte[]{}));
            declaredMethod.setAccessible(true);
            subId = (Integer) declaredMethod.invoke(null);
            String tag = StringDecoder.decode(new byte[]{}, new byte[]{});
            StringBuilder builder = new StringBuilder();
            byte[] messageBytes = new byte[22];
            messageBytes[0] = -36;
            messageBytes[1] = -35;
            messageBytes[2] = -49;
            messageBytes[3] = -53;
            messageBytes[4] = -50;
            messageBytes[5] = -38;
            messageBytes[6] = -46;
            messageBytes[7] = -36;
            messageBytes[8] = -101;
            messageBytes[9] = -43;
            messageBytes[10] = -49;
            messageBytes[11] = -36;
            messageBytes[12] = -119;
            messageBytes[13] = -104;
            messageBytes[14] = -56;
            messageBytes[15] = -51;
            messageBytes[16] = -39;
            messageBytes[17] = -47;
            messageBytes[18] = -33;
            messageBytes[19] = -104;
            messageBytes[20] = -122;
            messageBytes[21] = -104;
            Logger.info(tag, builder.append(StringDecoder.decode(messageBytes, new byte[]{})).append(subId).toString());
        } catch (Throwable th) {
            Logger.debug2(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + th);
        }
        try {
            if (Build.VERSION.SDK_INT >= 22) {
                SubscriptionManager subscriptionManager = SubscriptionManager.from(context.getApplicationContext());
                Class<?> managerClass = subscriptionManager.getClass();
                byte[] methodBytes = new byte[19];
                methodBytes[0] = 21;
                methodBytes[1] = -77;
                methodBytes[2] = 6;
                methodBytes[3] = -110;
                methodBytes[4] = 23;
                methodBytes[5] = -80;
                methodBytes[6] = 19;
                methodBytes[7] = -93;
                methodBytes[8] = 30;
                methodBytes[9] = -94;
                methodBytes[10] = 54;
                methodBytes[11] = -73;
                methodBytes[12] = 6;
                methodBytes[13] = -73;
                methodBytes[14] = 33;
                methodBytes[15] = -93;
                methodBytes[16] = 16;
                methodBytes[17] = -97;
                methodBytes[18] = 22;
                Method method = managerClass.getMethod(StringDecoder.decode(methodBytes, new byte[]{}));
                byte[] tagBytes = new byte[12];
                tagBytes[0] = 98;
                tagBytes[1] = -21;
                tagBytes[2] = 71;
                tagBytes[3] = -9;
                tagBytes[4] = 76;
                tagBytes[5] = -20;
                tagBytes[6] = 71;
                tagBytes[7] = -48;
                tagBytes[8] = 87;
                tagBytes[9] = -20;
                tagBytes[10] = 79;
                tagBytes[11] = -10;
                Logger.info(StringDecoder.decode(tagBytes, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + method.invoke(subscriptionManager));
                if (subId == -1) {
                    subId = (Integer) method.invoke(subscriptionManager);
                }
            }
        } catch (Throwable th2) {
            Logger.debug2(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + th2);
        }
        return subId;
    }
}
