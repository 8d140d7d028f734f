/*
 * Adapts a RecommendArticleModel into a one-argument Kotlin function that fills an AdParams with
 * the article's title, its second type and a decoded constant.
 */
package app.recommend.article.list;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import com.selberex.bbhszs.sleep.func.voice.model.RecommendArticleModel;

import app.bootstrap.params.AdParams;
import app.codec.StringDecoder;

public final class ArticleConfigurer extends Lambda<Unit> implements Function1<AdParams, Unit> {

    public final RecommendArticleModel model;

    public ArticleConfigurer(RecommendArticleModel recommendArticleModel) {
        // Arity 1 matches the single AdParams argument of Function1.
        super(1);
        this.model = recommendArticleModel;
    }

    @Override
    public Unit invoke(AdParams adParams) {
        // invoke returns Unit after configuring, so launchTask can take this object as a Kotlin
        // lambda.
        configure(adParams);
        return Unit.INSTANCE;
    }

    public final void configure(AdParams params) {
        params.setAdGroup(this.model.getTitle());
        params.setAdSource(this.model.getSecondType());
        params.setAdContent(StringDecoder.decode(new byte[] {}, new byte[] {}));
    }
}
