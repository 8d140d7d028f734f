/*
 * Turns JSON payloads into model objects: user status, goods groups and items, product records,
 * VIP order pages, barrage comments and a checked token string. Entry points take an untyped
 * Object and return null or an empty list when it is not the expected JSON type, then pass each
 * array element to a per-object parser. Group parsing flows down to goods items, their string
 * lists and their extra details. Two methods first check a signature over a key-sorted map of
 * fields against the SDK public key. Every JSON key is produced by StringDecoder.decode at the
 * point of use.
 */
package app.pay.core.check;

import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;

import kotlin.TuplesKt;

import app.codec.StringDecoder;
import app.launcher.Sdk;
import so_p.oyslby.les.analytics.EventLoggerKt;
import app.crypto.CacheType;
import app.model.GoodsItem;
import app.model.ItemGroup;
import app.model.RecordDetail;
import app.model.StatusInfo;
import app.pay.check.PayInfoProvider;

import com.brilaria.lazyprofit.bean.BarrageAndComment;
import com.brilaria.lazyprofit.bean.GoodsExtra;
import com.brilaria.lazyprofit.bean.ReturnPageData;
import com.brilaria.lazyprofit.bean.VipOrder;

import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ResponseParser {
    /**
     * Decoded once in the static block and used as the tag when verifySignedToken logs its result.
     */
    public static final String logTag;
    /**
     * Java runs static initializers in text order, so this instance is built before the static
     * block assigns logTag and allowedTypes; the constructor must not read either field.
     */
    public static final ResponseParser INSTANCE = new ResponseParser();
    /**
     * Built once; its getNames list is the filter parseItemGroups applies to each array element.
     */
    public static final PayInfoProvider allowedTypes;

    static {
        logTag = StringDecoder.decode(new byte[]{}, new byte[]{});
        allowedTypes = new PayInfoProvider();
    }

    /**
     * Any argument that is not a JSONObject, null included, yields null. Missing keys fall back to
     * the org.json defaults: empty string, false and 0.
     */
    public final StatusInfo parseUserInfo(Object data) {
        if (data instanceof JSONObject) {
            JSONObject obj = (JSONObject) data;
            String maskNick = obj.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
            boolean status = obj.optBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}));
            long endTime = obj.optLong(StringDecoder.decode(new byte[]{}, new byte[]{}));
            String memberTitle = obj.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
            return new StatusInfo(maskNick, status, endTime, memberTitle);
        } else {
            return null;
        }
    }

    /**
     * The nested extra object goes straight to parseGoodsExtra, which reads from its argument, so
     * that object must be present in the input.
     */
    public final GoodsItem parseGoodsItem(JSONObject obj) {
        JSONArray primaryArray = obj.optJSONArray(StringDecoder.decode(new byte[]{}, new byte[]{}));
        List<String> primaryList = parseStringList(primaryArray);
        JSONArray secondaryArray = obj.optJSONArray(StringDecoder.decode(new byte[]{}, new byte[]{}));
        List<String> secondaryList = parseStringList(secondaryArray);
        JSONObject extraObject = obj.optJSONObject(StringDecoder.decode(new byte[]{}, new byte[]{}));
        GoodsExtra goodsExtra = parseGoodsExtra(extraObject);
        String goodsId = obj.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
        String goodsName = obj.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
        String goodsTitle = obj.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
        String goodsDesc = obj.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
        // Constructor order differs from the reading order above: the first int comes between
        // title and description, and two more strings and two ints follow before the lists and
        // extra.
        return new GoodsItem(goodsId, goodsName, goodsTitle, obj.optInt(StringDecoder.decode(new byte[]{}, new byte[]{})), goodsDesc, obj.optString(StringDecoder.decode(new byte[]{}, new byte[]{})), obj.optString(StringDecoder.decode(new byte[]{}, new byte[]{})), obj.optInt(StringDecoder.decode(new byte[]{}, new byte[]{})), obj.optInt(StringDecoder.decode(new byte[]{}, new byte[]{})), primaryList, secondaryList, goodsExtra);
    }

    public final ReturnPageData<VipOrder> parseVerifiedOrderPage(Object data) {
        if (data instanceof JSONObject) {
            JSONObject obj = (JSONObject) data;
            long total = obj.optLong(StringDecoder.decode(new byte[]{}, new byte[]{}));
            boolean end = obj.optBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}));
            String sign = obj.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
            // Both signed values are turned into strings first; for total 25 and end true the map
            // holds "25" and "true".
            Pair[] pairs = {TuplesKt.to(StringDecoder.decode(new byte[]{}, new byte[]{}), String.valueOf(total)), TuplesKt.to(StringDecoder.decode(new byte[]{}, new byte[]{}), String.valueOf(end))};
            // The page is only accepted when the signed fields verify against the SDK public key
            if (CacheType.verify(MapsKt.toSortedMap(MapsKt.mapOf(pairs)), Sdk.ConfigHolder.getInstance().getPublicKey(), sign)) {
                ReturnPageData<VipOrder> page = new ReturnPageData<>();
                page.setEnd(end);
                page.setDataList(INSTANCE.parseVipOrders(obj.optJSONArray(StringDecoder.decode(new byte[]{}, new byte[]{}))));
                // The total set here is the count of parsed orders; the signed total from the
                // payload is only used inside the verification call.
                page.setTotal(page.getDataList().size());
                return page;
            }
            // Failed verification and a non-object input both return null, so callers cannot tell
            // the two cases apart.
            return null;
        }
        return null;
    }

    public final String verifySignedToken(Object data) {
        if (data instanceof JSONObject) {
            JSONObject obj = (JSONObject) data;
            long tsMs = obj.optLong(StringDecoder.decode(new byte[]{}, new byte[]{}));
            String sigBase64 = obj.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
            String keyIdV2 = obj.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
            // The timestamp and key id are the only signed fields; toSortedMap puts them in key
            // order before they reach verify.
            Pair[] pairs = {TuplesKt.to(StringDecoder.decode(new byte[]{}, new byte[]{}), String.valueOf(tsMs)), TuplesKt.to(StringDecoder.decode(new byte[]{}, new byte[]{}), keyIdV2.toString())};
            boolean verify = CacheType.verify(MapsKt.toSortedMap(MapsKt.mapOf(pairs)), Sdk.ConfigHolder.getInstance().getPublicKey(), sigBase64);
            // The boolean outcome is appended to a decoded prefix, so the log line ends in true or
            // false.
            EventLoggerKt.logEvent(StringDecoder.decode(new byte[]{}, new byte[]{}) + verify, logTag);
            // The key id is returned only after the signature checks out; otherwise the result is
            // null.
            return verify ? keyIdV2 : null;
        }
        return null;
    }

    /**
     * A malformed resContent makes the JSONObject constructor throw JSONException, which is passed
     * to the caller.
     */
    public final List<BarrageAndComment> parseBarrages(String resKey, String resContent) throws JSONException {
        JSONObject root = new JSONObject(resContent);
        ArrayList<BarrageAndComment> barrages = new ArrayList<>();
        JSONArray items = root.optJSONArray(resKey);
        // A missing or non-array value under resKey gives an empty list rather than null.
        if (items == null) {
            return CollectionsKt.emptyList();
        }
        int length = items.length();
        for (int i = 0; i < length; i++) {
            // Each element is dereferenced without a null check, so every entry in the array must
            // be a JSON object.
            JSONObject item = items.optJSONObject(i);
            String content = item.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
            String avatar = item.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
            String userName = item.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
            barrages.add(new BarrageAndComment(content, avatar, userName));
        }
        return barrages;
    }

    public final List<String> parseStringList(JSONArray array) {
        ArrayList<String> values = new ArrayList<>();
        if (array != null) {
            int length = array.length();
            for (int i = 0; i < length; i++) {
                // Reading by index with optString coerces each element to a string instead of
                // skipping non-string entries.
                String value = array.optString(i);
                if (value != null) {
                    values.add(value);
                }
            }
        }
        return values;
    }

    public final JSONArray asJsonArray(Object obj) {
        // Null or any non-array value becomes a new empty JSONArray, so callers always get
        // something they can iterate.
        return (obj == null || !(obj instanceof JSONArray)) ? new JSONArray() : (JSONArray) obj;
    }

    /**
     * Every field is read with optString, so absent keys become empty strings except the two
     * labels below.
     */
    public final GoodsExtra parseGoodsExtra(JSONObject obj) {
        String category = obj.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
        String recordId = obj.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
        String merchant = obj.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
        String payType = obj.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
        String bin = obj.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
        String last4 = obj.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
        String greeting = obj.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
        String complete = obj.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
        String reportListStr = obj.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
        // These two reads pass a decoded fallback, which is used when the key is missing.
        String primaryLabel = obj.optString(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        String secondaryLabel = obj.optString(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        String uid = obj.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
        String nick = obj.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
        // The completion string is read eighth but passed fifth, ahead of bin and last4; keep the
        // positions aligned with the GoodsExtra constructor when editing.
        return new GoodsExtra(category, recordId, merchant, payType, complete, bin, last4, greeting, reportListStr, primaryLabel, secondaryLabel, uid, nick);
    }

    public final RecordDetail parseProductInfo(JSONObject obj) {
        String id = obj.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
        String brief = obj.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
        String displayName = obj.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
        String skuId = obj.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
        // The time is read as a long and operateTime separately as a string; both go to
        // RecordDetail unchanged.
        long time = obj.optLong(StringDecoder.decode(new byte[]{}, new byte[]{}));
        String productName = obj.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
        int maskRate = obj.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
        String operateTime = obj.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
        return new RecordDetail(id, brief, displayName, skuId, time, productName, maskRate, operateTime);
    }

    /**
     * Non-object input or a missing array gives an empty list; array elements that are not objects
     * are skipped.
     */
    public final List<RecordDetail> parseProductInfoList(Object data) {
        ArrayList<RecordDetail> records = new ArrayList<>();
        if (data instanceof JSONObject) {
            JSONArray array = ((JSONObject) data).optJSONArray(StringDecoder.decode(new byte[]{}, new byte[]{}));
            if (array != null) {
                int length = array.length();
                for (int i = 0; i < length; i++) {
                    JSONObject item = array.optJSONObject(i);
                    if (item != null) {
                        records.add(INSTANCE.parseProductInfo(item));
                    }
                }
            }
        }
        return records;
    }

    public final List<ItemGroup> parseItemGroups(Object data) {
        // Fetched before the loop so one list is reused for every element's membership test.
        List<String> names = allowedTypes.getNames();
        List<ItemGroup> groups = new ArrayList<>();
        // The whole raw payload is concatenated into the log message before any type check.
        EventLoggerKt.logMessage(StringDecoder.decode(new byte[]{}, new byte[]{}) + data, null);
        if (data instanceof JSONArray) {
            JSONArray array = (JSONArray) data;
            int length = array.length();
            for (int i = 0; i < length; i++) {
                JSONObject item = array.optJSONObject(i);
                // An element is kept only when the value under the decoded key appears in the
                // allowed names; with names [a, b], elements valued a, c and b yield two groups in
                // input order.
                if (item != null && names.contains(array.optJSONObject(i).optString(StringDecoder.decode(new byte[]{}, new byte[]{})))) {
                    groups.add(parseItemGroup(item));
                }
            }
        }
        // Walks every parsed item without using it
        for (ItemGroup g : groups) {
            for (GoodsItem item : g.getItems()) {
            }
        }
        return groups;
    }

    public final List<VipOrder> parseVipOrders(JSONArray array) {
        // A null array gives an empty list; elements that are not objects are dropped, so the
        // result can be shorter than the input.
        if (array == null) {
            return CollectionsKt.emptyList();
        }
        ArrayList<VipOrder> orders = new ArrayList<>();
        int length = array.length();
        for (int i = 0; i < length; i++) {
            JSONObject item = array.optJSONObject(i);
            if (item != null) {
                orders.add(parseVipOrder(item));
            }
        }
        return orders;
    }

    public final VipOrder parseVipOrder(JSONObject obj) {
        String id = obj.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
        String desc = obj.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
        // Status and category are read as ints and the three money and time fields as longs;
        // missing keys become 0.
        int status = obj.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
        long amount = obj.optLong(StringDecoder.decode(new byte[]{}, new byte[]{}));
        long createTime = obj.optLong(StringDecoder.decode(new byte[]{}, new byte[]{}));
        long refundAmount = obj.optLong(StringDecoder.decode(new byte[]{}, new byte[]{}));
        String payChannel = obj.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
        String goodsDesc = obj.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
        String expiredText = obj.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
        int category = obj.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
        // sortTime is read with optInt, so the value is held as an int in VipOrder.
        int sortTime = obj.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
        return new VipOrder(id, desc, status, amount, createTime, refundAmount, payChannel, goodsDesc, expiredText, category, sortTime);
    }

    /**
     * Same null handling as parseVipOrders: a null array gives an empty list and non-object
     * elements are skipped.
     */
    public final List<GoodsItem> parseGoodsItems(JSONArray array) {
        if (array == null) {
            return CollectionsKt.emptyList();
        }
        ArrayList<GoodsItem> goodsItems = new ArrayList<>();
        int length = array.length();
        for (int i = 0; i < length; i++) {
            JSONObject item = array.optJSONObject(i);
            if (item != null) {
                goodsItems.add(parseGoodsItem(item));
            }
        }
        return goodsItems;
    }

    public final ItemGroup parseItemGroup(JSONObject obj) {
        String title = obj.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
        String description = obj.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
        // A missing items array reaches parseGoodsItems as null and gives a group with an empty
        // item list.
        List<GoodsItem> items = parseGoodsItems(obj.optJSONArray(StringDecoder.decode(new byte[]{}, new byte[]{})));
        return new ItemGroup(title, description, items);
    }
}
