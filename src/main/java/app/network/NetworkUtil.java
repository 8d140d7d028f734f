/*
 * Classifies the device's current connection into small byte codes and gathers related connection
 * facts: roaming, Wi-Fi SSID and BSSID, hardware addresses of selected interfaces, proxy presence
 * and a user agent string. getNetworkType checks for any active network first, then Wi-Fi, then
 * cellular. The cellular path maps either the active network subtype (API 29+) or the telephony
 * network type through mapNetworkType, which for LTE asks getCellularNetworkType whether the
 * service state text matches. Two static fields are shared across calls: the interfaces cache
 * filled by getInterfaces and the userAgent string set lazily by getUserAgent and by a background
 * thread. Several getters return decoded fixed strings or the current cache instead of querying
 * the system when the SdkFacade and FornaxCheck readiness checks pass.
 */
package app.network;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.ServiceState;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.webkit.WebSettings;

import hs.fornax.FornaxCheck;
import app.core.SdkFacade;
import app.device.ActivityLauncher;
import app.device.PermissionUtil;
import app.device.ReflectionHelper;
import app.prefs.migration.Prefs;
import app.codec.StringDecoder;

import java.lang.reflect.Method;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;

public class NetworkUtil {
    /**
     * Cache filled by getInterfaces; once it is non-empty it is returned without scanning again,
     * and callers receive this same mutable list.
     */
    public static ArrayList<NetworkInterfaceInfo> interfaces = new ArrayList<>();

    /**
     * Volatile so that the value written by the background thread in getUserAgent is seen by
     * readers outside the lock.
     */
    public static volatile String userAgent = null;

    public static boolean isRoaming(final Context context) {
        // The cast result is used directly, so a null service lookup ends in an exception here,
        // unlike getMobileNetworkType, which checks for null.
        return ((TelephonyManager) ActivityLauncher.getSystemServiceByName(context, StringDecoder.decode(new byte[]{}, new byte[]{}))).isNetworkRoaming();
    }

    /**
     * Returns 8 on Wi-Fi when isLocalAddress accepts the address, 9 on Wi-Fi otherwise, and
     * otherwise the cellular code from getMobileNetworkType (2 to 5, -2 or 0).
     */
    public static byte getNetworkTypeForAddress(Context context, InetAddress inetAddress) {
        if (isWifiNetwork(context)) {
            return isLocalAddress(context, inetAddress) ? (byte) 8 : (byte) 9;
        } else {
            return getMobileNetworkType(context);
        }
    }
    
    /**
     * Returns its argument so the stored value can be used inline.
     */
    public static String setUserAgent(final String str) {
        userAgent = str;
        return str;
    }

