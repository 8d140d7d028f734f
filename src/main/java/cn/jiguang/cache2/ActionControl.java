/*
 * Decides whether an event id may run by combining a per-id rule table with a list of time-of-day
 * windows, and turns those rules into per-id timings: delay, cache lifetime, expiry, duration and
 * level. A lazily created shared instance holds the mutable rule map and time ranges. Static
 * tables map config keys to ids, record ids already reported, and list ids that are allowed,
 * blocked by default, or checked through other ids. addConfig fills the rules, reportEvent marks
 * ids, and isAllowed combines rule, fallback and window checks, which isReportable, canShow and
 * isBlocked wrap with a device-level switch.
 */
package cn.jiguang.cache2;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.ArrayMap;

import app.codec.StringDecoder;
import cn.jiguang.cache.CacheStore;
import cn.jiguang.cache.DeviceHelper;
import cn.jiguang.log3.Logger;
import cn.jiguang.report2.DeviceReporter;
import cn.jiguang.report2.RuleItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;

@TargetApi(19)
public class ActionControl {

    /**
     * Set once by init after the cached token is loaded, so later init calls return at once.
     */
    public boolean initialized = false;
    /**
     * Each entry holds a start at index 0 and an end at index 1, both parsed with one pattern in
     * isAllowed; getInstance and reset replace it with an empty list.
     */
    public ArrayList<String[]> timeRanges;
    /**
     * Rules keyed by id; addConfig keeps the first rule stored per id, and isAllowed may add
     * entries under ids reached through fallbackIds.
     */
    public Map<Integer, RuleItem> configs;
    /**
     * Lets reportEvent, getCacheMillis and getExpireMillis turn a string key into an id; an
     * unknown key gives a null id and the default path of each method.
     */
    public static Map<String, Integer> keyIds = new ArrayMap<String, Integer>();
    /**
     * Once an id is present here, getDelayMillis returns 0 for it.
     */
    public static Map<Integer, Boolean> reportedIds = new ArrayMap<Integer, Boolean>();
    /**
     * Ids listed here pass isAllowed whenever any rule is loaded, skipping both the rule lookup
     * and the time windows.
     */
    public static ArrayList<Integer> allowedIds = new ArrayList<Integer>();
    /**
     * Maps an id to the ids whose permission it borrows in isAllowed; the first allowed one
     * decides.
     */
    public static Map<Integer, Integer[]> fallbackIds = new ArrayMap<Integer, Integer[]>();
    /**
     * getLevel returns -1 for these ids when no rule supplies a level, and 0 for any other id.
     */
    public static ArrayList<Integer> blockedIds = new ArrayList<Integer>() {{
        add(2000);
        add(2002);
        add(2008);
        add(2009);
        add(2010);
        add(2011);
        add(2013);
    }};

    static {
        // config keys mapped to rule ids
        keyIds.put(StringDecoder.decode(new byte[]{}, new byte[]{}), 1000);
        keyIds.put(StringDecoder.decode(new byte[]{}, new byte[]{}), 1500);
        keyIds.put(StringDecoder.decode(new byte[]{}, new byte[]{}), 1600);
        keyIds.put(StringDecoder.decode(new byte[]{}, new byte[]{}), 1100);
        keyIds.put(StringDecoder.decode(new byte[]{}, new byte[]{}), 1101);
        keyIds.put(StringDecoder.decode(new byte[]{}, new byte[]{}), 1300);
        keyIds.put(StringDecoder.decode(new byte[]{}, new byte[]{}), 1102);
        keyIds.put(StringDecoder.decode(new byte[]{}, new byte[]{}), 1103);
        keyIds.put(StringDecoder.decode(new byte[]{}, new byte[]{}), 1200);
        // Several keys can map to the same id, so reporting either key marks that one id in
        // reportedIds.
        keyIds.put(StringDecoder.decode(new byte[]{}, new byte[]{}), 1500);
        keyIds.put(StringDecoder.decode(new byte[]{}, new byte[]{}), 1900);
        keyIds.put(StringDecoder.decode(new byte[]{}, new byte[]{}), 2300);
        keyIds.put(StringDecoder.decode(new byte[]{}, new byte[]{}), 1104);
        keyIds.put(StringDecoder.decode(new byte[]{}, new byte[]{}), 2600);
        keyIds.put(StringDecoder.decode(new byte[]{}, new byte[]{}), 1106);
        keyIds.put(StringDecoder.decode(new byte[]{}, new byte[]{}), 2700);
        keyIds.put(StringDecoder.decode(new byte[]{}, new byte[]{}), 2800);

        // 1800 is allowed only once configs is non-empty; with no rules isAllowed uses the fixed
        // 2000 to 2299 range instead.
        allowedIds.add(1800);

        // ids whose rules are consulted for the given id when checking whether it is allowed
        fallbackIds.put(1022, new Integer[]{1023, 1024, 1025});
    }

