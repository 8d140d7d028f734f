/*
 * Fills a JSONObject with the body of an order-submission request: the signed timestamp, sign and
 * session id, the order's channel and order ids, the house, package and device ids, the quantity,
 * a fixed value 6 and the remark. A caller builds it with every value up front and hands it to
 * ApiClient.requestData, which calls invoke with the object to fill. invoke delegates to fill and
 * returns Unit, and any exception from put is rethrown unchanged through rethrow.
 */
package app.analytics.report2;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import com.brilaria.lazyprofit.bean.VipOrder;

import org.json.JSONObject;

import app.codec.StringDecoder;

public final class OrderBodyBuilder extends Lambda<Unit> implements Function1<JSONObject, Unit> {
    public final long timestamp;
    public final String sign;
    public final String sessionId;
    public final VipOrder order;
    public final String houseId;
    public final String packageId;
    public final String deviceId;
    public final int quantity;
    public final String remark;

    public OrderBodyBuilder(long timestamp, String sign, String sessionId, VipOrder order, String houseId,
            String packageId, String deviceId, int quantity, String remark) {
        // The arity 1 given to Lambda matches the single JSONObject parameter of invoke.
        super(1);
        this.timestamp = timestamp;
        this.sign = sign;
        this.sessionId = sessionId;
        this.order = order;
        this.houseId = houseId;
        this.packageId = packageId;
        this.deviceId = deviceId;
        this.quantity = quantity;
        this.remark = remark;
    }

    @Override
    public Unit invoke(JSONObject object) {
        fill(object);
        return Unit.INSTANCE;
    }

    public final void fill(JSONObject object) {
        try {
            // Each key comes from its own StringDecoder.decode call, and values are written in
            // this order; JSONObject.put replaces an existing key, so if two decoded keys were
            // equal the later value would be kept.
            object.put(StringDecoder.decode(new byte[]{}, new byte[]{}), timestamp);
            object.put(StringDecoder.decode(new byte[]{}, new byte[]{}), sign);
            object.put(StringDecoder.decode(new byte[]{}, new byte[]{}), sessionId);
            // order must be non-null: a null order throws NullPointerException here, and the catch
            // passes it on unchanged.
            object.put(StringDecoder.decode(new byte[]{}, new byte[]{}), order.getChannelId());
            object.put(StringDecoder.decode(new byte[]{}, new byte[]{}), order.getOrderId());
            object.put(StringDecoder.decode(new byte[]{}, new byte[]{}), houseId);
            object.put(StringDecoder.decode(new byte[]{}, new byte[]{}), packageId);
            object.put(StringDecoder.decode(new byte[]{}, new byte[]{}), deviceId);
            object.put(StringDecoder.decode(new byte[]{}, new byte[]{}), quantity);
            object.put(StringDecoder.decode(new byte[]{}, new byte[]{}), 6);
            object.put(StringDecoder.decode(new byte[]{}, new byte[]{}), remark);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // 受检异常不包装，原样抛出
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original Throwable is thrown as is; the
        // RuntimeException return type only lets callers write throw rethrow(...) so the compiler
        // sees the branch end.
        throw (T) thrown;
    }
}
