/*
 * Runs one Alipay payment from a real Robolectric activity and expects it to fail. The error
 * callback must be called exactly once, and neither the paid callback nor the sync callback may
 * run.
 */
package app.sdk.core.pay.alipay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Unit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Paying through Alipay (the payment SDK is a stand-in that always answers "cancelled") leaves the user unpaid. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AlipayHelperTest {
    @Test
    public void payReportsAnErrorAndNeverSuccess() throws Exception {
        // setup() takes the activity through create, start and resume, so pay gets a live
        // activity.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AtomicBoolean paid = new AtomicBoolean();
        AtomicBoolean synced = new AtomicBoolean();
        List<String> errors = new ArrayList<>();
        AlipayHelper.INSTANCE.pay(activity, "out_trade_no=1&total_amount=9.90",
                () -> { paid.set(true); return Unit.INSTANCE; },
                message -> { errors.add(message); return Unit.INSTANCE; },
                () -> { synced.set(true); return Unit.INSTANCE; });
        // Waits at most 100 rounds of 20 ms, about 2 seconds. Each round drains the main looper so
        // that callbacks posted there can run, and the loop stops as soon as an error arrives.
        for (int i = 0; i < 100 && errors.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Exactly one error: a repeated report would also fail the test.
        assertEquals(1, errors.size());
        assertFalse(paid.get());
        assertFalse(synced.get());
    }
}
