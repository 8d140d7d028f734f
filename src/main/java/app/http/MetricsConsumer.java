/*
 * Receives an HttpMetrics record; registered globally through RequestExecutor.registerMetrics.
 */
package app.http;

public interface MetricsConsumer {
    void accept(HttpMetrics callMetrics);
}
