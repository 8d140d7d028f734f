/*
 * Lets callers adjust an OkHttp client builder before it is built.
 */
package app.http;

import okhttp3.OkHttpClient;

public interface ClientCustomizer {
    void customize(OkHttpClient.Builder builder);
}
