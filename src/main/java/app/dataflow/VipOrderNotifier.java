/*
 * Accepts a VIP order submission, logs the order id, and launches a ProfitFetchTask. That task
 * performs the submission on the IO dispatcher and reports back through the result callback.
 */
package app.dataflow;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import com.brilaria.lazyprofit.bean.VipOrder;

import so_p.oyslby.les.analytics.EventLoggerKt;
import app.analytics.report2.VipOrderApi;
import so_p.oyslby.les.cache.CacheDirs;
import so_p.oyslby.les.vip.VipOrderSubmitter;
import app.codec.StringDecoder;

public class VipOrderNotifier extends PageLoader implements VipOrderSubmitter {
    public VipOrderNotifier() {
        // The repository is built from the cache directory paths at construction, so it exists
        // before any submitOrder reaches it through getRepository.
        setRepository(new VipOrderApi(CacheDirs.INSTANCE.getSecondaryPath(), CacheDirs.INSTANCE.getImagePath()));
    }

    @Override
    public void submitOrder(VipOrder order, String userId, String accountId,
                            String sign, int status, String desc,
                            Function2<? super Boolean, ? super String, Unit> result) {
        EventLoggerKt.logMessage(StringDecoder.decode(new byte[]{}, new byte[]{}) + order.getOrderId() + " ",
                StringDecoder.decode(new byte[]{}, new byte[]{}));

        // The result callback is invoked from the launched coroutine, not from this call.
        launchInScope(
                new ProfitFetchTask(result, this, order, userId, accountId, sign, status, desc, null)
        );
    }
}
