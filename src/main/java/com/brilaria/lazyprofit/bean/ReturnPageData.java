/*
 * Holds one page of paged results: paging cursors, an end flag, time and version values, and a
 * list of VipOrder items. fillData stores a given list and reads the count, end flag, cursor, end
 * time and version from a JSON response. toJsonString writes every scalar field and the list back
 * into a JSON string. Each JSON key is produced by a StringDecoder call at the point of use.
 * currentPage, batchId and nextDeadLine are not read by fillData and change only through their
 * setters.
 */
package com.brilaria.lazyprofit.bean;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.codec.StringDecoder;
import kotlin.Unit;

@Keep
public final class ReturnPageData<T> {
    public int total;
    public long currentPage;
    public long nextPageStart;
    public boolean isEnd;
    public long batchId;
    /**
     * Starts at -1, and fillData never assigns it, so it stays -1 unless setNextDeadLine is
     * called.
     */
    public long nextDeadLine = -1;
    public long endTime;
    public long version;
    /**
     * Starts empty, so isValid and toJsonString work before fillData has run.
     */
    public List<VipOrder> dataList = new ArrayList<>();

    /**
     * The list is stored by reference, not copied. optInt and optLong return 0 when a key is
     * absent or cannot be coerced, so a missing field becomes 0 and isEnd becomes false.
     */
    public final void fillData(List<VipOrder> data, JSONObject jsonObject) {
        setDataList(data);
        setTotal(jsonObject.optInt(StringDecoder.decode(new byte[]{}, new byte[]{})));
        // Only the integer 1 marks the last page; 0, 2 and a missing key all give false.
        setEnd(jsonObject.optInt(StringDecoder.decode(new byte[]{}, new byte[]{})) == 1);
        setNextPageStart(jsonObject.optLong(StringDecoder.decode(new byte[]{}, new byte[]{})));
        setEndTime(jsonObject.optLong(StringDecoder.decode(new byte[]{}, new byte[]{})));
        setVersion(jsonObject.optLong(StringDecoder.decode(new byte[]{}, new byte[]{})));
    }

    /**
     * 是否是有效数据，默认无效
     *
     * @return 是否
     */
    public final boolean isValid() {
        // Validity depends only on the list holding at least one item. total, isEnd and the
        // cursors play no part.
        return !getDataList().isEmpty();
    }

    public final int getTotal() {
        return total;
    }

    public final void setTotal(int total) {
        this.total = total;
    }

    public final long getCurrentPage() {
        return currentPage;
    }

    public final void setCurrentPage(long currentPage) {
        this.currentPage = currentPage;
    }

    public final long getNextPageStart() {
        return nextPageStart;
    }

    public final void setNextPageStart(long nextPageStart) {
        this.nextPageStart = nextPageStart;
    }

    public final boolean isEnd() {
        return isEnd;
    }

    public final void setEnd(boolean end) {
        isEnd = end;
    }

    public final long getBatchId() {
        return batchId;
    }

    public final void setBatchId(long batchId) {
        this.batchId = batchId;
    }

    public final long getNextDeadLine() {
        return nextDeadLine;
    }

    public final void setNextDeadLine(long nextDeadLine) {
        this.nextDeadLine = nextDeadLine;
    }

    public final long getEndTime() {
        return endTime;
    }

    public final void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public final long getVersion() {
        return version;
    }

    public final void setVersion(long version) {
        this.version = version;
    }

    public final List<VipOrder> getDataList() {
        return dataList;
    }

    public final void setDataList(List<VipOrder> dataList) {
        this.dataList = dataList;
    }

    public final String toJsonString() throws JSONException {
        JSONObject obj = new JSONObject();
        obj.put(StringDecoder.decode(new byte[]{}, new byte[]{}), total);
        obj.put(StringDecoder.decode(new byte[]{}, new byte[]{}), currentPage);
        obj.put(StringDecoder.decode(new byte[]{}, new byte[]{}), nextPageStart);
        obj.put(StringDecoder.decode(new byte[]{}, new byte[]{}), isEnd);
        obj.put(StringDecoder.decode(new byte[]{}, new byte[]{}), nextDeadLine);
        obj.put(StringDecoder.decode(new byte[]{}, new byte[]{}), batchId);
        obj.put(StringDecoder.decode(new byte[]{}, new byte[]{}), endTime);
        obj.put(StringDecoder.decode(new byte[]{}, new byte[]{}), version);
        // list starts as the array being filled. If any VipOrder.toJson call throws, the stack
        // trace is printed and Unit.INSTANCE is put under the list key in place of a partial
        // array, so a string is still returned.
        Object list;
        try {
            JSONArray array = new JSONArray();
            list = array;
            for (VipOrder next : dataList) {
                JSONObject jsonObject = next.toJson();
                array.put(jsonObject);
            }
        } catch (Exception e) {
            e.printStackTrace();
            list = Unit.INSTANCE;
        }
        obj.put(StringDecoder.decode(new byte[]{}, new byte[]{}), list);
        String string = obj.toString();
        return string;
    }
}
