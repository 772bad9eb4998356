package app.threads

import android.os.Handler

/**
 * mainHandler runs posted work on the main thread, workerHandler on a background thread.
 */
interface HandlerProvider {
    fun workerHandler(): Handler
    fun mainHandler(): Handler
}
