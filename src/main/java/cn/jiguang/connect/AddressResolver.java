/*
 * Finds a working connection endpoint by probing candidate hosts in two rounds and returning the
 * first ProbeConfig that a scheduled probe delivers. resolve creates one shared AddressPool and
 * AsyncResult. For each candidate, tryAddress resolves the host name through DnsCache and
 * schedules a LocationTask for one new IP address. The first round uses the primary hosts and then
 * two saved choices from preferences. If nothing arrives within the wait, the second round uses
 * the saved address list (or the backup hosts) and then a lookup of the test SDK host. The
 * addresses set is shared by both rounds, so no host or IP is probed twice.
 */
package cn.jiguang.connect;

import android.content.Context;

import java.net.InetAddress;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.concurrent.Callable;

import app.codec.StringDecoder;
import cn.jiguang.config3.HostConfig;
import cn.jiguang.dns2.DnsCache;
import cn.jiguang.log2.Logger;
import cn.jiguang.lookup.AddressLookup;
import cn.jiguang.config4.ConfigItem;
import cn.jiguang.config4.PrefsUtil;
import cn.jiguang.util2.IoUtils;

/**
 * Implements Callable so a resolution can be submitted to an executor; call simply runs resolve.
 */
public class AddressResolver implements Callable {
    public ProbeManager config;
    /**
     * Holds every host entry and resolved IP already probed, in insertion order; both rounds
     * subtract it from their candidate sets and tryAddress checks it before probing.
     */
    public LinkedHashSet<HostAddress> addresses = new LinkedHashSet<>();

    public AddressResolver(ProbeManager res) {
        config = res;
    }

    /**
     * Prefers the address list stored in preferences; if that is missing or parses to an empty
     * set, it falls back to the joined backup hosts.
     */
    private LinkedHashSet<HostAddress> loadSavedAddresses(Context context) {
        LinkedHashSet<HostAddress> parsed = HostAddress.parseList(
                PrefsUtil.getValue(context, ConfigItem.stringEmptyPersistentThird()));
        return parsed != null && !parsed.isEmpty() ? parsed : HostAddress.join(HostConfig.getBackupHosts());
    }

    private void resolveAddresses(AsyncResult callback, AddressPool pool) {
        LinkedHashSet<HostAddress> hosts = HostAddress.join(HostConfig.getPrimaryHosts());
        // Removes hosts that an earlier call already probed; shuffling the rest spreads the load
        // across primary hosts.
        hosts.removeAll(addresses);
        List<HostAddress> shuffled = IoUtils.shuffleList(hosts);

        Logger.debugRelease(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}) + shuffled);

        for (HostAddress address : shuffled) {
            // tryAddress returns true only once a result exists, so the loop keeps scheduling
            // probes until one answers.
            if (tryAddress(address, callback, pool)) return;
        }

        // The two saved choices are tried in order, true before false; each is skipped if it is
        // null, unusable or already probed.
        HostAddress firstSaved = HostAddress.parse(PrefsUtil.getValue(config.context, ConfigItem.stringChoiceBuilt(true)));
        Logger.debugRelease(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}) + firstSaved);

        if (tryAddress(firstSaved, callback, pool)) return;

        HostAddress secondSaved = HostAddress.parse(PrefsUtil.getValue(config.context, ConfigItem.stringChoiceBuilt(false)));
        Logger.debugRelease(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}) + secondSaved);

        tryAddress(secondSaved, callback, pool);
    }

    /**
     * Returns true only when the shared result is already set. Otherwise it looks up the host with
     * a 3000 ms timeout, shuffles the IPs and schedules a LocationTask for the first IP that is
     * new and that the pool accepts. Then it records the host as tried and returns false, so
     * callers move on.
     */
    private boolean tryAddress(HostAddress address, AsyncResult result, AddressPool pool) {
        if (result.hasResult()) return true;
        if (address != null && address.isUsable() && !addresses.contains(address)) {
            // An empty or null lookup leaves the host unrecorded, so a later round may try it
            // again.
            InetAddress[] addrList = DnsCache.getInstance().getAllAddresses(config.context, address.host, 3000L, config.isSupported());
            if (addrList != null && addrList.length != 0) {
                List<InetAddress> shuffled = IoUtils.shuffleList(Arrays.asList(addrList));
                for (InetAddress ina : shuffled) {
                    if (result.hasResult()) return true;
                    HostAddress candidate = new HostAddress(ina, address.port);
                    // The candidate keeps the original port; only the host part is replaced by a
                    // concrete IP.
                    if (!addresses.contains(candidate) && pool.addAddress(candidate)) {
                        addresses.add(candidate);
                        result.schedule(new LocationTask(config, result, pool));
                        // Only one IP per host is probed per call; the other IPs of that host are
                        // not tried later, because the host itself is now recorded.
                        break;
                    }
                }
                addresses.add(address);
                return false;
            }
        }
        return false;
    }

    /**
     * Second round: the saved or backup list first, then a lookup of the test SDK host with a
     * 10000 ms timeout.
     */
    private void resolveFallback(AsyncResult res, AddressPool pool) {
        LinkedHashSet<HostAddress> hosts = loadSavedAddresses(config.context);
        hosts.removeAll(addresses);
        List<HostAddress> shuffled = IoUtils.shuffleList(hosts);
        Logger.debugRelease(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}) + shuffled);
        for (HostAddress address : shuffled) {
            if (tryAddress(address, res, pool)) return;
        }
        LinkedHashSet<HostAddress> hosts2 = AddressLookup.getInstance().lookup(HostConfig.getTestSdkHost(), 10000L);
        // Clearing first means a null lookup leaves an empty list, so the second loop does
        // nothing.
        shuffled.clear();
        if (hosts2 != null) {
            hosts2.removeAll(addresses);
            shuffled = IoUtils.shuffleList(hosts2);
        }
        Logger.debugRelease(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}) + shuffled);
        for (HostAddress address : shuffled) {
            if (tryAddress(address, res, pool)) return;
        }
    }

    public ProbeConfig resolve() {
        AddressPool pool = new AddressPool();
        // One AsyncResult is shared by both rounds, so a probe scheduled in the first round can
        // still supply the answer during the second wait.
        AsyncResult asyncResult = new AsyncResult(5, 2000, null, StringDecoder.decode(new byte[]{}, new byte[]{}));
        resolveAddresses(asyncResult, pool);
        Logger.debugRelease(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}));
        // Waits up to 60 s; any value that is not a ProbeConfig (such as a timeout result) moves
        // on to the fallback round.
        Object result = asyncResult.awaitResult(60000L);
        if (result instanceof ProbeConfig) {
            return (ProbeConfig) result;
        }
        resolveFallback(asyncResult, pool);
        Logger.debugRelease(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}));
        result = asyncResult.awaitResult(60000L);
        // Stops the result after the second wait; the total wait can reach about 120 s before null
        // is returned.
        asyncResult.stop(false);
        if (result instanceof ProbeConfig) {
            return (ProbeConfig) result;
        }
        return null;
    }

    @Override
    public Object call() {
        return resolve();
    }
}
