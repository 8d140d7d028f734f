/*
 * Holds one serializable preset made of a raw resource, an icon resource and an enabled flag, with
 * value equality over all three fields.
 */
package app.sleep.player.ui;

import app.codec.StringDecoder;

import java.io.Serializable;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class Preset implements Serializable {
    public final boolean enabled;
    public final int iconResId;
    public final int rawResId;

    public Preset(int rawResId, int iconResId, boolean enabled) {
        this.rawResId = rawResId;
        this.iconResId = iconResId;
        this.enabled = enabled;
    }

    public final int getRawResId() {
        return this.rawResId;
    }

    /**
     * This is Kotlin's default-argument constructor. When bit 4 of mask is set, the passed enabled
     * value is ignored and false is used, so getDefaultPreset's mask of 4 yields a disabled
     * preset.
     */
    public /* synthetic */ Preset(int rawResId, int iconResId, boolean enabled, int mask, DefaultConstructorMarker marker) {
        this(rawResId, iconResId, (mask & 4) != 0 ? false : enabled);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Preset)) {
            return false;
        }
        Preset preset = (Preset) obj;
        return this.rawResId == preset.rawResId && this.iconResId == preset.iconResId && this.enabled == preset.enabled;
    }

    @Override
    public int hashCode() {
        // Example: rawResId 2 and iconResId 3 give (2*31+3)*31 = 2015. The enabled flag then adds
        // 1 for 2016, or 0 to leave 2015.
        int result = (this.rawResId * 31 + this.iconResId) * 31;
        int enabledHash = this.enabled ? 1 : 0;
        return result + (enabledHash != 0 ? 1 : enabledHash);
    }

    @Override
    public String toString() {
        return StringDecoder.decode(new byte[]{}, new byte[]{}) + this.rawResId + StringDecoder.decode(new byte[]{}, new byte[]{}) + this.iconResId + StringDecoder.decode(new byte[]{}, new byte[]{}) + this.enabled + ')';
    }
}
