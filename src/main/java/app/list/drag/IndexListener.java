/*
 * Receives the position reported when an action item is selected.
 */
package app.list.drag;

public interface IndexListener {

    void onPositionChanged(int position);

}
