/*
 * Gets an identifier from another app's service. The client first starts the service, then binds
 * to it. It waits for the connection callback to pass the IBinder through a one-slot queue, then
 * queries the service through IRemoteService.Stub.Proxy2. fetchRemoteId blocks its thread until
 * the connection arrives, and Android delivers onServiceConnected on the main thread. So it has to
 * be called from a background thread.
 */
package cn.jiguang.remote2;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import cn.jiguang.cache.DeviceHelper;
import cn.jiguang.log3.Logger;

import java.util.concurrent.LinkedBlockingQueue;

import app.codec.StringDecoder;

public class RemoteServiceClient {
    /**
     * Used as the package part of every explicit intent built here.
     */
    public String serviceClassName = DeviceHelper.decryptString(StringDecoder.decode(new byte[]{}, new byte[]{}));

    /**
     * Capacity one hands a single binder from onServiceConnected to fetchRemoteId; take there
     * empties the slot again.
     */
    public final LinkedBlockingQueue<IBinder> binderQueue = new LinkedBlockingQueue<IBinder>(1);
    public Context context;

    public RemoteServiceClient(Context context) {
        this.context = context;
    }

    /**
     * 启动远程服务
     */
    private void startRemoteService(String packageName) {
        Intent intent = new Intent();
        // Builds the same explicit component, action and caller-package extra as the bind intent,
        // plus one boolean extra used only for the start request.
        intent.setClassName(serviceClassName, DeviceHelper.decryptString(StringDecoder.decode(new byte[]{}, new byte[]{})));
        intent.setAction(DeviceHelper.decryptString(StringDecoder.decode(new byte[]{}, new byte[]{})));
        intent.putExtra(DeviceHelper.decryptString(StringDecoder.decode(new byte[]{}, new byte[]{})), packageName);

        try {
            intent.putExtra(DeviceHelper.decryptString(StringDecoder.decode(new byte[]{}, new byte[]{})), true);

            // startService returns null when no matching service is found; that result and any
            // exception are only logged, and binding is tried anyway.
            ComponentName componentName = context.startService(intent);
            if (componentName != null) {
                return;
            }
        } catch (Throwable e) {
            Logger.notice(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + e.getMessage());
        }
    }


    /**
     * 先启动远程服务，再绑定服务并读取结果
     */
    public String fetchRemoteId() {
        try {
            String packageName = context.getPackageName();

            startRemoteService(packageName);
            Intent intent = new Intent();
            intent.setClassName(serviceClassName, DeviceHelper.decryptString(StringDecoder.decode(new byte[]{}, new byte[]{})));
            intent.setAction(DeviceHelper.decryptString(StringDecoder.decode(new byte[]{}, new byte[]{})));
            intent.putExtra(DeviceHelper.decryptString(StringDecoder.decode(new byte[]{}, new byte[]{})), packageName);

            // BIND_AUTO_CREATE creates the service if needed; a false result skips straight to
            // returning "".
            boolean bound = context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);

            if (bound) {
                try {

                    /**
                     * 阻塞直到取到值为止
                     */
                    IBinder binder = binderQueue.take();

                    IRemoteService remoteService = new IRemoteService.Stub.Proxy2(binder);
                    String remoteId = remoteService.queryId();

                    // Called after queryId, and its result is ignored.
                    remoteService.queryFlag();

                    return remoteId;
                } catch (Throwable e) {
                    Logger.notice(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + e.getMessage());
                } finally {
                    // Unbinds after every successful bind, including when take is interrupted or a
                    // query throws.
                    context.unbindService(serviceConnection);
                }
            }
        } catch (Throwable e) {
            Logger.notice(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + e.getMessage());
        }
        // Returned on every failure path, while a completed query can still return null from
        // queryId.
        return "";
    }


    public ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            try {
                // Hands the binder to the thread waiting in fetchRemoteId.
                binderQueue.put(iBinder);
            } catch (Throwable e) {
                Logger.notice(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + e.getMessage());
            }

        }

        // Nothing is done on disconnect, and the queue is left as it is.
        @Override
        public void onServiceDisconnected(ComponentName componentName) {
        }
    };


}
