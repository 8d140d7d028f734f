package com.cmic.gen.sdk.request;

import android.net.Network;

import com.cmic.gen.sdk.model.BaseModel;
import com.cmic.gen.sdk.util.StringHelper;

import java.util.HashMap;
import java.util.Map;

import app.codec.StringDecoder;

/**
 * 基础网络请求参数
 */
public class BaseRequest {
    /**
     * 请求路径
     */
    public final String url;

    /**
     * 网络
     */
    public Network network;
    /**
     * 请求开始时间戳
     */
    public long startTime;
    /**
     * 请求参数
     */
    public final Map<String, String> params;
    /**
     * 请求内容
     */
    public String content;
    /**
     * 当前请求的运营商
     */
    public final String carrier;
    /**
     * token
     */
    public final String token;
    /**
     * 接口标识
     */
    public final String channel;

    /**
     * 基础请求体
     */
    public final BaseModel baseRequest;

    /**
     * 重试计数
     */
    public int retryCount;

    /**
     * 是否需要加密
     */
    public boolean secure = false;

    /**
     * 构造函数
     *
     * @param url  请求路径
     * @param content  请求内容
     * @param carrier 当前请求的运营商
     * @param token 请求token
     */
    public BaseRequest(String url,  BaseModel content, String carrier, String token) {
        this(url, null, content, carrier, token);
    }

    /**
     * 构造函数
     *
     * @param url  请求路径
     * @param params 请求参数
     * @param baseRequest 基础请求体
     * @param carrier 当前请求的运营商
     * @param token 请求token
     */
    public BaseRequest(String url, Map<String, String> params, BaseModel baseRequest, String carrier, String token) {
        this.url = url;
        this.baseRequest = baseRequest;
        this.params = params == null ? new HashMap<>() : params;
        content = baseRequest == null ? "" : baseRequest.toJson().toString();
        this.carrier = carrier;
        this.token = token;
        this.channel = baseRequest != null ? baseRequest.getChannel() : "";
        initParams();
    }

    /**
     * 设置请求参数
     */
    private void initParams() {
        params.put(StringDecoder.decode(new byte[]{},new byte[]{}), StringDecoder.decode(new byte[]{},new byte[]{}));
        params.put(StringDecoder.decode(new byte[]{},new byte[]{}), StringDecoder.decode(new byte[]{},new byte[]{}));
        params.put(StringDecoder.decode(new byte[]{},new byte[]{}), StringDecoder.decode(new byte[]{},new byte[]{}));
        params.put(StringDecoder.decode(new byte[]{},new byte[]{}), token);
        params.put(StringDecoder.decode(new byte[]{},new byte[]{}), channel);
        params.put(StringDecoder.decode(new byte[]{},new byte[]{}), StringDecoder.decode(new byte[]{},new byte[]{}));
    }

    /**
     * 获取请求路径
     *
     * @return 请求路径
     */
    public String getUrl() {
        return url;
    }

    /**
     * 设置请求开始时间
     */
    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    /**
     * 设置网络
     *
     * @param network 网络
     */
    public void setNetwork(Network network) {
        this.network = network;
    }

    /**
     * 添加请求参数
     *
     * @param key 参数字段
     * @param value 参数字段值
     */
    public void putParam(String key, String value) {
        params.put(key, value);
    }

    /**
     * 设置是否需要加密
     */
    public void setSecure(boolean secure) {
        this.secure = secure;
    }

    /**
     * 是否需要加密
     *
     * @return 加密标识
     */
    public boolean isSecure() {
        return secure;
    }

    /**
     * 获取请求参数
     *
     * @return 请求参数
     */
    public Map<String, String> getParams() {
        return params;
    }

    /**
     * 获取请求内容
     *
     * @return 请求内容
     */
    public String getContent() {
        return content;
    }

    /**
     * 当前请求的运营商
     *
     * @return 运营商标识
     */
    public String getCarrier() {
        return carrier;
    }

    /**
     * 获取请求的token
     */
    public String getToken() {
        return token;
    }

    /**
     * 是否需要token
     *
     * @return true-需要token
     */
    public boolean isTokenRequired() {
        return !StringHelper.isEmpty(token) || url.contains(StringDecoder.decode(new byte[]{},new byte[]{})) || url.contains(StringDecoder.decode(new byte[]{},new byte[]{}));
    }

    /**
     * 获取网络
     *
     * @return 网络
     */
    public Network getNetwork() {
        return network;
    }

    /**
     * 获取请求开始时间
     *
     * @return 开始时间
     */
    public long getStartTime() {
        return startTime;
    }

    /**
     * 是否可以重试
     *
     * @return 重试标识
     */
    public boolean canRetry() {
        return retryCount++ < 2;
    }

    /**
     * 获取基础请求参数
     */
    public BaseModel getStatus() {
        return baseRequest;
    }
}
