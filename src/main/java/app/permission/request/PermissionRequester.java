/*
 * Runs a runtime-permission request for a context and a target object, and reports the outcome
 * either to an ArgTask target or to annotated methods on the target through PackageUtils.
 * requestPermissions checks its input and then either reports success at once (below API 23, or
 * when everything is already granted) or sends the request on: to an in-app activity when the
 * package name matches the cached name, otherwise to PermissionService over a bound AIDL
 * interface. The static binder, reference count, pending queue and binding flag are shared by
 * every instance. Requests made while a bind is in progress are queued and flushed from
 * onServiceConnected, and each accept or deny result releases one reference. The rest of the class
 * picks a settings screen from Build.MANUFACTURER and falls back to the app details screen.
 */
package app.permission.request;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.os.SystemClock;
import android.util.Log;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.hercules.prm.IResultCallback;
import org.hercules.prm.IServerBinder;
import org.hercules.prm.PermissionService;

import app.codec.StringDecoder;

public class PermissionRequester {
    /**
     * Shared remote interface. It is null until onServiceConnected sets it, and is cleared again
     * on disconnect or when the last reference is released. A non-null value lets
     * requestViaService call the service directly instead of binding.
     */
    public static IServerBinder serverBinder;
    /**
     * Outstanding service requests across all instances. It goes up before each
     * registerCallback/requestpermission pair and in onServiceConnected, and goes down once per
     * accept or deny. Reaching zero triggers the unbind.
     */
    public static AtomicInteger connectionCount = new AtomicInteger(0);

    /**
     * Requests that arrived while a bind was in progress, in arrival order. Each entry's timestamp
     * is also its key in pendingCallbacks.
     */
    public static ArrayList<CallbackEntry> pendingCalls = new ArrayList<>();
    /**
     * Callback for each queued request, keyed by request id. flushPendingRequests reads it and
     * then clears it together with pendingCalls.
     */
    public static HashMap<Long, IResultCallback> pendingCallbacks = new HashMap<>();

    // 服务是否正在绑定，防止重复绑定
    public static volatile boolean serviceBinding = false;
    public Context context;
    public Object target;
    public String[] permissions;
    /**
     * When true, validatePermissions rejects arrays longer than one, and requestPermissions checks
     * the flag of permissions[0] before using the service.
     */
    public boolean singlePermission = false;
    /**
     * When true and something is not yet granted, target is cast to ArgTask without a check, so in
     * this mode the target must be an ArgTask.
     */
    public boolean showRationale = false;
    /**
     * Passed to PackageUtils when dispatching to annotated methods on the target.
     */
    public int requestCode = 0;
    /**
     * Filled by recordGrantedPermissions with every permission whose PackageUtils flag is 0.
     */
    public HashMap<String,Boolean> grantedPermissions = new HashMap<>();
    /**
     * Set afresh by each requestViaService call and read later by onServiceConnected, so it always
     * holds this instance's latest service request id.
     */
    public long requestId = 0;

    // 静态访问方法，供外部访问实例字段
    public static Context getContext(PermissionRequester requester) {
        return requester.context;
    }

    public static int getRequestCode(PermissionRequester requester) {
        return requester.requestCode;
    }

    // Getter for connectionCount
    public static AtomicInteger getConnectionCount() {
        return connectionCount;
    }

    // Static getter for serverBinder
    public static IServerBinder getServerBinder() {
        return serverBinder;
    }

    // Flushes the pending requests through the given requester
    public static void flushPending(PermissionRequester requester) {
        requester.flushPendingRequests();
    }

    // Releases one connection reference through the given requester
    public static void releaseConnection(PermissionRequester requester) {
        requester.unbindIfUnused();
    }

    public static IResultCallback getResultCallback(PermissionRequester requester) {
        return requester.resultCallback;
    }

    public static Object getTarget(PermissionRequester requester) {
        return requester.target;
    }

    // Static method for setting service binding state
    public static boolean setServiceBinding(boolean binding) {
        // The assignment expression returns the new value, so callers get back the flag they set.
        return serviceBinding = binding;
    }

