/*
 * Contract for adding goods items as barrages and converting the store to and from a JSONArray.
 */
package app.barrage;

import java.util.List;

import org.json.JSONArray;

import app.model.GoodsItem;

public interface BarrageStore {
    void addBarrages(List<GoodsItem> items);
    JSONArray toJson();
    void loadFromJson(JSONArray arr);
}
