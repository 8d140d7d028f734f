/*
 * Resolves host names to addresses through a two-level cache: the in-memory addressCache map keyed
 * by host, and a persisted copy in SettingsStore holding the joined address string and the lookup
 * time. getAllAddresses returns IP literals directly. Otherwise it asks getCachedAddresses, which
 * fills the map from storage when needed and reports whether the entry is past the refresh
 * threshold. Lookups run as DnsLookupTask on EventReporter's deferred queue, and each successful
 * task writes its result back to both the map and storage. Callers share one instance obtained
 * through getInstance.
 */
package cn.jiguang.dns2;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import cn.jiguang.log2.Logger;
import cn.jiguang.report4.EventReporter;
import cn.jiguang.ci.LookupReporter;
import cn.jiguang.util2.StringUtils;
import cn.jiguang.config4.SettingKey;
import cn.jiguang.config4.SettingsStore;

import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import app.codec.StringDecoder;

/**
 * DNS 解析缓存器
 */
public class DnsCache {

    /**
     * Monitor used only to serialize the first creation of the shared instance.
     */
    public static final Object LOCK = new Object();
    /**
     * Volatile so the double-checked read in getInstance sees a fully constructed object.
     */
    public static volatile DnsCache instance;

    /**
     * 缓存 TTL，默认 10 小时
     */
    public long ttl = 1000 * 60 * 60 * 10;
    /**
     * 缓存自动刷新阈值，默认 15 分钟
     */
    public long refreshInterval = 1000 * 60 * 15;

    /**
     * Maps a host to its addresses and the millisecond time they were fetched. getCachedAddresses
     * fills it from storage, and DnsLookupTask writes to it through getCache.
     */
    public final Map<String, Pair<InetAddress[], Long>> addressCache = new HashMap<>();

