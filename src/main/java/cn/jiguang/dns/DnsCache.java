/*
 * Resolves domain names to HostAddress sets by sending its own DNS queries, and caches the results
 * both in memory and in preferences. lookup checks getCached first; a missing or stale entry
 * schedules a DnsLookupTask. The task's resolveAndCache calls resolve and, on a non-empty answer,
 * saveCache, which updates the shared map and the persisted record and timestamp that getCached
 * later reads back. Callers get the fresh result if it arrives within their timeout, otherwise
 * whatever the cache held.
 */
package cn.jiguang.dns;

import android.text.TextUtils;
import android.util.Pair;

import app.codec.StringDecoder;

import cn.jiguang.connect.HostAddress;
import cn.jiguang.log2.Logger;
import cn.jiguang.config4.ConfigItem;
import cn.jiguang.config4.PrefsUtil;
import cn.jiguang.report4.EventReporter;
import cn.jiguang.ci.ReportCache;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

public class DnsCache {

    /**
     * Entries older than this are treated as absent by getCached, so lookup must resolve again.
     */
    public long ttl = 24 * 60 * 60 * 1000;					// 24h
    /**
     * Entries older than this but younger than ttl are still returned, flagged stale so that
     * lookup starts a refresh.
     */
    public long staleTime = 30 * 60 * 1000;					// 30min

    /**
     * Maps each domain to its addresses and the time they were stored, in milliseconds. It is
     * written by saveCache and by getCached when it reloads from preferences, and it is a plain
     * HashMap shared by callers and the lookup task with no locking here.
     */
    public final Map<String, Pair<LinkedHashSet<HostAddress>, Long>> cache = new HashMap<>();
    public volatile static DnsCache instance;
    public static final Object LOCK = new Object();

    public static class DnsLookupTask implements Callable {
        public DnsCache owner;
        public String domain;

        public DnsLookupTask(String domain, DnsCache owner) {
            this.domain = domain;
            this.owner = owner;
        }

        /**
         * Only a non-empty answer is stored, so a failed or empty resolve leaves the previous
         * cache entry and persisted record in place.
         */
        public LinkedHashSet<HostAddress> resolveAndCache() {
            LinkedHashSet<HostAddress> ret = DnsCache.resolve(domain);
            if (ret != null && ret.size() > 0) {
                saveCache(owner, domain, new Pair<>(ret, System.currentTimeMillis()));
            }
            return ret;
        }

        @Override
        public Object call() {
            return resolveAndCache();
        }
    }

    /**
     * Returns null when nothing usable is cached or the entry is older than timeoutBegin;
     * otherwise returns the addresses plus whether they are older than timeoutLimit. Example with
     * the defaults: for an entry stored at 0, a read at 10 min gives (addresses, false), at 45 min
     * (addresses, true), and at 25 h null.
     */
    private Pair<LinkedHashSet<HostAddress>, Boolean> getCached(String domain, long timeoutBegin, long timeoutLimit) {
        Pair<LinkedHashSet<HostAddress>, Long> pair = cache.get(domain);
        boolean empty = pair == null || pair.first == null || pair.first.size() == 0;
        // With no in-memory entry, the age comes from the persisted timestamp saved alongside the
        // record.
        long time = empty ? (long) PrefsUtil.getValue(null, ConfigItem.longWithSuffixAlt(domain)) : pair.second.longValue();
        long now = System.currentTimeMillis();
        if (now > time + timeoutBegin) return null;

        LinkedHashSet<HostAddress> data = new LinkedHashSet<>();
        if (empty) {
            String record = PrefsUtil.getValue(null, ConfigItem.stringWithSuffixPersistentAlt(domain));
            if (!TextUtils.isEmpty(record)) {
                String[] ip_list = record.split(StringDecoder.decode(new byte[]{}, new byte[]{}));
                for (String re : ip_list) {
                    HostAddress ha = HostAddress.parse(re);
                    if (ha != null && ha.isUsable()) data.add(ha);
                }
                // The reloaded set is stored with the current time, so later age checks count from
                // this reload rather than from the persisted timestamp.
                cache.put(domain, new Pair<LinkedHashSet<HostAddress>, Long>(data, System.currentTimeMillis()));
            }
        } else {
            data = pair.first;
        }
        // An empty set, from an absent record or one whose entries all failed to parse, yields
        // null just like an expired entry.
        return data.isEmpty() ? null : new Pair<>(data, now > time + timeoutLimit);
    }

    /**
     * Double-checked locking; the volatile field lets other threads see a fully built instance
     * without taking LOCK.
     */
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