    // Static method for creating instances
    public static PermissionRequester create(Context context) {
        return new PermissionRequester(context);
    }

    // Static setter for serverBinder
    public static IServerBinder setServerBinder(IServerBinder binder) {
        return serverBinder = binder;
    }

    public PermissionRequester(Context context){
        this.context = context;
    }

    public PermissionRequester setPermissions(String[] permissions) {
        this.permissions = permissions;
        return this;
    }

    public PermissionRequester setTarget(Object target) {
        this.target = target;
        return this;
    }

    /**
     * A null array counts as all granted, and an empty array does too because the loop never runs.
     * The check stops at the first denied permission.
     */
    public final boolean hasAllPermissions(String[] permissions) {
        if (permissions == null) return true;
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    public final boolean isActivity(Context context){
        return context instanceof Activity;
    }

    public final boolean isOwnPackage(){
        // If the cached name is null, equals returns false and the request goes to the bound
        // service instead of the in-app activity.
        if (context.getPackageName().equals(PackageUtils.readCachedName())){
            return true;
        } else {
            return false;
        }
    }

    /**
     * The order matters: validation runs first so every later branch may index the array, then
     * granted flags are recorded, then one of the delivery paths is chosen.
     */
    public void requestPermissions(){
        // 执行前的参数校验
        validatePermissions();
        recordGrantedPermissions(); // 记录查询标志为0的权限

        // Below API 23 there is no runtime grant step, so success is reported straight away.
        // Exceptions thrown by the target's callback are swallowed so that this method still
        // returns normally.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
            try {
                if (target instanceof ArgTask) {
                    ((ArgTask)target).execute(permissions);
                } else {
                    PackageUtils.invokeAnnotated(target, requestCode, RequestType.LevelZero.class, permissions);
                }
            } catch (Exception e) {
                // 忽略回调中的异常
            }
            return;
        }
        // Nothing to ask for, so the target gets the same success dispatch as the pre-M branch.
        if (hasAllPermissions(permissions)) {
            try {
                if (target instanceof ArgTask) {
                    ((ArgTask)target).execute(permissions);
                } else {
                    PackageUtils.invokeAnnotated(target, requestCode, RequestType.LevelZero.class, permissions);
                }
            } catch (Exception e) {
                // 忽略回调中的异常
            }
        } else if (showRationale) {
            ((ArgTask)target).addListener(new Placeholder() {
            });
        } else if (singlePermission) {
            // A flag of 0 for the single permission sends the result to the target
            // (removeListener, or LevelOne annotated methods) without contacting the service. Any
            // other flag goes to requestViaService.
            if (PackageUtils.queryPackageFlag(context, permissions[0]) == 0){
                if (target instanceof ArgTask){
                    ((ArgTask)target).removeListener(new Placeholder(){});
                }else {
                    PackageUtils.invokeAnnotatedWithListener(target, requestCode, RequestType.LevelOne.class, new Placeholder() {
                    });
                }
            } else {
                requestViaService();
            }
        } else {
            requestViaService();
        }
    }
    
