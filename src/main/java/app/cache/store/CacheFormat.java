/*
 * Converts page entry lists and single cache records to and from JSON strings, and adds a
 * case-insensitive match test and a duration formatter. All work goes through the one shared Codec
 * held in a static field. A list is stored as an object with one key whose value is the entry
 * array already turned into a string, so decodeList reads that value as a string and parses it a
 * second time. decodeEntry turns any parse failure into null, and pageOf and titleOf build on it
 * with their own fallbacks.
 */
package app.cache.store;

import kotlin.TypeCastException;
import kotlin.jvm.internal.StringCompanionObject;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.text.StringsKt;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.codec.StringDecoder;
import so_p.sbsmb_.les.byobb.pages.PageEntry;
import so_p.sbsmb_.les.byobb.pages.PageLoader;

public final class CacheFormat
{
    public static final Codec codec;

    static {
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        // The marker constructor ignores its argument, so passing null here is the same as calling
        // the no-argument constructor.
        codec = new Codec(null);
    }

    public static final class Codec
    {

        /**
         * Parses s as a JSON object and puts an empty string under one key, replacing any value
         * already there. Text that is not an object throws JSONException.
         */
        public final String addEmptyField(final String s) throws JSONException {
            Intrinsics.checkNotNullParameter(s, StringDecoder.decode(new byte[]{}, new byte[]{}));
            final JSONObject jsonObject = new JSONObject(s);
            jsonObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), (Object)"");
            final String result = jsonObject.toString();
            Intrinsics.checkNotNullExpressionValue(result, StringDecoder.decode(new byte[]{}, new byte[]{}));
            return result;
        }

        public final EntryList decodeList(final String json) throws JSONException {
            // A null or empty input gives an empty EntryList, which matches what encodeList
            // returns for a null list, so that case round-trips.
            if (TextUtils.isEmpty((CharSequence)json)) {
                return new EntryList((List<PageEntry>)new ArrayList());
            }
            // The array is held as a string inside the outer object, so it is read with getString
            // and parsed again as a JSONArray.
            final JSONArray jsonArray = new JSONArray(new JSONObject(json).getString(StringDecoder.decode(new byte[]{}, new byte[]{})));
            final List<PageEntry> list = (List<PageEntry>)new ArrayList();
            for (int length = jsonArray.length(), i = 0; i < length; ++i) {
                final Object value = jsonArray.get(i);
                if (value == null) {
                    throw new TypeCastException(StringDecoder.decode(new byte[]{}, new byte[]{}));
                }
                // Each element must be a JSON object; any other element type fails the cast with a
                // ClassCastException.
                final JSONObject jsonObject = (JSONObject)value;
                final String title = jsonObject.getString(StringDecoder.decode(new byte[]{}, new byte[]{}));
                final String rankText = jsonObject.getString(StringDecoder.decode(new byte[]{}, new byte[]{}));
                Intrinsics.checkNotNullExpressionValue(rankText, StringDecoder.decode(new byte[]{}, new byte[]{}));
                // Rank is stored as text, so a value that is not a number throws
                // NumberFormatException here. No failure is caught in this method, unlike
                // decodeEntry.
                list.add(new PageEntry(title, Float.parseFloat(rankText)));
            }
            return new EntryList(list);
        }

        /**
         * Writes the format decodeList reads: each entry becomes an object with a title and a
         * rank, the array is turned into a string, and that string is put under one key of an
         * outer object.
         */
        public final String encodeList(final List<PageEntry> list) throws JSONException {
            if (list == null) {
                // A null list becomes an empty string rather than JSON. An empty list still gives
                // an outer object holding the text "[]".
                return "";
            }
            final JSONObject jsonObject = new JSONObject();
            final JSONArray jsonArray = new JSONArray();
            for (final PageEntry pageEntry : list) {
                final String title = pageEntry.getTitle();
                final float rank = pageEntry.getRank();
                final JSONObject entryObject = new JSONObject();
                entryObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), (Object)title);
                // Rank is written with String.valueOf, so 2.5f becomes "2.5", and decodeList
                // parses it back with Float.parseFloat.
                entryObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), (Object)String.valueOf(rank));
                jsonArray.put((Object)entryObject);
            }
            final String entriesJson = jsonArray.toString();
            Intrinsics.checkNotNullExpressionValue(entriesJson, StringDecoder.decode(new byte[]{}, new byte[]{}));
            jsonObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), (Object)entriesJson);
            final String result = jsonObject.toString();
            Intrinsics.checkNotNullExpressionValue(result, StringDecoder.decode(new byte[]{}, new byte[]{}));
            return result;
        }

        // True when the value equals either of two names, or the text contains a fragment (case-insensitive)
        public final boolean isMatch(final String value, final String text) {
            final boolean empty = TextUtils.isEmpty((CharSequence)value);
            boolean result = true;
            boolean valueMatches = false;
            valueCheck: {
                if (!empty) {
                    if (value == null) {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                    if (value == null) {
                        throw new TypeCastException(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    }
                    // Lowercasing uses the default locale, and both sides of each comparison are
                    // lowercased the same way.
                    final String lowerValue = value.toLowerCase();
                    Intrinsics.checkNotNullExpressionValue(lowerValue, StringDecoder.decode(new byte[]{}, new byte[]{}));
                    final String lowerFirst = StringDecoder.decode(new byte[]{}, new byte[]{}).toLowerCase();
                    Intrinsics.checkNotNullExpressionValue(lowerFirst, StringDecoder.decode(new byte[]{}, new byte[]{}));
                    if (!TextUtils.equals((CharSequence)lowerValue, (CharSequence)lowerFirst)) {
                        final String lowerValueAgain = value.toLowerCase();
                        Intrinsics.checkNotNullExpressionValue(lowerValueAgain, StringDecoder.decode(new byte[]{}, new byte[]{}));
                        final String lowerSecond = StringDecoder.decode(new byte[]{}, new byte[]{}).toLowerCase();
                        Intrinsics.checkNotNullExpressionValue(lowerSecond, StringDecoder.decode(new byte[]{}, new byte[]{}));
                        if (!TextUtils.equals((CharSequence)lowerValueAgain, (CharSequence)lowerSecond)) {
                            valueMatches = false;
                            break valueCheck;
                        }
                    }
                    // Reached when the value equals the first name, or equals the second after the
                    // first did not match.
                    valueMatches = true;
                    break valueCheck;
                }
                valueMatches = false;
            }
            boolean textMatches = false;
            if (!TextUtils.isEmpty((CharSequence)text)) {
                if (text == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }
                if (text == null) {
                    throw new TypeCastException(StringDecoder.decode(new byte[]{}, new byte[]{}));
                }
                final String lowerText = text.toLowerCase();
                Intrinsics.checkNotNullExpressionValue(lowerText, StringDecoder.decode(new byte[]{}, new byte[]{}));
                final String fragment = StringDecoder.decode(new byte[]{}, new byte[]{});
                // The fragment is not lowercased, so it is compared as it stands against the
                // lowercased text.
                textMatches = StringsKt.contains((CharSequence)lowerText, (CharSequence)fragment, false);
            }
            // The value test wins: the text test only decides the result when the value did not
            // match. A null or empty value or text counts as no match for that part.
            if (!valueMatches) {
                result = textMatches;
            }
            return result;
        }

        public final int pageOf(final String s) {
            // Returns -1 when the text cannot be decoded as a record, so callers must check for -1
            // before using it as a page.
            final CacheRecord record = this.decodeEntry(s);
            if (record != null) {
                return record.getPage();
            }
            return -1;
        }

        public final boolean matchesAny(final String s, final List<? extends PageEntry> list) {
            Intrinsics.checkNotNullParameter(s, StringDecoder.decode(new byte[]{}, new byte[]{}));
            Intrinsics.checkNotNullParameter(list, StringDecoder.decode(new byte[]{}, new byte[]{}));
            // A new PageLoader is made on each call, and its savePages result is returned as it
            // is. Both arguments are checked first and throw at once if null.
            return new PageLoader().savePages(s, (List)list);
        }

        // Builds the text from milliseconds rounded up to whole seconds; hours are prefixed only when non-zero
        public final String formatDuration(final long millis) {
            // Rounds up, so 1500 ms gives 2 seconds and 1 ms gives 1 second. The division is done
            // in float.
            final long totalSeconds = (long)Math.ceil(millis * 1.0f / 1000);
            final StringBuilder sb = new StringBuilder();
            // The string is built from right to left: seconds are appended first, and minutes and
            // hours are inserted in front of them. For 3723000 ms there are 3723 seconds, so
            // seconds is 3, totalMinutes is 62, minutes is 2 and hours is 1.
            final int seconds = (int)(totalSeconds % 60);
            final StringCompanionObject secondsCompanion = StringCompanionObject.INSTANCE;
            final String secondsText = String.format(StringDecoder.decode(new byte[]{}, new byte[]{}), Arrays.copyOf(new Object[] { seconds }, 1));
            Intrinsics.checkNotNullExpressionValue(secondsText, StringDecoder.decode(new byte[]{}, new byte[]{}));
            sb.append(secondsText);
            final long totalMinutes = totalSeconds / 60L;
            final int minutes = (int)(totalMinutes % 60);
            String minutesText;
            if (minutes != 0) {
                final StringCompanionObject minutesCompanion = StringCompanionObject.INSTANCE;
                final String formattedMinutes = String.format(StringDecoder.decode(new byte[]{}, new byte[]{}), Arrays.copyOf(new Object[] { minutes }, 1));
                Intrinsics.checkNotNullExpressionValue(formattedMinutes, StringDecoder.decode(new byte[]{}, new byte[]{}));
                minutesText = formattedMinutes;
            }
            else if (totalMinutes > 59L) {
                minutesText = StringDecoder.decode(new byte[]{}, new byte[]{});
            }
            else {
                minutesText = StringDecoder.decode(new byte[]{}, new byte[]{});
            }
            sb.insert(0, minutesText);
            // Hours are not wrapped, so 90000 seconds gives a prefix of "25:".
            final long hours = totalMinutes / 60L;
            if (hours != 0L) {
                sb.insert(0, hours + ":");
            }
            final String result = sb.toString();
            Intrinsics.checkNotNullExpressionValue(result, StringDecoder.decode(new byte[]{}, new byte[]{}));
            return result;
        }

        /**
         * Reads two strings, a long and two ints and passes them to CacheRecord as title, url,
         * timestamp, page and version. Any exception, such as null or malformed text, a missing
         * key or a wrong type, gives null instead of being thrown.
         */
        public final CacheRecord decodeEntry(final String json) {
            try {
                final JSONObject jsonObject = new JSONObject(json);
                final String title = jsonObject.getString(StringDecoder.decode(new byte[]{}, new byte[]{}));
                Intrinsics.checkNotNullExpressionValue(title, StringDecoder.decode(new byte[]{}, new byte[]{}));
                final String url = jsonObject.getString(StringDecoder.decode(new byte[]{}, new byte[]{}));
                Intrinsics.checkNotNullExpressionValue(url, StringDecoder.decode(new byte[]{}, new byte[]{}));
                return new CacheRecord(title, url, jsonObject.getLong(StringDecoder.decode(new byte[]{}, new byte[]{})), jsonObject.getInt(StringDecoder.decode(new byte[]{}, new byte[]{})), jsonObject.getInt(StringDecoder.decode(new byte[]{}, new byte[]{})));
            }
            catch (final Exception ex) {
                return null;
            }
        }

        /**
         * Writes the five fields that decodeEntry reads. For decodeEntry to read the result back,
         * the keys here must match the ones it reads, field by field.
         */
        public final String encodeEntry(final String title, final String url, final long timestamp, final int page, final int version) throws JSONException {
            Intrinsics.checkNotNullParameter(title, StringDecoder.decode(new byte[]{}, new byte[]{}));
            Intrinsics.checkNotNullParameter(url, StringDecoder.decode(new byte[]{}, new byte[]{}));
            final JSONObject jsonObject = new JSONObject();
            jsonObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), (Object)title);
            jsonObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), (Object)url);
            jsonObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), timestamp);
            jsonObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), page);
            jsonObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), version);
            final String result = jsonObject.toString();
            Intrinsics.checkNotNullExpressionValue(result, StringDecoder.decode(new byte[]{}, new byte[]{}));
            return result;
        }

        /**
         * Gives null when the text cannot be decoded, so the result must be checked for null
         * before use.
         */
        public final String titleOf(final String s) {
            final CacheRecord record = this.decodeEntry(s);
            String title;
            if (record != null) {
                title = record.getTitle();
            }
            else {
                title = null;
            }
            return title;
        }

        public Codec() {
        }

        /**
         * Takes the Kotlin default-constructor marker, which is not used.
         */
        public Codec(final DefaultConstructorMarker marker) {
            this();
        }
    }
}
