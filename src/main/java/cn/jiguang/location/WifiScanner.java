/*
 * Builds a list of WifiInfo2 records whose first entry is the device's own Wi-Fi connection,
 * followed by nearby access points from the last scan. Entries are filtered and sorted from
 * strongest to weakest signal. Several fields are only filled when ActionControl allows the
 * actions 1608 and 1601. The SSID of the current network falls back to a lookup among configured
 * networks when the direct read is empty or equals a decoded constant. It returns null, after
 * recording an event, when the start check fails or Wi-Fi is off.
 */
package cn.jiguang.location;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;

import cn.jiguang.cache2.ActionControl;
import cn.jiguang.device.DeviceInfo2;
import cn.jiguang.device.HashUtils;
import cn.jiguang.cache.CacheStore;
import cn.jiguang.cache.DeviceHelper;
import cn.jiguang.log3.Logger;
import cn.jiguang.model3.WifiInfo2;
import cn.jiguang.report.EventReporter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import app.codec.StringDecoder;

public class WifiScanner {

    public Context context;

    public WifiScanner(Context context) {
        this.context = context;
    }

    /**
     * Only does work on Android Q and above and when action 1608 is allowed; otherwise it returns
     * an empty string.
     */
    private String getConnectedSsid(Context context) {
        String ssid = "";
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                return ssid;
            }

