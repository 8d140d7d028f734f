/*
 * Holds optional view-event attributes in nullable public fields and converts them into a Bundle
 * in toBundle, overriding EventBuilder's name, id and bundle methods. Each setter assigns one
 * field and returns this, so calls can be chained before toBundle. Only key, title, code, brand,
 * subtitle and url are filtered for empty strings. The other string fields are written whenever
 * they are non-null, and so are price and duration.
 */
package so_p.oyslby.les.analytics;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.codec.StringDecoder;

public class ViewParams extends EventBuilder {

    @Nullable
    public String key;
    @Nullable
    public String title;
    @Nullable
    public String code;
    @Nullable
    public String subtitle;
    @Nullable
    public String brand;
    @Nullable
    public String color;
    @Nullable
    public String url;
    @Nullable
    public String format;
    @Nullable
    public Long duration;
    @Nullable
    public String region;
    @Nullable
    public Double price;
    @Nullable
    public String tag;
    @Nullable
    public String note;

    @Override
    @NonNull
    public String getEventName() {
        // The name is decoded by StringDecoder on every call.
        return StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    @Override
    public int getEventId() {
        // This is a constant id for view events and differs from the ids of the other two
        // builders.
        return 84024693;
    }

    @NonNull
    @Override
    public Bundle toBundle() {
        // A new Bundle is made on each call, so a Bundle already returned does not see later field
        // changes.
        Bundle bundle = new Bundle();
        // price is checked for null before putDouble unboxes it, and price = 0.0 is still written.
        if (price != null) {
            bundle.putDouble(StringDecoder.decode(new byte[]{}, new byte[]{}), price);
        }
        if (key != null && !key.isEmpty()) {
            bundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), key);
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
        if (subtitle != null && !subtitle.isEmpty()) {
            bundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), subtitle);
        }
        if (url != null && !url.isEmpty()) {
            bundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), url);
        }
        // From here on, strings are checked only for null. So color = "" produces an entry with an
        // empty value, whereas title = "" above produces none.
        if (color != null) {
            bundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), color);
        }
        if (format != null) {
            bundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), format);
        }
        // duration goes in through putLong, so a long value is kept without narrowing.
        if (duration != null) {
            bundle.putLong(StringDecoder.decode(new byte[]{}, new byte[]{}), duration);
        }
        if (region != null) {
            bundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), region);
        }
        if (tag != null) {
            bundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), tag);
        }
        if (note != null) {
            bundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), note);
        }
        // If every field is null, the Bundle returned is empty.
        return bundle;
    }

    /**
     * Each setter only assigns its field, and passing null removes that attribute from the next
     * Bundle. code has no setter, so it is set through the public field.
     */
    @NonNull
    public ViewParams setKey(@Nullable String value) {
        this.key = value;
        return this;
    }

    @NonNull
    public ViewParams setTitle(@Nullable String value) {
        this.title = value;
        return this;
    }

    @NonNull
    public ViewParams setSubtitle(@Nullable String value) {
        this.subtitle = value;
        return this;
    }

    @NonNull
    public ViewParams setBrand(@Nullable String value) {
        this.brand = value;
        return this;
    }

    public ViewParams setColor(@Nullable String value) {
        this.color = value;
        return this;
    }

    public ViewParams setFormat(@Nullable String value) {
        this.format = value;
        return this;
    }

    /**
     * Passing null clears the price, so no price entry is written.
     */
    public ViewParams setPrice(@Nullable Double value) {
        this.price = value;
        return this;
    }

    public ViewParams setDuration(@Nullable Long value) {
        this.duration = value;
        return this;
    }

    public ViewParams setRegion(@Nullable String value) {
        this.region = value;
        return this;
    }

    public ViewParams setTag(@Nullable String value) {
        this.tag = value;
        return this;
    }

    public ViewParams setNote(@Nullable String value) {
        this.note = value;
        return this;
    }
}
