/*
 * Builds JSON page requests for recommended articles and runs them off the caller's thread.
 * fetchPage switches to Dispatchers.IO and hands its arguments to FetchArticlePageCoroutine. That
 * coroutine calls back into buildRequestBody through the access bridge. INSTANCE is the one shared
 * object.
 */
package app.recommend.article.network;

import kotlin.coroutines.Continuation;

import com.selberex.bbhszs.sleep.func.voice.model.RecommendArticleModel;
import com.selberex.bbhszs.sleep.network.library.PageData;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.Dispatchers;

import org.json.JSONException;
import org.json.JSONObject;

import app.codec.StringDecoder;

public final class ArticleApi {

    public static final ArticleApi INSTANCE;

    static {
        StringDecoder.decode(new byte[] {}, new byte[] {});
        INSTANCE = new ArticleApi();
    }

    // Default-argument bridge: mask bit 0 drops the keyword, bit 3 drops the category
    public static Object fetchPage$default(ArticleApi articleApi, String keyword, int page, int pageSize, String category,
            Continuation continuation, int mask, Object marker) {
        return articleApi.fetchPage((mask & 1) != 0 ? null : keyword, page, pageSize,
                (mask & 8) != 0 ? null : category, continuation);
    }

    public static final String access$buildRequestBody(ArticleApi articleApi, String keyword, int page, int pageSize,
            String category) throws JSONException {
        return articleApi.buildRequestBody(keyword, page, pageSize, category);
    }

    /**
     * Always writes one fixed decoded key/value pair plus page and pageSize, with no range check
     * on either. keyword and category are added only when they are non-null and non-empty, so an
     * empty string acts like an absent one. Example: null keyword, a non-empty category, page 2
     * and size 20 give four fields.
     */
    public final String buildRequestBody(String keyword, int page, int pageSize, String category) throws JSONException {
        JSONObject jSONObject = new JSONObject();
        String fixedKey = StringDecoder.decode(new byte[] {}, new byte[] {});
        jSONObject.put(fixedKey, StringDecoder.decode(new byte[] {}, new byte[] {}));
        if (keyword != null && keyword.length() != 0) {
            jSONObject.put(StringDecoder.decode(new byte[] {}, new byte[] {}), keyword);
        }
        if (category != null && category.length() != 0) {
            jSONObject.put(StringDecoder.decode(new byte[] {}, new byte[] {}), category);
        }
        jSONObject.put(StringDecoder.decode(new byte[] {}, new byte[] {}), page);
        jSONObject.put(StringDecoder.decode(new byte[] {}, new byte[] {}), pageSize);
        return jSONObject.toString();
    }

    /**
     * Suspends the caller until the IO-dispatched block returns. The result is null when the
     * request or parsing fails.
     */
    public final Object fetchPage(String keyword, int page, int pageSize, String category,
            Continuation<? super PageData<RecommendArticleModel>> continuation) {
        return BuildersKt.withContext(Dispatchers.getIO(),
                new FetchArticlePageCoroutine(keyword, page, pageSize, category, null), continuation);
    }
}
