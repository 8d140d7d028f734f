/*
 * A singleton that gives the default preset and reads or writes a boolean flag in the shared
 * PreferenceStore.
 */
package app.sleep.player.ui;

import com.selberex.bbhszs.sleep.R;

import app.settings.store2.PreferenceStore;
import app.codec.StringDecoder;

public final class PresetPrefs {
    public static final PresetPrefs INSTANCE = new PresetPrefs();

    public final Preset getDefaultPreset() {
        return new Preset(R.raw.z, R.drawable.m2, false, 4, null);
    }

    public final boolean isEnabled() {
        // Returns false when the store holds no value for this flag.
        return PreferenceStore.instance.getBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), false);
    }

    public final void setEnabled(boolean enabled) {
        PreferenceStore.instance.putBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), enabled);
    }
}
