/*
 * Keeps ReportRecord entries in a concurrent map keyed by a phone string, and putEntry leaves at
 * most one record in it. Each stored record is stamped with SystemClock.elapsedRealtime() and
 * later compared against the subclass's getTimeout(). A lookup that misses its key falls back to
 * whichever record is stored and logs it, so callers get the single cached record for any key.
 */
package cn.jiguang.verifysdk.engine;

import android.os.SystemClock;
import android.text.TextUtils;

import app.codec.StringDecoder;

import cn.jiguang.verifysdk.auth.ReportRecord;
import cn.jiguang.verifysdk.util.Logger;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class BaseConfigCache implements ConfigCache {

    /**
     * putEntry clears this map before every insert, so entries added through that path number at
     * most one.
     */
    public final Map<String, ReportRecord> entries = new ConcurrentHashMap<>();

    @Override
    public Object getEntry(String number) {
        return findEntry(number);
    }

    /**
     * A null or empty number becomes the empty-string key. On a miss the first value the iterator
     * yields is returned, so one stored record answers every key. The result is null only when the
     * map is empty or the exception branch runs before anything is found.
     */
    public ReportRecord findEntry(String number) {
        ReportRecord first = null;
        final String key;
        try {
            key = TextUtils.isEmpty(number) ? "" : number;
            first = entries.get(key);
            if (first == null) {
                final Iterator<ReportRecord> iterator = entries.values().iterator();
                if (iterator.hasNext()) {
                    first = iterator.next();
                    final String tag = StringDecoder.decode(new byte[]{}, new byte[]{});
                    StringBuilder builder = new StringBuilder();
                    byte[] bytes = {-14,-62,-57,-33,-31,-46,-64,-57,-36,-39,-64,-46,-109,-48,-42,-61,-31,-46,-64,-62,-33,-61,-109,-34,-64,-105};
                    final String msg = builder.append(StringDecoder.decode(bytes, new byte[]{})).append(first).toString();
                    Logger.info(tag, msg);
                    return first;

                }
            }

        } catch (Exception e) {
            // Any exception during lookup is logged with its message, and the method then returns
            // whatever was found so far.
            Logger.info(StringDecoder.decode(new byte[]{}, new byte[]{}),  StringDecoder.decode(new byte[]{}, new byte[]{})
                + e.getMessage());
        }
        return first;
    }

    /**
     * A null phone is ignored, and a null record removes that phone's entry. Otherwise the map is
     * emptied before the new record is stored.
     */
    public void putEntry(String phone, ReportRecord record) {
        if (phone == null) {
            return;
        }
        if (record == null) {
            entries.remove(phone);
        } else {
            // 此处仅保存一条记录
            entries.clear();
            // Holds the store time on the elapsed-realtime clock, not a duration; isExpired
            // measures age from it.
            record.durationMs = SystemClock.elapsedRealtime();
            entries.put(phone, record);
        }
    }

    @Override
    public void putEntry(String number, Object o) {
        // A value that is not a ReportRecord makes this cast throw ClassCastException.
        putEntry(number, (ReportRecord) o);
    }

    @Override
    public boolean isExpired(ReportRecord location) {
        // Returns true while the age is under the timeout minus 500 ms. For example, with a 10000
        // ms timeout and a store at 5000: at 14000 the age is 9000 < 9500, giving true; at 15000
        // the age is 10000, giving false.
        return Math.abs(SystemClock.elapsedRealtime() - location.durationMs) < (getTimeout() - 500L);
    }

    @Override
    public void clear() {
        entries.clear();
    }


}
