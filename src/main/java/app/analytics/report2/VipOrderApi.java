/*
 * Builds and sends two signed requests, a paged order query and an order submission. Each method
 * reads the session id and token from the Sdk singleton and takes the current time in
 * milliseconds. It then sorts a subset of the parameters by key and signs them with
 * CrashReport.INSTANCE.signParams. Finally it hands ApiClient.requestData a body builder carrying
 * the same values, together with a response parser. After construction, apiPrefix and apiBaseUrl
 * are never null.
 */
package app.analytics.report2;

import kotlin.collections.MapsKt;


import com.brilaria.lazyprofit.bean.ReturnPageData;
import com.brilaria.lazyprofit.bean.VipOrder;

import java.util.SortedMap;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.DefaultConstructorMarker;

import app.codec.StringDecoder;
import app.network3.ApiClient;
import app.launcher.Sdk;
import app.crypto.CrashReport;
import app.model.StatusInfo;

public final class VipOrderApi {
    public String apiPrefix;
    public String apiBaseUrl;

    public VipOrderApi(String apiPrefix, String apiBaseUrl) {
        // Null arguments become empty strings, so a later concatenation such as apiPrefix + token
        // never produces the text "null".
        this.apiPrefix = apiPrefix == null ? "" : apiPrefix;
        this.apiBaseUrl = apiBaseUrl == null ? "" : apiBaseUrl;
    }

    // 默认参数构造：mask 中对应位为 1 的参数取默认值
    public VipOrderApi(String apiPrefix, String apiBaseUrl, int mask, DefaultConstructorMarker marker) {
        // Example: mask 3 sets both bits, so null is passed for both and both fields become empty
        // strings; mask 1 replaces only apiPrefix and keeps the given apiBaseUrl.
        this((mask & 1) != 0 ? null : apiPrefix, (mask & 2) != 0 ? null : apiBaseUrl);
    }

    /**
     * 分页查询订单
     */
    public Object queryPage(int page, int pageSize, String query,
            Continuation<? super ReturnPageData<VipOrder>> continuation) {
        long timestamp = System.currentTimeMillis();
        String sessionId = Sdk.Companion.getInstance().getSessionId();
        String token = Sdk.Companion.getInstance().getToken();
        // A missing token becomes an empty string before signing, so the signed value and the
        // value in the body are the same string.
        if (token == null) {
            token = "";
        }

        // 参与签名的参数
        SortedMap signParams = MapsKt.toSortedMap(
                MapsKt.mapOf(new Pair[]{
                        TuplesKt.to(StringDecoder.decode(new byte[]{}, new byte[]{}), ""),
                        TuplesKt.to(StringDecoder.decode(new byte[]{}, new byte[]{}), String.valueOf(timestamp)),
                        TuplesKt.to(StringDecoder.decode(new byte[]{}, new byte[]{}), sessionId),
                        TuplesKt.to(StringDecoder.decode(new byte[]{}, new byte[]{}), token),
                        TuplesKt.to(StringDecoder.decode(new byte[]{}, new byte[]{}), String.valueOf(page)),
                        TuplesKt.to(StringDecoder.decode(new byte[]{}, new byte[]{}), String.valueOf(pageSize)),
                }));
        // The empty field, page and pageSize are signed along with the session values, but query
        // is sent unsigned.
        String sign = CrashReport.INSTANCE.signParams(signParams);

        // The page query goes to apiBaseUrl, and OrderPageParser turns the response into the
        // returned page data.
        return ApiClient.requestData(
                apiBaseUrl,
                new PageQueryBuilder(timestamp, sign, sessionId, token, page, pageSize, query),
                OrderPageParser.INSTANCE);
    }

    /**
     * 提交订单信息
     */
    public StatusInfo submitOrder(
            VipOrder order,
            String houseId,
            String packageId,
            String deviceId,
            int quantity,
            String remark) {
        long timestamp = System.currentTimeMillis();
        String sessionId = Sdk.Companion.getInstance().getSessionId();
        String token = Sdk.Companion.getInstance().getToken();
        if (token == null) {
            token = "";
        }

        // 仅 timestamp、sessionId、token 参与签名
        SortedMap signParams = MapsKt.toSortedMap(
                MapsKt.mapOf(new Pair[]{
                        TuplesKt.to(StringDecoder.decode(new byte[]{}, new byte[]{}), String.valueOf(timestamp)),
                        TuplesKt.to(StringDecoder.decode(new byte[]{}, new byte[]{}), sessionId),
                        TuplesKt.to(StringDecoder.decode(new byte[]{}, new byte[]{}), token),
                }));
        String sign = CrashReport.INSTANCE.signParams(signParams);

        // 请求路径为 apiPrefix + token
        String path = apiPrefix + token;
        // The result of requestData, parsed by PageResultParser, is returned directly as the
        // StatusInfo.
        return ApiClient.requestData(
                path,
                new OrderBodyBuilder(
                        timestamp,
                        sign,
                        sessionId,
                        order,
                        houseId,
                        packageId,
                        deviceId,
                        quantity,
                        remark),
                PageResultParser.INSTANCE);
    }
}
