/*
 * Runs one queued request on whichever thread executes it, hands the result to its callback and
 * always tells the dispatcher it has finished.
 */
package http

import network.ResponseCallback
import java.io.IOException
import java.util.concurrent.atomic.AtomicInteger

class AsyncCall(val call: RealCall, val responseCallback: ResponseCallback) : Runnable {
    // Replaced by RealCall with the counter of another call to the same host.
    @Volatile
    var callsPerHost: AtomicInteger = AtomicInteger(0)

    val host: String
        get() = call.request.url.host

    override fun run() {
        // finished still runs if execute throws something other than IOException or if the
        // callback throws, so the dispatcher always learns this call ended.
        try {
            val response = try {
                call.rawCall.execute()
            } catch (e: IOException) {
                responseCallback.onFailure(e)
                return
            }
            responseCallback.onResponse(response)
        } finally {
            call.client.dispatcher.finished(this)
        }
    }
}
