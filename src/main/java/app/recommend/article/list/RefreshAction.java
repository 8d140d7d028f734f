/*
 * Wraps a RecommendFragment as a no-argument Kotlin function: invoke calls
 * RecommendFragment.refreshFragment on the receiver given to the constructor, which reloads the
 * list, and returns Unit.
 */
package app.recommend.article.list;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.FunctionReferenceImpl;

import app.codec.StringDecoder;

public final class RefreshAction extends FunctionReferenceImpl implements Function0 {
    @Override
    public final Unit invoke() {
        refresh();
        return Unit.INSTANCE;
    }

    public final void refresh() {
        RecommendFragment.refreshFragment((RecommendFragment) this.receiver);
    }

    /**
     * obj must be a RecommendFragment, because refresh casts the receiver to that type.
     */
    public RefreshAction(Object obj) {
        super(0, obj, RecommendFragment.class, StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), 0);
    }
}
