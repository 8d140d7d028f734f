/*
 * Singleton function object that turns a raw response into a page of VipOrder entries through
 * ResponseParser.Companion.parseOrderPage; VipOrderApi.queryPage passes INSTANCE to
 * ApiClient.requestData as its parser.
 */
package app.analytics.report2;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import com.brilaria.lazyprofit.bean.ReturnPageData;
import com.brilaria.lazyprofit.bean.VipOrder;

import app.pay.core.check.ResponseParser;

public final class OrderPageParser extends Lambda<ReturnPageData<VipOrder>>
        implements Function1<Object, ReturnPageData<VipOrder>> {
    public static final OrderPageParser INSTANCE = new OrderPageParser();

    public OrderPageParser() {
        super(1);
    }

    @Override
    public final ReturnPageData<VipOrder> invoke(Object response) {
        return ResponseParser.Companion.parseOrderPage(response);
    }
}
