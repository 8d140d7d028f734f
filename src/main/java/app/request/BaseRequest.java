/*
 * Mutable holder for one request's settings, filled through RequestBuilder setters and read by
 * OkHttpRequest both when it executes and when responses arrive.
 */
package app.request;

import java.util.List;

import app.core.api.request.builder.Converter;
import app.core.api.request.builder.Listener2;
import app.core.api.request.builder.RequestBuilder;
import app.core.api.request.builder.Resolver;
import app.core.api.request.builder.Task;

/**
 * 网络请求基类
 */
public abstract class BaseRequest<T> implements RequestBuilder<T> {
    // 请求的url地址
    public String url;
    // 请求方法，get\post
    public int method;
    // 请求实体
    public T body;
    // 请求回调接口
    public Listener2 callback;
    // 存储返回的数据解析器
    public Resolver parser;
    // task 工厂
    public Task requestFactory;
    // 存储返回的数据处理器
    public List<Converter> interceptors;

    /**
     * The factory is what build returns, so a caller can chain setters and then run the task.
     */
    public BaseRequest(Task factory) {
        this.requestFactory = factory;
    }
}
