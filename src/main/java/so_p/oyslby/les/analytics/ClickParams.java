/*
 * Collects optional click-event attributes in nullable public fields and turns them into an
 * Android Bundle in toBundle, overriding the name, id and bundle methods of EventBuilder. Callers
 * fill the fields either by assigning them directly or through the chaining setters. Each setter
 * stores its argument and returns the same instance. Calling toBundle then takes a snapshot of the
 * current values, and attributes that are unset are left out of the Bundle instead of being
 * written as null.
 */
package so_p.oyslby.les.analytics;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.codec.StringDecoder;

public class ClickParams extends EventBuilder {

    /**
     * Every field starts as null, and null means the attribute is absent, so toBundle writes no
     * entry for it.
     */
    @Nullable
    public String platform;
    @Nullable
    public String title;
    @Nullable
    public String code;
    @Nullable
    public String brand;
    @Nullable
    public Integer count;
    @Nullable
    public Integer quantity;
    @Nullable
    public Integer width;
    @Nullable
    public String key;
    @Nullable
    public String format;
    @Nullable
    public String city;
    @Nullable
    public String color;
    @Nullable
    public String locale;
    @Nullable
    public Integer height;
    @Nullable
    public String tag;
    @Nullable
    public String description;
    @Nullable
    public Integer rank;
    @Nullable
    public String host;
    @Nullable
    public String subtitle;
    @Nullable
    public Long duration;
    @Nullable
    public String url;
    @Nullable
    public String region;

    @Override
    @NonNull
    public String getEventName() {
        // The name comes from StringDecoder each time this is called and is not cached.
        return StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    @Override
    public int getEventId() {
        // This is a fixed numeric id for this event type; ImpressionParams and ViewParams return
        // their own different constants.
        return 67244405;
    }

    @NonNull
    @Override
    public Bundle toBundle() {
        // A new Bundle is made on each call, so later changes to the fields do not alter a Bundle
        // that was already returned.
        Bundle bundle = new Bundle();
        // String attributes go in only when they are non-null and non-empty. For example, title =
        // "" is dropped and title = "Home" is stored. Each key is decoded at the moment of its
        // put.
        if (platform != null && !platform.isEmpty()) {
            bundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), platform);
        }
        if (title != null && !title.isEmpty()) {
            bundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), title);
        }
        if (code != null && !code.isEmpty()) {
            bundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), code);
        }
        if (brand != null && !brand.isEmpty()) {
            bundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), brand);
        }
        // Numeric attributes are checked only for null, so width = 0 or a negative width is still
        // written. The null check also guards the auto-unboxing in putInt, which would throw
        // NullPointerException on a null Integer.
        if (width != null) {
            bundle.putInt(StringDecoder.decode(new byte[]{}, new byte[]{}), width);
        }
        if (count != null) {
            bundle.putInt(StringDecoder.decode(new byte[]{}, new byte[]{}), count);
        }
        if (key != null && !key.isEmpty()) {
            bundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), key);
        }
        if (quantity != null) {
            bundle.putInt(StringDecoder.decode(new byte[]{}, new byte[]{}), quantity);
        }
        if (format != null && !format.isEmpty()) {
            bundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), format);
        }
        if (color != null && !color.isEmpty()) {
            bundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), color);
        }
        if (city != null && !city.isEmpty()) {
            bundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), city);
        }
        if (tag != null && !tag.isEmpty()) {
            bundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), tag);
        }
        if (description != null && !description.isEmpty()) {
            bundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), description);
        }
        if (locale != null && !locale.isEmpty()) {
            bundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), locale);
        }
        if (height != null) {
            bundle.putInt(StringDecoder.decode(new byte[]{}, new byte[]{}), height);
        }
        if (rank != null) {
            bundle.putInt(StringDecoder.decode(new byte[]{}, new byte[]{}), rank);
        }
        if (host != null && !host.isEmpty()) {
            bundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), host);
        }
        if (subtitle != null && !subtitle.isEmpty()) {
            bundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), subtitle);
        }
        if (url != null && !url.isEmpty()) {
            bundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), url);
        }
        if (region != null && !region.isEmpty()) {
            bundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), region);
        }
        // duration is a Long written with putLong, so values beyond int range are kept whole.
        if (duration != null) {
            bundle.putLong(StringDecoder.decode(new byte[]{}, new byte[]{}), duration);
        }
        // When no field is set, the returned Bundle is empty.
        return bundle;
    }

    /**
     * Only some attributes have setters; code, brand, count, width, city and the others without
     * one are set by assigning the public field. Passing null or "" through a setter removes that
     * attribute from the next toBundle.
     */
    @NonNull
    public ClickParams setPlatform(@Nullable String value) {
        this.platform = value;
        return this;
    }

    @NonNull
    public ClickParams setTitle(@Nullable String value) {
        this.title = value;
        return this;
    }

    @NonNull
    public ClickParams setKey(@Nullable String value) {
        this.key = value;
        return this;
    }

    @NonNull
    public ClickParams setColor(@Nullable String value) {
        this.color = value;
        return this;
    }

    @NonNull
    public ClickParams setTag(@Nullable String value) {
        this.tag = value;
        return this;
    }

    @NonNull
    public ClickParams setRegion(@Nullable String value) {
        this.region = value;
        return this;
    }

    @NonNull
    public ClickParams setSubtitle(@Nullable String value) {
        this.subtitle = value;
        return this;
    }

    /**
     * Setting duration to null clears it, and toBundle then writes no duration entry.
     */
    @NonNull
    public ClickParams setDuration(@Nullable Long value) {
        this.duration = value;
        return this;
    }
}
