/*
 * Collects optional login parameters through fluent setters and public fields, then converts only
 * the ones that hold a value into a Bundle under decoded keys. Callers fill in an instance and
 * then call toBundle, while getTypeName and getTypeId give the type identity overridden from
 * BaseParams. Strings count as set only when non-empty, integers whenever non-null.
 */
package app.bootstrap.params;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.common.base.Strings;

import app.codec.StringDecoder;

/**
 * 登录参数封装类
 * <p>
 * 用于配置登录流程所需的各项参数，并将已设置的参数转换为 Bundle。
 */
public class LoginRequest extends BaseParams {

    public @Nullable String authToken;
    /**
     * operator, uiTheme, pageTag and carrierName have no setter in this class, so they are filled
     * only by assigning the public fields directly.
     */
    public @Nullable String operator;
    public @Nullable String sessionId;
    public @Nullable String logoText;
    public @Nullable String appKey;
    public @Nullable String uiTheme;
    public @Nullable String pageTag;
    public @Nullable String carrierName;
    public @Nullable Integer retryCount;
    public @Nullable Integer timeout;

    /**
     * 设置超时时间
     *
     * @param timeout 超时时间
     * @return 当前参数对象
     */
    public LoginRequest setTimeout(@Nullable Integer timeout) {
        // Each setter returns this so calls chain, e.g. new
        // LoginRequest().setTimeout(30).setRetryCount(2); passing null clears the value so
        // toBundle omits it.
        this.timeout = timeout;
        return this;
    }

    /**
     * 设置重试次数
     *
     * @param retryCount 重试次数
     * @return 当前参数对象
     */
    public LoginRequest setRetryCount(@Nullable Integer retryCount) {
        this.retryCount = retryCount;
        return this;
    }

    /**
     * 设置底部 Logo 文本
     *
     * @param logoText Logo 文本内容
     * @return 当前参数对象
     */
    public LoginRequest setLogoText(@Nullable String logoText) {
        this.logoText = logoText;
        return this;
    }

    /**
     * 设置服务商标识 Key
     *
     * @param appKey 服务厂商所提供的 Key
     * @return 当前参数对象
     */
    public LoginRequest setAppKey(@Nullable String appKey) {
        this.appKey = appKey;
        return this;
    }

    /**
     * 设置会话标识
     *
     * @param sessionId sessionId
     * @return 当前参数对象
     */
    public LoginRequest setSessionId(@Nullable String sessionId) {
        this.sessionId = sessionId;
        return this;
    }

    /**
     * 设置认证授权令牌
     *
     * @param authToken 授权令牌
     * @return 当前参数对象
     */
    public LoginRequest setAuthToken(@Nullable String authToken) {
        this.authToken = authToken;
        return this;
    }

    @Override
    @NonNull
    public String getTypeName() {
        return StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    /**
     * 固定的类型标识
     */
    @Override
    public int getTypeId() {
        return 67240565;
    }

    /**
     * 将所有配置参数转换为 Bundle，空字符串和 null 的参数不写入
     *
     * @return Bundle 包含所有设置过的参数
     */
    @Override
    @NonNull
    public Bundle toBundle() {
        // A fresh Bundle is built on every call, so field changes made afterwards need another
        // toBundle call to appear.
        Bundle bundle = new Bundle();
        // Strings.isNullOrEmpty skips both null and "", so setAuthToken("") leaves the key out
        // entirely instead of writing an empty value.
        if (!Strings.isNullOrEmpty(authToken)) {
            bundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), authToken);
        }
        if (!Strings.isNullOrEmpty(operator)) {
            bundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), operator);
        }
        if (!Strings.isNullOrEmpty(sessionId)) {
            bundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), sessionId);
        }
        if (!Strings.isNullOrEmpty(logoText)) {
            bundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), logoText);
        }
        if (!Strings.isNullOrEmpty(appKey)) {
            bundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), appKey);
        }
        if (!Strings.isNullOrEmpty(uiTheme)) {
            bundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), uiTheme);
        }
        if (!Strings.isNullOrEmpty(pageTag)) {
            bundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), pageTag);
        }
        if (!Strings.isNullOrEmpty(carrierName)) {
            bundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), carrierName);
        }
        // Integers are only null-checked, so a retryCount of 0 is written as 0; the check must
        // come before putInt because unboxing a null Integer throws NullPointerException.
        if (retryCount != null) {
            bundle.putInt(StringDecoder.decode(new byte[]{}, new byte[]{}), retryCount);
        }
        if (timeout != null) {
            bundle.putInt(StringDecoder.decode(new byte[]{}, new byte[]{}), timeout);
        }
        return bundle;
    }
}