    public static DnsCache getInstance() {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new DnsCache();
                }
            }
        }
        return instance;
    }

    /**
     * Picks the first element of getAllAddresses, or null when that returns null or an empty
     * array.
     */
    public InetAddress getAddress(Context context, String host, long timeout, boolean refresh) {
        InetAddress[] allAddresses = getAllAddresses(context, host, timeout, refresh);
        if (allAddresses != null && allAddresses.length > 0) {
            return allAddresses[0];
        } else {
            return null;
        }
    }

    /**
     * Returns the cache when it is within the refresh threshold. Otherwise it schedules a lookup
     * and waits up to timeout for it. If the lookup fails or the timeout is 0, it returns the
     * stale cached addresses, or null when nothing was cached.
     */
    public InetAddress[] getAllAddresses(Context context, String host, long timeout, boolean refresh) {
        if (TextUtils.isEmpty(host)) {
            return null;
        }
        InetAddress address = parseIp(host);
        if (address != null) {
            return new InetAddress[]{address};
        } else {
            String reportId;
            InetAddress[] addresses = null;
            // A non-null result means the entry is within ttl; second is true when it is older
            // than refreshInterval.
            Pair<InetAddress[], Boolean> cached = getCachedAddresses(context, host, ttl, refreshInterval);
            if (cached != null && cached.first != null) {
                addresses = cached.first;
                // Fresh entry: it is returned at once, and refresh only adds a background lookup
                // whose result is not awaited.
                if (!cached.second) {
                    if (refresh) {
                        // 启动线程进行刷新
                        FutureTask<InetAddress[]> futureTask = new FutureTask<>(new DnsLookupTask(context, host, this));
                        EventReporter.postRunnableLater(futureTask);
                    }
                    reportId = StringDecoder.decode(new byte[]{}, new byte[]{});
                    // cache addresses
                    Logger.debugRelease(reportId, StringDecoder.decode(new byte[]{}, new byte[]{}) + Arrays.toString(addresses));
                    return addresses;
                }
            }
            // 没有/失效缓存, 启动线程进行查询
            FutureTask<InetAddress[]> futureTask = new FutureTask<>(new DnsLookupTask(context, host, this));
            EventReporter.postRunnableLater(futureTask);
            // A timeout of 0 means do not wait: the scheduled lookup updates the cache later, and
            // the stale value is returned now.
            if (timeout != 0) {
                InetAddress[] inetAddresses = null;
                try {
                    Logger.debugRelease(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + host);
                    // Blocks for at most timeout ms; a timeout, interruption or lookup exception
                    // is caught below and leaves inetAddresses null.
                    inetAddresses = futureTask.get(timeout, TimeUnit.MILLISECONDS);
                } catch (Throwable e) {
                    Logger.warnRelease2(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + e);
                }
                byte[] tagBytes = new byte[9];
                if (inetAddresses != null) {
                    tagBytes[0] = 32;
                    tagBytes[1] = 45;
                    tagBytes[2] = 55;
                    tagBytes[3] = 47;
                    tagBytes[4] = 11;
                    tagBytes[5] = 2;
                    tagBytes[6] = 0;
                    tagBytes[7] = 6;
                    tagBytes[8] = 22;
                    Logger.debugRelease(StringDecoder.decode(tagBytes, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + Arrays.toString(inetAddresses));
                    return inetAddresses;
                }
                tagBytes[0] = 108;
                tagBytes[1] = -38;
                tagBytes[2] = 123;
                tagBytes[3] = -40;
                tagBytes[4] = 71;
                tagBytes[5] = -11;
                tagBytes[6] = 76;
                tagBytes[7] = -15;
                tagBytes[8] = 90;
                reportId = StringDecoder.decode(tagBytes, new byte[]{});
            } else {
                reportId = StringDecoder.decode(new byte[]{}, new byte[]{});
            }
            // Fallback after a failed or skipped wait: the stale cached addresses, or null.
            Logger.debugRelease(reportId, StringDecoder.decode(new byte[]{}, new byte[]{}) + Arrays.toString(addresses));
            return addresses;
        }
    }

    /**
     * 获取缓存的地址，并告诉调用者是否需要刷新
     *
     * @return 返回的 first 为查询到的地址数组 <br/>
     * second 为 false 表示未超过刷新阈值 <br/>
     * second 为 true 表示超过刷新阈值，需要刷新 <br/>
     * 返回 null 则不存在有效缓存
     */
    private Pair<InetAddress[], Boolean> getCachedAddresses(Context context, String host, long ttl, long refreshInterval) {
        // The time check uses the in-memory fetch time when an entry exists, otherwise the lookup
        // time persisted in SettingsStore.
        Pair<InetAddress[], Long> pair = this.addressCache.get(host);
        long now = System.currentTimeMillis();
        boolean shouldFetch = false;
        long lastFetchTime;
        InetAddress[] addresses = null;

        if (pair == null || pair.first == null) {
            shouldFetch = true;
        }
        if (shouldFetch) {
            // 从存储读取
            lastFetchTime = SettingsStore.get(context, SettingKey.lookupTime(host));
        } else {
            lastFetchTime = pair.second;
        }

        // Example with the defaults (ttl 10 h, refreshInterval 15 min): fetched 5 min ago gives
        // second=false; 20 min ago gives second=true; 11 h ago gives null.
        if (now > lastFetchTime + ttl) {
            // 缓存失效
        } else {
            if (shouldFetch) {
                // 从存储读取地址
                addresses = loadSavedAddresses(context, host);
                if (addresses != null) {
                    // The map is seeded with the stored fetch time rather than now, so the age
                    // check on later calls stays correct.
                    pair = new Pair<>(addresses, lastFetchTime);
                    addressCache.put(host, pair);
                }
            } else {
                addresses = pair.first;
            }
            if (addresses != null) {
                shouldFetch = false;
                if (now > lastFetchTime + refreshInterval) {
                    // 超过刷新阈值
                    shouldFetch = true;
                }
            }
        }

        // Null covers both an expired entry and a missing or unparsable stored address list.
        return addresses == null ? null : new Pair<>(addresses, shouldFetch);
    }

    /**
     * Splits the stored string on the separator and keeps only the parts parseIp accepts; returns
     * null when none survive.
     */
    private InetAddress[] loadSavedAddresses(Context context, String host) {
        String addressesStr = SettingsStore.get(context, SettingKey.addresses(host));
        if (TextUtils.isEmpty(addressesStr)) {
            return null;
        }
        String[] split = addressesStr.split(StringDecoder.decode(new byte[]{}, new byte[]{}));
        List<InetAddress> addresses = new LinkedList<>();
        for (String s : split) {
            InetAddress inetAddress = parseIp(s);
            if (inetAddress != null) {
                addresses.add(inetAddress);
            }
        }
        if (addresses.isEmpty()) {
            return null;
        } else {
            return addresses.toArray(new InetAddress[0]);
        }
    }


    /**
     * Returns null without calling getByName unless one of the two StringUtils checks passes; an
     * UnknownHostException is logged and also yields null.
     */
    private InetAddress parseIp(String host) {
        InetAddress address = null;
        if (!StringUtils.isValidHostAddress(host) && !StringUtils.hasMultipleSeparators(host)) {
            return address;
        }
        try {
            address = InetAddress.getByName(host);
        } catch (UnknownHostException e) {
            Logger.warnRelease2(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + e);
        }
        return address;
    }

    /**
     * Callable run on the deferred queue; it holds the owning cache so results land in its
     * addressCache.
     */
    public static class DnsLookupTask implements Callable<InetAddress[]> {

        public DnsCache resolver;
        public String host;
        public Context context;

        public DnsLookupTask(Context context, String host, DnsCache resolver) {
            this.context = context;
            this.host = host;
            this.resolver = resolver;
        }

        @Override
        public InetAddress[] call() {
            return lookup();
        }

        /**
         * Brackets the system lookup with LookupReporter begin/end (status 0 on success, 1 on
         * UnknownHostException). It then keeps at most three IPv4 and three IPv6 addresses in
         * their original order. For example, five IPv4 and one IPv6 results give the first three
         * IPv4 plus the IPv6.
         */
        public InetAddress[] lookup() {
            InetAddress[] addresses = null;
            String reportId = LookupReporter.getInstance().begin(host);
            try {
                addresses = InetAddress.getAllByName(host);
                LookupReporter.getInstance().end(reportId, 0);
            } catch (UnknownHostException e) {
                LookupReporter.getInstance().end(reportId, 1);
                Logger.warnRelease2(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + e);
            }
            if (addresses != null && addresses.length > 0) {
                List<InetAddress> retAddresses = new ArrayList<>();
                StringBuilder sb = new StringBuilder();
                int numIpv4s = 0;
                int numIpv6s = 0;
                for (InetAddress address : addresses) {
                    boolean ok = false;
                    // An IPv4 address past the quota falls to the IPv6 test, which it fails, so it
                    // is skipped.
                    if (numIpv4s < 3 && address instanceof Inet4Address) {
                        // 只留前 3 个 Ipv4 地址
                        ok = true;
                        numIpv4s++;
                    } else if (numIpv6s < 3 && address instanceof Inet6Address) {
                        // 只留前 3 个 Ipv6 地址
                        ok = true;
                        numIpv6s++;
                    }
                    if (ok) {
                        retAddresses.add(address);
                        sb.append(address.getHostAddress());
                        sb.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    }
                    // Stops scanning once both quotas are full; otherwise the loop runs to the
                    // end.
                    if (numIpv4s == 3 && numIpv6s == 3) {
                        break;
                    }
                }
                // Results with neither address family leave the list empty, and null is returned
                // without touching the cache.
                if (!retAddresses.isEmpty()) {
                    addresses = retAddresses.toArray(new InetAddress[0]);
                    long time = System.currentTimeMillis();
                    Logger.debugRelease(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + host + StringDecoder.decode(new byte[]{}, new byte[]{}) + Arrays.toString(addresses));
                    Map dnsCachemap = DnsCache.getCache(resolver);
                    dnsCachemap.put(host, new Pair<>(addresses, time));

                    try {
                        // Drops the last character appended after the final address before
                        // persisting the joined string.
                        sb.deleteCharAt(sb.length() - 1);
                        // Saves the addresses and lookup time in one call. A storage failure is
                        // swallowed, so the in-memory entry written above still stands.
                        SettingsStore.set(context, new SettingKey[]{SettingKey.addresses(host).withValue(sb.toString()),
                                SettingKey.lookupTime(host).withValue(time)});
                    } catch (Throwable e) {
                        // ignored
                    }
                } else {
                    return null;
                }
            }
            // Null when getAllByName threw, since the filtering block is skipped.
            return addresses;
        }
    }

    /**
     * Gives DnsLookupTask access to addressCache
     */
    public static Map getCache(DnsCache resolver) {
        // Returns the live map, so writes through it change the cache directly.
        return resolver.addressCache;
    }

}