    public static ActionControl instance = null;

    public static ActionControl getInstance() {
        if (instance == null) {
            synchronized (ActionControl.class) {
                if (instance == null) {
                    instance = new ActionControl();
                }
                // Both collections start empty on this creation path; rules must then be added
                // through addConfig.
                instance.timeRanges = new ArrayList<String[]>();
                instance.configs = new ArrayMap<Integer, RuleItem>();
            }
        }
        return instance;
    }

    /**
     * Double-checked on the class lock so the token loads once; initialized is set after the load,
     * so if loadCachedToken throws the flag stays false and a later call retries.
     */
    public void init(Context context) {
        if (initialized) {
            return;
        }

        synchronized (ActionControl.class) {
            if (initialized) {
                return;
            }
            DeviceReporter.getInstance().loadCachedToken(context);
            initialized = true;
        }
    }

    /**
     * Null configs are skipped and errors are logged and swallowed. For ids under 2000 a parent
     * rule is derived when missing: 1203 gives parent 1200. The 1100 group never gets a parent,
     * and the parent is derived even when the child id was already stored.
     */
    public void addConfig(RuleItem config) {
        try {
            if (configs == null) {
                configs = new ArrayMap<Integer, RuleItem>();
            }
            if (config != null && !configs.containsKey(config.getId())) {
                configs.put(config.getId(), config);
            }

            // 若父级事件不存在，则采用子事件配置
            if (config != null && config.getId() < 2000) {
                // Integer division truncates, so 1203 / 100 = 12 and 12 * 100 = 1200; an id that
                // is already a multiple of 100 maps to itself and was just stored, so it returns
                // below.
                int parentId = config.getId() / 100 * 100;
                if (parentId == 1100) {
                    return;
                }
                if (configs.containsKey(parentId)) {
                    return;
                }
                // The derived parent copies the child's timing and level fields but is always
                // enabled, whatever the child's enabled flag is.
                RuleItem parentConfig = new RuleItem();
                parentConfig.setId(parentId);
                parentConfig.setEnabled(true);
                parentConfig.setDelaySeconds(config.getDelaySeconds());
                parentConfig.setCacheMinutes(config.getCacheMinutes());
                parentConfig.setInterval(config.getInterval());
                parentConfig.setExpireMinutes(config.getExpireMinutes());
                parentConfig.setLevel(config.getLevel());
                parentConfig.setDurationMinutes(config.getDurationMinutes());
                configs.put(parentId, parentConfig);
            }
        } catch (Throwable e) {
            Logger.notice(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + e);
        }
    }

