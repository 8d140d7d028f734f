package app.recording.ui;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;

import app.attribution.util.AppUtils;
import app.codec.StringDecoder;
import app.notification.controller.NotificationChannels;

/**
 * {@link #show} 时把 view 添加到窗口；{@link #dismiss} 时移除并清空。
 */
public final class OverlayWindow {
    public WindowManager.LayoutParams layoutParams; //布局参数
    public View view;

    public final void show(View v, int width, int height) {
        dismiss();

        try {
            if (view == null) {
                this.view = v;
                if (layoutParams == null) {
                    WindowManager.LayoutParams params = this.createLayoutParams(AppUtils.getApplication());
                    params.width = width;
                    params.height = height;
                    layoutParams = params;
                }
                if (view != null) {
                    view.setLayoutParams(layoutParams);
                }
                //获取WindowManager
                WindowManager wmWindowMgr = NotificationChannels.getWindowManager();
                //添加view
                wmWindowMgr.addView(view, layoutParams);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final WindowManager.LayoutParams createLayoutParams(Context context) {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.gravity = 8388659;
        params.x = 0;
        params.y = 0;
        if (Build.VERSION.SDK_INT >= 24) {
            if (Build.VERSION.SDK_INT >= 26) {
                params.type = 2038;
            } else {
                params.type = 2002;
            }
        } else {
            String packageName = context.getPackageName();
            PackageManager pm = context.getPackageManager();
            boolean hasPerm = pm.checkPermission(StringDecoder.decode(new byte[]{}, new byte[]{}), packageName) == 0;
            if (hasPerm) {
                params.type = 2002;
            } else {
                params.type = 2005;
            }
        }

        params.flags = 40;
        params.format = 1;
        return params;
    }

    public final void dismiss() {
        try {
            if (view != null) {
                WindowManager wmWindowMgr = NotificationChannels.getWindowManager();
                wmWindowMgr.removeView(view);
                view = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
