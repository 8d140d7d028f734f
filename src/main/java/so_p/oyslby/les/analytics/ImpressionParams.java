/*
 * Builds the parameter Bundle for an impression event from nullable public fields, overriding
 * EventBuilder's name, id and bundle methods. Callers assign the fields or use the chaining
 * setters, which store the argument and return this, and then call toBundle. Most string fields
 * are dropped when they are empty, but userId and value are written whenever they are non-null.
 */
package so_p.oyslby.les.analytics;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.codec.StringDecoder;

public class ImpressionParams extends EventBuilder {

    @Nullable
    public String source;
    @Nullable
    public String action;
    @Nullable
    public String label;
    @Nullable
    public String campaign;
    @Nullable
    public String category;
    @Nullable
    public String name;
    @Nullable
    public Long timestamp;
    @Nullable
    public String userId;
    @Nullable
    public String value;
    @Nullable
    public Double amount;

    @Override
    @NonNull
    public String getEventName() {
        // The name is decoded by StringDecoder on each call and is not cached.
        return StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    @Override
    public int getEventId() {
        // This is a constant id for impression events and differs from the ids of ClickParams and
        // ViewParams.
        return 84025205;
    }

    @NonNull
    @Override
    public Bundle toBundle() {
        // A fresh Bundle is made per call, and it stays empty if every field is null.
        Bundle bundle = new Bundle();
        // amount is a Double written with putDouble. The null check keeps auto-unboxing from
        // throwing, and amount = 0.0 is still written.
        if (amount != null) {
            bundle.putDouble(StringDecoder.decode(new byte[]{}, new byte[]{}), amount);
        }
        if (source != null && !source.isEmpty()) {
            bundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), source);
        }
        if (action != null && !action.isEmpty()) {
            bundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), action);
        }
        if (label != null && !label.isEmpty()) {
            bundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), label);
        }
        if (campaign != null && !campaign.isEmpty()) {
            bundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), campaign);
        }
        if (category != null && !category.isEmpty()) {
            bundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), category);
        }
        if (name != null && !name.isEmpty()) {
            bundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), name);
        }
        if (timestamp != null) {
            bundle.putLong(StringDecoder.decode(new byte[]{}, new byte[]{}), timestamp);
        }
        // userId and value are checked only for null, so userId = "" is stored as an empty-string
        // entry, while source = "" is left out.
        if (userId != null) {
            bundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), userId);
        }
        if (value != null) {
            bundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), value);
        }
        return bundle;
    }

    /**
     * Only some fields have setters; action, name and amount are set by assigning the public
     * fields directly.
     */
    public ImpressionParams setSource(@Nullable String value) {
        this.source = value;
        return this;
    }

    public ImpressionParams setLabel(@Nullable String value) {
        this.label = value;
        return this;
    }

    public ImpressionParams setCampaign(@Nullable String value) {
        this.campaign = value;
        return this;
    }

    public ImpressionParams setCategory(@Nullable String value) {
        this.category = value;
        return this;
    }

    /**
     * This setter has no annotation, but it accepts null, which makes toBundle leave the timestamp
     * out.
     */
    public ImpressionParams setTimestamp(Long value) {
        this.timestamp = value;
        return this;
    }

    public ImpressionParams setUserId(@Nullable String value) {
        this.userId = value;
        return this;
    }

    public ImpressionParams setValue(@Nullable String value) {
        this.value = value;
        return this;
    }
}
