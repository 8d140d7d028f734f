/*
 * Creates tasks; each call returns a new OkHttpRequest with its own client.
 */
package app.request;

import android.content.Context;

import app.core.api.request.builder.Task;

/**
 * 请求工厂
 */
public class RequestFactory {

    /**
     * 创建可处理的请求
     */
    public static <T> Task create(Context context) {
        return new OkHttpRequest(context);
    }
}
