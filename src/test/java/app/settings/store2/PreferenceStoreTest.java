/*
 * Points AppUtils at the Robolectric application before touching PreferenceStore.instance, then
 * puts one value of each of four types under its own key and reads each back with a default that
 * differs from it, so a passing read can only come from the write.
 */
package app.settings.store2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.attribution.util.AppUtils;

/** The DataStore settings: what is written is read back; a key never written gives the caller's default. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PreferenceStoreTest {
    @Test
    public void writtenValuesAreReadBackAndMissingKeysGiveTheDefault() {
        AppUtils.setApplication(RuntimeEnvironment.getApplication());   // as App.onCreate does
        PreferenceStore store = PreferenceStore.instance;
        store.putString("voice", "rain");
        store.putBoolean("autoplay", true);
        store.putInt("volume", 7);
        // 1_700_000_000_000 is above Integer.MAX_VALUE (2,147,483,647), so this write and the read
        // below match only if the value is never narrowed to an int on the way.
        store.putLong("last_played", 1_700_000_000_000L);
        assertEquals("rain", store.getString("voice", "none"));
        assertTrue(store.getBoolean("autoplay", false));
        assertEquals(7, store.getInt("volume", 0));
        assertEquals(1_700_000_000_000L, store.getLong("last_played", 0L));
        assertEquals("none", store.getString("never_written", "none"));
        assertEquals(3, store.getInt("never_written_int", 3));
    }
}
