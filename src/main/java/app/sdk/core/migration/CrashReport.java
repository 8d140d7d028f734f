/*
 * Carries values from legacy SharedPreferences files into AppContainer once, then refreshes
 * version, timestamp, list and channel state on every run. runMigration decides the order: if a
 * stored flag is still 0 it calls migrateLegacyPrefs, sets the flag to 1, then calls
 * updateSession; otherwise it calls only updateSession. migrateLegacyPrefs reads from up to four
 * preference files, often preferring one file and falling back to another for the same value. It
 * passes a value to AppContainer only when that value is present or non-zero. The exception is two
 * longs that are always copied.
 */
package app.sdk.core.migration;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import app.core.SdkFacade;
import app.sdk.core.device.DeviceInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.codec.StringDecoder;

public final class CrashReport {

    public void runMigration() {
        if (!SdkFacade.isEnabled()) return;
        // Legacy preferences are migrated only while the stored flag is still unset
        if (AppContainer.getLong(StringDecoder.decode(new byte[]{}, new byte[]{}), 0L) != 0L) {
            // Flag already set: the legacy files were handled on an earlier run, so only the
            // session refresh is needed.
            updateSession();
        } else {
            migrateLegacyPrefs();
            // The flag is stored only after migrateLegacyPrefs returns, so an exception thrown
            // during migration leaves it at 0 and the next call runs the migration again.
            AppContainer.putLong(StringDecoder.decode(new byte[]{}, new byte[]{}), 1L);
            updateSession();
        }
    }

