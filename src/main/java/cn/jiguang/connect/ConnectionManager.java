/*
 * Picks a server endpoint and opens a connection, trying candidates in order of preference: cached
 * addresses, then addresses from a freshly fetched probe config, then a backup-host location
 * lookup, two default hosts, a stored host on a range of ports, and finally a stored backup
 * domain. Every candidate goes through tryAddress, which resolves it and schedules at most one
 * ProbeTask on the shared waiter, whose result connect finally returns or throws. The addresses
 * set records what has been tried so later stages skip it, and blacklist is shared with the
 * probes. connect must be called first, since it sets the listener that tryAddress reads.
 */
package cn.jiguang.connect;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import app.codec.StringDecoder;
import cn.jiguang.action.ErrorCodeException;
import cn.jiguang.api.JCoreManager;
import cn.jiguang.config3.HostConfig;
import cn.jiguang.dns2.DnsCache;
import cn.jiguang.log2.Logger;
import cn.jiguang.settings.SettingKeys;
import cn.jiguang.settings.Settings;
import cn.jiguang.transport.Connection;
import cn.jiguang.util2.ConfigAccessor;
import cn.jiguang.util2.IoUtils;

import java.net.InetAddress;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.Set;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

public class ConnectionManager {

    /**
     * Set by connect; when its stopped flag is up, tryAddress posts error -991 to the waiter and
     * ends the search.
     */
    public ConnectTask listener;
    /**
     * Shared result slot: probes are scheduled on it, and connect blocks on it for the Connection
     * or Exception they post.
     */
    public AsyncResult waiter = new AsyncResult(5, 2000, null, StringDecoder.decode(new byte[]{}, new byte[]{}));
    /**
     * Every endpoint already tried, both in host form and as each resolved IP:port that got a
     * probe; tryAddress and the stages skip anything found here.
     */
    public LinkedHashSet<HostAddress> addresses = new LinkedHashSet<>();

    public ProbeManager session;

    /**
     * Handed to each ProbeTask; an IP:port whose addAddress call returns false is not probed.
     * Replaced in connect and cleared at the start of each connectBefore round.
     */
    public AddressPool blacklist = new AddressPool();

    /**
     * Non-null once a backup location lookup has started; connectBefore then returns before
     * starting another, which also bounds its recursion to one level.
     */
    public LocationTask activeTask;

    public ConnectionManager(ProbeManager session) {
        this.session = session;
    }

    /**
     * Removes already-tried entries from the caller's own set, then tries the rest in order until
     * tryAddress reports the search is over.
     */
    private void tryAddresses(LinkedHashSet<HostAddress> newSet) {
        newSet.removeAll(addresses);
        if (newSet.isEmpty()) {
            return;
        }
        // Filters with 0 here, where connectBefore passes the current wall-clock time.
        newSet = AddressFilter.filterAddresses(session.context, newSet, 0);
        Logger.debugRelease(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + newSet);
        for (HostAddress ha : newSet) {
            if (tryAddress(ha)) {
                break;
            }
        }
    }

