package app.threads

import android.os.Handler

/**
 * Callers choose mainHandler or workerHandler to pick where posted work runs.
 */
interface HandlerProvider {
    fun mainHandler(): Handler
    fun workerHandler(): Handler
}
