/*
 * Abstract base that binds Task to a body type and has no members of its own.
 */
package app.request;

import app.core.api.request.builder.Task;

public abstract class ParsedRequest<T> implements Task<T> {
}
