package app.webview;

import android.webkit.WebSettings;

import java.lang.reflect.Method;

/**
 * WebSettings.setAppCacheEnabled, which Android removed in API 33 (the application cache went
 * with it): called where the running platform still has it, nothing otherwise.
 */
public final class AppCacheCompat {
    private AppCacheCompat() {
    }

    public static void setAppCacheEnabled(WebSettings settings, boolean enabled) {
        try {
            Method method = settings.getClass().getMethod("setAppCacheEnabled", boolean.class);
            method.invoke(settings, enabled);
        } catch (ReflectiveOperationException | RuntimeException ignored) {
            // API 33+: no application cache
        }
    }
}
