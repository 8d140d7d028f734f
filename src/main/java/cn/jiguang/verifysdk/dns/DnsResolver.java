/*
 * Warms the system DNS cache by looking up each host from getHosts and throwing the addresses
 * away. createTask only builds an unstarted FutureTask, so no lookup happens until the caller runs
 * it or submits it to an executor.
 */
package cn.jiguang.verifysdk.dns;

import cn.jiguang.verifysdk.util.Logger;

import java.net.InetAddress;
import java.util.concurrent.FutureTask;

import app.codec.StringDecoder;

public class DnsResolver {

    public static final String[] HOSTS = {
    };

    /**
     * Synchronized on the instance, so lookups through one resolver run one at a time. Any
     * failure, such as an unknown host, is swallowed so the loop goes on to the next host.
     */
    private synchronized void resolve(String host) {
        try {
            Logger.info(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{})
                            + host);
            InetAddress.getAllByName(host);
        } catch (Throwable ignored) {
        }
    }

    public static String[] getHosts() {
        return HOSTS;
    }

    // Pre-resolves every known host
    public FutureTask<Void> createTask() {
        return new FutureTask<>(() -> {
            for (String host : getHosts()) {
                resolve(host);
            }
            return null;
        });
    }
}
