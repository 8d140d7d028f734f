/*
 * Runs a suspend block on Dispatchers.IO in a new, unowned scope; the returned Job is the caller's
 * handle for cancelling it.
 */
package app.attribution.util

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

object IoLauncher {
    fun launchIo(block: suspend () -> Unit): Job {
        val scope = CoroutineScope(Dispatchers.IO)
        return scope.launch {
            block()
        }
    }
}
