/*
 * Keeps process-wide barrage state in static fields of a singleton and reads barrage and comment
 * lists from a cached file. addBarrages and loadFromJson store the caller's list or array by
 * reference, and clear() nulls both fields. getBarrages and getComments each read the cache file
 * through CacheFacade, use the fallbackFileName string as the text when that read gives null or
 * empty, and pass the text to ResponseParser. isFiltered checks a per-key counter kept in
 * SharedPrefs.
 */
package app.barrage;


import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;

import so_p.oyslby.les.analytics.EventLoggerKt;
import app.model.GoodsItem;
import app.pay.check.ResponseParser;
import app.crypto.SharedPrefs;
import app.codec.StringDecoder;
import app.cache.bridge.CacheFacade;
import support.session.core.SessionManager;

import com.brilaria.lazyprofit.bean.BarrageAndComment;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

import org.json.JSONArray;

public final class BarrageCache implements BarrageFilterStore {
    public static final String logTag = StringDecoder.decode((new byte[]{}), (new byte[]{}));
    public static final String cacheKey = StringDecoder.decode((new byte[]{}), (new byte[]{}));
    public static final String urlPrefix = StringDecoder.decode((new byte[]{}), (new byte[]{}));
    public static final String cacheFileName = StringDecoder.decode((new byte[]{}), (new byte[]{}));
    public static final String fallbackFileName = StringDecoder.decode((new byte[]{}), (new byte[]{}));
    /**
     * Shared by every caller; null until addBarrages runs and again after clear().
     */
    public static List<GoodsItem> barrages;
    public static JSONArray comments;
    public static final BarrageCache INSTANCE = new BarrageCache();

    public void clear() {
        barrages = null;
        comments = null;
    }

    @Override
    public void addBarrages(List<GoodsItem> list) {
        Intrinsics.checkNotNullParameter(list, (StringDecoder.decode((new byte[]{}), (new byte[]{}))));
        barrages = list;
    }

    public List<GoodsItem> getBarrageList() {
        return barrages;
    }

    @Override
    public boolean isFiltered(String str) {
        Intrinsics.checkNotNullParameter(str, (StringDecoder.decode((new byte[]{}), (new byte[]{}))));
        // A missing entry reads as 2, so an unseen key is not filtered; a stored 1 is not
        // filtered, while 0 or any negative value is.
        return SharedPrefs.getInt(cacheKey, SessionManager.getContext(), urlPrefix + str, 2) <= 0;
    }

    @Override
    public void loadFromJson(JSONArray array) {
        Intrinsics.checkNotNullParameter(array, (StringDecoder.decode((new byte[]{}), (new byte[]{}))));
        comments = array;
    }

    @Override
    public JSONArray toJson() {
        return comments;
    }

    @Override
    public List<BarrageAndComment> getBarrages() {
        String cached = readCacheFile(cacheFileName);
        // Use the fallback when nothing was cached.
        String content = cached == null || cached.length() == 0 ? fallbackFileName : cached;
        try {
            // Any Exception from parsing ends in an empty list, so a caller cannot tell unparsable
            // text from an empty result.
            return ResponseParser.INSTANCE.parseBarrages(StringDecoder.decode((new byte[]{}), (new byte[]{})), content);
        } catch (Exception e) {
            String message = StringDecoder.decode((new byte[]{}), (new byte[]{}));
            e.printStackTrace();
            String unused = message + Unit.INSTANCE;
            return CollectionsKt.emptyList();
        }
    }

    public final String readStream(InputStream stream) throws IOException {
        EventLoggerKt.logMessage(StringDecoder.decode((new byte[]{}), (new byte[]{})), logTag);
        StringBuilder builder = new StringBuilder();
        BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
        // The loop ends as soon as ready() reports no buffered input, and readLine drops line
        // terminators, so the lines are joined with no separator: "a\nb" yields "ab".
        while (reader.ready()) {
            builder.append(reader.readLine());
        }
        String result = builder.toString();
        Intrinsics.checkNotNullExpressionValue(result, (StringDecoder.decode((new byte[]{}), (new byte[]{}))));
        return result;
    }

    /**
     * Returns null when openStream gives no stream or readStream throws; once a stream is opened,
     * the finally block closes it on both paths.
     */
    public final String readCacheFile(String fileName) {
        try {
            EventLoggerKt.logMessage(StringDecoder.decode((new byte[]{}), (new byte[]{})), logTag);
            InputStream stream = CacheFacade.INSTANCE.openStream(fileName);
            String content = null;
            if (stream != null) {
                try {
                    content = INSTANCE.readStream(stream);
                } catch (Exception e) {
                    String message = StringDecoder.decode((new byte[]{}), (new byte[]{}));
                    e.printStackTrace();
                    String unused = message + Unit.INSTANCE;
                } finally {
                    stream.close();
                }
            }
            return content;
        } catch (Throwable thrown) {
            // A failure in openStream or close, checked or not, leaves this method unchanged
            // through sneakyThrow even though the signature declares no exception.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public List<BarrageAndComment> getComments() {
        // Reads the same cache file and makes a parser call of the same form as getBarrages, so
        // identical file contents reach the parser by both paths.
        String cached = readCacheFile(cacheFileName);
        // Use the fallback when nothing was cached.
        String content = cached == null || cached.length() == 0 ? fallbackFileName : cached;
        try {
            return ResponseParser.INSTANCE.parseBarrages(StringDecoder.decode((new byte[]{}), (new byte[]{})), content);
        } catch (Exception e) {
            String message = StringDecoder.decode((new byte[]{}), (new byte[]{}));
            e.printStackTrace();
            String unused = message + Unit.INSTANCE;
            return CollectionsKt.emptyList();
        }
    }

    // Rethrows any throwable, checked ones included, without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked because of erasure, so the original throwable propagates as
        // it is; the RuntimeException return type lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
