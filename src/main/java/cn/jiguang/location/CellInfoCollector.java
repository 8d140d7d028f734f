/*
 * Gathers one snapshot of the serving cell into a shared CellInfo2 object: operator codes,
 * operator name, network type, signal strength, cell id and area code. On API 18 and above it
 * reads the cell list at once and stops at the first cell whose id passes a per-technology
 * ceiling. On older releases it registers a listener that fills signal, cid and lac later, on its
 * first signal callback. Callers read the result through getCellData, so on the older path the
 * object can be only partly filled until that callback runs.
 */
package cn.jiguang.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.telephony.CellIdentityCdma;
import android.telephony.CellIdentityGsm;
import android.telephony.CellIdentityLte;
import android.telephony.CellIdentityWcdma;
import android.telephony.CellInfo;
import android.telephony.CellInfoCdma;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoWcdma;
import android.telephony.CellLocation;
import android.telephony.CellSignalStrengthCdma;
import android.telephony.CellSignalStrengthGsm;
import android.telephony.CellSignalStrengthLte;
import android.telephony.CellSignalStrengthWcdma;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;

import cn.jiguang.device.NetworkUtils;
import cn.jiguang.cache.DeviceHelper;
import cn.jiguang.log3.Logger;

import java.util.Iterator;
import java.util.List;

import app.codec.StringDecoder;

/**
 * Lint's missing-permission check is suppressed, so nothing at build time flags the telephony
 * reads below; at run time they still depend on the app's granted permissions.
 */
@SuppressLint("MissingPermission")
public class CellInfoCollector {

    /**
     * Null until collectCellInfo runs; each call replaces it with a new object, and the legacy
     * listener writes into whichever object was current when it was registered.
     */
    public cn.jiguang.model3.CellInfo2 cellData;

    /**
     * Looked up once in the constructor and possibly null; collectCellInfo checks it before any
     * use.
     */
    public final TelephonyManager telephonyManager;

    public Context context;

    /**
     * The system service is fetched by a decoded name and cast to TelephonyManager.
     */
    public CellInfoCollector(Context context) {
        this.context = context;
        this.telephonyManager = (TelephonyManager) context.getSystemService(StringDecoder.decode(new byte[]{},
                new byte[]{}));
    }

    public cn.jiguang.model3.CellInfo2 getCellData() {
        return this.cellData;
    }

