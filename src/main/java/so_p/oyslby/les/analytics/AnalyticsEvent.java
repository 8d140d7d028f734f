/*
 * Collects optional campaign-style attributes in public mutable fields and flattens them into a
 * Bundle for the event pipeline inherited from EventBuilder. Callers set fields directly or
 * through the chaining setters, then call build(), which calls toBundle once and wraps the
 * resulting Bundle together with this event's fixed name and id.
 */
package so_p.oyslby.les.analytics;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.codec.StringDecoder;

public class AnalyticsEvent extends EventBuilder {

    @Nullable
    public String source;
    @Nullable
    public String medium;
    @Nullable
    public String term;
    @Nullable
    public String content;
    @Nullable
    public String label;
    @Nullable
    public String campaign;
    /**
     * Boxed so that null can mean absent, kept distinct from a real 0.0.
     */
    @Nullable
    public Double value;
    @Nullable
    public String action;
    @Nullable
    public String category;

    @Override
    @NonNull
    public Bundle toBundle() {
        // A new Bundle is made per call, so field changes made after build() do not alter an
        // already built logger's params.
        Bundle bundle = new Bundle();
        Double currentVal = this.value;
        // value is written whenever it is non-null, including 0.0, while each string field below
        // is also skipped when empty, so a field set to an empty string leaves its key out of the
        // bundle.
        if (currentVal != null) {
            bundle.putDouble(StringDecoder.decode(new byte[]{}, new byte[]{}), currentVal);
        }
        if (this.term != null && !this.term.isEmpty()) {
            bundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), this.term);
        }
        if (this.action != null && !this.action.isEmpty()) {
            bundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), this.action);
        }
        if (this.medium != null && !this.medium.isEmpty()) {
            bundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), this.medium);
        }
        if (this.label != null && !this.label.isEmpty()) {
            bundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), this.label);
        }
        if (this.campaign != null && !this.campaign.isEmpty()) {
            bundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), this.campaign);
        }
        if (this.source != null && !this.source.isEmpty()) {
            bundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), this.source);
        }
        if (this.content != null && !this.content.isEmpty()) {
            bundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), this.content);
        }
        if (this.category != null && !this.category.isEmpty()) {
            bundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), this.category);
        }
        return bundle;
    }

    /**
     * Returns this so calls chain, e.g. new AnalyticsEvent().setSource(s).setCampaign(c).build();
     * fields without a setter are assigned directly.
     */
    public AnalyticsEvent setSource(@Nullable String source) {
        this.source = source;
        return this;
    }

    @Override
    @NonNull
    public String getEventName() {
        return StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    @Override
    public int getEventId() {
        // Constant id that EventLogger hands to the report sink along with this event's bundle.
        return 84024437;
    }

    public AnalyticsEvent setCampaign(@Nullable String campaign) {
        this.campaign = campaign;
        return this;
    }

}
