package app.analytics.report2;

import java.util.List;

import org.json.JSONArray;

import app.model.RecordDetail;
import app.model.TypeRecord;

/**
 * 数据读取
 * 使用 JSON
 */
public interface JsonDataSource {
    /**
     * 返回类型的键值
     */
    String lookupString(TypeRecord type, String key);

    /**
     * 返回列表
     */
    JSONArray getItems();

    /**
     * 返回数据记录项
     */
    List<RecordDetail> getRecords();
}
