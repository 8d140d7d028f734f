/*
 * Hosts a web page fragment as a screen that can be full size or a fixed height, configured from
 * intent extras. initViews picks the theme and transition from the height and theme extras.
 * onBindingReady sizes the container, points the web cache interceptor at a path built from a
 * resource id, and then builds, configures and attaches the fragment. A main-thread handler
 * carries both the fragment's close request and a delayed background colour change, and onDestroy
 * clears any that are still pending.
 */
package com.brilaria.lazyprofit.activity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Reflection;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import java.io.Serializable;
import java.util.HashMap;

import app.codec.StringDecoder;
import app.launcher.Sdk;
import com.selberex.bbhszs.sleep.R;
import app.launcher.core.RA;
import app.ui.binding2.FragmentBinding;
import so_p.oyslby.les.callbacks.ActivityListener;
import so_p.oyslby.les.navigation.ViewBindingActivity;
import app.pages.WebPageFragment;
import app.webview.WebCacheInterceptor;
import app.resources.core.report.CrashReport;

public final class VipBuyActivity extends ViewBindingActivity<FragmentBinding> {

    public WebPageFragment fragment;

    // 主线程 Handler
    public Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Set by the close callback, so that repeated close requests notify the payment listener and
     * finish the activity only once.
     */
    public boolean finishing;
    /**
     * Container height in pixels from the extras. When absent it is 0, which leaves the layout
     * height untouched and keeps the theme non-translucent.
     */
    public float fixedHeight;
    public int requestedTheme;
    public FrameLayout rootLayout;

    @Override
    public FragmentBinding obtainViewBinding(LayoutInflater inflater) {
        return FragmentBinding.inflate(inflater);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // When there are no extras both values are 0, and getFloat and getInt also return 0 for an
        // absent key.
        fixedHeight = getIntent().getExtras() != null ? getIntent().getExtras().getFloat(StringDecoder.decode(new byte[]{}, new byte[]{})) : 0;
        requestedTheme = getIntent().getExtras() != null ? getIntent().getExtras().getInt(StringDecoder.decode(new byte[]{}, new byte[]{})) : 0;
        // 根据是否有指定主题，应用正确的主题
        int themeId = (fixedHeight > 0f && requestedTheme <= 0) ? R.style.Theme_Translucent : requestedTheme > 0 ? requestedTheme : R.style.Theme_Default;
        setTheme(themeId);
        // Same condition as the translucent theme choice. For example, height 480 with theme 0
        // gets the translucent theme and its animation, while height 480 with theme 7 gets theme 7
        // and the default transition.
        if (fixedHeight > 0f && requestedTheme <= 0) {
            overridePendingTransition(RA.style.TranslucentEnterAnimator, RA.style.TranslucentExitAnimator);
        }
    }

    @Override
    public void onBindingReady(FragmentBinding binding, Bundle savedInstanceState) {

        CrashReport.register(this);
        CrashReport.attach(this);

        if (fixedHeight > 0f) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) binding.fragmentContainer.getLayoutParams();
            // The float is truncated, so 480.7 becomes 480 pixels.
            layoutParams.height = (int) fixedHeight;
            binding.fragmentContainer.setLayoutParams(layoutParams);
        }

        // These are null only when there are no extras at all. With extras present, an absent key
        // reads as 0 and later fails the positive checks.
        final Integer status = getIntent().getExtras() != null ? getIntent().getExtras().getInt(StringDecoder.decode(new byte[]{}, new byte[]{})) : null;
        final Integer count = getIntent().getExtras() != null ? getIntent().getExtras().getInt(StringDecoder.decode(new byte[]{}, new byte[]{})) : null;
        final Integer level = getIntent().getExtras() != null ? getIntent().getExtras().getInt(StringDecoder.decode(new byte[]{}, new byte[]{})) : null;
        final String url = getIntent().getExtras() != null ? getIntent().getExtras().getString(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{})) : StringDecoder.decode(new byte[]{}, new byte[]{});
        final String title = getIntent().getExtras() != null ? getIntent().getExtras().getString(StringDecoder.decode(new byte[]{}, new byte[]{}), "") : "";
        final int position = getIntent().getExtras() != null ? getIntent().getExtras().getInt(StringDecoder.decode(new byte[]{}, new byte[]{})) : 0;
        final Serializable map = getIntent().getExtras() != null ? getIntent().getExtras().getSerializable(StringDecoder.decode(new byte[]{}, new byte[]{})) : null;
        final int rawResId = getIntent().getExtras() != null ? getIntent().getExtras().getInt(StringDecoder.decode(new byte[]{}, new byte[]{})) : -1;

        // The asset path is a decoded prefix followed by the resource id, so with no extras it
        // ends in -1.
        String basePath = StringDecoder.decode(new byte[]{}, new byte[]{}) + rawResId;
        WebCacheInterceptor.INSTANCE.setAssetPath(basePath);
        WebCacheInterceptor.INSTANCE.setRawResId(rawResId);

        // The fragment is built and configured only while none exists on this instance, and an
        // existing one is reused.
        if (fragment == null) {
            fragment = new WebPageFragment();
            fragment.setPageTitle(url);
            fragment.setPathSuffix(title);
            if (map != null && map instanceof HashMap) {
                fragment.setExtraParams((HashMap) map);
            }

            Function0 task = new Function0() {
                @Override
                public Object invoke() {
                    // The close runs on the main looper, so the flag is read and written only on
                    // that thread.
                    mainHandler.post(() -> {
                        if (!finishing) {
                            finishing = true;
                            ActivityListener listener = Sdk.Companion.getModules().getPayment().getListener();
                            if (listener != null) {
                                listener.onDestroy();
                            }
                            finish();
                        }
                    });
                    return Unit.INSTANCE;
                }
            };
            fragment.setCloseCallback(task);

            {
                // The layout config is set only when all three values are positive. For example,
                // status 1, count 3 and level 2 set it, but count 0 skips it.
                if (status != null && count != null && level != null) {
                    if (status > 0) {
                        if (count > 0 && level > 0) {
                            fragment.setLayoutConfig(new VipBuyArgs(status, count, level));
                        }
                    }
                }
            }

            fragment.setBackgroundRes(position);
        }

        if (fragment != null) {
            // Replaces the container's content, tagged with this activity's simple class name.
            // commitAllowingStateLoss lets the commit run even after state has been saved.
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.lp_fragment_container, fragment, Reflection.getOrCreateKotlinClass(VipBuyActivity.class).getSimpleName())
                    .commitAllowingStateLoss();
        }

        // Kept for applyBackgroundColor, which runs after each resume.
        rootLayout = binding.container;
    }

    private void applyBackgroundColor() {
        rootLayout.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, new byte[]{})));
    }

    @Override
    public void onBackPressed() {
        // Back is handed only to the fragment, and super is not called, so the activity does not
        // close here on its own.
        if (fragment != null) {
            fragment.handleBack();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the pending colour change and any queued close so they never run against a
        // destroyed activity.
        mainHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The colour is applied 600 ms after each resume, and any pending post is cleared in
        // onDestroy.
        mainHandler.postDelayed(() -> applyBackgroundColor(), 600L);
    }

}
