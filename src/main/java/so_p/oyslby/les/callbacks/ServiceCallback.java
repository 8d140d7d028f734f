/*
 * Supplies a list of names and turns RecordDetail lists into a CacheType.
 */
package so_p.oyslby.les.callbacks;

import java.util.List;

import app.model.CacheType;
import app.model.RecordDetail;

public interface ServiceCallback {
    List<String> getNames();

    CacheType convert(List<RecordDetail> records);
}
