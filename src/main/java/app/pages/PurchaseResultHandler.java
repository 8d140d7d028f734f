/*
 * Handles the outcome of a purchase that arrives as a result code and a user id. It first hands
 * the caller's callback a success result whose map holds the user id and the product id. It then
 * builds comma-joined image URL and currency strings from the cached goods items. Last, it reports
 * one impression event and one click event. Kotlin code calls it as a two-argument lambda through
 * invoke, which unboxes the arguments and forwards them to reportResult.
 */
package app.pages;

import kotlin.Unit;

import app.core.SdkFacade;

import com.chaos.plugin.iap.api.IAPCommonApi;
import com.chaos.plugin.iap.model.IAPResult;

import java.util.HashMap;

import so_p.oyslby.les.analytics.ClickParams;
import so_p.oyslby.les.analytics.EventLoggerKt;
import so_p.oyslby.les.analytics.ImpressionParams;
import app.barrage.BarrageCache;
import app.model.GoodsItem;
import app.codec.StringDecoder;

/**
 * 该类表示购买完成后的处理回调，用于上报购买结果及展示数据。
 */
public final class PurchaseResultHandler extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function2 {

    /**
     * Receives the result map before any analytics event is built.
     */
    public final IAPCommonApi.IAPCallback callback;
    /**
     * Epoch milliseconds used to work out the duration for the impression event.
     */
    public final long startTime;
    public final String productId;

    public PurchaseResultHandler(String productId, IAPCommonApi.IAPCallback callback, long startTime) {
        // Arity 2 matches the Function2 contract that invoke implements.
        super(2);
        this.productId = productId; // 商品Id
        this.callback = callback; // 购买结果回调
        this.startTime = startTime; // 开始时间
    }

    public final void reportResult(int resultCode, String userId) {

        // Throws at once if userId is null, so no callback or event happens for a null id.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(userId, StringDecoder.decode(new byte[]{}, new byte[]{}));
        HashMap<String, Object> extras = new HashMap<>();

        EventLoggerKt.logMessage(StringDecoder.decode(new byte[]{}, new byte[]{}) + userId, StringDecoder.decode(new byte[]{}, new byte[]{}));
        EventLoggerKt.logMessage(StringDecoder.decode(new byte[]{}, new byte[]{}) + productId, StringDecoder.decode(new byte[]{}, new byte[]{}));

        extras.put(StringDecoder.decode(new byte[]{}, new byte[]{}), userId);
        extras.put(StringDecoder.decode(new byte[]{}, new byte[]{}), productId);

        // 回调购买结果给调用方
        callback.onResult(IAPResult.success(extras));

        String imgUrl = "";
        String price = "";

        // A null list leaves both strings empty.
        Iterable barrages2 = BarrageCache.INSTANCE.getBarrages2();
        if (barrages2 != null) {
            for (GoodsItem it : (Iterable<GoodsItem>) barrages2) {
                // Each item adds a leading comma, so URLs a and b give ",a,b" and never a trailing
                // comma.
                imgUrl +=  "," + it.getUrl();
                price +=  "," + it.getCurrency();
            }
        }

        EventLoggerKt.logMessage(StringDecoder.decode(new byte[]{}, new byte[]{}) + imgUrl, StringDecoder.decode(new byte[]{}, new byte[]{}));
        EventLoggerKt.logMessage(StringDecoder.decode(new byte[]{}, new byte[]{}) + price, StringDecoder.decode(new byte[]{}, new byte[]{}));

        long during = 0;

        // With code 1 the duration stays 0; any other code gets now minus startTime, for example
        // 1500 when started 1.5 s earlier.
        if (resultCode != 1) {
            long currTime = System.currentTimeMillis(); // 自开始时间起的耗时
            during = currTime - startTime;
        }
        // 展示埋点上报
        ImpressionParams impressionParams = new ImpressionParams();
        impressionParams.setCampaign(StringDecoder.decode(new byte[]{}, new byte[]{}));
        impressionParams.setTimestamp(during);
        impressionParams.setCategory(productId);
        impressionParams.setValue(imgUrl);
        impressionParams.setUserId(StringDecoder.decode(new byte[]{}, new byte[]{}));
        impressionParams.setSource(price);
        impressionParams.build().report();

        // 点击埋点上报
        ClickParams clickParams = new ClickParams();
        clickParams.setColor(StringDecoder.decode(new byte[]{}, new byte[]{}));
        // The session key is read from the SDK at report time, not captured when the handler is
        // built.
        clickParams.setSubtitle(SdkFacade.getSessionKey());
        clickParams.setKey(productId);
        clickParams.setTitle(price);
        clickParams.build().report();
    }

    @Override
    public Object invoke(Object code, Object userId) {
        // A code that is not a Number, or a userId that is not a String, fails here with
        // ClassCastException.
        reportResult(((Number) code).intValue(), (String) userId);
        // Unit is returned because the Kotlin caller expects a Unit-returning function.
        return Unit.INSTANCE;
    }
}