    public static void saveCache(DnsCache dnsCache, String domain, Pair<LinkedHashSet<HostAddress>, Long> pair) {
        // Empty sets and missing times are ignored, so this path never stores an empty entry.
        if (pair.first == null || pair.first.size() <= 0 || pair.second == null) return;
        dnsCache.cache.put(domain, pair);

        StringBuilder sb = new StringBuilder();
        for (HostAddress ha : pair.first) {
            sb.append(ha.toString()).append(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        // Removes the last character appended after the final address; the guard above ensures at
        // least one address was appended.
        sb.deleteCharAt(sb.length() - 1);
        // The joined address list and its timestamp are saved together under the per-domain keys
        // that getCached reads.
        PrefsUtil.save(null, new ConfigItem[]{ConfigItem.stringWithSuffixPersistentAlt(domain).setValue(sb.toString()), ConfigItem.longWithSuffixAlt(domain).setValue(pair.second)});
    }

    public LinkedHashSet<HostAddress> lookup(String domain, long timeout) {
        if (TextUtils.isEmpty(domain)) return null;
        Pair<LinkedHashSet<HostAddress>, Boolean> cached = getCached(domain, ttl, staleTime);
        LinkedHashSet<HostAddress> cached_data = (cached != null && cached.first != null && cached.first.size() > 0) ? cached.first : null;
        // Resolution runs on a miss or a stale hit; a fresh hit returns the cached set without any
        // network work.
        if (cached == null || cached.second) {
            LinkedHashSet<HostAddress> result = null;
            DnsLookupTask task = new DnsLookupTask(domain, this);
            FutureTask<LinkedHashSet<HostAddress>> task1 = new FutureTask<>(task);
            EventReporter.postRunnableLater(task1);
            // A zero timeout does not wait: the caller gets the cached set, possibly null, while
            // the posted task still refreshes the cache if it succeeds.
            if (timeout == 0) {
                Logger.debugRelease(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + cached_data);
            } else {
                try {
                    // Waits at most timeout milliseconds; a timeout or a task failure is logged
                    // and the method falls back to cached_data.
                    result = (LinkedHashSet<HostAddress>) task1.get(timeout, TimeUnit.MILLISECONDS);
                } catch (Throwable e) {
                    Logger.warnRelease2(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + e);
                }
                if (result != null && result.size() > 0) {
                    Logger.debugRelease(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + result);
                    return result;
                } else {
                    Logger.debugRelease(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + cached_data);
                }
            }
        }
        return cached_data;
    }

    /**
     * Queries each configured DNS server in turn and merges every matching answer into one
     * ordered, de-duplicated set; it does not stop after the first server that answers. If the
     * query cannot be built it returns null, and with no servers it returns an empty set.
     */
    public static LinkedHashSet<HostAddress> resolve(String domain) {
        if (TextUtils.isEmpty(domain)) {
            return null;
        }
        byte[] request;
        try {
            request = buildQuery(domain);
        } catch (IOException e) {
            Logger.warnRelease2(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + e);
            return null;
        }
        Logger.debugRelease(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + domain);
        String reportTaskId = ReportCache.getInstance().startReport(domain);
        LinkedHashSet<HostAddress> resolvedResults = new LinkedHashSet<>();
        try {
            String[] ips = cn.jiguang.dns.DnsServerProvider.getInstance().getServers();
            if (ips == null || ips.length == 0) {
                return resolvedResults;
            }
            // Server strings are turned into addresses with a 3000 ms limit each; unresolvable
            // ones are skipped, and the set drops duplicates while keeping their order.
            Set<InetAddress> dnsServerAddress_ = new LinkedHashSet<>();
            cn.jiguang.dns2.AddressResolver dns = cn.jiguang.dns2.AddressResolver.getInstance();
            for (String ip : ips) {
                InetAddress giip = dns.getAddress(null, ip, 3000, false);
                if (giip != null) dnsServerAddress_.add(giip);
            }

            for (InetAddress dns_ : dnsServerAddress_) {
                try {
                    // Each exchange on port 53 is given an end time one second from now, so one
                    // slow server costs about a second before the next is tried.
                    byte[] responseData = DnsSocket.exchange(null, new InetSocketAddress(dns_, 53), request, (System.currentTimeMillis() + 1 * 1000 /*1s*/));
                    DnsMessage response = new DnsMessage(responseData);
                    DnsHeader header = response.getHeader();
                    if (header != null) {
                        for (DnsAnswer aRecord : response.getSection(1)) {
                            // Only records whose type, class and name equal the question's are
                            // used.
                            if (aRecord.getType() == header.getType() && aRecord.getDClass() == header.getDClass() && aRecord.getName().equals(header.getName())) {
                                Iterator answers_ = aRecord.records();
                                while (answers_.hasNext()) {
                                    DnsRecord record = (DnsRecord) answers_.next();
                                    // This record ttl is local and unrelated to the cache's ttl
                                    // field; records with a zero or negative ttl are skipped.
                                    int ttl = record.getTtl();
                                    if (ttl <= 0) continue;

                                    String server = record.getTarget().toString();
                                    if (TextUtils.isEmpty(server)) continue;
                                    if (server.endsWith(StringDecoder.decode(new byte[]{}, new byte[]{}))) server = server.substring(0, server.length() - 1);
                                    HostAddress hostAddress = new HostAddress(server, ttl);
                                    if (hostAddress.isUsable()) resolvedResults.add(hostAddress);
                                }
                            }
                        }
                    } else {
                        // a response without a question ends the lookup
                        break;
                    }
                } catch (IOException e1) {
                    // A failing server is logged and the loop moves on to the next one.
                    Logger.warnRelease2(StringDecoder.decode(new byte[]{-61, 9, -58, 23, -1, 58, -12, 62, -30}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + dns_.getHostAddress() + StringDecoder.decode(new byte[]{}, new byte[]{}) + e1);
                }
            }
        } catch (Throwable e) {
            Logger.debugDebugOnly(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + e);
            // Any other failure ends resolution with report status 2 and returns the addresses
            // gathered so far; a normal finish reports 0.
            ReportCache.getInstance().completeReport(reportTaskId, 2);
            return resolvedResults;
        }
        ReportCache.getInstance().completeReport(reportTaskId, 0);
        return resolvedResults;
    }

    public static byte[] buildQuery(String domain) throws IOException {
        // Builds a single-question query for the domain, made absolute by appending the root name,
        // with the fixed type and class codes 33 and 1, and serializes it with a limit of 65535.
        return DnsMessage.newQuery(DnsHeader.create(DnsNameCodec.concatenate(DnsNameCodec.fromString(domain), DnsNameCodec.ROOT), 33, 1)).toBytes(65535);
    }
}
