/*
 * Routes each reminder, notice or alert to one of two delegates according to the current
 * notification state. RecordingRowBinder is used when NotificationChannels.isEnabledByUser() is
 * true. Otherwise SleepReminder is used if areNotificationsEnabled2() is true, and if neither
 * holds the call is dropped. The delegates come from PrimarySinkFactory and SecondarySinkFactory
 * through ob_2 holders read with getValue().
 */
package so_p.b_rma.les.les.bzsbebhy.sinks;

import _she.ob_2;
import _she.so_p_2;

import app.notification.controller.NotificationChannels;
import app.notification.controller.ReminderSink;
import app.recording.ui.RecordingRowBinder;
import app.notification.widget.SleepReminder;

// 按通知开关状态分发到对应的实现
public final class CompositeEventSink implements ReminderSink {
    /**
     * Both holders are built from the factory singletons and cast to the delegate type by the
     * getters.
     */
    public final ob_2 primaryDelegate$delegate = so_p_2.sa_r_(PrimarySinkFactory.INSTANCE);
    public final ob_2 secondaryDelegate$delegate = so_p_2.sa_r_(SecondarySinkFactory.INSTANCE);

    public final RecordingRowBinder getPrimaryDelegate() {
        return (RecordingRowBinder) this.primaryDelegate$delegate.getValue();
    }

    public final SleepReminder getSecondaryDelegate() {
        return (SleepReminder) this.secondaryDelegate$delegate.getValue();
    }

    @Override
    public void showReminder(int i, int i2) {
        // The state is reread on every call, so a settings change applies to the next reminder.
        if (NotificationChannels.isEnabledByUser()) {
            getPrimaryDelegate().showReminder(i, i2);
        } else if (NotificationChannels.areNotificationsEnabled2()) {
            getSecondaryDelegate().showReminder(i, i2);
        }
    }

    @Override
    public void showNotice(int i, int i2) {
        // Same precedence as showReminder: the primary delegate wins when both checks would pass.
        if (NotificationChannels.isEnabledByUser()) {
            getPrimaryDelegate().showNotice(i, i2);
        } else if (NotificationChannels.areNotificationsEnabled2()) {
            getSecondaryDelegate().showNotice(i, i2);
        }
    }

    @Override
    public void showAlert(int i, int i2) {
        // If neither check passes, the alert is silently skipped.
        if (NotificationChannels.isEnabledByUser()) {
            getPrimaryDelegate().showAlert(i, i2);
        } else if (NotificationChannels.areNotificationsEnabled2()) {
            getSecondaryDelegate().showAlert(i, i2);
        }
    }
}
