/*
 * Runnable request: execute starts it, and getRequest returns its RequestBuilder typed by T.
 */
package app.core.api.request.builder;

public interface Task<T> {
    void execute() throws ClassNotFoundException;

    RequestBuilder<T> getRequest();
}
