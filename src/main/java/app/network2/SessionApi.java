/*
 * Declares one HTTP call that sends a string body to a path segment, passes a keyed boolean flag
 * and returns the raw response text.
 */
package app.network2;

import retrofit2.Call;
import http.annotations.Body;
import http.annotations.HttpMethod;
import http.annotations.Key;
import http.annotations.Path;

public interface SessionApi {
    @HttpMethod
    Call<String> checkSession(@Body String body, @Path String pathSegment, @Key("CHECK_SESSION_CHECK_KEY") boolean format);
}
