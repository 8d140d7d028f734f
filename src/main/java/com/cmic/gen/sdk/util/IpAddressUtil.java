/*
 * Walks every network interface and collects addresses that are neither loopback nor link-local.
 * The result is a two-element array: index 0 holds IPv4 addresses and index 1 holds IPv6
 * addresses, each list joined with a decoded separator. When skipVirtualInterface is true,
 * interfaces whose lowercased name contains a decoded substring are skipped. Both lists are logged
 * at debug level before returning.
 */
package com.cmic.gen.sdk.util;

import android.text.TextUtils;

import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

import app.codec.StringDecoder;

public class IpAddressUtil {
    public static String[] getIpAddresses(boolean skipVirtualInterface) {
        // Both entries start as "", so the method never returns null entries. An exception thrown
        // before the final assignments leaves both entries empty.
        String[] ips = new String[2];
        ips[0] = "";
        ips[1] = "";

        String address = "";
        StringBuilder ipv6sb = new StringBuilder();
        StringBuilder ipv4sb = new StringBuilder();

        try {
            Enumeration<NetworkInterface> enNetI = NetworkInterface.getNetworkInterfaces();
            while (enNetI.hasMoreElements()) {
                NetworkInterface netI = enNetI.nextElement();

                // The name filter applies only when skipVirtualInterface is true; otherwise every
                // interface is scanned.
                if (skipVirtualInterface && netI.getName().toLowerCase()
                        .contains(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                    continue;
                }

                Enumeration<InetAddress> enumIpAddr = netI.getInetAddresses();
                while (enumIpAddr.hasMoreElements()) {
                    InetAddress inetAddress = (InetAddress) enumIpAddr.nextElement();

                    // Addresses that are loopback or link-local are dropped before their text is
                    // read.
                    if (!inetAddress.isLoopbackAddress() && !inetAddress.isLinkLocalAddress()) {

                        address = inetAddress.getHostAddress();
                        if (!TextUtils.isEmpty(address)) {
                            // The address class decides which list receives it. Any InetAddress
                            // that is neither IPv4 nor IPv6 is ignored.
                            if (inetAddress instanceof Inet6Address) {
                                ipv6sb.append(address)
                                .append(StringDecoder.decode(new byte[]{}, new byte[]{}));
                            } else if (inetAddress instanceof Inet4Address) {
                                ipv4sb.append(address)
                                .append(StringDecoder.decode(new byte[]{}, new byte[]{}));
                            }
                        }
                    }
                }
            }

            // Every address is appended with a separator after it. For example, two IPv4 addresses
            // a and b build "a<sep>b<sep>", and trimming the last character leaves "a<sep>b". An
            // empty builder is left as it is.
            if (!TextUtils.isEmpty(ipv6sb)) {
                // 去除最后一个特殊字符
                ipv6sb = ipv6sb.delete(ipv6sb.length() - 1, ipv6sb.length());
            }
            if (!TextUtils.isEmpty(ipv4sb)) {
                // 去除最后一个特殊字符
                ipv4sb = ipv4sb.delete(ipv4sb.length() - 1, ipv4sb.length());
            }

            // These assignments run only after every interface has been scanned, so a failure
            // during the scan never returns partial lists.
            ips[0] = ipv4sb.toString();
            ips[1] = ipv6sb.toString();

            SdkLog.logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}),StringDecoder.decode(new byte[]{}, new byte[]{})
                    + skipVirtualInterface + StringDecoder.decode(new byte[]{}, new byte[]{}) + ipv6sb.toString());
            SdkLog.logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}),StringDecoder.decode(new byte[]{}, new byte[]{})
                    + skipVirtualInterface + StringDecoder.decode(new byte[]{}, new byte[]{}) + ipv4sb.toString());
        }catch (Exception e) {
            e.printStackTrace();
        }
        return ips;
    }
}
