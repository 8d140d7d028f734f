/*
 * Adds a content filter check and separate barrage and comment lists to BarrageStore.
 */
package app.barrage;

import com.brilaria.lazyprofit.bean.BarrageAndComment;

import java.util.List;

public interface BarrageFilterStore extends BarrageStore {
    boolean isFiltered(String content);
    List<BarrageAndComment> getBarrages();
    List<BarrageAndComment> getComments();
}
