/*
 * Exposes a Preferences DataStore through a Context extension whose file name comes from
 * StringDecoder.decode.
 */
package app.settings.store2

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore
import app.codec.StringDecoder

val Context.preferencesStore: DataStore<Preferences> by preferencesDataStore(
    name = StringDecoder.decode(byteArrayOf(), byteArrayOf())
)

/**
 * Returns the same delegated instance the extension property gives.
 */
fun dataStore(context: Context): DataStore<Preferences> {
    return context.preferencesStore
}