    /**
     * Returns with no result value; the outcome is left in cellData, and on pre-18 devices part of
     * it arrives asynchronously.
     */
    public void collectCellInfo() {

        // With no telephony service the method only logs, and cellData keeps whatever a previous
        // call left, or null.
        if (this.telephonyManager == null) {
            Logger.notice(StringDecoder.decode(new byte[]{},
                    new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
            return;
        }

        this.cellData = new cn.jiguang.model3.CellInfo2();
        this.cellData.time = DeviceHelper.getTime(context);

        // The operator string is split into a three-digit mcc and the remaining mnc, e.g. "31026"
        // gives mcc 310 and mnc 26; strings of three characters or fewer leave both fields at
        // their defaults.
        String mccmnc = NetworkUtils.getNetworkOperator(context);
        if (mccmnc.length() > 3) {
             this.cellData.mcc = Integer.parseInt(mccmnc.substring(0, 3));
        this.cellData.mnc = Integer.parseInt(mccmnc.substring(3));
        }

        this.cellData.simOperator = this.telephonyManager.getNetworkOperatorName();
        // Both fields are derived from the same network-type code through different helpers, one
        // of them also given the context.
        this.cellData.operator = DeviceHelper.getSettingString(this.telephonyManager.getNetworkType());
        this.cellData.networkType = DeviceHelper.getSettingForContext(context, this.telephonyManager.getNetworkType());

        // The condition admits API 18 and later only.
        if (Build.VERSION.SDK_INT > 17) {
            List<CellInfo> cellLocations = this.telephonyManager.getAllCellInfo();
            // A null or empty list leaves signal, cid and lac unset, and no listener is registered
            // as a fallback on this path.
            if (cellLocations != null && cellLocations.size() > 0) {
                CellInfo cellInfo;
                Iterator<CellInfo> iterator = cellLocations.iterator();
                while (iterator.hasNext()) {
                    cellInfo = iterator.next();
                    // Each recognised cell overwrites signal, cid and lac, so if no cell passes
                    // its ceiling the fields hold the values of the last recognised cell examined.
                    if (cellInfo == null) {
                        continue;
                    }

                    // 小区号小于上限时视为有效，直接结束；否则继续查找下一个
                    if (cellInfo instanceof CellInfoLte) {
                        CellInfoLte cellInfoLte = (CellInfoLte) cellInfo;
                        CellSignalStrengthLte cellSignalStrengthLte = cellInfoLte.getCellSignalStrength();
                        CellIdentityLte cellIdentityLte = cellInfoLte.getCellIdentity();
                        this.cellData.signal = cellSignalStrengthLte.getDbm();
                        this.cellData.cid = cellIdentityLte.getCi();
                        this.cellData.lac = cellIdentityLte.getTac();
                        // LTE uses the 28-bit ceiling 0x0fffffff (268435455); a ci of 268435455 or
                        // more keeps the loop going.
                        if (this.cellData.cid < 0x0fffffff) {
                            return;
                        }
                    } else if (cellInfo instanceof CellInfoGsm) {
                        CellInfoGsm cellInfoGsm = (CellInfoGsm) cellInfo;
                        CellSignalStrengthGsm cellSignalStrengthGsm = cellInfoGsm.getCellSignalStrength();
                        CellIdentityGsm cellIdentityGsm = cellInfoGsm.getCellIdentity();
                        this.cellData.signal = cellSignalStrengthGsm.getDbm();
                        this.cellData.cid = cellIdentityGsm.getCid();
                        this.cellData.lac = cellIdentityGsm.getLac();
                        // GSM and CDMA use the 16-bit ceiling 0xffff, e.g. a cid of 65535 is not
                        // accepted and the next cell is tried.
                        if (this.cellData.cid < 0x0000ffff) {
                            return;
                        }
                    } else if (cellInfo instanceof CellInfoCdma) {
                        CellInfoCdma cellInfoCdma = (CellInfoCdma) cellInfo;
                        CellSignalStrengthCdma cellSignalStrengthCdma = cellInfoCdma.getCellSignalStrength();
                        CellIdentityCdma cellIdentityCdma = cellInfoCdma.getCellIdentity();
                        this.cellData.signal = cellSignalStrengthCdma.getDbm();
                        // For CDMA the base station id stands in as cid and the network id as lac.
                        this.cellData.cid = cellIdentityCdma.getBasestationId();
                        this.cellData.lac = cellIdentityCdma.getNetworkId();
                        if (this.cellData.cid < 0x0000ffff) {
                            return;
                        }
                    }else if(cellInfo instanceof CellInfoWcdma){
                        CellInfoWcdma cellInfoWcdma = (CellInfoWcdma) cellInfo;
                        CellSignalStrengthWcdma cellSignalStrengthwcdma = cellInfoWcdma.getCellSignalStrength();
                        CellIdentityWcdma cellIdentitywcdma = cellInfoWcdma.getCellIdentity();
                        this.cellData.signal = cellSignalStrengthwcdma.getDbm();
                        this.cellData.cid = cellIdentitywcdma.getCid();
                        this.cellData.lac = cellIdentitywcdma.getLac();
                        // WCDMA shares LTE's 28-bit ceiling rather than the 16-bit one.
                        if (this.cellData.cid < 0x0fffffff) {
                            return;
                        }
                    }
                }
            }
        }else{
            // Without getAllCellInfo, a listener is registered and the method returns at once; the
            // cell fields are filled only when the first signal callback fires.
            telephonyManager.listen(new SignalStrengthListener(), PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
        }
    }

    /**
     * One-shot listener: it copies signal and the current cell location into cellData, then
     * unregisters itself.
     */
    public class SignalStrengthListener extends PhoneStateListener {

        private SignalStrengthListener() {
            super();
        }

        @Override
        public void onSignalStrengthsChanged(SignalStrength signalStrength) {
            try {
                super.onSignalStrengthsChanged(signalStrength);
                // Uses the GSM signal value from SignalStrength whatever the radio type, and sets
                // it before the location check, so signal is recorded even when no location is
                // available.
                CellInfoCollector.this.cellData.signal = signalStrength.getGsmSignalStrength();
                CellLocation cellLocation = CellInfoCollector.this.telephonyManager.getCellLocation();
                // Returning here skips the LISTEN_NONE call below, so the listener stays
                // registered and tries again on the next signal change.
                if (cellLocation == null) {
                    return;
                }
                if (cellLocation instanceof GsmCellLocation) {
                    GsmCellLocation gsmCellLocation = (GsmCellLocation) cellLocation;
                    CellInfoCollector.this.cellData.cid = gsmCellLocation.getCid();
                    CellInfoCollector.this.cellData.lac = gsmCellLocation.getLac();
                } else if (cellLocation instanceof CdmaCellLocation) {
                    CdmaCellLocation cdmaCellLocation = (CdmaCellLocation) cellLocation;
                    CellInfoCollector.this.cellData.cid = cdmaCellLocation.getBaseStationId();
                    CellInfoCollector.this.cellData.lac = cdmaCellLocation.getNetworkId();
                }

                // Unregistering after the first successful read keeps later signal changes from
                // overwriting the snapshot; any exception thrown before this point is swallowed.
                CellInfoCollector.this.telephonyManager.listen(this, PhoneStateListener.LISTEN_NONE);

            } catch (Throwable t) {
            }
        }
    }
}