    public static String getWifiSsidBssid(Context context) {
        // A result of 0 from the permission check is treated as granted; any other result skips
        // straight to the decoded default at the end.
        if (PermissionUtil.checkPermission(context, StringDecoder.decode(new byte[]{}, new byte[]{})) == 0) {
            // When both readiness checks pass, a decoded fixed string is returned and Wi-Fi is
            // never queried.
            if(SdkFacade.isReady() && FornaxCheck.isFornaxReady()){
            	return StringDecoder.decode(new byte[]{}, new byte[]{});
            }
            try {
                WifiManager wifiManager = (WifiManager) ActivityLauncher.getSystemServiceByName(context, StringDecoder.decode(new byte[]{}, new byte[]{}));
                if (wifiManager != null) {
                    WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                    if (wifiInfo != null) {
                        // The result is the SSID, a decoded separator and the BSSID; any Throwable
                        // on the way falls through to the decoded default.
                        return wifiInfo.getSSID() + StringDecoder.decode(new byte[]{}, new byte[]{}) + wifiInfo.getBSSID();
                    }
                }
            } catch (Throwable ignored) {

            }
        }
        return StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    public static String getDeviceName(Context context) {
    	// In ready and non-production (or Fornax-ready) mode, a decoded name is returned, swapped
    	// for a second decoded name when Build.BRAND matches either decoded brand, ignoring case;
    	// otherwise the user agent stands in.
    	if(SdkFacade.isReady() && (FornaxCheck.isFornaxReady() || !SdkFacade.isProduction())){
	        String deviceName = StringDecoder.decode(new byte[]{}, new byte[]{});
	        if (StringDecoder.decode(new byte[]{}, new byte[]{}).equalsIgnoreCase(Build.BRAND) || StringDecoder.decode(new byte[]{}, new byte[]{}).equalsIgnoreCase(Build.BRAND)) {
	            deviceName = StringDecoder.decode(new byte[]{}, new byte[]{});
	        }
	        return deviceName;
        }
        return getUserAgent(context);
    }


	/**
	 * Codes: -1 when there is no active network, 9 when Wi-Fi is connected, otherwise a cellular
	 * generation code from mapNetworkType or 0 when the telephony or connectivity service is
	 * missing.
	 */
	public static byte getNetworkType(Context context) {
		if (!isNetworkAvailable(context)) {
			return -1;
		} else if (isWifiNetwork(context)) {
			return 9;
		} else {
			// On API 29+ the active NetworkInfo subtype is mapped instead of
			// TelephonyManager.getNetworkType.
			if (Build.VERSION.SDK_INT >= 29) {
				return getActiveNetworkType(context);
			}
			return getMobileNetworkType(context);
		}
	}

	public static boolean isNetworkAvailable(Context context) {
		try {
			ConnectivityManager manager = (ConnectivityManager) ActivityLauncher.getSystemServiceByName(context,
					StringDecoder.decode(new byte[] {}, new byte[] {}));
			NetworkInfo networkInfo = manager.getActiveNetworkInfo();
			// Available means only that an active NetworkInfo exists; any exception, including
			// from a null manager, gives false.
			return networkInfo != null;
		} catch (Throwable e) {
			return false;
		}
	}

	public static byte getMobileNetworkType(Context context) {
		TelephonyManager telephonyManager = (TelephonyManager) ActivityLauncher.getSystemServiceByName(context,
				StringDecoder.decode(new byte[] {}, new byte[] {}));
		// A missing TelephonyManager gives 0, which stays distinct from -2, the code
		// mapNetworkType uses for unrecognised types.
		return telephonyManager != null ? mapNetworkType(context, telephonyManager.getNetworkType())
				: 0;
	}

	/**
	 * str is a type-name hint read only below API 21; newer branches ignore it.
	 */
	public static boolean isWifiConnected(Context context, String str) {
		ConnectivityManager connMgr = (ConnectivityManager) ActivityLauncher.getSystemServiceByName(context, StringDecoder.decode(new byte[] {}, new byte[] {}));
		boolean isWifi = false;
		if (Build.VERSION.SDK_INT >= 23) {
			Network activeNetwork = connMgr.getActiveNetwork();
			if (activeNetwork != null) {
				NetworkCapabilities networkCapabilities = connMgr.getNetworkCapabilities(activeNetwork);
				if (networkCapabilities != null) {
					// The API 23+ result depends only on whether the active network's capabilities
					// report transport 4.
					isWifi = networkCapabilities.hasTransport(4);
				}
			}
		} else if (Build.VERSION.SDK_INT >= 21) {
			Network[] networks = connMgr.getAllNetworks();
			if (networks != null) {
				// On API 21 and 22 every connected network is visited and each one with
				// capabilities overwrites the flag, so the last such network decides.
				for (Network network : networks) {
					NetworkInfo networkInfo = connMgr.getNetworkInfo(network);
					if (networkInfo != null && networkInfo.isConnected()) {
						NetworkCapabilities networkCapabilities = connMgr.getNetworkCapabilities(network);
						if (networkCapabilities != null) {
							isWifi = networkCapabilities.hasTransport(4);
						}
					}
				}
			}
		} else {
			if (TextUtils.isEmpty(str)) {
				// Below API 21 with no hint, the active network's type name is used, but only when
				// the permission check returns 0.
				ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(StringDecoder.decode(new byte[] {}, new byte[] {}));
				if (PermissionUtil.checkPermission(context, StringDecoder.decode(new byte[] {}, new byte[] {})) == 0) {
					NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
					if (activeNetworkInfo != null) {
						str = activeNetworkInfo.getTypeName();
					}
				}
			}
			if (TextUtils.isEmpty(str)) {
				isWifi = false;
			} else {
				// True when the type name starts with the decoded prefix; the comparison is
				// case-sensitive.
				isWifi = str.startsWith(StringDecoder.decode(new byte[] {}, new byte[] {}));
			}
		}
		return isWifi;
	}

	/**
	 * One scanned interface: the lowercased display name, its hardware address bytes and whether
	 * it was up at scan time.
	 */
	public static class NetworkInterfaceInfo {
		public String name;
		public byte[] mac;
		public boolean up;

		@Override
		public String toString() {
			return super.toString();
		}
	}

	public static boolean isProxyEnabled(){
    	// True when the system reports a non-empty default proxy host.
    	return !TextUtils.isEmpty(Proxy.getDefaultHost());
    }

    public static ArrayList<NetworkInterfaceInfo> getInterfaces() {
		// Skips scanning and returns the cache as it stands when the SDK is ready and Fornax is
		// ready, the build is non-production, or the stored long is 0 or below (a missing key
		// reads as 0).
		if(SdkFacade.isReady() && (FornaxCheck.isFornaxReady() || !SdkFacade.isProduction() || Prefs.getLongOr(StringDecoder.decode(new byte[]{}, new byte[]{}), 0L) <=0) ){
			return interfaces;
		}
        // Only a non-empty cache short-circuits; a scan that found nothing is repeated on the next
        // call.
        if(!interfaces.isEmpty()) return interfaces;
        try {
            Enumeration<NetworkInterface> nis = NetworkInterface.getNetworkInterfaces();
            // Allow-list of five decoded names; display names are lowercased before lookup, so
            // only lowercase entries can match.
            Set<String> names = new HashSet<>(7);
            names.add(StringDecoder.decode(new byte[]{}, new byte[]{}));
            names.add(StringDecoder.decode(new byte[]{}, new byte[]{}));
            names.add(StringDecoder.decode(new byte[]{}, new byte[]{}));
            names.add(StringDecoder.decode(new byte[]{}, new byte[]{}));
            names.add(StringDecoder.decode(new byte[]{}, new byte[]{}));
            
            while(nis.hasMoreElements()){
                NetworkInterface ni = nis.nextElement();
                String name = ni.getDisplayName();
                if(TextUtils.isEmpty(name)) continue;
                name = name.toLowerCase();
                if(!names.contains(name)) continue;
                byte[] mac = ni.getHardwareAddress();
                // Interfaces with no hardware address are skipped, so loopback-like interfaces
                // never enter the cache.
                if(mac == null) continue;
                NetworkInterfaceInfo info = new NetworkInterfaceInfo();
                info.name = name;
                info.mac = mac;
                info.up = ni.isUp();
                interfaces.add(info);
            }
        } catch (SocketException e) {
        }
		// A SocketException part-way through keeps whatever was already added, and a partial
		// non-empty list then blocks later rescans.
		return interfaces;
	}

	public static boolean isLocalAddress(Context context, InetAddress inetAddress) {
		// Only IPv4 addresses can qualify; any other address gives false.
		if ((inetAddress instanceof Inet4Address)) {
			String ip_str = ((Inet4Address)inetAddress).getHostAddress();
			// The dotted-quad text is matched by prefix against two decoded prefixes.
			if (ip_str.startsWith(StringDecoder.decode(new byte[] {}, new byte[] {})) || ip_str.startsWith(StringDecoder.decode(new byte[] {}, new byte[] {}))) {
				return true;
			}
		}
		return false;
	}

	public static String encodeUserAgent(String ua) {
		return escapeNonAscii(ua);
	}
	
	public static String getUserAgent(final Context context) {
		// Double-checked lazy init: the first caller stores an escaped system-property value at
		// once, so callers get a value without waiting for WebView.
		if (userAgent == null) {
			synchronized(NetworkUtil.class){
				if(userAgent == null){
					String local = System.getProperty(StringDecoder.decode(new byte[] {}, new byte[] {}));
					userAgent = escapeNonAscii(TextUtils.isEmpty(local)? "" : local);
					// Replace the fallback with the WebView user agent in the background
					new Thread(){
						public void run() {
							String useragent = null;
							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
								try {
									// getDefaultUserAgent can throw; the catch falls back to the
									// same system property used above.
									useragent = WebSettings.getDefaultUserAgent(context);
								} catch (Exception ignored) {
									useragent = System.getProperty(StringDecoder.decode(new byte[] {}, new byte[] {}));
								}
							} else {
								useragent = System.getProperty(StringDecoder.decode(new byte[] {}, new byte[] {}));
							}
							// If the fallback property is null, escapeNonAscii throws inside this
							// thread and the earlier value stays in place.
							setUserAgent(encodeUserAgent(useragent));
						}
					}.start();
				}
			}
		}
		
		return userAgent;
	}

