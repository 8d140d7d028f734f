/*
 * Runs one connection attempt as a Callable: it takes the next address from an AddressPool in the
 * mode given by the ProbeManager, applies any host or port override from HostConfig, opens a TCP
 * connection and reports the outcome through an AsyncResult. A success stores the address in
 * preferences, sets the open client as the result and returns it; a failure saves a record with
 * the elapsed time and closes the client. Checks before and after connecting let the attempt give
 * up once the callback already holds a result or the ConnectTask is stopped.
 */
package cn.jiguang.connect;

import android.os.SystemClock;
import android.text.TextUtils;

import app.codec.StringDecoder;
import cn.jiguang.action.ErrorCodeException;
import cn.jiguang.ci.ReportCache;
import cn.jiguang.socket.AbstractSocketClient;
import cn.jiguang.socket.TcpSocketClient;
import cn.jiguang.config3.HostConfig;
import cn.jiguang.config4.ConfigItem;
import cn.jiguang.config4.PrefsUtil;
import cn.jiguang.log2.Logger;
import cn.jiguang.report6.SessionTimer;
import cn.jiguang.util2.IoUtils;
import cn.jiguang.util2.StringUtils;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.concurrent.Callable;

public class ProbeTask implements Callable {
    public final AsyncResult callback;
    public final AddressPool addressPool;
    public final ProbeManager config;
    public final ConnectTask probeSpec;

    public ProbeTask(ProbeManager probeManager, AsyncResult asyncResult, AddressPool addressPool, ConnectTask probeSpec) {
        this.callback = asyncResult;
        this.config = probeManager;
        this.addressPool = addressPool;
        this.probeSpec = probeSpec;
    }

    /**
     * Every Throwable, including the UnknownHostException from re-resolving an overridden host, is
     * logged and turned into null, so call never throws.
     */
    public AbstractSocketClient probe() {
        try {
            if (addressPool != null) {
                return probeAddress(addressPool.nextAddress(this.config.refreshFlags()));
            }
            return null;
        } catch (Throwable th) {
            Logger.warnRelease2(StringDecoder.decode(new byte[0], new byte[0]), StringDecoder.decode(new byte[0], new byte[0]) + th);
            return null;
        }
    }

    /**
     * A stopped or missing ConnectTask sets error -991 as the result, while a null address, such
     * as from an exhausted pool, returns null and sets nothing.
     */
    public AbstractSocketClient probeAddress(HostAddress hostAddress) throws UnknownHostException {
        if (this.callback.hasResult()) {
            return null;
        }
        ConnectTask connectTask = this.probeSpec;
        if (connectTask == null || connectTask.stopped) {
            ErrorCodeException error = new ErrorCodeException(-991, null);
            this.callback.setResult(error);
            return null;
        } else if (hostAddress == null) {
            return null;
        } else {
            // The override changes the HostAddress object taken from the pool itself, so its host,
            // resolved value and port stay changed afterwards.
            if (!TextUtils.isEmpty(HostConfig.overrideHost)) {
                hostAddress.host = HostConfig.overrideHost;
                hostAddress.resolved = InetAddress.getByName(hostAddress.host);
            }
            if (HostConfig.overridePort > 0) {
                hostAddress.port = HostConfig.overridePort;
            }
            Logger.debugDebugOnly(StringDecoder.decode(new byte[0], new byte[0]), StringDecoder.decode(new byte[0], new byte[0]) + hostAddress.resolved + StringDecoder.decode(new byte[0], new byte[0]) + hostAddress.port);
            // uptimeMillis does not jump with wall-clock changes; a start of 1000 and an end of
            // 1350 gives timeSpent 350.
            long upTime = SystemClock.uptimeMillis();
            TcpSocketClient tcpClient = new TcpSocketClient(8128, 20);
            String recordId = ReportCache.getInstance().startTimedReport(hostAddress.host, hostAddress.port, tcpClient.reportType);
            int status = tcpClient.connect(hostAddress.host, hostAddress.port);
            // If a result arrived while connecting, this client is closed and its timed report is
            // never completed.
            if (this.callback.hasResult()) {
                IoUtils.closeQuietly(tcpClient);
                return null;
            } else if (!this.probeSpec.stopped) {
                ReportCache.getInstance().completeTimedReport(recordId, status);
                if (status == 0) {
                    // The config item is chosen by whether the resolved address is an Inet4Address
                    // or StringUtils.isValidHostAddress accepts the host, and receives
                    // HostAddress.toString as its value.
                    PrefsUtil.save(this.config.context, new ConfigItem[]{(ConfigItem) ConfigItem.booleanChoiceBuilt2((hostAddress.resolved instanceof Inet4Address) || StringUtils.isValidHostAddress(hostAddress.host)).setValue(hostAddress.toString())});
                    Logger.infoDebugOnly(StringDecoder.decode(new byte[0], new byte[0]), StringDecoder.decode(new byte[0], new byte[0]) + hostAddress.resolved + StringDecoder.decode(new byte[0], new byte[0]) + hostAddress.port);
                    // The connected client is handed to the callback and left open; the stats then
                    // record success with zero duration.
                    this.callback.setResult(tcpClient);
                    ConnectStats.recordResult(this.config.context, hostAddress, 1, 0L);
                    return tcpClient;
                }
                long timeSpent = SystemClock.uptimeMillis() - upTime;
                this.config.saveRecord(2, hostAddress.host, hostAddress.port, SessionTimer.getServerSeconds(this.config.context), timeSpent, status);
                Logger.infoRelease(StringDecoder.decode(new byte[0], new byte[0]), StringDecoder.decode(new byte[0], new byte[0]) + status + StringDecoder.decode(new byte[0], new byte[0]) + hostAddress.resolved + StringDecoder.decode(new byte[0], new byte[0]) + hostAddress.port + StringDecoder.decode(new byte[0], new byte[0]) + timeSpent);
                ConnectStats.recordResult(this.config.context, hostAddress, -1, timeSpent);
                IoUtils.closeQuietly(tcpClient);
                return null;
            } else {
                ErrorCodeException error = new ErrorCodeException(-991, null);
                this.callback.setResult(error);
                IoUtils.closeQuietly(tcpClient);
                return null;
            }
        }
    }

    @Override // java.util.concurrent.Callable
    public Object call() {
        return probe();
    }
}
