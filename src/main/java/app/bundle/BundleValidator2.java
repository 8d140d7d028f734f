/*
 * Validates name/value pairs bound for an Android Bundle and rewrites typed entries: a name ending
 * in one of several decoded suffixes must carry the matching value type, and the entry is then
 * removed and re-added under the name with that suffix cut off, using the typed put method. Names
 * are first checked by checkKeyName, and overlong strings are reported and replaced by their first
 * 50 characters, decoded text and the original length. validateValue runs checkKeyName, then
 * checkStringValue and validateBundleEntry, which can also turn a cached string list into a JSON
 * array string. validateParam runs checkKeyName, then checkStringSize and putSuffixedValue with a
 * limit of 1024 or 10240. Each rejection goes to ReportSender.reportPage with key and name before
 * false is returned.
 */
package app.bundle;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;

import app.error.ConfigException;
import app.dispatch2.BundleUtils;
import app.analytics.report.ReportSender;
import app.codec.StringDecoder;

import java.util.List;

import org.json.JSONArray;

@SuppressLint("LongLogTag")
public class BundleValidator2 {

    /**
     * True for any Number subclass, String or Boolean; null gives false because instanceof is
     * false for null, so callers test null separately.
     */
    public static boolean isPrimitiveValue(Object value) {
        if (value instanceof Number) {
            return true;
        } else if (value instanceof String) {
            return true;
        } else if (value instanceof Boolean) {
            return true;
        }
        return false;
    }

    /**
     * Suffix handling runs first, so the bundle may already hold the re-typed entry before the
     * length check; a false from validateBundleEntry is returned unchanged, and non-string values
     * pass once that step succeeds.
     */
    public static boolean checkStringValue(String key, String name, Object value, Bundle bundle, Bundle bundleCache) {
        // 1、处理字符串特殊后缀
        if (!validateBundleEntry(key, name, value, bundle, bundleCache))
            return false;

        // 2、校验value
        if (value instanceof String) {
            String str = (String) value;
            int valueLen = str.length();
            // The limit is strict: a 1024-character string is kept as is, and a 1025-character one
            // is truncated.
            if (valueLen > 1024) {
                ReportSender.reportPage(key, name,
                        StringDecoder.decode(new byte[]{}, new byte[]{}),
                        StringDecoder.decode(new byte[]{}, new byte[]{}),
                        StringDecoder.decode(new byte[]{}, new byte[]{}));
                // Length is over 1024 here, so substring(0, 50) cannot go out of range; for 2000
                // characters the stored text is the first 50 characters, three decoded pieces and
                // "2000".
                bundle.putString(name, str.substring(0, 50) + StringDecoder.decode(new byte[]{}, new byte[]{})
                        + StringDecoder.decode(new byte[]{}, new byte[]{})
                        + StringDecoder.decode(new byte[]{}, new byte[]{}) + valueLen);
            }
        }

        return true;
    }

    // 校验数值
    public static boolean validateValue(String key, String name, Object value, Bundle bundle, Bundle bundleCache) {
        // checkKeyName can throw ConfigException instead of returning false, and that exception
        // reaches the caller of this method.
        if (!checkKeyName(key, name, value, StringDecoder.decode(new byte[]{}, new byte[]{})))
            return false;

        if (!checkStringValue(key, name, value, bundle, bundleCache))
            return false;

        return true;
    }

    /**
     * Same name check as validateValue, but the value then goes through checkStringSize, whose
     * string limit depends on sliceLongStr.
     */
    public static boolean validateParam(String key, int index, String name, Object value, Bundle bundle, boolean sliceLongStr) {
        // 校验key
        if (!checkKeyName(key, name, value, StringDecoder.decode(new byte[]{}, new byte[]{})))
            return false;

        if (!checkStringSize(key, index, name, value, bundle, sliceLongStr))
            return false;

        return true;
    }