            if (!ActionControl.getInstance().isAllowed(1608)) {
                return "";
            }
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
            if (wifiManager == null) {
                return ssid;
            }
            // If the configured-network lookup throws, the SSID read here is what gets returned,
            // because the catch block swallows the error.
            ssid = DeviceInfo2.getWifiSsid(context);
            int networkId = DeviceInfo2.getNetworkId(context);
            List<WifiConfiguration> configurations = wifiManager.getConfiguredNetworks();
            // The SSID of the configured network whose id matches the current network replaces the
            // direct read; if several match, the last one wins.
            for (WifiConfiguration configuration : configurations) {
                if (configuration.networkId == networkId) {
                    ssid = configuration.SSID;
                }
            }
        } catch (Throwable th) {
        }
        Logger.debug(StringDecoder.decode(new byte[]{},
                new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}) + ssid);
        // A decoded substring is stripped from the SSID before it is returned.
        return ssid.replace(StringDecoder.decode(new byte[]{}, new byte[]{}), "");
    }

    /**
     * count caps the total list length, including the self entry at index 0.
     */
    public List<WifiInfo2> scanWifi(int count) {

        // A false start check records an event labelled -5 and returns null rather than an empty
        // list.
        if (!DeviceHelper.shouldSkipStart(this.context)) {
            EventReporter.recordEventWithLabel(this.context, StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}), -5);
            return null;
        }

        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));

        // A null manager or disabled Wi-Fi takes the else branch, which records an event labelled
        // -6 and returns null.
        if (wifiManager != null && wifiManager.isWifiEnabled()) {

            List<WifiInfo2> accessPoints = new ArrayList<>();

            //首先放自身的wifi状态，作为锚点
            WifiInfo2 curWifiInfo = new WifiInfo2();
            curWifiInfo.time = DeviceHelper.getTime(context);
            // When 1608 is not allowed, ssid stays at its default and that value is what gets
            // stored as the session id below.
            if (ActionControl.getInstance().isAllowed(1608)) {
                String ssid = DeviceInfo2.getWifiSsid(context);
                if (TextUtils.isEmpty(ssid) ||
                        StringDecoder.decode(new byte[]{}, new byte[]{}).equals(ssid)) {
                    ssid = getConnectedSsid(context);
                }
                // The self entry stores a hex digest of the SSID, not the plain name.
                curWifiInfo.ssid = HashUtils.digestToHex(ssid);
            }
            CacheStore.saveSessionId(this.context, curWifiInfo.ssid);
            String networkType = DeviceInfo2.getNetworkType(context);

            // bssid serves here as a marker field, set to a decoded constant only when the
            // network-type string matches a decoded name, ignoring case.
            if (!TextUtils.isEmpty(networkType) && StringDecoder.decode(new byte[]{}, new byte[]{}).equalsIgnoreCase(networkType)){
                curWifiInfo.bssid = StringDecoder.decode(new byte[]{}, new byte[]{});
            }
            curWifiInfo.rssi = DeviceInfo2.getRssi(context);

            if (ActionControl.getInstance().isAllowed(1601)) {
                // capabilities holds the connected BSSID, and the self-match filter below compares
                // scan BSSIDs against it.
                curWifiInfo.capabilities = DeviceInfo2.getBssid(context);
            }
            Logger.debug(StringDecoder.decode(new byte[]{},
                    new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + curWifiInfo.toString());
            accessPoints.add(curWifiInfo);

            // On Android M and above, when neither decoded flag check passes, scanning is skipped
            // and the list holds only the self entry.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !DeviceHelper.checkStringFlag(context, StringDecoder.decode(new byte[]{}, new byte[]{})) && !DeviceHelper.checkStringFlag(context, StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                Logger.notice(StringDecoder.decode(new byte[]{},
                        new byte[]{}),
                        StringDecoder.decode(new byte[]{}, new byte[]{}));
                return accessPoints;
            }
            List<ScanResult> scanResults = wifiManager.getScanResults();

            if (scanResults == null || scanResults.size() == 0) {
                Logger.notice(StringDecoder.decode(new byte[]{},
                        new byte[]{}),
                        StringDecoder.decode(new byte[]{}, new byte[]{}));
                // An empty or null scan still returns the one-element list, not null.
                return accessPoints;
            }

            Logger.debug(StringDecoder.decode(new byte[]{},
                    new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + scanResults);
            // Iterating over a copy lets entries be removed from scanResults without disturbing
            // the loop.
            List<ScanResult> resultCopy = new ArrayList<>(scanResults);

            for (ScanResult oneResult : resultCopy) {
                // A scan entry is dropped when its encoded SSID equals the self entry's ssid and
                // its BSSID equals the self entry's capabilities.
                if (curWifiInfo.ssid.equals(DeviceHelper.encodeString(oneResult.SSID))
                        && curWifiInfo.capabilities.equals(oneResult.BSSID)) {
                    scanResults.remove(oneResult);
                    continue;
                }
                // Levels below -200 dBm are discarded.
                if (oneResult.level < -200) {
                    scanResults.remove(oneResult);
                    continue;
                }
                // An entry is removed whenever any other entry in the snapshot has the same SSID
                // and BSSID.
                for (ScanResult otherResult : resultCopy) {
                    if (otherResult != oneResult) {
                        if (oneResult.SSID.equals(otherResult.SSID) && oneResult.BSSID.equals(otherResult.BSSID)) {
                            scanResults.remove(oneResult);
                        }
                    }
                }
            }

            resultCopy.clear();
            Collections.sort(scanResults, new Comparator<ScanResult>() {
                @Override
                public int compare(ScanResult o1, ScanResult o2) {
                    // Descending by level: with -40 and -70, -70 - (-40) gives -30, so the -40
                    // entry sorts first.
                    return o2.level - o1.level;
                }
            });

            // 信号由强到弱，加上自身的wifi共取 count 个
            for (int i = 0; i < scanResults.size() && i != count - 1; i++) {
                // The loop stops after count - 1 entries: with count 5 it adds indices 0 to 3,
                // making five records with the self entry; with count 1 it adds none, and with
                // count 0 or less the bound never matches, so every remaining entry is added.
                ScanResult cur = scanResults.get(i);
                String ssid = DeviceHelper.encodeString(cur.SSID);
                WifiInfo2 accessPoint = new WifiInfo2();
                accessPoint.time = DeviceHelper.getTime(context);
                accessPoint.ssid = ssid;
                // Only the strongest scanned entry gets the decoded marker in bssid; the rest get
                // null.
                accessPoint.bssid = (i == 0) ? StringDecoder.decode(new byte[]{}, new byte[]{}) : null;
                accessPoint.rssi = cur.level;
                // As in the self entry, capabilities carries the BSSID.
                accessPoint.capabilities = cur.BSSID;
                accessPoints.add(accessPoint);
            }
            return accessPoints;
        } else {
            EventReporter.recordEventWithLabel(this.context, StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}), -6);
            Logger.notice(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
            return null;
        }
    }
}
