/*
 * Holds optional advertising and device attributes as public nullable fields and turns those that
 * are present into a Bundle for reporting. Only the ad group, source, campaign and content fields
 * have fluent setters, and the rest are assigned directly. BaseParams.createTask pairs the bundle
 * with the type name and id defined here.
 */
package app.bootstrap.params;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.common.base.Strings;

import app.codec.StringDecoder;

public class AdParams extends BaseParams {
    /**
     * Integer fields like this one go into the bundle with putInt. Null means the entry is left
     * out, but 0 is still written.
     */
    @Nullable
    public Integer sdkVersion;

    @Nullable
    public String appVersion;

    @Nullable
    public String adCampaign;

    @Nullable
    public String connection;

    @Nullable
    public String locale;

    @Nullable
    public String osName;

    @Nullable
    public String advertisingId;

    @Nullable
    public String carrier;

    @Nullable
    public String adSource;

    @Nullable
    public String timezone;

    /**
     * screenHeight is a String, unlike screenWidth, so it is written with putString and skipped
     * when empty.
     */
    @Nullable
    public String screenHeight;

    @Nullable
    public Integer density;

    @Nullable
    public String adContent;

    @Nullable
    public String adNetwork;

    @Nullable
    public Integer screenWidth;

    @Nullable
    public String adGroup;

    @Nullable
    public String manufacturer;

    @Nullable
    public String model;

    @Nullable
    public String platform;

    @Nullable
    public String appBuild;

    @Nullable
    public String userAgent;


    @NonNull
    @Override
    public Bundle toBundle() {
        // A new bundle is built on each call, so later field changes never alter a bundle already
        // returned.
        Bundle bundle = new Bundle();

        // A string is added only when it is neither null nor empty. For example, model "" with
        // appVersion "2.1" adds only the appVersion entry. Each key is produced by a
        // StringDecoder.decode call at this point.
        if (!Strings.isNullOrEmpty(this.model)) {
            bundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), this.model);
        }
        if (!Strings.isNullOrEmpty(this.appVersion)) {
            bundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), this.appVersion);
        }

        // The boxed Integer is unboxed for putInt, which is safe here because null was excluded
        // just above.
        if (this.screenWidth != null) {
            bundle.putInt(StringDecoder.decode(new byte[]{}, new byte[]{}), this.screenWidth);
        }
        if (!Strings.isNullOrEmpty(this.advertisingId)) {
            bundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), this.advertisingId);
        }
        if (!Strings.isNullOrEmpty(this.locale)) {
            bundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), this.locale);
        }

        if (!Strings.isNullOrEmpty(this.connection)) {
            bundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), this.connection);
        }
        if (!Strings.isNullOrEmpty(this.platform)) {
            bundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), this.platform);
        }
        if (!Strings.isNullOrEmpty(this.manufacturer)) {
            bundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), this.manufacturer);
        }
        if (this.sdkVersion != null) {
            bundle.putInt(StringDecoder.decode(new byte[]{}, new byte[]{}), this.sdkVersion);
        }

        if (this.density != null) {
            bundle.putInt(StringDecoder.decode(new byte[]{}, new byte[]{}), this.density);
        }
        if (!Strings.isNullOrEmpty(this.userAgent)) {
            bundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), this.userAgent);
        }

        if (!Strings.isNullOrEmpty(this.carrier)) {
            bundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), this.carrier);
        }
        if (!Strings.isNullOrEmpty(this.screenHeight)) {
            bundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), this.screenHeight);
        }
        if (!Strings.isNullOrEmpty(this.adSource)) {
            bundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), this.adSource);
        }
        if (!Strings.isNullOrEmpty(this.timezone)) {
            bundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), this.timezone);
        }
        if (!Strings.isNullOrEmpty(this.adContent)) {
            bundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), this.adContent);
        }
        if (!Strings.isNullOrEmpty(this.adGroup)) {
            bundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), this.adGroup);
        }
        if (!Strings.isNullOrEmpty(this.adCampaign)) {
            bundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), this.adCampaign);
        }
        if (!Strings.isNullOrEmpty(this.adNetwork)) {
            bundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), this.adNetwork);
        }
        if (!Strings.isNullOrEmpty(this.appBuild)) {
            bundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), this.appBuild);
        }
        if (!Strings.isNullOrEmpty(this.osName)) {
            bundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), this.osName);
        }
        // When every field is null or empty, the returned bundle has no entries.
        return bundle;
    }

    /**
     * Each setter returns this so calls chain, e.g. new
     * AdParams().setAdSource(s).setAdCampaign(c).createTask().
     */
    public AdParams setAdGroup(@Nullable String adGroup) {
        this.adGroup = adGroup;
        return this;
    }

    public AdParams setAdSource(@Nullable String adSource) {
        this.adSource = adSource;
        return this;
    }

    public AdParams setAdCampaign(@Nullable String adCampaign) {
        this.adCampaign = adCampaign;
        return this;
    }

    public AdParams setAdContent(@Nullable String adContent) {
        this.adContent = adContent;
        return this;
    }

    @NonNull
    @Override
    public String getTypeName() {
        // The name is decoded on every call, not cached.
        return StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    @Override
    public int getTypeId() {
        // A fixed id, different from EventParams' 67244405, that ReportTask passes to the sink
        // along with the bundle.
        return 67262581;
    }
}
