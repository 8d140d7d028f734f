/*
 * Represents one endpoint as a host string and port, optionally with a resolved InetAddress that
 * is transient and so not serialized. Static helpers build addresses from a single string, a
 * separated list or a host-to-port map, keeping only those that pass isUsable, and join turns a
 * set back into one string built from each address's toString. Equality and hashing use host and
 * port only, which is what lets LinkedHashSets drop repeated endpoints.
 */
package cn.jiguang.connect;

import android.text.TextUtils;

import app.codec.StringDecoder;

import java.io.Serializable;
import java.net.InetAddress;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;

public class HostAddress implements Serializable {
    public transient InetAddress resolved;
    public int port;
    public String host;

    public HostAddress(String input, int p) {
        this.host = input;
        this.port = p;
    }

    public HostAddress(InetAddress addr, int p) {
        this.host = addr.getHostAddress();
        this.resolved = addr;
        this.port = p;
    }

    /**
     * The port is the text after the last separator, read by Integer.decode so hexadecimal and
     * octal forms are accepted; the host drops one leading character when the string starts with
     * the decoded prefix, and a ']' just before the separator. A separator in first position gives
     * an empty host, which isUsable later rejects, and any parse or index exception returns null.
     */
    public static HostAddress parse(String str) {
        if (TextUtils.isEmpty(str)) {
            return null;
        } else {
            int pos = str.lastIndexOf(StringDecoder.decode(new byte[]{12}, new byte[0]));
            if (pos < 0) {
                return null;
            } else {
                try {
                    int port = Integer.decode(str.substring(pos + 1)).intValue();
                    String host = pos == 0 ? "" :
                            str.substring(str.startsWith(StringDecoder.decode(new byte[]{-19}, new byte[]{-74, 84})) ? 1 : 0,
                                    str.charAt(pos - 1) == ']' ? pos - 1 : pos);
                    return new HostAddress(host, port);
                } catch (Exception e) {
                    return null;
                }
            }
        }
    }

    /**
     * Appends a separator after each address and then deletes the final character; a null or empty
     * set gives null, not an empty string.
     */
    public static String join(LinkedHashSet<HostAddress> addresses) {
        if (addresses != null && !addresses.isEmpty()) {
            StringBuilder stringBuilder = new StringBuilder();
            for (HostAddress addr : addresses) {
                stringBuilder.append(addr.toString());
                stringBuilder.append(StringDecoder.decode(new byte[]{87}, new byte[0]));
            }
            stringBuilder.deleteCharAt(stringBuilder.length() - 1);
            return stringBuilder.toString();
        } else {
            return null;
        }
    }

    /**
     * Addresses built here have no resolved InetAddress, so AddressPool.addAddress refuses them
     * until resolved is set.
     */
    public static LinkedHashSet<HostAddress> fromMap(LinkedHashMap<String, Integer> map) {
        LinkedHashSet<HostAddress> addresses = new LinkedHashSet<>();
        for (Map.Entry<String, Integer> entry : map.entrySet()) {
            HostAddress addr = new HostAddress(entry.getKey(), entry.getValue());
            if (addr.isUsable()) {
                addresses.add(addr);
            }
        }
        return addresses;
    }

    public static boolean isValidEndpoint(String host, int port) {
        return !TextUtils.isEmpty(host) && port > 0 && port <= 65535;
    }

    /**
     * The separator is passed to String.split as a regular expression; parts that fail parse or
     * isUsable are skipped, and repeats collapse in the set.
     */
    public static LinkedHashSet<HostAddress> parseList(String input) {
        LinkedHashSet<HostAddress> addresses = new LinkedHashSet<>();
        if (!TextUtils.isEmpty(input)) {
            for (String part : input.split(StringDecoder.decode(new byte[]{-19}, new byte[]{-63, 101}))) {
                HostAddress addr = parse(part);
                if (addr != null && addr.isUsable()) {
                    addresses.add(addr);
                }
            }
        }

        return addresses;
    }

    /**
     * Same rule as isValidEndpoint: a non-empty host and a port from 1 to 65535, so 0 and 65536
     * both fail.
     */
    public boolean isUsable() {
        return !TextUtils.isEmpty(this.host) && this.port > 0 && this.port <= 65535;
    }

    /**
     * Needs the exact same class and ignores resolved, so two addresses with equal host and port
     * but different resolutions are equal.
     */
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (obj != null && HostAddress.class == obj.getClass()) {
            HostAddress other = (HostAddress) obj;
            if (this.port != other.port) {
                return false;
            } else {
                return this.host != null ? this.host.equals(other.host) : other.host == null;
            }
        } else {
            return false;
        }
    }

    public int hashCode() {
        int hostHash = this.host != null ? this.host.hashCode() : 0;
        return (hostHash * 31) + this.port;
    }

    /**
     * Picks one of two layouts by whether host contains a marker string; this text is what
     * ProbeTask stores after a successful connection.
     */
    public String toString() {
        return this.host.contains(StringDecoder.decode(new byte[]{114}, new byte[0])) ?
                new StringBuilder().append(StringDecoder.decode(new byte[]{71}, new byte[0])).append(this.host).append(StringDecoder.decode(new byte[0], new byte[0])).append(this.port).toString() :
                new StringBuilder().append(this.host).append(StringDecoder.decode(new byte[]{-89}, new byte[]{-99, -14})).append(this.port).toString();
    }
}
