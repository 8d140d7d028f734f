/*
 * Remembers which resolved IP address to use for each host, both on disk and in memory.
 * pickAddresses takes a resolver's list and keeps the first address from the host's stored history
 * that still appears in it. Failing that, it picks one at random and appends it to the history.
 * The chosen address text goes into hostCache, which SslSessionCache reads to build session keys.
 * The history is a serialized list of InetAddress, stored in a file named by a CRC of the process
 * name and host.
 */
package net.renvivex;

import app.device.ProcessNameHelper;
import app.device.IoUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import okhttp3.HttpUrl;

import app.codec.StringDecoder;

public class HostAddressCache {
    /**
     * Seeded from the clock and used only for the fallback pick.
     */
    public static Random random = new Random(System.currentTimeMillis());
    /**
     * A plain HashMap from host to the text of the last picked address; only pickAddresses writes
     * it.
     */
    public static Map<String, String> hostCache = new HashMap<>();

    public static List<InetAddress> getCachedAddresses(String host) {
        return readAddresses(host);
    }

    public static String getCachedHost(String host) {
        return hostCache.get(host);
    }

    /**
     * The process name is part of the key, so each process keeps its own file; the result is the
     * CRC as a decimal string.
     */
    public static String cacheKey(String host) {
        return String.valueOf(CacheUtils.checksum((ProcessNameHelper.getProcessName()
                + StringDecoder.decode(new byte[] {-23}, new byte[] {-74, -59}) + host)
                .getBytes()));
    }

    public static List<InetAddress> pickAddresses(String url, String host, List<InetAddress> ipList) {
        // While disabled, the input list is returned unchanged and nothing is read or written.
        if (CacheUtils.isDisabled()) {
            return ipList;
        } else if (!url.contains(host)) {
            try {
                // An invalid URL makes HttpUrl.parse return null, and the resulting exception is
                // caught, so the given host is kept.
                host = HttpUrl.parse(url).host();
            } catch (Exception e) {
            }
        }

        List<InetAddress> addrs = new ArrayList<>();
        List<InetAddress> cachedIps = readAddresses(host);
        // Prefer the first previously used address that is still in the resolved list
        if (cachedIps != null && ipList != null) {
            for (InetAddress address : cachedIps) {
                if (ipList.contains(address)) {
                    addrs.add(address);
                    break;
                }
            }
        }

        if (addrs.isEmpty() && ipList != null && !ipList.isEmpty()) {
            // The index runs from 0 to size-1, so three addresses give index 0, 1 or 2.
            InetAddress picked = ipList.get(random.nextInt(ipList.size()));
            addrs.add(picked);
            if (cachedIps == null) {
                cachedIps = new ArrayList<>();
            }

            // The pick is appended to the end, and writeAddresses trims from the front, so the
            // oldest entries go first.
            cachedIps.add(picked);
            writeAddresses(host, cachedIps);
        }

        // With nothing picked, any earlier hostCache entry for the host is left as it was.
        if (!addrs.isEmpty()) {
            hostCache.put(host, addrs.get(0).getHostAddress());
        }

        return addrs;
    }

    public static void writeAddresses(String host, List<InetAddress> addrs) {
        // This mutates the caller's list; with a limit of 10 and 12 entries, the first two are
        // removed.
        while (addrs.size() > CacheUtils.getMaxEntries()) {
            addrs.remove(0);
        }

        File cacheFile = CacheUtils.getCacheFile(cacheKey(host));
        ObjectOutputStream oos = null;
        try {
            // The whole file is rewritten with the trimmed list, and write failures are ignored.
            oos = new ObjectOutputStream(new FileOutputStream(cacheFile));
            oos.writeObject(addrs);
        } catch (IOException e) {
        } finally {
            IoUtils.closeQuietly(oos);
        }
    }

    /**
     * Returns null when the file is missing or cannot be read or deserialized; the cast to
     * ArrayList is unchecked.
     */
    public static List<InetAddress> readAddresses(String host) {
        File cacheFile = CacheUtils.getCacheFile(cacheKey(host));
        if (!cacheFile.exists()) {
            return null;
        }

        ObjectInputStream ois = null;
        try {
            ois = new ObjectInputStream(new FileInputStream(cacheFile));
            return (ArrayList) ois.readObject();
        }
        catch (Exception e) {
        } finally {
            IoUtils.closeQuietly(ois);
        }

        return null;
    }
}