    /**
     * Only null or primitive values are handled; any other object, such as a list, returns false
     * with no report. putSuffixedValue runs first and writes the value under the stripped name,
     * then an overlong string overwrites that same entry.
     */
    public static boolean checkStringSize(String key, int index, String name, Object value, Bundle bundle, boolean sliceLongStr) {
        if (value == null || isPrimitiveValue(value)) {
            // 处理字符串特殊后缀，校验String类型，按照特殊后缀，将key重新赋值，并去除后缀
            if (!putSuffixedValue(key, index, name, value, bundle))
                return false;

            // 校验超长，超长时截断并写入去除后缀的key
            if (value instanceof String) {
                String str = (String) value;
                int valueLen = str.length();
                // sliceLongStr picks the limit: true allows up to 10240 characters, false up to
                // 1024; a 5000-character string is truncated only when it is false.
                if (sliceLongStr) {
                    if (valueLen > 10240) {
                        ReportSender.reportPage(key, name,
                                StringDecoder.decode(new byte[]{}, new byte[]{}),
                                StringDecoder.decode(new byte[]{}, new byte[]{}),
                                StringDecoder.decode(new byte[]{}, new byte[]{}));
                        // The key is the name minus the decoded suffix length, the same key
                        // putSuffixedValue wrote, so the long value is replaced rather than added
                        // beside it.
                        bundle.putString(name.substring(0, name.length() - StringDecoder.decode(new byte[]{}, new byte[]{}).length()),
                                str.substring(0, 50) + StringDecoder.decode(new byte[]{}, new byte[]{})
                                + StringDecoder.decode(new byte[]{}, new byte[]{})
                                + StringDecoder.decode(new byte[]{}, new byte[]{}) + valueLen);
                    }
                } else {
                    if (valueLen > 1024) {
                        ReportSender.reportPage(key, name,
                                StringDecoder.decode(new byte[]{}, new byte[]{}),
                                StringDecoder.decode(new byte[]{}, new byte[]{}),
                                StringDecoder.decode(new byte[]{}, new byte[]{}));
                        // Same replacement as the 10240 branch, with the lower limit; the
                        // 50-character prefix is safe because length exceeds 1024.
                        bundle.putString(name.substring(0, name.length() - StringDecoder.decode(new byte[]{}, new byte[]{}).length()),
                                str.substring(0, 50) + StringDecoder.decode(new byte[]{}, new byte[]{})
                                + StringDecoder.decode(new byte[]{}, new byte[]{})
                                + StringDecoder.decode(new byte[]{}, new byte[]{}) + valueLen);
                    }
                }
            }
            return true;
        }

        return false;
    }

