package app.analytics.events;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;

import app.codec.StringDecoder;
import app.download3.DownloadInfo;

import java.util.List;

public class NetworkReceiver extends BroadcastReceiver {
    public IntentFilter createIntentFilter()
    {
        IntentFilter intentFilter=new IntentFilter(StringDecoder.decode(
                new byte[]{},
                new byte[]{}
        ));
        intentFilter.addAction(StringDecoder.decode(
                new byte[]{},
                new byte[]{}
        ));
        intentFilter.addAction(StringDecoder.decode(
                new byte[]{},
                new byte[]{}
        ));
        intentFilter.addAction(StringDecoder.decode(
                new byte[]{},
                new byte[]{}
        ));
        intentFilter.addAction(StringDecoder.decode(
                new byte[]{},
                new byte[]{}
        ));
        intentFilter.addAction(StringDecoder.decode(
                new byte[]{},
                new byte[]{}
        ));
        intentFilter.addAction(StringDecoder.decode(
                new byte[]{},
                new byte[]{}
        ));
        intentFilter.addAction(StringDecoder.decode(
                new byte[]{},
                new byte[]{}
        ));
        intentFilter.addAction(StringDecoder.decode(
                new byte[]{},
                new byte[]{}
        ));
        intentFilter.addAction(StringDecoder.decode(
                new byte[]{},
                new byte[]{}
        ));
        return  intentFilter;
    }

    @Override
    public void onReceive(final Context context, Intent param) {

        if (param == null) {
           return;
       }
       final String action = param.getAction();
       if (action == null || "".equals(action)) {
            return;
       }

       if (action.equals(
          StringDecoder.decode(
                  new byte[]{},
                  new byte[]{}
          ))) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    DownloadSettings downloadSettings = DownloadSettings.getInstance(context);
                    downloadSettings.refresh(true);
                }
            }).start();
            return;
        }
        if (action.equals(StringDecoder.decode(
                new byte[]{},
                new byte[]{}
        ))) {
            NetworkInfo networkInfo = (NetworkInfo) param.getParcelableExtra(
                    StringDecoder.decode(
                            new byte[]{},
                            new byte[]{}
                    ));
            if (networkInfo == null) {
                return;
            }
            if (networkInfo.isConnected()) {
              new Thread(new Runnable() {
                  @Override
                  public void run() {
                      DownloadSettings downloadSettings = DownloadSettings.getInstance(context);
                      downloadSettings.refresh(true);
                  }
              }).start();
            }
            return;
        }
        DownloadInfo downloadInfo = (DownloadInfo) param.getParcelableExtra(
                StringDecoder.decode(
                        new byte[]{},
                        new byte[]{}
                ));
        if (downloadInfo == null) {
            return;
        }
        DownloadSettings downloadSettings = DownloadSettings.getInstance(context);
        dispatch(action, downloadInfo, downloadSettings.getCallbacks());

        List<TransferCallback> simplehashsetFrombeanmethod = downloadSettings.getTaskCallbacks().get(downloadInfo.taskId);
        if (simplehashsetFrombeanmethod != null) {
          dispatch(action, downloadInfo, simplehashsetFrombeanmethod);
        }
    }

    public final void dispatch(String event, DownloadInfo downloadInfo, List<TransferCallback>  downloadMissions){
        for (TransferCallback callback : downloadMissions) {
            if (callback == null) {
                return;
            }
            if (event.equals(StringDecoder.decode(
                    new byte[]{},
                    new byte[]{}
            ))) {
                callback.onPause(downloadInfo);
            } else if (event.equals(StringDecoder.decode(
                    new byte[]{},
                    new byte[]{}
            ))) {
                callback.onCancel(downloadInfo);
            } else if (event.equals(StringDecoder.decode(
                    new byte[]{},
                    new byte[]{}
            ))) {
                callback.onResume(downloadInfo);
            } else if (event.equals(StringDecoder.decode(
                    new byte[]{},
                    new byte[]{}
            ))) {
                callback.onComplete(downloadInfo);
            } else if (event.equals(StringDecoder.decode(
                    new byte[]{},
                    new byte[]{}
            ))) {
                callback.onStart(downloadInfo);
            } else if (event.equals(StringDecoder.decode(
                    new byte[]{},
                    new byte[]{}
            ))) {
                callback.onFailed(downloadInfo);
            } else if (event.equals(StringDecoder.decode(
                    new byte[]{},
                    new byte[]{}
            ))) {
                callback.onProgress(downloadInfo.taskId);
            } else if (event.equals(StringDecoder.decode(
                    new byte[]{},
                    new byte[]{}
            ))) {
                callback.onRetry(downloadInfo.taskId);
            } else if (event.equals(StringDecoder.decode(
                    new byte[]{},
                    new byte[]{}
            ))) {
                callback.onTimeout(downloadInfo.taskId);
            }
        }
    }
}
