/*
 * Collects optional event, session, page and device attributes as public nullable fields and
 * converts those that are set into a Bundle. Eight fields have fluent setters that return this,
 * and the others are assigned directly. The inherited createTask builds the bundle once and
 * attaches the name and id returned here.
 */
package app.bootstrap.params;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.common.base.Strings;

import app.codec.StringDecoder;

public class EventParams extends BaseParams {

    @Nullable
    public String deviceId;

    @Nullable
    public String pageTitle;

    @Nullable
    public String region;

    @Nullable
    public String osVersion;

    @Nullable
    public String packageName;

    /**
     * Integer fields such as this one are written with putInt. Only null is skipped, so a timeout
     * of 0 is still reported.
     */
    @Nullable
    public Integer timeoutMs;

    @Nullable
    public String referrerUrl;

    @Nullable
    public String pageUrl;

    @Nullable
    public String eventSource;

    @Nullable
    public String sessionId;

    @Nullable
    public String buildNumber;

    @Nullable
    public String campaignId;

    /**
     * token and sessionId have no setter and must be assigned directly before toBundle or
     * createTask.
     */
    @Nullable
    public String token;

    @Nullable
    public String userName;

    /**
     * maxAge, priority, batchSize and retryCount follow the same rule: null leaves the entry out,
     * and any number, including negative ones, is passed through unchanged.
     */
    @Nullable
    public Integer maxAge;

    @Nullable
    public String language;

    @Nullable
    public Integer priority;

    @Nullable
    public String eventName;

    @Nullable
    public Integer batchSize;

    @Nullable
    public Integer retryCount;

    /**
     * Setters return this so calls chain, e.g. new
     * EventParams().setEventName(n).setPageUrl(u).createTask().report().
     */
    @NonNull
    public EventParams setPageUrl(@Nullable String pageUrl) {
        this.pageUrl = pageUrl;
        return this;
    }

    @NonNull
    public EventParams setDeviceId(@Nullable String deviceId) {
        this.deviceId = deviceId;
        return this;
    }

    @NonNull
    public EventParams setEventName(@Nullable String eventName) {
        this.eventName = eventName;
        return this;
    }

    @NonNull
    public EventParams setUserName(@Nullable String userName) {
        this.userName = userName;
        return this;
    }

    @NonNull
    public EventParams setReferrerUrl(@Nullable String referrerUrl) {
        this.referrerUrl = referrerUrl;
        return this;
    }

    @NonNull
    public EventParams setLanguage(@Nullable String language) {
        this.language = language;
        return this;
    }

    @NonNull
    public EventParams setEventSource(@Nullable String eventSource) {
        this.eventSource = eventSource;
        return this;
    }

    @NonNull
    public EventParams setCampaignId(@Nullable String campaignId) {
        this.campaignId = campaignId;
        return this;
    }

    @Override
    @NonNull
    public Bundle toBundle() {
        // A new bundle is built on each call, so one that is already handed out is not changed by
        // later assignments.
        Bundle bundle = new Bundle();

        // String fields are skipped when null or "". For example, userName "" and token "abc" add
        // only the token entry. Each key comes from a StringDecoder.decode call made here.
        if (!Strings.isNullOrEmpty(this.userName)) {
            bundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), this.userName);
        }
        if (!Strings.isNullOrEmpty(this.token)) {
            bundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), this.token);
        }
        if (!Strings.isNullOrEmpty(this.eventName)) {
            bundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), this.eventName);
        }
        if (!Strings.isNullOrEmpty(this.eventSource)) {
            bundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), this.eventSource);
        }

        // For example, priority 0 is written, but priority null adds nothing.
        if (this.priority != null) {
            bundle.putInt(StringDecoder.decode(new byte[]{}, new byte[]{}), this.priority);
        }
        if (this.timeoutMs != null) {
            bundle.putInt(StringDecoder.decode(new byte[]{}, new byte[]{}), this.timeoutMs);
        }
        if (!Strings.isNullOrEmpty(this.campaignId)) {
            bundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), this.campaignId);
        }

        if (this.maxAge != null) {
            bundle.putInt(StringDecoder.decode(new byte[]{}, new byte[]{}), this.maxAge);
        }
        if (!Strings.isNullOrEmpty(this.buildNumber)) {
            bundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), this.buildNumber);
        }
        if (!Strings.isNullOrEmpty(this.language)) {
            bundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), this.language);
        }
        if (!Strings.isNullOrEmpty(this.pageTitle)) {
            bundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), this.pageTitle);
        }

        if (!Strings.isNullOrEmpty(this.referrerUrl)) {
            bundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), this.referrerUrl);
        }

        if (!Strings.isNullOrEmpty(this.sessionId)) {
            bundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), this.sessionId);
        }

        if (!Strings.isNullOrEmpty(this.region)) {
            bundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), this.region);
        }
        if (this.batchSize != null) {
            bundle.putInt(StringDecoder.decode(new byte[]{}, new byte[]{}), this.batchSize);
        }
        if (this.retryCount != null) {
            bundle.putInt(StringDecoder.decode(new byte[]{}, new byte[]{}), this.retryCount);
        }
        if (!Strings.isNullOrEmpty(this.pageUrl)) {
            bundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), this.pageUrl);
        }
        if (!Strings.isNullOrEmpty(this.deviceId)) {
            bundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), this.deviceId);
        }
        if (!Strings.isNullOrEmpty(this.osVersion)) {
            bundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), this.osVersion);
        }
        if (!Strings.isNullOrEmpty(this.packageName)) {
            bundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), this.packageName);
        }


        // With no field set, the returned bundle is empty, and a task built from it still reports
        // the id and name.
        return bundle;
    }

    @Override
    @NonNull
    public String getTypeName() {
        // The name is decoded on every call, not cached.
        return StringDecoder.decode(new byte[]{},
                new byte[]{});
    }

    @Override
    public int getTypeId() {
        // A fixed id, different from AdParams' 67262581, that the shared sink receives with this
        // bundle.
        return 67244405;
    }
}
