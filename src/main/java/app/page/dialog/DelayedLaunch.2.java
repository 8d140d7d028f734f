/*
 * Coroutine body started by CacheType.launchAsync. It waits 200 ms, asks
 * CacheType.tryFinishAndLaunch to navigate, and only if that succeeded suspends in
 * launchWithDelayStatic until notification polling ends. label records progress: 0 not started, 1
 * after the delay, 2 after polling.
 */
package app.page.dialog;

import _she._she_2;
import _she.lmlebpb_2;
import _she.om.sbsmb_.ep_ey_2;
import _she.oyslby.sbzpye.les.esoehrb_2;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import app.codec.StringDecoder;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.DelayKt;

public final class DelayedLaunch extends esoehrb_2
        implements ep_ey_2<CoroutineScope, _she.oyslby.b_rma_2<? super lmlebpb_2>, Object> {
    public final Class<? extends Activity> $targetClass;
    public final FragmentActivity $activity;
    /**
     * Resume point; each value maps to one branch of invokeSuspend.
     */
    public int label;

    @Override
    public final Object invokeSuspend(Object obj) {
        Object coroutineSuspended = _she.oyslby.so_p.sbsmb__2.b_rma();
        int i = this.label;
        if (i != 0) {
            if (i != 1) {
                if (i != 2) {
                    throw new IllegalStateException(StringDecoder.decode(new byte[]{}, new byte[]{}));
                }
                _she_2.sa_r_(obj);
                // Label 2 means polling has completed, so nothing is left to do.
                return lmlebpb_2.les;
            }
            _she_2.sa_r_(obj);
        } else {
            _she_2.sa_r_(obj);
            this.label = 1;
            // If the delay suspends, the method returns the marker and resumes here with label 1.
            if (DelayKt.delay(200L, this) == coroutineSuspended) {
                return coroutineSuspended;
            }
        }
        // A false result ends the coroutine without polling.
        if (CacheType.access$tryFinishAndLaunch(CacheType.instance, this.$activity)) {
            CacheType cacheType = CacheType.instance;
            FragmentActivity activity = this.$activity;
            Class<? extends Activity> targetClass = this.$targetClass;
            // Set before the call, so resuming after polling lands in the label 2 branch.
            this.label = 2;
            if (CacheType.access$launchWithDelayStatic(cacheType, activity, targetClass, this) == coroutineSuspended) {
                return coroutineSuspended;
            }
        }
        return lmlebpb_2.les;
    }

    public DelayedLaunch(FragmentActivity fragmentActivity, Class<? extends Activity> cls,
            _she.oyslby.b_rma_2<? super DelayedLaunch> completion) {
        super(2, (_she.oyslby.b_rma_2) completion);
        this.$activity = fragmentActivity;
        this.$targetClass = cls;
    }

    @Override
    public final _she.oyslby.b_rma_2<lmlebpb_2> create(Object value, _she.oyslby.b_rma_2<?> completion) {
        return (_she.oyslby.b_rma_2<lmlebpb_2>) (_she.oyslby.b_rma_2) new DelayedLaunch(this.$activity, this.$targetClass,
                (_she.oyslby.b_rma_2) completion);
    }

    @Override
    public final Object invoke(CoroutineScope scope, _she.oyslby.b_rma_2<? super lmlebpb_2> completion) {
        // Each invocation builds a new instance and runs it from label 0.
        return ((DelayedLaunch) (Object) create(scope, completion)).invokeSuspend(lmlebpb_2.les);
    }
}
