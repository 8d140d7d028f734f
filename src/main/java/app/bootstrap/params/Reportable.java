package app.bootstrap.params;

/**
 * @className: Reportable.java
 */
public interface Reportable {
    /**
     * 提交统计任务
     */
    void report();
}
