/*
 * Keeps resolved endpoints in separate IPv4 and IPv6 sets and hands them out in insertion order,
 * removing each one as it is returned. nextAddress maps a mode to a preferred family and to
 * whether the other family may be used, then records the family of every returned address in
 * recentFamilies. That history makes a preferring mode switch to the other family after two picks
 * in a row from the preferred one, so the families alternate while both still have entries.
 */
package cn.jiguang.connect;

import app.codec.StringDecoder;
import cn.jiguang.log2.Logger;

import java.net.Inet4Address;
import java.net.Inet6Address;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;

public class AddressPool {
    public LinkedHashSet<HostAddress> ipv4Set;
    public LinkedHashSet<HostAddress> ipv6Set;
    public List<Boolean> recentFamilies;

    public AddressPool() {
        ipv4Set = new LinkedHashSet<>();
        ipv6Set = new LinkedHashSet<>();
        recentFamilies = new ArrayList<>();
    }

    /**
     * With both sets filled, mode 0 and an empty history, picks go IPv4, IPv4, then IPv6 because
     * the last two were IPv4, then IPv4 again because the last two are mixed. A strict preference
     * never falls back, even when the preferred set is empty.
     */
    private HostAddress pickAddress(boolean ipv6Preferred, boolean strictPreference) {
        LinkedHashSet<HostAddress> preferredSet = ipv6Preferred ? this.ipv6Set : this.ipv4Set;
        LinkedHashSet<HostAddress> fallbackSet = strictPreference ? null : (ipv6Preferred ? this.ipv4Set : this.ipv6Set);

        // switch to the other family when the preferred set is used up or was picked twice in a row
        boolean shouldUseFallback = fallbackSet != null && !fallbackSet.isEmpty() &&
                (preferredSet == null || preferredSet.isEmpty() || lastTwoMatch(ipv6Preferred));

        if (shouldUseFallback) {
            return pollFirst(fallbackSet);
        } else {
            return preferredSet != null ? pollFirst(preferredSet) : null;
        }
    }

    /**
     * Removes and returns the first element in iteration order, which for a LinkedHashSet is the
     * earliest inserted; null or empty input gives null.
     */
    public static <T> T pollFirst(Collection<T> collection) {
        if (collection == null || collection.isEmpty()) {
            return null;
        }

        T result = null;
        Iterator<T> iterator = collection.iterator();
        if (iterator.hasNext()) {
            result = iterator.next();
            collection.remove(result);
        }
        return result;
    }

    /**
     * Only the last two entries are checked; with fewer than two, the preferred family is kept.
     */
    private boolean lastTwoMatch(boolean isIpv6) {
        if (recentFamilies.size() < 2) {
            return false;
        }

        int lastIndex = recentFamilies.size() - 1;
        int threshold = recentFamilies.size() - 2;

        for (int i = lastIndex; i >= threshold; i--) {
            Boolean recent = recentFamilies.get(i);
            if (recent != isIpv6) {
                return false;
            }
        }

        return true;
    }

    /**
     * Modes 0 and 3 prefer IPv4 and IPv6 with fallback, modes 1 and 2 allow only IPv4 and only
     * IPv6; any other mode returns null and leaves the pool and history untouched.
     */
    public HostAddress nextAddress(int mode) {
        Logger.debugRelease(StringDecoder.decode(new byte[0], new byte[0]), StringDecoder.decode(new byte[0], new byte[0]) + this.ipv4Set + StringDecoder.decode(new byte[0], new byte[0]) + this.ipv6Set);

        HostAddress result;
        switch (mode) {
            case 0:
                result = pickAddress(false, false);
                break;
            case 1:
                result = pickAddress(false, true);
                break;
            case 2:
                result = pickAddress(true, true);
                break;
            case 3:
                result = pickAddress(true, false);
                break;
            default:
                result = null;
                break;
        }

        Logger.debugRelease(StringDecoder.decode(new byte[0], new byte[0]), StringDecoder.decode(new byte[0], new byte[0]) + result);

        if (result != null) {
            if (result.resolved instanceof Inet4Address) {
                recentFamilies.add(Boolean.FALSE);
            } else if (result.resolved instanceof Inet6Address) {
                recentFamilies.add(Boolean.TRUE);
            }
        }
        return result;
    }

    /**
     * Only the two sets are emptied; recentFamilies keeps its history, so alternation continues
     * from earlier picks.
     */
    public void clearAll() {
        try {
            this.ipv4Set.clear();
            this.ipv6Set.clear();
        } catch (Throwable th) {
        }
    }

    /**
     * Addresses whose resolved value is neither an Inet4Address nor an Inet6Address are refused;
     * false also comes back for a duplicate, equal by host and port.
     */
    public boolean addAddress(HostAddress addr) {
        if (addr == null || !addr.isUsable()) {
            return false;
        }

        LinkedHashSet<HostAddress> targetSet;
        if (addr.resolved instanceof Inet4Address) {
            targetSet = ipv4Set;
        } else if (addr.resolved instanceof Inet6Address) {
            targetSet = ipv6Set;
        } else {
            return false;
        }

        return targetSet.add(addr);
    }
}
