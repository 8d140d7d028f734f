/*
 * DNS resolver that delegates to the system lookup and rethrows any exception,
 * UnknownHostException included, as a new UnknownHostException with the same message.
 */
package app.request;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;

import app.codec.StringDecoder;

import okhttp3.Dns;

/**
 * 使用系统DNS解析，解析异常统一转换为UnknownHostException.
 */
public class SafeDns implements Dns {

    static {
        StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    @Override
    public List<InetAddress> lookup(String hostname) throws UnknownHostException {
        try {
            return Dns.SYSTEM.lookup(hostname);
        } catch (Exception e) {
            throw new UnknownHostException(e.getMessage());
        }
    }
}
