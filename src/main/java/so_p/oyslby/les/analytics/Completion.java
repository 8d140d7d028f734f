/*
 * A callback with one no-argument method, onComplete, that returns nothing.
 */
package so_p.oyslby.les.analytics;

public interface Completion {
    void onComplete();
}
