/*
 * Supplies a Context through the single getContext3 method.
 */
package so_p.oyslby.les.callbacks;

import android.content.Context;

public interface ContextProvider {
    Context getContext3();
}
