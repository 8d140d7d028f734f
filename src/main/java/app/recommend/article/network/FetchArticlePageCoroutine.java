/*
 * Suspend body that makes one blocking article-page request and turns the reply into a PageData or
 * null. It builds the body through ArticleApi and executes the retrofit call from
 * SignedRequestInterceptor synchronously. It then parses a successful body with that client's Gson
 * into a NetInfo wrapper, whose data becomes the result.
 */
package app.recommend.article.network;

import java.lang.reflect.Type;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Ref;

import com.selberex.bbhszs.sleep.func.voice.model.RecommendArticleModel;
import com.selberex.bbhszs.sleep.network.library.NetInfo;
import com.selberex.bbhszs.sleep.network.library.PageData;
import com.google.gson.reflect.TypeToken;

import kotlinx.coroutines.CoroutineScope;

import retrofit2.Response;

import app.codec.StringDecoder;
import app.network2.SignedRequestInterceptor;

public final class FetchArticlePageCoroutine extends SuspendLambda
        implements Function2<CoroutineScope, Continuation<? super PageData<RecommendArticleModel>>, Object> {
    /**
     * Coroutine state index. The body has no suspension point, so 0 is expected on entry.
     */
    public int label;
    public final String keyword;
    public final int page;
    public final int pageSize;
    public final String category;

    @Override
    public final Object invokeSuspend(Object result) {
        IntrinsicsKt.getCOROUTINE_SUSPENDED();
        if (this.label != 0) {
            throw new IllegalStateException(StringDecoder.decode(new byte[] {}, new byte[] {}));
        }
        // Rethrows if the coroutine was resumed with a failure instead of a value.
        ResultKt.throwOnFailure(result);
        // Holds the result, which stays null unless every step below succeeds.
        Ref.ObjectRef<PageData<RecommendArticleModel>> pageRef = new Ref.ObjectRef<>();
        try {
            Response<String> response = SignedRequestInterceptor.Companion.getInstance()
                    .requestResult(StringDecoder.decode(new byte[] {}, new byte[] {}),
                            ArticleApi.access$buildRequestBody(ArticleApi.INSTANCE, this.keyword, this.page, this.pageSize, this.category))
                    .execute();
            if (response.isSuccessful()) {
                // String.valueOf turns a null body into the text "null".
                String body = String.valueOf(response.body());
                // The anonymous TypeToken subclass keeps the nested generic type for Gson.
                Type type = new TypeToken<NetInfo<PageData<RecommendArticleModel>>>() {
                }.getType();
                Object parsed = SignedRequestInterceptor.Companion.getInstance().getGson().fromJson(body, type);
                NetInfo netInfo;
                if (parsed instanceof NetInfo) {
                    netInfo = (NetInfo) parsed;
                } else {
                    netInfo = null;
                }
                if (netInfo != null) {
                    PageData data = (PageData) netInfo.getData();
                    if (data != null) {
                        pageRef.element = data;
                    }
                }
            }
        } catch (Exception e) {
        }
        return pageRef.element;
    }

    public FetchArticlePageCoroutine(String keyword, int page, int pageSize, String category,
            Continuation<? super FetchArticlePageCoroutine> completion) {
        super(2, (Continuation) completion);
        this.keyword = keyword;
        this.page = page;
        this.pageSize = pageSize;
        this.category = category;
    }

    /**
     * Copies the request fields into a fresh instance bound to the new continuation. invoke then
     * runs its body immediately.
     */
    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new FetchArticlePageCoroutine(this.keyword, this.page, this.pageSize,
                this.category, (Continuation) continuation);
    }

    @Override
    public final Object invoke(CoroutineScope scope, Continuation<? super PageData<RecommendArticleModel>> continuation) {
        return ((FetchArticlePageCoroutine) (Object) create(scope, continuation)).invokeSuspend(Unit.INSTANCE);
    }
}
