/*
 * Fills five shared, public string lists once, when the class loads, by Base64-decoding a text,
 * splitting it into records and routing each record's values by its leading name. getEntry then
 * reads one value by numeric type and index, and allValues joins all five lists. The lists are
 * plain mutable ArrayLists with no synchronization.
 */
package cn.jiguang.config;

import android.text.TextUtils;
import android.util.Base64;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.codec.StringDecoder;

public class ConfigLists {

    public static List<String> primaryList = new ArrayList<>();

    public static List<String> secondaryList = new ArrayList<>();

    public static List<String> tertiaryList = new ArrayList<>();

    public static List<String> quaternaryList = new ArrayList<>();

    public static List<String> fifthList = new ArrayList<>();

    public static List<String> allValues = new ArrayList<>();

    static {
        List<String> list;
        // If the decoded text is empty, no parsing runs, every list stays empty and getEntry
        // always returns "".
        if (!TextUtils.isEmpty(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            String ascii = new String(Base64.decode(StringDecoder.decode(new byte[]{}, new byte[]{}), Base64.NO_WRAP));
            String[] split = ascii.split(StringDecoder.decode(new byte[]{}, new byte[]{}));
            for (String str : split) {
                // Element 0 names the target list and element 1 holds its values. A record whose
                // name matches none of the five is skipped. A matching record with no element 1
                // throws during static initialization, so the class fails to load.
                String[] listNameAndAppIds = str.split(StringDecoder.decode(new byte[]{}, new byte[]{}));
                if (listNameAndAppIds[0].equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                    list = primaryList;
                    // addAll appends, so repeated records with the same name add to the list
                    // rather than replace it.
                    list.addAll(Arrays.asList(listNameAndAppIds[1].split(StringDecoder.decode(new byte[]{}, new byte[]{}))));
                } else if (listNameAndAppIds[0].equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                    list = secondaryList;
                    list.addAll(Arrays.asList(listNameAndAppIds[1].split(StringDecoder.decode(new byte[]{}, new byte[]{}))));
                } else if (listNameAndAppIds[0].equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                    list = tertiaryList;
                    list.addAll(Arrays.asList(listNameAndAppIds[1].split(StringDecoder.decode(new byte[]{}, new byte[]{}))));
                } else if (listNameAndAppIds[0].equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                    list = quaternaryList;
                    list.addAll(Arrays.asList(listNameAndAppIds[1].split(StringDecoder.decode(new byte[]{}, new byte[]{}))));
                } else if (listNameAndAppIds[0].equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                    list = fifthList;
                    list.addAll(Arrays.asList(listNameAndAppIds[1].split(StringDecoder.decode(new byte[]{}, new byte[]{}))));
                }
            }
        }
        // The order here sets allValues' order. For example, fifth [a] and primary [b, c] give [a,
        // b, c, …].
        allValues.addAll(fifthList);
        allValues.addAll(primaryList);
        allValues.addAll(tertiaryList);
        allValues.addAll(secondaryList);
        allValues.addAll(quaternaryList);
    }

    /**
     * Types map as 0 primary, 1 tertiary, 2 quaternary, 3 secondary and 4 fifth, and any other
     * type returns "". Only the upper bound is checked: with primary size 2, getEntry(0, 2)
     * returns "", but a negative index throws.
     */
    public static String getEntry(int type, int index) {
        switch (type) {
            case 0:
                if (index >= primaryList.size()) {
                    return "";
                } else {
                    return primaryList.get(index);
                }
            case 1:
                if (index >= tertiaryList.size()) {
                    return "";
                } else {
                    return tertiaryList.get(index);
                }
            case 2:
                if (index >= quaternaryList.size()) {
                    return "";
                } else {
                    return quaternaryList.get(index);
                }
            case 3:
                if (index >= secondaryList.size()) {
                    return "";
                } else {
                    return secondaryList.get(index);
                }
            case 4:
                if (index >= fifthList.size()) {
                    return "";
                } else {
                    return fifthList.get(index);
                }
            default:
                return "";
        }
    }
}
