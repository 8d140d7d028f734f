package app.analytics.events;

import android.app.NotificationManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import app.codec.StringDecoder;

public class ConnectionState
{
  public Context context;
  public NotificationManager notificationManager;

  public ConnectionState(Context context) {
    this.context = context;
    this.notificationManager = (NotificationManager) context.getSystemService(
            StringDecoder.decode(
                    new byte[]{},
                    new byte[]{}
                    ));
  }

  public boolean isRoamingOnMobile() {
    boolean bRoaming = false;
    ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(
            StringDecoder.decode(
                    new byte[]{},
                    new byte[]{}
                    ));
    if (connManager == null) {
      return false;
    }
    NetworkInfo networkInfo = connManager.getActiveNetworkInfo();
    boolean isMobile = networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_MOBILE;
    TelephonyManager telMan = (TelephonyManager) context.getSystemService(
            StringDecoder.decode(
                    new byte[]{},
                    new byte[]{}
                    ));
    if (isMobile) {
      if (telMan.isNetworkRoaming()) {
        bRoaming = true;
      }
    }
    return bRoaming;
  }

  public long now() {
    return System.currentTimeMillis();
  }

  public Long getStoredId() {
    return  DownloadSettings.getStoredId(context);
  }

  public NetworkInfo getNetworkInfo(int connectivityManagerType) {
    ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(
            StringDecoder.decode(
                    new byte[]{},
                    new byte[]{}
                    ));
    if (connManager == null) {
      return null;
    }
    return connManager.getActiveNetworkInfo();
  }

  public void cancelNotification(long notificationId) {
      this.notificationManager.cancel((int)notificationId);
  }
}
