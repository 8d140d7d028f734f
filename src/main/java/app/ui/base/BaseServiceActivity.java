/*
 * Base activity that keeps a connection to the playback service through PlayerBridge and reacts to
 * download and player events. onCreate registers the activity class, binds, and adds itself as
 * download and foreground listener; onResume binds again when the shared PlayerBridge.service is
 * null, and the ServiceConnection callbacks set or clear that field. finish unbinds, onDestroy
 * stops playback and removes the listeners, and setContentView wraps every page in a common frame
 * container.
 */
package app.ui.base;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.View;

import app.base.BaseActivity;
import app.attribution.util.AppForegroundMonitor;
import app.attribution.util.PlayerCallback;
import app.player.DownloadListener;
import app.player.IMusicPlayer;
import app.player.PlayerBridge;
import app.player.DownloadTasks.DownloadTask;
import app.player.DownloadTasks.ErrorInfo;
import app.ui.binding.FrameContainerBinding;

import quarirex.SleepPlaybackService;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;

/**
 * 需要用到服务的页面
 */
public abstract class BaseServiceActivity extends BaseActivity implements ServiceConnection, DownloadListener, PlayerCallback {


    public FrameContainerBinding contentBinding;
    /**
     * Held from bindService until releaseService; null means there is no binding to undo.
     */
    public PlayerBridge.ServiceHandle serviceHandle;

    /**
     * 获取当前Activity的类
     */
    public abstract Class<? extends Activity> getActivityClass();

    @Override
    public void finish() {
        // Unbinding before super.finish releases the binding as soon as the page starts closing,
        // not at onDestroy.
        releaseService();
        super.finish();
    }

    public final void releaseService() {
        if (serviceHandle != null) {
            PlayerBridge.unbind(serviceHandle);
            // Nulled so a second call does nothing.
            serviceHandle = null;
        }
    }

    public final void bindService() {
        serviceHandle = PlayerBridge.bind(this, this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PlayerBridge.setActivityClass(getActivityClass());
        bindService();
        PlayerBridge.addListener(this);
        AppForegroundMonitor.INSTANCE.addForegroundListener(this);
    }

    @Override
    public void onDestroy() {
        // Stops playback and advances the queue, then unregisters both listeners before
        // super.onDestroy.
        PlayerBridge.stop();
        PlayerBridge.skipToNext();
        PlayerBridge.removeListener(this);
        AppForegroundMonitor.INSTANCE.removeForegroundListener(this);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        bindServiceIfNeeded();
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        // PlayerBridge.service is static and shared by all pages; asInterface turns the raw binder
        // into the IMusicPlayer interface.
        PlayerBridge.service = IMusicPlayer.Stub.asInterface(binder);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        PlayerBridge.service = null;
    }

    @Override
    public void onForegroundChanged(boolean isForeground) {
    }
    
    /**
     * Any Throwable from binding is caught and discarded, so onResume always completes and the
     * check runs again on the next resume.
     */
    public final void bindServiceIfNeeded() {
        if (PlayerBridge.service == null) {
            try {
                Result.Companion companion = Result.Companion;
                bindService();
                Object unusedResult = Unit.INSTANCE;
            } catch (Throwable th) {
                Result.Companion companion2 = Result.Companion;
                ResultKt.createFailure(th);
            }
        }
    }

    @Override
    public void onTaskChanged(DownloadTask task) {
        DownloadListener.DownloadListenerDefaults.onTaskChangedDefault(this, task);
    }

    @Override
    public void onProgress(long current, long total) {
        DownloadListener.DownloadListenerDefaults.onProgressDefault(this, current, total);
    }

        @Override
    public void onCompleted() {
        // The flag is set before the callback, so onServiceReady already sees it set.
        SleepPlaybackService.tickerEnabled = true;
        DownloadTask currentTask = PlayerBridge.getCurrentItem();
        if (currentTask != null) {
            onServiceReady(currentTask);
        }
    }

    /**
     * onCompleted 时存在当前任务则回调，默认空实现
     *
     * @param task 当前任务
     */
    public void onServiceReady(DownloadTask task) {}

    @Override
    public void onError(String url, ErrorInfo error) {
        DownloadListener.DownloadListenerDefaults.onErrorDefault(this, url, error);
    }

    @Override
    public void setContentView(View view) {
        // Inflated without a parent; the given view replaces whatever the container held, and the
        // frame's root becomes the real content view.
        contentBinding = FrameContainerBinding.inflate(LayoutInflater.from(this), null, false);
        if (contentBinding != null && contentBinding.container != null) {
            contentBinding.container.removeAllViews();
        }
        if (contentBinding != null && contentBinding.container != null) {
            contentBinding.container.addView(view);
        }
        super.setContentView(contentBinding == null ? null : contentBinding.getRoot());
    }
}