	/**
	 * Groups telephony type codes into 2, 3, 4 or 5; anything unlisted, including 0, maps to -2.
	 * Example: 13 becomes 5 only when getCellularNetworkType returns 20, otherwise 4.
	 */
	public static byte mapNetworkType(Context context, int networkType) {
		byte result;
		switch (networkType) {
			case 1: //TelephonyManager.NETWORK_TYPE_GPRS
			case 2: //TelephonyManager.NETWORK_TYPE_EDGE
			case 4: //TelephonyManager.NETWORK_TYPE_CDMA
			case 11://TelephonyManager.NETWORK_TYPE_IDEN
			case 16://TelephonyManager.NETWORK_TYPE_GSM
				result = 2;
				break;
			case 3: //TelephonyManager.NETWORK_TYPE_UMTS
			case 5: //TelephonyManager.NETWORK_TYPE_EVDO_0
			case 6: //TelephonyManager.NETWORK_TYPE_EVDO_A
			case 7: //TelephonyManager.NETWORK_TYPE_1xRTT
			case 8: //TelephonyManager.NETWORK_TYPE_HSDPA
			case 9: //TelephonyManager.NETWORK_TYPE_HSUPA
			case 10://TelephonyManager.NETWORK_TYPE_HSPA
			case 12://TelephonyManager.NETWORK_TYPE_EVDO_B
			case 14://TelephonyManager.NETWORK_TYPE_EHRPD
			case 15://TelephonyManager.NETWORK_TYPE_HSPAP
			case 17://TelephonyManager.NETWORK_TYPE_TD_SCDMA
			case 18://TelephonyManager.NETWORK_TYPE_IWLAN
				result = 3;
				break;
			case 20://TelephonyManager.NETWORK_TYPE_NR
                result = 5;
                break;
			case 19://TelephonyManager.NETWORK_TYPE_LTE_CA (hidden)
                result = 4;
                break;
			case 13://TelephonyManager.NETWORK_TYPE_LTE
                // Passing 13 as the default means the result is 20, and so 5, only when the
                // service-state check matches.
                if(getCellularNetworkType(context, 13)==20)
                    result = 5;
                else result = 4;
				break;
			default:
				result = -2;
		}
		return result;
	}
	
