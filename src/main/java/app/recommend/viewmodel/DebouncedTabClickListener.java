/*
 * Handles taps on the third label. Once past the shared time gate, it asks SdkFacade whether it is
 * available. If it is, it opens the settings URL from PermissionRequestType. If not, it runs a
 * Launcher task that fills ad params through ReceiverInitializer, starts mode selection with
 * argument 1, and runs a second Launcher task.
 */
package app.recommend.viewmodel;

import android.view.View;
import android.widget.Checkable;
import android.widget.TextView;

import app.attribution.util.AppUtils;
import app.codec.StringDecoder;
import app.params.Launcher;
import app.sdk.facade.SdkFacade;
import app.timer.PermissionRequestType;

import quarirex.ModeSelectActivity;

/**
 * Third label - opens the settings URL when the SDK is available,
 * otherwise starts mode selection
 */
public final class DebouncedTabClickListener implements View.OnClickListener {
    public final View targetView;
    public final long debounceMs;
    public final HomeFragment fragment;

    public DebouncedTabClickListener(View v, long debounceMs, HomeFragment fragment) {
        this.targetView = v;
        this.debounceMs = debounceMs;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        long now = System.currentTimeMillis();
        if (now - AppUtils.getViewLongTag(targetView) > debounceMs || targetView instanceof Checkable) {
            AppUtils.setViewLongTag(targetView, now);
            final TextView self = (TextView) targetView;
            SdkFacade sdk = SdkFacade.INSTANCE;
            // This SdkFacade is a different class from the one HomeFragment uses to decide whether
            // this label is shown at all.
            if (sdk.isAvailable()) {
                sdk.openUrl(AppUtils.getFragmentContext(fragment), PermissionRequestType.SETTINGS.getUrl());
            } else {
                Launcher.launchTask(
                    StringDecoder.decode(new byte[]{}, new byte[]{}),
                    ReceiverInitializer.INSTANCE);
                // Argument 1 here, against 0 in the second label's listener, is the only
                // difference between the two mode selection launches.
                ModeSelectActivity.Companion.start(AppUtils.getFragmentContext(fragment), null, 1);
                Launcher.launchTask(
                    StringDecoder.decode(new byte[]{}, new byte[]{}), null);
            }
        }
    }
}
