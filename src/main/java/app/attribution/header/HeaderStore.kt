package app.attribution.header

import java.util.concurrent.ConcurrentHashMap

/** Extra request-header values kept by name for the app's own HTTP calls (set where they become known). */
object HeaderStore {
    private val values = ConcurrentHashMap<String, String>()

    fun put(name: String, value: String?) {
        if (value == null) values.remove(name) else values[name] = value
    }

    fun lookup(name: String): String? = values[name]
}