    /**
     * 验证权限请求前的参数有效性
     */
    public final void validatePermissions() {
        // Throws IllegalArgumentException for a null array or, in single mode, for more than one
        // entry. Both messages come from StringDecoder.
        if (permissions == null) {
            throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        // 单权限模式下只允许一个权限
        if (singlePermission && permissions.length > 1) {
            throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
    }

    /**
     * 记录查询标志为0的权限
     */
    public final void recordGrantedPermissions(){
        // The loop reads a local copy of the field. A null or empty array leaves
        // grantedPermissions untouched.
        String[] permissions = this.permissions;
        if (permissions != null && permissions.length > 0) {
            for (String permission : permissions) {
                if (PackageUtils.queryPackageFlag(context, permission) == 0) {
                    grantedPermissions.put(permission, true);
                }
            }
        }
    }

    /**
     * Each queued entry adds one reference, registers its saved callback under its timestamp, and
     * then sends its permissions. A RemoteException is logged and the loop moves on, but that
     * entry's increment remains. Both collections are cleared afterwards, failed entries included.
     */
    public final void flushPendingRequests() {
        // 服务连接后逐个发送缓存的权限请求，然后清空缓存
        for (CallbackEntry entry : pendingCalls){
            try {
                connectionCount.incrementAndGet();
                serverBinder.registerCallback(entry.timestamp,pendingCallbacks.get(entry.timestamp));
                serverBinder.requestpermission(entry.timestamp,entry.permissions);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        pendingCallbacks.clear();
        pendingCalls.clear();
    }

    public final void unbindIfUnused() {
        // Unbinds only when the decrement lands on exactly zero. It uses the application context
        // to match bindService, then clears the binder so the next request binds again.
        if (connectionCount.decrementAndGet() == 0){
            context.getApplicationContext().unbindService(serviceConnection);
            serverBinder = null;
        }
    }

    /**
     * Only the entry is stored here. The caller must also put the matching callback into
     * pendingCallbacks under the same timestamp.
     */
    public final void addPending(long timestamp, String[] permissions) {
        // 将请求加入到缓存集合中，后续连接服务成功后继续发起请求
        pendingCalls.add(new CallbackEntry(timestamp,permissions));
    }

    public final void requestViaService() {
        // API 17以上使用elapsedRealtimeNanos作为请求标识，否则使用currentTimeMillis
        if (Build.VERSION.SDK_INT > 17){
            requestId = SystemClock.elapsedRealtimeNanos();
        } else {
            requestId = System.currentTimeMillis();
        }
        if (isOwnPackage()) {
            // 当前包名与缓存包名一致时，直接在本应用内启动Activity发起请求
            ObjectCache.getInstance().put(requestId,target);
            Intent intent = new Intent();
            intent.setClass(context, ActivityRotation.acquireClass());
            intent.setPackage(context.getPackageName());
            intent.putExtra(ObjectCache.keyA,requestId);
            intent.putExtra(ObjectCache.keyB,permissions);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else {
            if (serverBinder == null) {
                // A bind is already under way, so the request is queued with its callback, and
                // flushPendingRequests sends it once the connection arrives.
                if (serviceBinding) {
                    // 服务正在绑定中，将请求加入待处理队列
                    pendingCallbacks.put(requestId, resultCallback);
                    addPending(requestId, permissions);
                    return;
                }
                // 开始绑定服务
                serviceBinding = true;
                // 使用显式意图绑定权限服务
                Intent intent = new Intent();
                intent.setClass(context, PermissionService.class);
                // This first request travels in the bind intent's extras rather than the queue.
                // onServiceConnected registers its callback under requestId.
                Bundle bundle = new Bundle();
                bundle.putLong(ObjectCache.keyA, requestId);
                bundle.putStringArray(ObjectCache.keyB, permissions);
                intent.putExtras(bundle);
                context.getApplicationContext().bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
            } else {
                try {
                    // The reference is counted before the remote calls. If one of them throws, the
                    // exception is printed and the count stays raised.
                    connectionCount.incrementAndGet();
                    serverBinder.registerCallback(requestId,resultCallback);
                    serverBinder.requestpermission(requestId,permissions);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * AIDL stub, one per instance. The service calls accept with granted permissions or deny with
     * refused ones. Each call ends with exactly one releaseConnection, whatever the dispatch did.
     */
    public IResultCallback resultCallback = new IResultCallback.Stub() {
        @Override
        public void accept(String[] permission) {
            try {
                // An ArgTask target runs execute only while getCount() returns 0. Exceptions from
                // either path are swallowed so the release below still runs.
                if (target instanceof ArgTask){
                    if (((ArgTask)target).getCount() == 0){
                        ((ArgTask)target).execute(permission);
                    }
                }else {
                    PackageUtils.invokeAnnotated(target, requestCode, RequestType.LevelZero.class, permission);
                }
            } catch (Exception e) {
            }
            releaseConnection(PermissionRequester.this);
        }

        @Override
        public void deny(String[] permission) {
            // Splits the refused permissions by PackageUtils flag: 1 goes to permanentDenied, and
            // any other value goes to temporaryDenied. For example, ["A","B"] with flags 1 and 2
            // gives permanentDenied [A] and temporaryDenied [B].
            ArrayList<String> permanentDenied = new ArrayList<>();
            ArrayList<String> temporaryDenied = new ArrayList<>();
            
            for (String p : permission){
                if (PackageUtils.queryPackageFlag(context,p) == 1){
                    permanentDenied.add(p);
                } else {
                    temporaryDenied.add(p);
                }
            }
            // For an ArgTask, arr_len records getCount() after onPrepare. process then runs only
            // if nothing was permanently denied or that count is still 0. Annotated targets always
            // receive both the LevelTwo and LevelThree dispatch.
            int arr_len = 0;
            if (permanentDenied.size() != 0){
                if (target instanceof ArgTask){
                    ((ArgTask)target).onPrepare(permanentDenied.toArray(new String[permanentDenied.size()]));
                    arr_len = ((ArgTask)target).getCount();
                }else {
                    PackageUtils.invokeAnnotated(target, requestCode, RequestType.LevelTwo.class, permanentDenied.toArray(new String[permanentDenied.size()]));
                }
            }
            if (temporaryDenied.size() != 0){
                if (target instanceof ArgTask){
                    if (arr_len == 0){
                        ((ArgTask)target).process(temporaryDenied.toArray(new String[temporaryDenied.size()]));
                    }
                }else {
                    PackageUtils.invokeAnnotated(target, requestCode, RequestType.LevelThree.class, temporaryDenied.toArray(new String[temporaryDenied.size()]));
                }
            }
            releaseConnection(PermissionRequester.this);
        }
    };

    public ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The binder is stored before the flag is cleared, so a request racing this callback
            // either sees the binder or is still queued.
            setServerBinder(IServerBinder.Stub.asInterface(service));
            try {
                setServiceBinding(false); // 重置绑定标志
                // This reference belongs to the request whose extras started the bind. Its accept
                // or deny releases it.
                getConnectionCount().incrementAndGet();
                getServerBinder().registerCallback(requestId,getResultCallback(PermissionRequester.this));
                // Queued requests are flushed after the first callback is registered, and each
                // adds its own reference. If registerCallback throws, the flush is skipped and the
                // queue stays.
                flushPending(PermissionRequester.this);
            } catch (RemoteException e) {
            }
        }

        // Only the binder is cleared. connectionCount and serviceBinding keep their values, so the
        // next request takes the bind path again.
        @Override
        public void onServiceDisconnected(ComponentName name) {
            // 服务断开时清空binder
            serverBinder = null;
        }
    };

    /**
     * Inner holder for a queued request. timestamp is its request id and the key into
     * pendingCallbacks.
     */
    public class CallbackEntry{
        public long timestamp;
        public String[] permissions;
        public CallbackEntry(long data,String[] permission){
            timestamp = data;
            permissions = permission;
        }
    }

    /**
     * 为app提供打开应用权限设置的方法入口，按手机厂商选择设置页面
     */
    public void openPermissionSettings(Context context,int... requestCode) {
        // Dispatches in two steps: a switch on the manufacturer's hashCode, then an equals check
        // against a decoded name to rule out hash collisions. A mismatch or an unknown hash gives
        // -1, which ends in openAppSettings.
        String manufacturer = Build.MANUFACTURER;
        String pkgName = context.getApplicationInfo().packageName;

        // 先按厂商名的hashCode分派，再用equals确认
        int vendorIndex = 5;
        switch (manufacturer.hashCode()) {
            case -1678088054:
                vendorIndex = manufacturer.equals(StringDecoder.decode(new byte[]{}, new byte[]{})) ? 3 : -1;
                break;
            case -1675632421:
                vendorIndex = manufacturer.equals(StringDecoder.decode(new byte[]{}, new byte[]{})) ? 5 : -1;
                break;
            case 2427:
                vendorIndex = manufacturer.equals(StringDecoder.decode(new byte[]{}, new byte[]{})) ? 8 : -1;
                break;
            case 2432928:
                vendorIndex = manufacturer.equals(StringDecoder.decode(new byte[]{}, new byte[]{})) ? 2 : -1;
                break;
            case 2582855:
                vendorIndex = manufacturer.equals(StringDecoder.decode(new byte[]{}, new byte[]{})) ? 7 : -1;
                break;
            case 3620012:
                vendorIndex = manufacturer.equals(StringDecoder.decode(new byte[]{}, new byte[]{})) ? 1 : -1;
                break;
            case 74224812:
                vendorIndex = manufacturer.equals(StringDecoder.decode(new byte[]{}, new byte[]{})) ? 4 : -1;
                break;
            case 1864941562:
                vendorIndex = manufacturer.equals(StringDecoder.decode(new byte[]{}, new byte[]{})) ? 6 : -1;
                break;
            case 2141820391:
                vendorIndex = manufacturer.equals(StringDecoder.decode(new byte[]{}, new byte[]{})) ? 0 : -1;
                break;
            default:
                vendorIndex = -1;
                break;
        }

        // Maps the index to a handler. Indexes 1, 2, 3 and 6 go through fallback wrappers that
        // open the app details screen. An empty requestCode varargs means no request code is used.
        switch (vendorIndex) {
            case 0:
                openComponentIntentC(context, requestCode, pkgName);
                break;
            case 1:
                openSettingsFallbackA(context, requestCode);
                break;
            case 2:
                openSettingsFallbackC(context, requestCode);
                break;
            case 3:
                openSettingsFallbackD(context, requestCode);
                break;
            case 4:
                openActionCategoryIntent(context, requestCode, pkgName);
                break;
            case 5:
                openManufacturerSettings(context, requestCode, pkgName);
                break;
            case 6:
                Log.d(StringDecoder.decode(new byte[]{},
                                new byte[]{}),
                        StringDecoder.decode(new byte[]{}, new byte[]{}));
                openSettingsFallbackB(context, requestCode);
                break;
            case 7:
                openComponentIntentA(context, requestCode, pkgName);
                break;
            case 8:
                openComponentIntentB(context, requestCode, pkgName);
                break;
            default:
                openAppSettings(context, requestCode);
                break;
        }
    }

    public final void openManufacturerSettings(Context context, int[] requestCode, String pkgName) {
        // Reads one line of command output and compares it with two groups of decoded values, each
        // choosing its own action, class and package extra. A null or unmatched result goes
        // straight to openAppSettings.
        String romVersion = readCommandOutput();

        Intent intent = new Intent();
        if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(romVersion) || StringDecoder.decode(new byte[]{}, new byte[]{}).equals(romVersion)) {
            intent.setAction(StringDecoder.decode(new byte[]{}, new byte[]{}));
            intent.setClassName(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            intent.putExtra(StringDecoder.decode(new byte[]{},
                    new byte[]{}), pkgName);
        } else if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(romVersion) || StringDecoder.decode(new byte[]{}, new byte[]{}).equals(romVersion) || StringDecoder.decode(new byte[]{}, new byte[]{}).equals(romVersion)) {
            intent.setAction(StringDecoder.decode(new byte[]{},
                    new byte[]{}));
            intent.setClassName(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
            intent.putExtra(StringDecoder.decode(new byte[]{},
                    new byte[]{}), pkgName);
        } else {
            openAppSettings(context, requestCode);
            return;
        }

        try {
            // The toast uses this instance's context, not the argument, and is shown before
            // launching.
            Toast.makeText(this.context,
                    this.context.getString(ResourceIds.resId),
                    Toast.LENGTH_SHORT).show();
            // startActivityForResult is used only for an Activity with exactly one request code.
            // Any exception during launch falls back to openAppSettings.
            if (isActivity(context) && requestCode.length == 1) {
                ((Activity) context).startActivityForResult(intent, requestCode[0]);
            } else {
                context.startActivity(intent);
            }
        } catch (Exception e) {
            openAppSettings(context, requestCode);
        }
    }

    public final void openActionCategoryIntent(Context context, int[] requestCode, String pkgName) {
        // Only ActivityNotFoundException is caught here, unlike the component variants, which
        // catch every Exception.
        try {
            Intent intent = new Intent(StringDecoder.decode(new byte[]{}, new byte[]{}));
            intent.addCategory(StringDecoder.decode(new byte[]{}, new byte[]{}));
            intent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), pkgName);
            if (isActivity(context) && requestCode.length == 1) {
                ((Activity) context).startActivityForResult(intent, requestCode[0]);
            } else {
                context.startActivity(intent);
            }
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            openAppSettings(context, requestCode);
        }
    }

    public final void openComponentIntentA(Context context, int[] requestCode, String pkgName) {
        try {
            // The package name is used as the intent action, but the explicit component set next
            // decides which activity resolves.
            Intent intent = new Intent(pkgName);
            intent.setComponent(new ComponentName(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{})));
            if (isActivity(context) && requestCode.length == 1) {
                ((Activity) context).startActivityForResult(intent, requestCode[0]);
            } else {
                context.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
            openAppSettings(context, requestCode);
        }
    }

    public final void openComponentIntentB(Context context, int[] requestCode, String pkgName) {
        try {
            Intent intent = new Intent(pkgName);
            intent.setComponent(new ComponentName(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{})));
            if (isActivity(context) && requestCode.length == 1) {
                ((Activity) context).startActivityForResult(intent, requestCode[0]);
            } else {
                context.startActivity(intent);
            }
        } catch (Exception e) {
            openAppSettings(context, requestCode);
        }
    }

    public final void openComponentIntentC(Context context, int[] requestCode, String pkgName) {
        try {
            Intent intent = new Intent(pkgName);
            // This variant alone among the component launchers adds FLAG_ACTIVITY_NEW_TASK before
            // setting the component.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(new ComponentName(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{})));
            if (isActivity(context) && requestCode.length == 1) {
                ((Activity) context).startActivityForResult(intent, requestCode[0]);
            } else {
                context.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
            openAppSettings(context, requestCode);
        }
    }

    public final void openSettingsFallbackA(Context context, int[] requestCode) {
        // Delegates directly. FallbackB, FallbackC and FallbackD below do the same.
        openAppSettings(context, requestCode);
    }

    public final void openSettingsFallbackB(Context context, int[] requestCode) {
        openAppSettings(context, requestCode);
    }

    public final void openSettingsFallbackC(Context context, int[] requestCode) {
        openAppSettings(context, requestCode);
    }

    public final void openSettingsFallbackD(Context context, int[] requestCode) {
        openAppSettings(context, requestCode);
    }

    public final void openAppSettings(Context context, int... requestCode) {
        // Every settings path ends here: a decoded action with a URI built from a decoded scheme
        // and this package name. It has no try block, so launch failures reach the caller.
        Intent intent = new Intent(StringDecoder.decode(new byte[]{}, new byte[]{}));
        Uri uri = Uri.fromParts(StringDecoder.decode(new byte[]{}, new byte[]{}), context.getPackageName(), null);
        intent.setData(uri);
        if (context instanceof Activity) {
            // Uses the single request code when exactly one is given, otherwise 152.
            int code = requestCode.length == 1 ? requestCode[0] : 152;
            ((Activity) context).startActivityForResult(intent, code);
        } else {
            // A non-Activity context needs NEW_TASK to start an activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    public final String readCommandOutput() {
        // The decoded initial value is appended to the decoded command prefix before exec.
        String result = StringDecoder.decode(new byte[]{}, new byte[]{});
        BufferedReader reader = null;
        try {
            String command = StringDecoder.decode(new byte[]{},
                    new byte[]{}) + result;
            Process process = Runtime.getRuntime().exec(command);
            reader = new BufferedReader(new InputStreamReader(process.getInputStream()), 1024);
            // Only the first line of standard output is kept, and readLine gives null when the
            // process prints nothing. An IOException also yields null, which callers treat as no
            // match.
            result = reader.readLine();
        } catch (IOException e) {
            e.printStackTrace();
            result = null;
        } finally {
            // The reader is closed in finally on both paths, and a failure to close is only
            // printed. The process itself is not waited for.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

}
