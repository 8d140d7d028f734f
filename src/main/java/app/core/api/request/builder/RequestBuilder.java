/*
 * Fluent builder for a request: each setter returns a RequestBuilder for chaining, taking the
 * payload, converter, listener, resolver, retry count and title, and build yields a Task.
 */
package app.core.api.request.builder;

public interface RequestBuilder<REQUEST> {
    Task build();

    RequestBuilder setConverter(Converter converter);

    RequestBuilder setListener(Listener2 listener);

    RequestBuilder setRequest(REQUEST request);

    RequestBuilder setResolver(Resolver resolver);

    RequestBuilder setRetryCount(int retryCount);

    RequestBuilder setTitle(String title);
}
