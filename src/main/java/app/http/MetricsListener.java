/*
 * Receives completion and named numeric metric events; RetryCallback calls onComplete before each
 * retry.
 */
package app.http;

public interface MetricsListener {

    void onComplete();

    void onMetric(String name, long value);
}
