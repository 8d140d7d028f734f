/*
 * Singleton function object that turns a raw response into a StatusInfo through
 * ResponseParser.INSTANCE.parseUserInfo; VipOrderApi.submitOrder passes INSTANCE as the parser for
 * its request.
 */
package app.analytics.report2;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import app.model.StatusInfo;
import app.pay.core.check.ResponseParser;

public final class PageResultParser extends Lambda<StatusInfo> implements Function1<Object, StatusInfo> {
    public static final PageResultParser INSTANCE = new PageResultParser();

    public PageResultParser() {
        super(1);
    }

    @Override
    public final StatusInfo invoke(Object response) {
        return ResponseParser.INSTANCE.parseUserInfo(response);
    }
}
