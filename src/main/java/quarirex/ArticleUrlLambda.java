/*
 * Kotlin one-argument function object holding a string; when invoked with an AdParams it passes
 * that string to setAdGroup and returns Unit, as onCreate does with the source extra.
 */
package quarirex;

import app.bootstrap.params.AdParams;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class ArticleUrlLambda extends Lambda implements Function1 {
    public final String url;

    public ArticleUrlLambda(String str) {
        super(1);
        this.url = str;
    }

    @Override
    public Object invoke(Object obj) {
        applyUrl((AdParams) obj);
        return Unit.INSTANCE;
    }

    public final void applyUrl(AdParams params) {
        params.setAdGroup(this.url);
    }
}