    /**
     * Compares the stored build number with SdkFacade.getBuildNumber() and branches three ways: no
     * stored value (0), a changed value, or an equal value, where no version keys are written.
     */
    public final void updateSession() {
        long storedVersion = AppContainer.getLong(StringDecoder.decode(new byte[]{}, new byte[]{}), 0L);
        long currentVersion = SdkFacade.getBuildNumber();
        // First run: the current build number goes under three keys and the current time under
        // two.
        if (storedVersion == 0L) {
            AppContainer.putLong(StringDecoder.decode(new byte[]{}, new byte[]{}), currentVersion);
            AppContainer.putLong(StringDecoder.decode(new byte[]{}, new byte[]{}), currentVersion);
            AppContainer.putLong(StringDecoder.decode(new byte[]{}, new byte[]{}), currentVersion);
            AppContainer.putLong(StringDecoder.decode(new byte[]{}, new byte[]{}), System.currentTimeMillis());
            AppContainer.putLong(StringDecoder.decode(new byte[]{}, new byte[]{}), System.currentTimeMillis());
        } else if (storedVersion != currentVersion) {
            AppContainer.putLong(StringDecoder.decode(new byte[]{}, new byte[]{}), currentVersion);
            AppContainer.putLong(StringDecoder.decode(new byte[]{}, new byte[]{}), storedVersion);
            AppContainer.putLong(StringDecoder.decode(new byte[]{}, new byte[]{}), System.currentTimeMillis());
            AppContainer.setMigrated(true);
            // The returned value is not used; only the call itself happens here.
            DeviceInfo.getAndroidId(SdkFacade.getAppContext());
        }
        List<String> storedList = AppContainer.loadList();
        // The list is saved back only when it exists and has entries, so a null or empty load
        // leaves storage as it is.
        if (storedList != null && !storedList.isEmpty()) {
            AppContainer.saveList(storedList);
        }
        AppContainer.getIdStoreValue("");
        // The channel is read from the APK and saved only when no value exists under this key yet,
        // so an existing value is never replaced here.
        if (!AppContainer.containsKey(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            String channel = ApkChannelReader.getChannel(SdkFacade.getAppContext());
            AppContainer.saveSync(channel);
        }
        SdkFacade.getEngine();
    }

    /**
     * Returns early when all three legacy files are empty. Otherwise each value is copied only if
     * it is non-empty or non-zero, except the two longs copied unconditionally further down.
     */
    public final void migrateLegacyPrefs() {
        Context context = SdkFacade.getAppContext();
        SharedPreferences prefs = context.getSharedPreferences(StringDecoder.decode(new byte[]{}, new byte[]{}), Context.MODE_PRIVATE);
        SharedPreferences secondPrefs = context.getSharedPreferences(StringDecoder.decode(new byte[]{}, new byte[]{}), Context.MODE_PRIVATE);
        SharedPreferences thirdPrefs = context.getSharedPreferences(StringDecoder.decode(new byte[]{}, new byte[]{}), Context.MODE_PRIVATE);

        if (prefs.getAll().isEmpty() && secondPrefs.getAll().isEmpty() && thirdPrefs.getAll().isEmpty()) {
            return;
        }
        // Keys that were carried over; collected but not used further
        Set<String> migratedKeys = new HashSet<>(10);
        String storedId = prefs.getString(StringDecoder.decode(new byte[]{}, new byte[]{}), "");
        if (!TextUtils.isEmpty(storedId)) {
            AppContainer.getIdStoreValue(storedId);
            migratedKeys.add(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        String savedValue = thirdPrefs.getString(StringDecoder.decode(new byte[]{}, new byte[]{}), "");
        if (!TextUtils.isEmpty(savedValue)) {
            AppContainer.saveNonEmptyValue(savedValue);
            migratedKeys.add(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        String otherValue = prefs.getString(StringDecoder.decode(new byte[]{}, new byte[]{}), "");
        if (!TextUtils.isEmpty(otherValue)) {
            AppContainer.saveNonEmpty(otherValue);
            migratedKeys.add(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        // The third file's value takes precedence; the first file is consulted only when the third
        // one has none.
        String channel = thirdPrefs.getString(StringDecoder.decode(new byte[]{}, new byte[]{}), "");
        if (TextUtils.isEmpty(channel)) {
            channel = prefs.getString(StringDecoder.decode(new byte[]{}, new byte[]{}), "");
        }
        if (!TextUtils.isEmpty(channel)) {
            AppContainer.saveSync(channel);
            migratedKeys.add(StringDecoder.decode(new byte[]{}, new byte[]{}));
            migratedKeys.add(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }

        // Timestamps are resolved through a cascade of sources: the second file, then two keys of
        // the first file, then a separate fallback file. The first source with a usable base time
        // supplies all five values.
        long baseTime = secondPrefs.getLong(StringDecoder.decode(new byte[]{}, new byte[]{}), 0L);
        long firstTime;
        long fourthTime;
        long secondTime;
        long thirdTime;
        if (baseTime != 0L) {
            firstTime = secondPrefs.getLong(StringDecoder.decode(new byte[]{}, new byte[]{}), 0L);
            secondTime = secondPrefs.getLong(StringDecoder.decode(new byte[]{}, new byte[]{}), 0L);
            thirdTime = secondPrefs.getLong(StringDecoder.decode(new byte[]{}, new byte[]{}), 0L);
            fourthTime = secondPrefs.getLong(StringDecoder.decode(new byte[]{}, new byte[]{}), 0L);
        } else {
            baseTime = prefs.getLong(StringDecoder.decode(new byte[]{}, new byte[]{}), 0L);
            // E.g. base 1000 from the first file gives firstTime 1000, secondTime from another key
            // of that file, thirdTime now and fourthTime 0.
            if (baseTime != 0L) {
                thirdTime = System.currentTimeMillis();
                secondTime = prefs.getLong(StringDecoder.decode(new byte[]{}, new byte[]{}), 0L);
                fourthTime = 0L;
                firstTime = baseTime;
            } else {
                baseTime = prefs.getLong(StringDecoder.decode(new byte[]{}, new byte[]{}), 0L);
                // This branch needs a strictly positive value, so a negative stored value falls
                // through to the fallback file.
                if (baseTime > 0L) {
                    thirdTime = System.currentTimeMillis();
                    fourthTime = 0L;
                    firstTime = baseTime;
                    secondTime = firstTime;
                } else {
                    SharedPreferences fallbackPrefs = context.getSharedPreferences(StringDecoder.decode(new byte[]{}, new byte[]{}), Context.MODE_PRIVATE);
                    long fallbackStart = fallbackPrefs.getLong(StringDecoder.decode(new byte[]{}, new byte[]{}), 0L);
                    if (fallbackStart != 0L) {
                        // Missing keys in the fallback file default to its start time or to the
                        // current time rather than 0.
                        firstTime = fallbackPrefs.getLong(StringDecoder.decode(new byte[]{}, new byte[]{}), fallbackStart);
                        secondTime = fallbackPrefs.getLong(StringDecoder.decode(new byte[]{}, new byte[]{}), 0L);
                        thirdTime = fallbackPrefs.getLong(StringDecoder.decode(new byte[]{}, new byte[]{}), System.currentTimeMillis());
                        fourthTime = fallbackPrefs.getLong(StringDecoder.decode(new byte[]{}, new byte[]{}), System.currentTimeMillis());
                        baseTime = fallbackStart;
                    } else {
                        secondTime = baseTime;
                        firstTime = 0L;
                        thirdTime = 0L;
                        // fallbackStart is 0 here, so baseTime becomes 0 and the write block below
                        // is skipped entirely.
                        baseTime = fallbackStart;
                        fourthTime = 0L;
                    }
                }
            }
        }
        // All five timestamps are written together, or none are, depending on whether any source
        // produced a non-zero base time.
        if (baseTime != 0L) {
            AppContainer.putLong(StringDecoder.decode(new byte[]{}, new byte[]{}), firstTime);
            AppContainer.putLong(StringDecoder.decode(new byte[]{}, new byte[]{}), baseTime);
            AppContainer.putLong(StringDecoder.decode(new byte[]{}, new byte[]{}), secondTime);
            AppContainer.putLong(StringDecoder.decode(new byte[]{}, new byte[]{}), thirdTime);
            AppContainer.putLong(StringDecoder.decode(new byte[]{}, new byte[]{}), fourthTime);
            migratedKeys.add(StringDecoder.decode(new byte[]{}, new byte[]{}));
            migratedKeys.add(StringDecoder.decode(new byte[]{}, new byte[]{}));
            migratedKeys.add(StringDecoder.decode(new byte[]{}, new byte[]{}));
            migratedKeys.add(StringDecoder.decode(new byte[]{}, new byte[]{}));
            migratedKeys.add(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }

        String historyEntry = thirdPrefs.getString(StringDecoder.decode(new byte[]{}, new byte[]{}), "");
        if (TextUtils.isEmpty(historyEntry)) {
            historyEntry = prefs.getString(StringDecoder.decode(new byte[]{}, new byte[]{}), "");
        }
        if (!TextUtils.isEmpty(historyEntry)) {
            AppContainer.addToHistory(historyEntry);
            migratedKeys.add(StringDecoder.decode(new byte[]{}, new byte[]{}));
            migratedKeys.add(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        String joinedEntries = secondPrefs.getString(StringDecoder.decode(new byte[]{}, new byte[]{}), null);
        if (!TextUtils.isEmpty(joinedEntries)) {
            // String.split treats the decoded separator as a regular expression; each resulting
            // piece is added to the history separately.
            String[] entries = joinedEntries.split(StringDecoder.decode(new byte[]{}, new byte[]{}));
            for (String entry : entries) {
                AppContainer.addToHistory(entry);
            }
            migratedKeys.add(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }

        // These two longs are copied even when absent, in which case 0 is passed to putLong.
        long firstLong = secondPrefs.getLong(StringDecoder.decode(new byte[]{}, new byte[]{}), 0L);
        AppContainer.putLong(StringDecoder.decode(new byte[]{}, new byte[]{}), firstLong);
        migratedKeys.add(StringDecoder.decode(new byte[]{}, new byte[]{}));
        long secondLong = secondPrefs.getLong(StringDecoder.decode(new byte[]{}, new byte[]{}), 0L);
        AppContainer.putLong(StringDecoder.decode(new byte[]{}, new byte[]{}), secondLong);
        migratedKeys.add(StringDecoder.decode(new byte[]{}, new byte[]{}));

        String entryText = secondPrefs.getString(StringDecoder.decode(new byte[]{}, new byte[]{}), "");
        if (!TextUtils.isEmpty(entryText)) {
            long entryFirst = secondPrefs.getLong(StringDecoder.decode(new byte[]{}, new byte[]{}), 0L);
            long entrySecond = secondPrefs.getLong(StringDecoder.decode(new byte[]{}, new byte[]{}), 0L);
            long entryExtra = secondPrefs.getLong(StringDecoder.decode(new byte[]{}, new byte[]{}), 0L);
            // The first two longs go into saveTimes with the text, while the third is stored
            // separately under its own key.
            AppContainer.saveTimes(entryText, entryFirst, entrySecond);
            AppContainer.putLong(StringDecoder.decode(new byte[]{}, new byte[]{}), entryExtra);
            migratedKeys.add(StringDecoder.decode(new byte[]{}, new byte[]{}));
            migratedKeys.add(StringDecoder.decode(new byte[]{}, new byte[]{}));
            migratedKeys.add(StringDecoder.decode(new byte[]{}, new byte[]{}));
            migratedKeys.add(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }

        Set<String> storedSet = thirdPrefs.getStringSet(StringDecoder.decode(new byte[]{}, new byte[]{}), null);
        if (storedSet != null && !storedSet.isEmpty()) {
            // The set is copied into an ArrayList because saveList takes a List; the iteration
            // order of the set decides the order of the list.
            ArrayList<String> migrated = new ArrayList<>();
            migrated.addAll(storedSet);
            AppContainer.saveList(migrated);
            migratedKeys.add(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }

        String finalValue = thirdPrefs.getString(StringDecoder.decode(new byte[]{}, new byte[]{}), null);
        if (!TextUtils.isEmpty(finalValue)) {
            AppContainer.saveNonEmptyFinal(finalValue);
            migratedKeys.add(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        String savedString = thirdPrefs.getString(StringDecoder.decode(new byte[]{}, new byte[]{}), null);
        if (!TextUtils.isEmpty(savedString)) {
            int intValue = thirdPrefs.getInt(StringDecoder.decode(new byte[]{}, new byte[]{}), 0);
            AppContainer.saveString(StringDecoder.decode(new byte[]{}, new byte[]{}), savedString);
            // The int read from the preferences is widened to long for putLong; it is 0 when the
            // key is absent.
            AppContainer.putLong(StringDecoder.decode(new byte[]{}, new byte[]{}), intValue);
            migratedKeys.add(StringDecoder.decode(new byte[]{}, new byte[]{}));
            migratedKeys.add(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
    }
}