    /**
     * Synchronized on the instance; a key with no id is ignored, and only the first report of an
     * id is logged and recorded, so duplicates change nothing.
     */
    public synchronized void reportEvent(String key) {
        try {
            if (keyIds == null) {
                return;
            }
            Integer id = keyIds.get(key);
            if (reportedIds == null || id == null) {
                return;
            }
            if (!reportedIds.containsKey(id)) {
                Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        StringDecoder.decode(new byte[]{}, new byte[]{}) + key
                        + StringDecoder.decode(new byte[]{15}, new byte[]{53, 18}) + id);
                reportedIds.put(id, true);
            }
        } catch (Throwable e) {
            Logger.notice(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + e);
        }
    }

    /**
     * With no rules, only the fixed range decides: 2100 gives true, while 2005 and 1000 give
     * false. Otherwise allowedIds, then fallbacks by recursion, then the id's own enabled rule are
     * checked. An enabled rule still needs now to fall inside a time range.
     */
    public boolean isAllowed(int id) {
        boolean isAllowed = false;
        boolean inrange = false;

        try {
            long now = System.currentTimeMillis();
            if (configs == null || configs.size() == 0) {
                // without any rules only a fixed id range is allowed
                Logger.debug(StringDecoder.decode(new byte[]{35, -48, 8, -32, 8, -41, 6,
                        -6, 15, -3, 14, -39, 8, -6, 8, -13, 12, -26}, new byte[]{}),
                        StringDecoder.decode(new byte[]{31, 21, 18, 28, 21, 29, 92, 23,
                                29, 10, 92, 19, 15, 90, 18, 15, 16, 22, 80, 90, 31, 21, 18,
                                28, 21, 29, 92}, new byte[]{}) + id + (id >= 2000 ?
                                StringDecoder.decode(new byte[]{}, new byte[]{}) :
                                StringDecoder.decode(new byte[]{}, new byte[]{})));
                return (id >= 2000 && id < 2300 && id != 2004 && id != 2005 && id != 2007 &&
                        id != 2013);
            }
            if (allowedIds.contains(id)) {
                return true;
            }
            Integer[] ids = fallbackIds.get(id);
            if (ids != null && ids.length > 0) {
                for (int parentId : ids) {
                    // The recursion ends because the fallback ids shown have no fallbacks of their
                    // own.
                    if (isAllowed(parentId)) {
                        RuleItem item = configs.get(parentId);
                        if (item != null) {
                            // the fallback's rule is taken over for this id
                            item.setId(id);
                            if (!configs.containsKey(id)) {
                                configs.put(id, item);
                            }
                        }
                        return true;
                    }
                }
            }
            // Without a rule for the id, isAllowed stays false and the method returns false even
            // when a time range matches.
            RuleItem item = configs.get(id);
            if (item != null) {
                isAllowed = item.isEnabled();
            }
            SimpleDateFormat format =
                    new SimpleDateFormat(StringDecoder.decode(new byte[]{}, new byte[]{}));
            // If no ranges are loaded, inrange stays false and every enabled rule yields false.
            // Both bounds are strict, so now equal to a bound does not match, and a range whose
            // end comes before its start within the day never matches.
            for (int i = 0; i < timeRanges.size(); i++) {
                String[] timeRange = timeRanges.get(i);
                if (timeOfDayMillis(format.parse(timeRange[1])) > now
                        && now > timeOfDayMillis(format.parse(timeRange[0]))) {
                    inrange = true;
                    break;
                }
            }
        } catch (Throwable e) {
            // Parse or lookup errors land here; an already enabled rule then returns false because
            // inrange is cleared.
            Logger.notice(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + e);
            inrange = false;
        }
        if (isAllowed) {
            Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + id
                    + StringDecoder.decode(new byte[]{}, new byte[]{}) + inrange);
            return inrange;
        } else {
            Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + id
                    + StringDecoder.decode(new byte[]{}, new byte[]{}));
            return false;
        }
    }

    /**
     * An id already reported gets no delay; otherwise the rule's seconds become milliseconds, so
     * 30 gives 30000, and an id without a rule gives 0.
     */
    public synchronized int getDelayMillis(int id) {
        try {
            if (reportedIds != null && reportedIds.containsKey(id)) {
                return 0;
            }
            if (configs != null && configs.containsKey(id)) {
                RuleItem item = configs.get(id);
                if (item != null) {
                    return item.getDelaySeconds() * 1000;
                }
            }
        } catch (Throwable e) {
            Logger.notice(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + e);
        }
        return 0;
    }

    /**
     * Rule minutes become milliseconds, so 10 gives 600000; an unknown key, a missing rule or an
     * error gives 1440 minutes, which is 86400000.
     */
    public long getCacheMillis(String key) {
        try {
            if (keyIds == null) {
                return 1440 * 60 * 1000;
            }
            Integer id = keyIds.get(key);
            if (configs != null && id != null && configs.containsKey(id)) {
                RuleItem item = configs.get(id);
                if (item != null) {
                    return item.getCacheMinutes() * 60 * 1000;
                }
            }
        } catch (Throwable e) {
            Logger.notice(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + e);
        }
        return 1440 * 60 * 1000;
    }

    /**
     * Drops all rules and time ranges; the static id tables and reportedIds are left unchanged.
     */
    public void reset() {
        timeRanges = new ArrayList<String[]>();
        configs = new ArrayMap<Integer, RuleItem>();
    }

    /**
     * A rule's level wins; without one, an id in blockedIds such as 2009 gives -1 and any other id
     * gives 0.
     */
    public int getLevel(int id) {
        try {
            if (configs != null && configs.containsKey(id)) {
                RuleItem item = configs.get(id);
                if (item != null) {
                    return item.getLevel();
                }
            }
        } catch (Throwable e) {
            Logger.notice(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + e);
        }
        return blockedIds.contains(id) ? -1 : 0;
    }

    /**
     * Same lookup and default as getCacheMillis, but it reads the rule's expiry minutes.
     */
    public long getExpireMillis(String key) {
        try {
            if (keyIds == null) {
                return 1440 * 60 * 1000;
            }
            Integer id = keyIds.get(key);
            if (configs != null && id != null && configs.containsKey(id)) {
                RuleItem item = configs.get(id);
                if (item != null) {
                    return item.getExpireMinutes() * 60 * 1000;
                }
            }
        } catch (Throwable e) {
            Logger.notice(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + e);
        }
        return 1440 * 60 * 1000;
    }

    /**
     * Only positive minutes are converted, so 5 gives 300000 while 0 or a negative value is
     * returned unchanged; an id of 0 or below, or an id with no rule, gives 0.
     */
    public int getDurationMillis(int id) {
        int duration = 0;
        try {
            if (configs != null && id > 0) {
                if (configs.containsKey(id)) {
                    RuleItem item = configs.get(id);
                    if (item != null) {
                        duration = item.getDurationMinutes();
                        if (duration > 0) {
                            duration = duration * 60 * 1000;
                        }
                    }
                }
            }
        } catch (Throwable e) {
            Logger.notice(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + e);
        }
        Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}) + id +
                StringDecoder.decode(new byte[]{}, new byte[]{}) + duration);
        return duration;
    }

    /**
     * False when the device switch is off; otherwise the id must pass isAllowed and
     * CacheStore.isAllowedAt must return false for it.
     */
    public boolean isReportable(int id) {

        if (!DeviceHelper.isEventEnabled()) {
            Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}) +
                            DeviceHelper.isEventEnabled());
            return false;
        }

        boolean ok = getInstance().isAllowed(id) && !CacheStore.isAllowedAt(id);
        Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}) + id +
                StringDecoder.decode(new byte[]{}, new byte[]{}) + ok);
        return ok;
    }

    /**
     * Like isReportable but without the CacheStore check, so only the switch and isAllowed decide.
     */
    public boolean canShow(int id) {

        if (!DeviceHelper.isEventEnabled()) {
            Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + DeviceHelper
                            .isEventEnabled());
            return false;
        }

        boolean ok = getInstance().isAllowed(id);
        Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}) + id +
                StringDecoder.decode(new byte[]{}, new byte[]{}) + ok);
        return ok;
    }

    /**
     * Returns the exact negation of isReportable, including true when the device switch is off.
     */
    public boolean isBlocked(int id) {

        if (!DeviceHelper.isEventEnabled()) {
            Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + DeviceHelper
                            .isEventEnabled());
            return true;
        }

        boolean ok = getInstance().isAllowed(id) && !CacheStore.isAllowedAt(id);
        Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}) + id +
                StringDecoder.decode(new byte[]{}, new byte[]{}) + !ok);
        return !ok;
    }

    /**
     * Moves a parsed time of day onto today's date so it can be compared with the current time;
     * 08:30:00 becomes today at 08:30:00, and null gives 0.
     */
    @SuppressWarnings("deprecation")
    private long timeOfDayMillis(Date time) {
        if (time == null) {
            return 0;
        }
        Date today = new Date();
        today.setHours(time.getHours());
        today.setMinutes(time.getMinutes());
        today.setSeconds(time.getSeconds());
        // Dividing and multiplying by 1000 drops the milliseconds that new Date() carried over
        // from the current time.
        return (today.getTime() / 1000) * 1000;
    }
}