	public static int getDataSubscriptionId() {
        // Below API 24, -1 tells getCellularNetworkType that no data subscription is known.
        if (Build.VERSION.SDK_INT >= 24)
            return SubscriptionManager.getDefaultDataSubscriptionId();
        return -1;
    }
	
	/**
	 * Printable ASCII 32 to 126 is copied unchanged; any other char is replaced by its code
	 * formatted with a decoded pattern. Example: 'A' (65) stays, while tab (9) and 'é' (233) are
	 * formatted. Null input throws.
	 */
	public static String escapeNonAscii(String inputStr) {
		StringBuffer retStr = new StringBuffer();
		int maxLoop = inputStr.length();
		for (int i = 0; i < maxLoop; i++) {
			int intAscii = (int) inputStr.charAt(i);
			if ((intAscii > 31) && (intAscii < 127)) {
				retStr.append(inputStr.charAt(i));
			} else {
				retStr.append(String.format(StringDecoder.decode(new byte[] {}, new byte[] {}), intAscii));
			}
		}
		return retStr.toString();
	}
	
	/**
	 * Null or empty text gives false; otherwise true when either decoded substring occurs in it.
	 */
	public static boolean hasEmulatorKeyword(String keyword){
	    if( ! TextUtils.isEmpty(keyword)){
    	    if(keyword.contains(StringDecoder.decode(new byte[]{}, new byte[]{}))||keyword.contains(StringDecoder.decode(new byte[]{}, new byte[]{}))) return true;
    	}
    	return false;
	}
	
