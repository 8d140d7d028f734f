/*
 * Implements JsonDataSource with three ApiClient.requestData calls. Each call takes a URL, a
 * function that fills the request parameters and returning Unit, and a parser for the answer's
 * data.
 */
package app.analytics.report2;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.model.RecordDetail;
import app.model.TypeRecord;
import app.network3.ApiClient;
import app.pay.check.PayStatusResolver;
import app.pay.core.check.ResponseParser;
import kotlin.Unit;

/**
 * Reads the pay backend: the goods list (itemsUrl), the user's equity records (recordsUrl) and the pay
 * parameters of a goods item (the URL its type resolves to).
 */
public final class EventReporter implements JsonDataSource {
    public final PayStatusResolver resolver;
    public final String itemsUrl;
    public final String primaryUrl;
    public final String recordsUrl;

    public EventReporter(PayStatusResolver resolver, String itemsUrl, String primaryUrl, String recordsUrl) {
        // A null resolver is replaced by a new PayStatusResolver, so lookupString can always call
        // it.
        this.resolver = resolver == null ? new PayStatusResolver() : resolver;
        this.itemsUrl = itemsUrl;
        this.primaryUrl = primaryUrl;
        this.recordsUrl = recordsUrl;
    }

    @Override
    public String lookupString(TypeRecord type, String key) {
        // The request URL depends on the goods type, through resolver.accept.
        String url = resolver.accept(type);
        return ApiClient.requestData(url, params -> {
            try {
                params.put("goodsId", type.getId());
                // bindGoodsId is sent only when the type has a name; key is sent as payType.
                if (type.getName() != null) {
                    params.put("bindGoodsId", type.getName());
                }
                params.put("payType", key);
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            return Unit.INSTANCE;
        }, data -> data == null || data == JSONObject.NULL ? null : String.valueOf(data));
    }

    @Override
    public JSONArray getItems() {
        // The items request sends no parameters.
        return ApiClient.requestData(itemsUrl, params -> Unit.INSTANCE, ResponseParser.INSTANCE::asJsonArray);
    }

    @Override
    public List<RecordDetail> getRecords() {
        return ApiClient.requestData(recordsUrl, params -> Unit.INSTANCE,
                ResponseParser.INSTANCE::parseProductInfoList);
    }
}
