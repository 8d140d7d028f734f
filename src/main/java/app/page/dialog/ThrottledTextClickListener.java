/*
 * Click listener that reports an event, opens the notification settings, dismisses the dialog and
 * then schedules a delayed return to MainActivity. It uses the same time-based throttle as
 * ThrottledClickListener.
 */
package app.page.dialog;

import android.view.View;
import android.widget.Checkable;

import app.params.Launcher;
import app.attribution.util.AppUtils;
import app.codec.StringDecoder;

import quarirex.MainActivity;

public final class ThrottledTextClickListener implements View.OnClickListener {
    public final View target;
    public final long throttleMillis;
    public final FullScreenDialog dialog;

    @Override
    public final void onClick(View view) {
        long now = System.currentTimeMillis();
        if (now - AppUtils.getLongTag(target) > throttleMillis || target instanceof Checkable) {
            AppUtils.setLongTag(target, now);
            Launcher.launchPayloadDefault(StringDecoder.decode(new byte[]{}, new byte[]{}), null, 2, null);
            // opened becomes false if opening settings or dismissing the dialog throws, and then
            // no return to MainActivity is scheduled. openAppSettings already swallows exceptions
            // from both of its intents.
            boolean opened;
            try {
                ActivityLauncher.INSTANCE.openAppSettings(dialog.getActivity());
                AppUtils.dismissDialog(dialog);
                opened = true;
            } catch (Throwable e) {
                opened = false;
            }
            if (opened) {
                ActivityLauncher.INSTANCE.launchAfterDelay(dialog.getActivity(), MainActivity.class);
            }
        }
    }

    public ThrottledTextClickListener(View target, long throttleMillis, FullScreenDialog dialog) {
        this.target = target;
        this.throttleMillis = throttleMillis;
        this.dialog = dialog;
    }
}
