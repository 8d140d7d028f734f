/*
 * Logs the outcome of a status check for a web page as a view event. The three arguments are an
 * event, a success flag and a tag. The stored LongRef supplies the duration field, and the page,
 * format and price fill the rest.
 */
package app.pages;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

import so_p.oyslby.les.analytics.ViewParams;
import app.codec.StringDecoder;

/**
 * 状态结果回调：上报结果状态
 */
public final class TrackResultAction extends Lambda implements Function3 {
    public final WebPageFragment page;
    public final Ref.LongRef timestamp;
    public final String format;
    public final double price;

    public TrackResultAction(WebPageFragment page, Ref.LongRef timestamp, String format, double price) {
        super(3);
        this.page = page;
        this.timestamp = timestamp;
        this.format = format;
        this.price = price;
    }

    public final void trackResult(String event, boolean success, String tag) {
        Intrinsics.checkNotNullParameter(event, StringDecoder.decode(new byte[]{}, new byte[]{}));
        // On success a constant string from StringDecoder replaces tag, so the caller's tag is
        // reported only for failures.
        String resultTag = success
            ? StringDecoder.decode(new byte[]{}, new byte[]{})
            : tag;
        ViewParams params = new ViewParams();
        params.setTitle(StringDecoder.decode(new byte[]{}, new byte[]{}));
        params.setKey(page.getPageKey());
        // The LongRef's element is read at call time, so it holds whatever was last written into
        // it. It is sent as-is, not as an elapsed difference.
        params.setDuration(timestamp.element);
        params.setColor(page.getColor());
        params.setFormat(format);
        params.setTag(resultTag);
        params.setNote(String.valueOf(price));
        params.setRegion(event);
        params.build().onComplete();
    }

    @Override
    public Object invoke(Object obj, Object obj2, Object obj3) {
        // Unboxing obj2 throws a NullPointerException if the caller passes null for the flag.
        trackResult((String) obj, ((Boolean) obj2).booleanValue(), (String) obj3);
        return Unit.INSTANCE;
    }
}
