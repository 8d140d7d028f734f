/*
 * Holds a single static handler for a RulerView scroll listener.
 */
package so_p.b_rma.les.les.popup;

import quarirex.RulerView;

public final class PopupHelper {
    public static void handleConfigEvent(RulerView.OnRulerScrollListener ev) {
        // Intentionally empty.
    }
}
