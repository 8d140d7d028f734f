/*
 * Fills a JSONObject with the body of a paged order query: an empty-string field, then the
 * timestamp, sign, session id, token, page, page size and query text. VipOrderApi.queryPage builds
 * it from the same timestamp, session id and token that it signed, so the sign matches the values
 * in the body. ApiClient.requestData then calls invoke, which delegates to fill, and any exception
 * from put is rethrown unchanged.
 */
package app.analytics.report2;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import org.json.JSONObject;

import app.codec.StringDecoder;

public final class PageQueryBuilder extends Lambda<Unit> implements Function1<JSONObject, Unit> {
    public final long timestamp;
    public final String sign;
    public final String sessionId;
    public final String token;
    public final int page;
    public final int pageSize;
    public final String query;

    public PageQueryBuilder(long timestamp, String sign, String sessionId, String token, int page, int pageSize,
            String query) {
        super(1);
        this.timestamp = timestamp;
        this.sign = sign;
        this.sessionId = sessionId;
        this.token = token;
        this.page = page;
        this.pageSize = pageSize;
        this.query = query;
    }

    @Override
    public Unit invoke(JSONObject object) {
        fill(object);
        return Unit.INSTANCE;
    }

    public final void fill(JSONObject object) {
        try {
            // This first field is always an empty string, matching the empty value that queryPage
            // includes among its signed parameters.
            object.put(StringDecoder.decode(new byte[]{}, new byte[]{}), "");
            object.put(StringDecoder.decode(new byte[]{}, new byte[]{}), timestamp);
            object.put(StringDecoder.decode(new byte[]{}, new byte[]{}), sign);
            object.put(StringDecoder.decode(new byte[]{}, new byte[]{}), sessionId);
            object.put(StringDecoder.decode(new byte[]{}, new byte[]{}), token);
            object.put(StringDecoder.decode(new byte[]{}, new byte[]{}), page);
            object.put(StringDecoder.decode(new byte[]{}, new byte[]{}), pageSize);
            // query is not among the parameters queryPage signs, so it can change without changing
            // sign.
            object.put(StringDecoder.decode(new byte[]{}, new byte[]{}), query);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // 受检异常不包装，原样抛出
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