    /**
     * value is not read here, and tag is only forwarded to the report. No throws clause is
     * declared, so ConfigException is unchecked and can escape through both validate entry points.
     */
    public static boolean checkKeyName(String key, String name, Object value, String tag) {
        // 检验字符串空
        if (TextUtils.isEmpty(name)) {
            ReportSender.reportPage(key, name,
                    StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}), tag);
            return false;
        }
        // 检验字符串超长
        int nameLen = name.length();
        // Exactly 60 characters pass; 61 or more throw with a message built from key, name, the
        // limit 60 and the actual length.
        if (nameLen > 60) {
            throw new ConfigException(key + StringDecoder.decode(new byte[]{}, new byte[]{}) + name
                    + StringDecoder.decode(new byte[]{}, new byte[]{}) + "60"
                    + StringDecoder.decode(new byte[]{}, new byte[]{}) + nameLen);
        }
        return true;
    }

    /**
     * A name with the decoded prefix returns true at once and leaves the bundle untouched.
     * Otherwise suffixes are tested in order and the first match wins, so the order matters if one
     * suffix is the tail of another; a name matching none is reported and rejected.
     */
    public static boolean putSuffixedValue(String key, int index, String name, Object value, Bundle bundle) {
        if (name.startsWith(StringDecoder.decode(new byte[]{}, new byte[]{})))
            return true;
        if (name.endsWith(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            // A null value is accepted here and stored as a null string under the stripped name;
            // only a non-null, non-string value is rejected.
            if (BundleUtils.isString(value)) {
                // The suffixed entry is removed before the stripped one is added, so the bundle
                // never keeps both names.
                bundle.remove(name);
                bundle.putString(name.substring(0, name.length() - StringDecoder.decode(new byte[]{}, new byte[]{}).length()), (String) value);
            } else {
                if (value != null) {
                    ReportSender.reportPage(key, name,
                            StringDecoder.decode(new byte[]{}, new byte[]{}),
                            StringDecoder.decode(new byte[]{}, new byte[]{}),
                            StringDecoder.decode(new byte[]{}, new byte[]{}));
                    return false;
                } else {
                    bundle.remove(name);
                    bundle.putString(name.substring(0, name.length() - StringDecoder.decode(new byte[]{}, new byte[]{}).length()), null);
                }
            }
            return true;
        } else if (name.endsWith(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            // Only Integer and Long are re-put; for any other type the check accepts, the suffixed
            // entry is only removed.
            if (BundleUtils.isIntegral(value)) {
                bundle.remove(name);
                if (value instanceof Integer) {
                    bundle.putInt(name.substring(0, name.length() - StringDecoder.decode(new byte[]{}, new byte[]{}).length()), (Integer) value);
                } else if (value instanceof Long) {
                    bundle.putLong(name.substring(0, name.length() - StringDecoder.decode(new byte[]{}, new byte[]{}).length()), (Long) value);
                }
            } else {
                ReportSender.reportPage(key, name,
                        StringDecoder.decode(new byte[]{}, new byte[]{}),
                        StringDecoder.decode(new byte[]{}, new byte[]{}),
                        StringDecoder.decode(new byte[]{}, new byte[]{}));
                return false;
            }
            return true;
        } else if (name.endsWith(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            // Double goes to putDouble and Float to putFloat, keeping the boxed type as it came.
            if (BundleUtils.isFloating(value)) {
                bundle.remove(name);
                if (value instanceof Double) {
                    bundle.putDouble(name.substring(0, name.length() - StringDecoder.decode(new byte[]{}, new byte[]{}).length()), (Double) value);
                } else if (value instanceof Float) {
                    bundle.putFloat(name.substring(0, name.length() - StringDecoder.decode(new byte[]{}, new byte[]{}).length()), (Float) value);
                }
            } else {
                ReportSender.reportPage(key, name,
                        StringDecoder.decode(new byte[]{}, new byte[]{}),
                        StringDecoder.decode(new byte[]{}, new byte[]{}),
                        StringDecoder.decode(new byte[]{}, new byte[]{}));
                return false;
            }
            return true;
        } else if (name.endsWith(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            // The cast relies on BundleUtils.isBoolean having accepted the value.
            if (BundleUtils.isBoolean(value)) {
                bundle.remove(name);
                bundle.putBoolean(name.substring(0, name.length() - StringDecoder.decode(new byte[]{}, new byte[]{}).length()), (Boolean) value);
            } else {
                ReportSender.reportPage(key, name,
                        StringDecoder.decode(new byte[]{}, new byte[]{}),
                        StringDecoder.decode(new byte[]{}, new byte[]{}),
                        StringDecoder.decode(new byte[]{}, new byte[]{}));
                return false;
            }
            return true;
        } else {
            // No known suffix matched, so the entry stays in the bundle under its full name and
            // the caller gets false.
            ReportSender.reportPage(key, name,
                    StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
            return false;
        }
    }

    /**
     * Null items are reported and rejected so the caller drops them; items over 1024 characters
     * are reported and slot i of the list is overwritten with the truncated form, which needs a
     * mutable list. For 1500 characters the slot becomes the first 50 characters, decoded text and
     * "1500".
     */
    public static boolean truncateListItem(String key, String name, int i, String s, List<String> sArray) {
        if (s == null) {
            ReportSender.reportPage(key, name,
                    StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
            return false;
        }

        int valueLen = s.length();
        if (valueLen > 1024) {
            ReportSender.reportPage(key, name,
                    StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
            sArray.set(i, s.substring(0, 50) + StringDecoder.decode(new byte[]{}, new byte[]{})
                    + StringDecoder.decode(new byte[]{}, new byte[]{})
                    + StringDecoder.decode(new byte[]{}, new byte[]{}) + valueLen);
        }

        return true;
    }

    /**
     * Same prefix and suffix rules as putSuffixedValue, plus one more suffix that builds a JSON
     * array from a string list stored in bundleCache.
     */
    public static boolean validateBundleEntry(String key, String name, Object value, Bundle bundle, Bundle bundleCache) {
        if (name.startsWith(StringDecoder.decode(new byte[]{}, new byte[]{})))
            return true;
        if (name.endsWith(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            if (BundleUtils.isString(value)) {
                bundle.remove(name);
                bundle.putString(name.substring(0, name.length() - StringDecoder.decode(new byte[]{}, new byte[]{}).length()), (String) value);
            } else {
                if (value != null) {
                    ReportSender.reportPage(key, name,
                            StringDecoder.decode(new byte[]{}, new byte[]{}),
                            StringDecoder.decode(new byte[]{}, new byte[]{}),
                            StringDecoder.decode(new byte[]{}, new byte[]{}));
                    return false;
                } else {
                    bundle.remove(name);
                    bundle.putString(name.substring(0, name.length() - StringDecoder.decode(new byte[]{}, new byte[]{}).length()), null);
                }
            }
            return true;
        } else if (name.endsWith(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            if (BundleUtils.isIntegral(value)) {
                bundle.remove(name);
                if (value instanceof Integer) {
                    bundle.putInt(name.substring(0, name.length() - StringDecoder.decode(new byte[]{}, new byte[]{}).length()), (Integer) value);
                } else if (value instanceof Long) {
                    bundle.putLong(name.substring(0, name.length() - StringDecoder.decode(new byte[]{}, new byte[]{}).length()), (Long) value);
                }
            } else {
                ReportSender.reportPage(key, name,
                        StringDecoder.decode(new byte[]{}, new byte[]{}),
                        StringDecoder.decode(new byte[]{}, new byte[]{}),
                        StringDecoder.decode(new byte[]{}, new byte[]{}));
                return false;
            }
            return true;
        } else if (name.endsWith(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            if (BundleUtils.isFloating(value)) {
                bundle.remove(name);
                if (value instanceof Double) {
                    bundle.putDouble(name.substring(0, name.length() - StringDecoder.decode(new byte[]{}, new byte[]{}).length()), (Double) value);
                } else if (value instanceof Float) {
                    bundle.putFloat(name.substring(0, name.length() - StringDecoder.decode(new byte[]{}, new byte[]{}).length()), (Float) value);
                }
            } else {
                ReportSender.reportPage(key, name,
                        StringDecoder.decode(new byte[]{}, new byte[]{}),
                        StringDecoder.decode(new byte[]{}, new byte[]{}),
                        StringDecoder.decode(new byte[]{}, new byte[]{}));
                return false;
            }
            return true;
        } else if (name.endsWith(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            if (BundleUtils.isBoolean(value)) {
                bundle.remove(name);
                bundle.putBoolean(name.substring(0, name.length() - StringDecoder.decode(new byte[]{}, new byte[]{}).length()), (Boolean) value);
            } else {
                ReportSender.reportPage(key, name,
                        StringDecoder.decode(new byte[]{}, new byte[]{}),
                        StringDecoder.decode(new byte[]{}, new byte[]{}),
                        StringDecoder.decode(new byte[]{}, new byte[]{}));
                return false;
            }
            return true;
        } else if (name.endsWith(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            // The list is read from bundleCache under the full suffixed name; value itself only
            // decides whether the result is stored.
            List<String> sArray = bundleCache.getStringArrayList(name);
            JSONArray jsonArray = new JSONArray();
            // With no cached list, the stripped name gets a null string whatever value is, and the
            // method returns true.
            if (sArray != null) {
                int len = sArray.size();
                for (int i = 0; i < len; i++) {
                    String s = sArray.get(i);
                    // 仅赋予合法数值
                    if (truncateListItem(key, name, i, s, sArray)) {
                        jsonArray.put(s);
                    }
                }
                // The JSON text is stored as a single string under the stripped name.
                if (BundleUtils.isArrayList(value)) {
                    bundle.remove(name);
                    bundle.putString(name.substring(0, name.length() - StringDecoder.decode(new byte[]{}, new byte[]{}).length()), jsonArray.toString());
                } else {
                    // A non-null value that is not an ArrayList is rejected, though the cached
                    // list has already been scanned and its items reported or truncated.
                    if (value != null) {
                        ReportSender.reportPage(key, name,
                                StringDecoder.decode(new byte[]{}, new byte[]{}),
                                StringDecoder.decode(new byte[]{}, new byte[]{}),
                                StringDecoder.decode(new byte[]{}, new byte[]{}));
                        return false;
                    } else {
                        bundle.remove(name);
                        bundle.putString(name.substring(0, name.length() - StringDecoder.decode(new byte[]{}, new byte[]{}).length()), null);
                    }
                }
            } else {
                bundle.remove(name);
                bundle.putString(name.substring(0, name.length() - StringDecoder.decode(new byte[]{}, new byte[]{}).length()), null);
            }
            return true;
        } else {
            // No suffix matched; as in putSuffixedValue, the entry is left in place and reported.
            ReportSender.reportPage(key, name,
                    StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
            return false;
        }
    }

}
