/*
 * Pairs a request with its OkHttp call; enqueue adds an AsyncCall to the dispatcher's waiting
 * queue under the dispatcher's lock, then promotes calls outside it.
 */
package http

import httpclient.HttpCallFactory
import network.ResponseCallback
import okhttp3.Call
import okhttp3.Request
import java.io.IOException
import java.util.ArrayDeque

class RealCall(val client: HttpCallFactory, val request: Request) {
    /**
     * OkHttp lets a Call execute only once, so each RealCall is enqueued once.
     */
    val rawCall: Call = client.okHttpClient.newCall(request)

    @Suppress("UNCHECKED_CAST")
    fun enqueue(responseCallback: ResponseCallback) {
        val asyncCall = AsyncCall(this, responseCallback)
        val dispatcher = client.dispatcher
        synchronized(dispatcher) {
            // activity holds the waiting calls, callback the running ones.
            val waiting = dispatcher.activity as ArrayDeque<AsyncCall>
            val running = dispatcher.callback as ArrayDeque<AsyncCall>
            // Calls to one host share one counter, so the per-host limit covers all of them.
            val sameHost = waiting.firstOrNull { it.host == asyncCall.host }
                ?: running.firstOrNull { it.host == asyncCall.host }
            // With a call to the same host still waiting or running, the new call reuses its
            // AtomicInteger; otherwise it keeps its own zero counter.
            if (sameHost != null) {
                asyncCall.callsPerHost = sameHost.callsPerHost
            }
            waiting.add(asyncCall)
        }
        dispatcher.promoteCalls()
    }

    fun handleFailure(e: IOException) {
        // Cancelling makes a pending or running execute fail with an IOException, which
        // AsyncCall.run hands to onFailure.
        rawCall.cancel()
    }
}
