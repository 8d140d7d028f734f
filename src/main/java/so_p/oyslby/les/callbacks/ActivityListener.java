/*
 * Callbacks for a component tied to an activity: state checks, binding a GoodsItem, attaching and
 * destruction.
 */
package so_p.oyslby.les.callbacks;

import android.app.Activity;

import app.model.GoodsItem;

public interface ActivityListener {
    boolean checkState(Activity activity, boolean firstFlag, boolean secondFlag);

    void bindData(Activity activity, GoodsItem item);

    void onDestroy();

    void onAttach(Activity activity);
}
