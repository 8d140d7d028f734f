/*
 * Reads and writes typed settings in a preferences DataStore obtained for the application. Each
 * method blocks its caller with runBlocking until DataStore answers. Getters take the first
 * snapshot of the data flow and return the stored value, or the caller's default if the key is
 * absent. Setters run one edit per call. All methods synchronize on this one object, so only one
 * read or write runs at a time.
 */
package app.settings.store2

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import app.attribution.util.AppUtils
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking

/**
 * 线程安全的 DataStore Preferences 读写工具类（单例）。
 */
object PreferenceStore {
    /**
     * Gives Java callers a static field for the object instead of going through INSTANCE.
     */
    @JvmField val instance: PreferenceStore = this

    @Synchronized
    fun getString(key: String, default: String): String {
        var result = ""
        runBlocking {
            // The lambda stores the value and returns true, so first accepts the first emitted
            // snapshot and the initial empty result is overwritten before it is returned.
            dataStore(AppUtils.getApplication()).data.first {
                result = it[stringPreferencesKey(key)] ?: default
                true
            }
        }
        return result
    }

    @Synchronized
    fun getBoolean(key: String, default: Boolean): Boolean {
        var result = false
        runBlocking {
            dataStore(AppUtils.getApplication()).data.first {
                result = it[booleanPreferencesKey(key)] ?: default
                true
            }
        }
        return result
    }

    @Synchronized
    fun putString(key: String, value: String): Preferences {
        return runBlocking {
            // edit applies the change as one transaction and returns the Preferences snapshot
            // after the write, which this method returns.
            dataStore(AppUtils.getApplication()).edit {
                it[stringPreferencesKey(key)] = value
            }
        }
    }

    @Synchronized
    fun putBoolean(key: String, value: Boolean): Preferences {
        return runBlocking {
            dataStore(AppUtils.getApplication()).edit {
                it[booleanPreferencesKey(key)] = value
            }
        }
    }

    @Synchronized
    fun getInt(key: String, default: Int): Int {
        var result = 0
        runBlocking {
            dataStore(AppUtils.getApplication()).data.first {
                result = it[intPreferencesKey(key)] ?: default
                true
            }
        }
        return result
    }

    @Synchronized
    fun getLong(key: String, default: Long): Long {
        var result = 0L
        runBlocking {
            dataStore(AppUtils.getApplication()).data.first {
                result = it[longPreferencesKey(key)] ?: default
                true
            }
        }
        return result
    }

    @Synchronized
    fun putLong(key: String, value: Long): Preferences {
        return runBlocking {
            dataStore(AppUtils.getApplication()).edit {
                it[longPreferencesKey(key)] = value
            }
        }
    }

    @Synchronized
    fun putInt(key: String, value: Int): Preferences {
        return runBlocking {
            dataStore(AppUtils.getApplication()).edit {
                // The value is read back by getInt, which builds the same Int-typed key from the
                // name.
                it[intPreferencesKey(key)] = value
            }
        }
    }
}
