/*
 * Picks one index lookup for the device and locale when constructed, then uses it to turn a name
 * into an index label. The constructor tries, in order, the pinyin table for Chinese on API 24 and
 * up, the reflective IcuLookup above API 23, the reflective ReflectiveLookup, the pinyin table for
 * Chinese on older releases, and finally a fixed alphabet. getInitial strips marks, asks the
 * lookup for a position and the label at that position, then replaces blank or special labels with
 * marker strings. Any failed reflective lookup leaves useFallback set, which callers read through
 * isFallback.
 */
package app.main.list.index.initials;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Locale;
import java.util.regex.Pattern;

import app.request.signing.LocaleUtil;
import app.codec.StringDecoder;

public class InitialsEngine {
    public static final String fallbackMarker;
    public static final String firstLeadingMarker;
    public static final String secondLeadingMarker;
    public static final String thirdLeadingMarker;
    public static final Pattern stripPattern;
    /**
     * Set when a reflective lookup could not be built; it stays true even if a later lookup in the
     * chain succeeds.
     */
    public boolean useFallback = false;
    public final BaseLookup lookup;
    /**
     * Label returned for letters that the lookup leaves without a label; its value depends on
     * whether the configuration language is Japanese.
     */
    public final String japaneseMarker;

    static {
        StringDecoder.decode(new byte[]{}, new byte[]{});
        fallbackMarker = StringDecoder.decode(new byte[]{}, new byte[]{});
        firstLeadingMarker = StringDecoder.decode(new byte[]{}, new byte[]{});
        secondLeadingMarker = StringDecoder.decode(new byte[]{}, new byte[]{});
        thirdLeadingMarker = StringDecoder.decode(new byte[]{}, new byte[]{});
        stripPattern = Pattern.compile(StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    public InitialsEngine(Context context) {
        Locale localeCompat = getLocale(context);
        BaseLookup baseLookup = null;
        // Chinese on API 24 and above goes straight to the pinyin table and skips both reflective
        // lookups.
        if (android.os.Build.VERSION.SDK_INT >= 24 && localeCompat != null && Locale.CHINESE.getLanguage().equals(localeCompat.getLanguage())) {
            baseLookup = new PinyinLookup();
        }
        try {
            if (baseLookup == null && android.os.Build.VERSION.SDK_INT > 23) {
                baseLookup = new IcuLookup(context);
            }
        } catch (Exception e) {
            useFallback = true;
        }
        if (baseLookup == null) {
            try {
                baseLookup = new ReflectiveLookup(context);
            } catch (Exception e) {
                useFallback = true;
            }
        }
        // Only Chinese on API 23 and below can reach this with a null lookup, after
        // ReflectiveLookup failed.
        if (baseLookup == null && localeCompat != null && Locale.CHINESE.getLanguage().equals(localeCompat.getLanguage())) {
            baseLookup = new PinyinLookup();
        }
        if (baseLookup == null) {
            // Last resort, so lookup is never null after construction.
            baseLookup = new DefaultLookup();
        }

        this.lookup = baseLookup;
        // The language is read once here; picking up a later language change needs a new engine,
        // which InitialsHelper.reset allows.
        if (context.getResources().getConfiguration().locale.getLanguage().equals(Locale.JAPANESE.getLanguage())) {
            this.japaneseMarker = StringDecoder.decode(new byte[]{}, new byte[]{});
        } else {
            this.japaneseMarker = StringDecoder.decode(new byte[]{}, new byte[]{});
        }
    }

    public static String stripMarks(CharSequence text) {
        // Returns null for null input and otherwise removes every match of stripPattern;
        // getInitial passes the result straight to the lookup, which expects non-null text.
        return text == null ? null : stripPattern.matcher(text).replaceAll(StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    public static Locale getLocale(Context context) {
        Configuration configuration = context.getResources().getConfiguration();
        // A null configuration yields null, which the constructor treats as not Chinese.
        if (configuration == null) {
            return null;
        }
        if (Build.VERSION.SDK_INT > 23) {
            return configuration.locale;
        } else {
            return configuration.locale;
        }
    }

    public boolean isFallback() {
        return useFallback;
    }

    /**
     * The lookup's position for the stripped name is turned back into the label at that position,
     * and the steps below run only when that label is blank or equals a special value.
     */
    public String getInitial(CharSequence name) {
        String stripped = stripMarks(name);
        int pos = lookup.indexOfInitial(stripped);
        String result = lookup.letterAt(pos);
        // For one app language, a blank label whose first character, after any leading
        // right-to-left mark, is one of three leading markers gets its own fixed label.
        if (LocaleUtil.getCurrentLocale().getLanguage().equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            if (result.trim().isEmpty() && stripped.length() > 0) {
                char c = stripped.charAt(0);
                // skip a leading right-to-left mark
                String firstChar = String.valueOf(c == '\u200f' ? stripped.charAt(1) : c);
                if (firstChar.equals(firstLeadingMarker) || firstChar.equals(secondLeadingMarker) || firstChar.equals(thirdLeadingMarker)) {
                    return StringDecoder.decode(new byte[]{}, new byte[]{});
                }
            }
        }
        // A blank label for a non-empty name is classified by its first code point: a digit, a
        // letter (japaneseMarker) or anything else (fallbackMarker). Using codePointAt keeps
        // characters outside the Basic Multilingual Plane whole.
        if (stripMarks(result).isEmpty() && stripped.length() > 0) {
            int codePoint = stripped.codePointAt(0);
            if (Character.isDigit(codePoint)) {
                return StringDecoder.decode(new byte[]{}, new byte[]{});
            } else if (Character.isLetter(codePoint)) {
                return japaneseMarker;
            } else {
                return fallbackMarker;
            }
        } else if (result.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            return fallbackMarker;
        }
        return result;
    }

    /**
     * Fixed-table lookup with no platform dependency, used when every other choice failed.
     */
    public static final class DefaultLookup extends BaseLookup {
        public static final String alphabet = StringDecoder.decode(new byte[]{}, new byte[]{});
        public static final int defaultIndex = StringDecoder.decode(new byte[]{}, new byte[]{}).length() - 1;

        @Override
        public int indexOfInitial(String name) {
            // Empty names and unmatched first characters share defaultIndex, the last position of
            // a second constant string.
            if (name.isEmpty()) {
                return defaultIndex;
            } else {
                // Only the first UTF-16 unit is compared, uppercased in the default locale; for
                // example, "zoe" is searched as "Z".
                String letter = name.substring(0, 1).toUpperCase();
                int index = alphabet.indexOf(letter);
                if (index != -1) {
                    return index;
                } else {
                    return defaultIndex;
                }
            }
        }

        @Override
        public String letterAt(int pos) {
            // Returns the one-character slice at pos; pos must lie inside alphabet or substring
            // throws.
            return alphabet.substring(pos, pos + 1);
        }
    }

    /**
     * Like DefaultLookup, but a first character missing from alphabet is retried through the first
     * candidate that CrashPrefs finds for the whole name.
     */
    public static final class PinyinLookup extends BaseLookup {
        public static final String alphabet = StringDecoder.decode(new byte[]{}, new byte[]{});
        public static final int defaultIndex = StringDecoder.decode(new byte[]{}, new byte[]{}).length() - 1;

        @Override
        public int indexOfInitial(String name) {
            if (name.isEmpty()) {
                return defaultIndex;
            }
            String letter = name.substring(0, 1).toUpperCase();
            int pos = alphabet.indexOf(letter);
            if (pos != -1) {
                return pos;
            }
            // fall back to the first letter of the first lookup candidate
            ArrayList<CrashPrefs.Candidate> cList = CrashPrefs.getInstance().find(name);
            if (cList != null && !cList.isEmpty()) {
                CrashPrefs.Candidate candidate = cList.get(0);
                String pinyin = candidate.value;
                // An empty candidate value, or one whose first letter is still missing from
                // alphabet, ends in defaultIndex.
                if (!TextUtils.isEmpty(pinyin)) {
                    String pinyinLetter = pinyin.substring(0, 1).toUpperCase();
                    int pinyinPos = alphabet.indexOf(pinyinLetter);
                    if (pinyinPos != -1) {
                        return pinyinPos;
                    }
                }
            }
            return defaultIndex;
        }

        @Override
        public String letterAt(int pos) {
            return alphabet.substring(pos, pos + 1);
        }
    }

    /**
     * Calls the index methods of a class loaded by name through reflection, with an instance built
     * for the current app locale.
     */
    public static class ReflectiveLookup extends BaseLookup {
        public Method indexMethod;
        public Method elementMethod;
        public Object helper;

        public ReflectiveLookup(Context context) throws ClassNotFoundException, IllegalAccessException,
                InstantiationException, NoSuchMethodException, InvocationTargetException {
            // Every reflective step throws on failure, so the engine constructor's catch sees a
            // missing class, method or constructor and sets useFallback.
            Locale mainLocale = LocaleUtil.getCurrentLocale();
            Class<?> alphabetClass = Class
                    .forName(StringDecoder.decode(new byte[]{},
                            new byte[]{}));
            indexMethod = alphabetClass.getDeclaredMethod(StringDecoder.decode(
                    new byte[]{}, new byte[]{}), String.class);
            elementMethod = alphabetClass.getDeclaredMethod(StringDecoder.decode(
                    new byte[]{}, new byte[]{}), Integer.TYPE);
            Constructor<?> localeConstructor = alphabetClass.getConstructor(Locale.class);
            helper = localeConstructor.newInstance(mainLocale);

            // For any language other than English, one more Locale-taking method is invoked with
            // Locale.ENGLISH before the helper is used.
            if (!mainLocale.getLanguage().equals(Locale.ENGLISH.getLanguage())) {
                alphabetClass.getDeclaredMethod(StringDecoder.decode(new byte[]{},
                                new byte[]{}), Locale.class)
                        .invoke(helper, Locale.ENGLISH);
            }
        }

        @Override
        public int indexOfInitial(String name) {
            // Any failing invoke, including a return value that is not an Integer, falls back to
            // BaseLookup's table.
            try {
                return (Integer) indexMethod.invoke(helper, name);
            } catch (Exception e) {
            }
            return super.indexOfInitial(name);
        }

        @Override
        public String letterAt(int pos) {
            try {
                return (String) elementMethod.invoke(helper, pos);
            } catch (Exception e) {
            }
            return super.letterAt(pos);
        }
    }

    /**
     * Builds a reflective index from the configuration's first locale, then reads positions and
     * labels from the object that index produces.
     */
    public static class IcuLookup extends BaseLookup {
        public Object helper;
        public Method indexMethod;
        public Method elementMethod;
        public Method nameMethod;

        public IcuLookup(Context context) throws ClassNotFoundException, IllegalAccessException,
                InstantiationException, NoSuchMethodException, InvocationTargetException {
            // the first locale of the configuration, English if there is none
            Configuration config = context.getResources().getConfiguration();
            // The locale list, its size and its element getter are all reached by reflection; a
            // list of size 0 falls back to English.
            Object localeList = Configuration.class.getDeclaredMethod(StringDecoder.decode(new byte[]{
                    }, new byte[]{})).invoke(config);
            int localeCount = (Integer) localeList.getClass().getDeclaredMethod(
                    StringDecoder.decode(new byte[]{},
                            new byte[]{})).invoke(
                    localeList);
            Method localeByIndex = localeList.getClass().getDeclaredMethod(
                    StringDecoder.decode(new byte[]{}, new byte[]{}),
                    Integer.TYPE);
            Locale mainLocale = localeCount == 0 ? Locale.ENGLISH : (Locale) localeByIndex.invoke(localeList,
                    0);

            final Class<?> alphabetClass = Class
                    .forName(StringDecoder.decode(new byte[]{},
                            new byte[]{}));
            Constructor<?> localeConstructor = alphabetClass.getConstructor(Locale.class);
            helper = localeConstructor.newInstance(mainLocale);
            Method setLocales = alphabetClass.getDeclaredMethod(
                    StringDecoder.decode(new byte[]{},
                            new byte[]{}),
                    Locale[].class);

            Locale defaultLocale = Locale.getDefault();
            // The Locale-array method is invoked twice, first with the default locale and then
            // with English, before the helper is built.
            setLocales.invoke(helper, new Object[]{new Locale[]{
                    defaultLocale
            }
            });
            setLocales.invoke(helper, new Object[]{new Locale[]{
                    Locale.ENGLISH
            }
            });

            Method buildIndexFunc = helper.getClass().getDeclaredMethod(
                    StringDecoder.decode(new byte[]{},
                            new byte[]{}));
            // helper is replaced by the built object, so the index and element methods below must
            // be looked up on that object's class, not on alphabetClass.
            helper = buildIndexFunc.invoke(helper);

            Class<?> indexCollection = helper.getClass();
            // getDeclaredMethod only finds methods declared on the runtime class itself, so an
            // inherited method makes this throw and the engine moves on.
            indexMethod = indexCollection.getDeclaredMethod(
                    StringDecoder.decode(new byte[]{}, new byte[]{}),
                    CharSequence.class);
            elementMethod = indexCollection.getDeclaredMethod(
                    StringDecoder.decode(new byte[]{}, new byte[]{}),
                    Integer.TYPE);
            // The label getter is resolved on the element method's declared return type.
            Class<?> element = elementMethod.getReturnType();
            nameMethod = element.getDeclaredMethod(StringDecoder.decode(new byte[]{},
                    new byte[]{}));
        }

        @Override
        public int indexOfInitial(String name) {
            try {
                return (Integer) indexMethod.invoke(helper, name);
            } catch (Exception e) {
            }
            return super.indexOfInitial(name);
        }

        @Override
        public String letterAt(int pos) {
            // A label takes two calls, first the element at the position and then its name; any
            // failure falls back to BaseLookup's table.
            try {
                Object element = elementMethod.invoke(helper, pos);
                return (String) nameMethod.invoke(element);
            } catch (Exception e) {
            }
            return super.letterAt(pos);
        }
    }

    /**
     * Base table lookup shared by every strategy: an empty or unmatched name maps to tableLength,
     * and letterAt slices one character from lookupTable.
     */
    public static class BaseLookup {
        public static final String lookupTable = StringDecoder.decode(new byte[]{}, new byte[]{});
        public static final int tableLength = StringDecoder.decode(new byte[]{}, new byte[]{}).length() - 1;

        public BaseLookup() {
            super();
        }

        public int indexOfInitial(String name) {
            if (name.isEmpty()) {
                return tableLength;
            }
            String letter = name.substring(0, 1).toUpperCase();
            int pos;
            if ((pos = lookupTable.indexOf(letter)) != -1) {
                return pos;
            } else {
                return tableLength;
            }
        }

        public String letterAt(int pos) {
            return lookupTable.substring(pos, pos + 1);
        }
    }
}
