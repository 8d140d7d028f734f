package cn.jiguang.location2;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import cn.jiguang.log3.Logger;
import cn.jiguang.report.EventReporter;
import cn.jiguang.cache.DeviceHelper;
import app.codec.StringDecoder;

public class WifiScanner {

    public static String tag = StringDecoder.decode(new byte[]{}, new byte[]{});
    public List<ScanResult> scanResults;
    public Context context;
    public WifiManager wifiManager;
    public Comparator<ScanResult> signalComparator;
    public Comparator<Long> longComparator;
    public ListDiffer<Long> bssidFilter;
    // 100 while a scan is being processed, 101 when idle
    public int scanState;
    public LocationReporter listener;

    public WifiScanner(Context context) {
        this.context = context;
        init();
    }


    private void handleScanResults(List<ScanResult> scanResultList) {
        try {
            int size = 0;
            List<Long> scanResultBssidList = new ArrayList<>();
            if (!(scanResultList == null || scanResultList.size() == 0)) {
                Collections.sort(scanResultList, signalComparator);
                for (int i = 0; i < scanResultList.size(); i++) {
                    ScanResult scanResult = scanResultList.get(i);
                    if (scanResult != null) {
                        long bssId = Long.parseLong(scanResult.BSSID.replaceAll(StringDecoder.decode(new byte[]{}, new byte[]{}), ""), 16);
                        if (bssId != 0 && scanResult.level > FeatureFlags.minWifiLevel && !scanResultBssidList.contains(bssId)) {
                            if (size >= FeatureFlags.maxWifiCount) {
                                break;
                            }
                            scanResultBssidList.add(bssId);
                            scanResults.add(scanResult);
                            size++;
                        }
                    }
                }
                if (!scanResultBssidList.isEmpty()) {
                    Collections.sort(scanResultBssidList, longComparator);
                    if (!FeatureFlags.lastBssids.isEmpty()) {
                        List<Long> noFoundBssidList = bssidFilter.diff(scanResultBssidList, FeatureFlags.lastBssids);
                        if (noFoundBssidList != null && !noFoundBssidList.isEmpty() && (int) ((((double) (scanResultBssidList.size() - noFoundBssidList.size())) / ((double) scanResultBssidList.size())) * 100d) < FeatureFlags.minMatchPercent) {
                            clearResults();
                            return;
                        }
                    }
                }
            }
            if (!scanResultBssidList.isEmpty()) {
                saveBssids(scanResultBssidList);
            }
            listener.saveWifiList(scanResults);
        } catch (Throwable th) {
            EventReporter.recordEventWithLabel(context, StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), -1);
            Logger.debug(tag, th + "");
        }
        scanState = 101;
    }


    private void init() {
        scanResults = new ArrayList<>();
        signalComparator = new SignalComparator();
        longComparator = new LongComparator();
        bssidFilter = new ListDiffer<Long>(longComparator);
        scanState = 101;
        wifiManager = (WifiManager) context.getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
        if (FeatureFlags.lastBssids == null) {
            FeatureFlags.lastBssids = new ArrayList<Long>();
        } else {
            if (!FeatureFlags.lastBssids.isEmpty()) {
                Collections.sort(FeatureFlags.lastBssids, longComparator);
            }
        }
    }


    private void clearResults() {
        try {
            scanResults.clear();
            Logger.debug(tag, StringDecoder.decode(new byte[]{}, new byte[]{}));
        } catch (Throwable th) {
            Logger.debug(tag, th + "");
        }
    }


    public class SignalComparator implements Comparator<ScanResult> {

        public int compare(ScanResult lhs, ScanResult rhs) {
            return rhs.level - lhs.level;
        }
    }

    public Comparator<ScanResult> getSignalComparator() {
        return signalComparator;
    }

    public class LongComparator implements Comparator<Long> {

        public int compare(Long lhs, Long rhs) {
            if (lhs.longValue() == rhs.longValue()) {
                return 0;
            }
            return lhs > rhs ? 1 : -1;
        }
    }


    public void setListener(LocationReporter listener) {
        this.listener = listener;
    }

    public void saveBssids(List<Long> bssidList) {
        try {
            if (bssidList != null && bssidList.size() > 0) {
                FeatureFlags.lastBssids.clear();
                StringBuilder builder = new StringBuilder();
                for (int i = 0; i < bssidList.size(); i++) {
                    long bssid = bssidList.get(i);
                    FeatureFlags.lastBssids.add(bssid);
                    builder.append(bssid);
                    if (i < bssidList.size() - 1) {
                        builder.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    }
                }
            }

        } catch (Throwable th) {
            Logger.debug(tag, th + "");
        }
    }


    public void startScan() {
        try {
            if (!FeatureFlags.enabled || scanState != 101) {
                if (!FeatureFlags.enabled) {
                    EventReporter.recordEventWithLabel(context, StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), 1);
                }
                return;
            }
            boolean isSdkEnabled = ConfigManager.getInstance().isReportAllowed();
            boolean isPermissionEnabled = context == null ? false : DeviceHelper.checkStringFlag(context, StringDecoder.decode(new byte[]{}, new byte[]{}));
            Logger.debug(tag, StringDecoder.decode(new byte[]{}, new byte[]{}) + isSdkEnabled + StringDecoder.decode(new byte[]{}, new byte[]{}) + isPermissionEnabled);
            if (!isSdkEnabled) {
                EventReporter.recordEventWithLabel(context, StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), 2);
            }
            if (!isPermissionEnabled) {
                EventReporter.recordEventWithLabel(context, StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), -5);
            }
            if (!isSdkEnabled || !isPermissionEnabled) {
                scanState = 101;
                return;
            }
            scanResults.clear();
            scanState = 100;
            handleScanResults(wifiManager.getScanResults());
        } catch (Throwable th) {
            Logger.notice(tag, StringDecoder.decode(new byte[]{}, new byte[]{}) + th);
        }
    }
}