	@SuppressLint("MissingPermission")
	public static int getCellularNetworkType(final Context context, int defaultType){
	    // Only on API 29+ with the decoded permission granted; otherwise defaultType is returned
	    // unchanged.
	    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && context.checkSelfPermission(StringDecoder.decode(new byte[]{}, new byte[]{})) == PackageManager.PERMISSION_GRANTED){
            try{
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
                ServiceState serviceState = null;
                int subId = getDataSubscriptionId();
                // With no known data subscription, the default service state is used directly.
                if(subId==-1){
                    if(telephonyManager != null) {
                        serviceState = telephonyManager.getServiceState();
                    }
                } else {
                    // Apps targeting API 28 or lower call the per-subscription method by plain
                    // reflection; newer targets go through ReflectionHelper with two decoded
                    // names.
                    if (context.getApplicationInfo().targetSdkVersion <= Build.VERSION_CODES.P) {
                        Method m = TelephonyManager.class.getDeclaredMethod(StringDecoder.decode(new byte[]{}, new byte[]{}), int.class);
                        m.setAccessible(true);
                        serviceState = (ServiceState) m.invoke(telephonyManager, subId);
                    } else {
                        Object obj = ReflectionHelper.invokeMethod(telephonyManager, StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), new Class[]{int.class}, subId);
                        if(obj instanceof ServiceState) {
                            serviceState = (ServiceState) obj;
                        }
                    }

                    // If the per-subscription lookup gives null, the default service state is used
                    // instead.
                    if(serviceState == null && telephonyManager != null) {
                        serviceState = telephonyManager.getServiceState();
                    }
                }

                // A match in the service-state text returns the NR constant (20); any Throwable
                // above is swallowed and defaultType is returned.
                if (serviceState != null && hasEmulatorKeyword(serviceState.toString()))
                    return TelephonyManager.NETWORK_TYPE_NR;
            } catch (Throwable e) {
            }
		}
		return defaultType;
	}
    
    public static boolean isWifi(Context context) {
        // Passes no hint, so below API 21 the active network's type name decides.
        return isWifiConnected(context, null);
    }
	
	public static boolean isWifiNetwork(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) ActivityLauncher.getSystemServiceByName(context, StringDecoder.decode(new byte[] {}, new byte[] {}));
		NetworkInfo networkInfo = null;
		try {
			// Exceptions here, including one from a null manager, are swallowed and lead to false.
			networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		} catch (Exception exception) {
		}
		return networkInfo != null ? networkInfo.isConnected() : false;
	}

	/**
	 * Returns 0 when the manager or the active NetworkInfo is missing; otherwise maps the info's
	 * subtype.
	 */
	public static byte getActiveNetworkType(Context context){
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(StringDecoder.decode(new byte[] {}, new byte[] {}));
		if (manager != null) {
			NetworkInfo info = manager.getActiveNetworkInfo();
			if (info != null) {
				return mapNetworkType(context, info.getSubtype());
			}
		}
		return 0;
	}
}