    private void connectBefore(LinkedHashSet<HostAddress> newSet, long deadline) {
        // Each config round starts with a fresh blacklist and with the waiter's pending state
        // cleared.
        blacklist.clearAll();
        waiter.clearPending();
        newSet.removeAll(addresses);
        newSet = AddressFilter.filterAddresses(session.context, newSet, System.currentTimeMillis());
        Logger.debugRelease(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + newSet);
        if (newSet.isEmpty()) {
            return;
        }
        // The deadline is checked before each address, not during one.
        for (HostAddress ha : newSet) {
            boolean isTimeout = SystemClock.uptimeMillis() >= deadline;
            if (isTimeout) {
                return;
            }
            boolean isConnected = tryAddress(ha);
            if (isConnected) {
                return;
            }
        }
        Logger.debugRelease(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        // Example: deadline at uptime 20000 and now 14000 gives a 6000 ms wait for a scheduled
        // probe; at 20000 or later nothing is awaited.
        long waitTime = deadline - SystemClock.uptimeMillis();
        boolean isTimeout = waitTime <= 0;
        if (isTimeout) {
            return;
        }
        Object result = waiter.awaitResult(waitTime);
        if (result != null) {
            return;
        }
        // Only one backup location lookup per manager; later rounds, including the recursive call
        // below, stop here.
        if (activeTask != null) {
            return;
        }
        // Collects hosts of this round's candidates that tryAddress resolved and recorded; those
        // that were unusable or failed to resolve are left out.
        Set<String> valid = new HashSet<>();
        for (HostAddress ha : newSet) {
            boolean isExist = addresses.contains(ha);
            if (isExist) {
                valid.add(ha.host);
            }
        }
        // A flag of 0 or 1 selects the IPv4-first backup host key; any other value selects the
        // other key.
        int f = session.refreshFlags();
        boolean ipv4First = (f == 1) || (f == 0);
        HostAddress backup = HostAddress.parse(Settings.get(session.context, SettingKeys.backupHost(ipv4First)));
        if (backup == null) {
            return;
        }
        InetAddress[] ats = DnsCache.getInstance().resolve(session.context, backup.host, 3000, false);
        if ((ats == null) || (ats.length <= 0)) {
            return;
        }
        // Only the first resolved address is kept for the lookup.
        backup.resolved = ats[0];
        long timeLeft = deadline - SystemClock.uptimeMillis();
        // With under 10 ms left the lookup is skipped, since task.get would time out almost at
        // once.
        boolean isEnough = timeLeft >= 10;
        if (!isEnough) {
            return;
        }
        activeTask = new LocationTask(session, backup, valid);
        Logger.debugRelease(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + backup + StringDecoder.decode(new byte[]{}, new byte[]{}) + valid);
        FutureTask<ProbeConfig> task = new FutureTask<ProbeConfig>(activeTask);
        try {
            // Event 11 carries the FutureTask; its result is awaited here with the remaining
            // budget, and a timeout, failure or interruption from get lands in the catch below and
            // is only logged.
            JCoreManager.onEvent(null, null, 11, StringDecoder.decode(new byte[]{}, new byte[]{}), null, task);
            ProbeConfig config = task.get(timeLeft, TimeUnit.MILLISECONDS);

            LinkedHashSet<HostAddress> cfgs = null;
            if (config != null) {
                cfgs = config.primaryAddresses;
            }
            boolean isEmpty = (cfgs == null) || cfgs.isEmpty();
            if (isEmpty) {
                return;
            }
            session.updateFlags(config.lastAddress);
            // Recurses with the same deadline on the addresses the lookup returned; activeTask is
            // now set, so the inner call cannot start another lookup.
            connectBefore(cfgs, deadline);
        } catch (Throwable e) {
            Logger.warnRelease2(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + e);
        }
    }

    // True when the IP is unchanged and the last check is older than three minutes.
    private boolean needsRefresh() {
        String ip = ConfigAccessor.getStringConfigAlt(session.context);
        boolean changed = isIpChanged(session.context, ip);
        long ms = Settings.get(session.context, SettingKeys.lastCheckTime());
        boolean isFresh = IoUtils.isWithinWindow(ms, 180 * 1000);
        return !changed && !isFresh;
    }

    public static boolean isIpChanged(Context context, String ip) {
        if (TextUtils.isEmpty(ip)) {
            // 无ip
            return true;
        }
        String lastIp = Settings.get(context, SettingKeys.lastIp());
        Logger.debugRelease(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + ip + StringDecoder.decode(new byte[]{}, new byte[]{}) + lastIp);
        // Case-insensitive match; a null stored IP also counts as changed, because
        // equalsIgnoreCase returns false for it.
        if (ip.equalsIgnoreCase(lastIp)) {
            return false;
        }
        return true;
    }

    /**
     * Returns true only when the search should end, because the listener stopped or a result is
     * already posted; false means keep trying, even after a probe was scheduled. At most one
     * resolved IP gets a probe per call.
     */
    private boolean tryAddress(HostAddress addr) {
        if (listener.stopped) {
            waiter.setResult(new ErrorCodeException(-991, null));
            return true;
        }
        if (waiter.hasResult()) {
            return true;
        }
        boolean available = (addr != null) && addr.isUsable();
        if (!available) {
            return false;
        }
        boolean isConn = addresses.contains(addr);
        if (isConn) {
            return false;
        }
        DnsCache dns = DnsCache.getInstance();
        boolean isIpv4 = session.isSupported();
        InetAddress[] resolved = dns.resolve(session.context, addr.host, 3000, isIpv4);
        if ((resolved == null) || (resolved.length == 0)) {
            return false;
        }
        // Shuffled so repeated connects spread over the resolved IPs; the stop and result checks
        // repeat per IP because resolution can take up to its 3000 ms timeout.
        for (InetAddress inetAddress : IoUtils.shuffleList(Arrays.asList(resolved))) {
            if (listener.stopped) {
                waiter.setResult(new ErrorCodeException(-991, null));
                return true;
            }
            if (waiter.hasResult()) {
                return true;
            }
            HostAddress real = new HostAddress(inetAddress, addr.port);
            boolean isExist = addresses.contains(real);
            if (isExist) {
                continue;
            }
            boolean pass = blacklist.addAddress(real);
            if (!pass) {
                continue;
            }
            addresses.add(real);
            waiter.schedule(new ProbeTask(session, waiter, blacklist, listener));
            break;
        }
        // The host form is recorded whether or not a probe was scheduled, so later stages skip
        // this host even when all its IPs were already tried or rejected.
        addresses.add(addr);
        return false;
    }

    /**
     * Last-resort stages, each run only if the earlier ones did not end the search: the default
     * host for true then false, the stored host on its port range, then the stored backup domain
     * resolved through a separate DNS cache with a 10000 ms timeout.
     */
    private void tryFallbackAddresses() {
        HostAddress address1 = HostAddress.parse(Settings.get(session.context, SettingKeys.defaultHost(true)));
        Logger.debugRelease(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + address1);
        boolean isA1Connected = tryAddress(address1);
        if (isA1Connected) {
            return;
        }
        HostAddress address2 = HostAddress.parse(Settings.get(session.context, SettingKeys.defaultHost(false)));
        Logger.debugRelease(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + address2);
        boolean isA2Connected = tryAddress(address2);
        if (isA2Connected) {
            return;
        }
        LinkedHashSet<HostAddress> newSet = buildFallbackSet();
        if (newSet != null) {
            newSet.removeAll(addresses);
        }
        // Shuffled so the ports are tried in random order rather than starting at 7000.
        LinkedList<HostAddress> remaining = IoUtils.shuffleList(newSet);
        Logger.debugRelease(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + remaining);
        for (HostAddress addr : remaining) {
            boolean isConnected = tryAddress(addr);
            if (isConnected) {
                return;
            }
        }

        String domain = HostConfig.getStoredBackupHost(session.context);
        newSet = cn.jiguang.dns.DnsCache.getInstance().lookup(domain, 10000);
        remaining.clear();
        if (newSet != null) {
            newSet.removeAll(addresses);
            remaining = IoUtils.shuffleList(newSet);
        }
        Logger.debugRelease(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + remaining);
        for (HostAddress addr : remaining) {
            boolean isConnected = tryAddress(addr);
            if (isConnected) {
                return;
            }
        }
    }

    /**
     * Resolves the stored host and pairs one randomly chosen IP with nine ports, 7000 and 7002
     * through 7009; an empty host, no resolved IP or any thrown error gives null.
     */
    private LinkedHashSet<HostAddress> buildFallbackSet() {
        try {
            String host = HostConfig.getStoredHost(session.context);
            Logger.debugRelease(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + host);
            if (TextUtils.isEmpty(host)) {
                return null;
            }
            InetAddress[] ats = DnsCache.getInstance().resolve(session.context, host, 3000, session.isSupported());
            if ((ats == null) || (ats.length == 0)) {
                return null;
            }
            LinkedList<InetAddress> remaining = IoUtils.shuffleList(Arrays.asList(ats));
            if ((remaining == null) || remaining.isEmpty()) {
                return null;
            }
            String ip = remaining.get(0).getHostAddress();
            LinkedHashSet<HostAddress> newSet = new LinkedHashSet<>();
            newSet.add(new HostAddress(ip, 7000));
            newSet.add(new HostAddress(ip, 7002));
            newSet.add(new HostAddress(ip, 7003));
            newSet.add(new HostAddress(ip, 7004));
            newSet.add(new HostAddress(ip, 7005));
            newSet.add(new HostAddress(ip, 7006));
            newSet.add(new HostAddress(ip, 7007));
            newSet.add(new HostAddress(ip, 7008));
            newSet.add(new HostAddress(ip, 7009));
            return newSet;
        } catch (Throwable e) {
        }
        return null;
    }

    /**
     * Config-driven attempts share a 12 s uptime deadline; after the fallbacks it waits up to 60 s
     * for the waiter's result and then stops the waiter. A Connection is returned, a posted
     * Exception is rethrown as it is, and any other result, including none, becomes
     * ErrorCodeException(1).
     */
    public Connection connect(ConnectTask listener) throws Exception {
        this.listener = listener;
        Logger.debugPrefixed(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        blacklist = new AddressPool();
        long deadline = SystemClock.uptimeMillis() + (12 * 1000);
        String cache = Settings.get(session.context, SettingKeys.cachedAddresses());
        LinkedHashSet<HostAddress> cacheSet = HostAddress.parseList(cache);
        boolean cacheValid = (cacheSet != null) && !cacheSet.isEmpty();
        boolean needsRefresh = needsRefresh();
        // When needsRefresh holds, the cache is tried before fetching config; otherwise it serves
        // only as a fallback when the config gives no primary addresses.
        if (cacheValid && needsRefresh) {
            tryAddresses(cacheSet);
        }
        ProbeConfig config = session.fetchConfig(12000);
        LinkedHashSet<HostAddress> cfgs = null;
        if (config != null) {
            cfgs = config.primaryAddresses;
        }
        if ((cfgs != null) && !cfgs.isEmpty()) {
            session.updateFlags(config.lastAddress);
            connectBefore(cfgs, deadline);
        } else if (cacheValid && !needsRefresh) {
            tryAddresses(cacheSet);
        }
        // Runs even after a config round has scheduled probes; tryAddress returns at once if a
        // result is already posted.
        tryFallbackAddresses();
        Logger.debugRelease(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        Object result = waiter.awaitResult(60000);
        waiter.stop(false);
        if (result instanceof Connection) {
            Logger.debugPrefixed(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            return (Connection) result;
        }
        if ((result instanceof Exception)) {
            Logger.debugPrefixed(StringDecoder.decode(new byte[]{73, -121, 105, -83, 117, -128, 116}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + result);
            throw (Exception) result;
        }
        Logger.warnPrefixed(StringDecoder.decode(new byte[]{-94, 60, -126, 22, -98, 59, -97}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + result);
        throw new ErrorCodeException(1, null);
    }

}
