/*
 * Runs HttpCallFactory against an in-process HttpServer on a free loopback port. The handler
 * records each request's path, Host and two app headers, and holds any /hold path until a permit
 * is released. Tests can thus keep calls running and read the dispatcher's deques through sizes().
 * Each test ends by waiting for both deques to empty.
 */
package http

import api.AppHeaders
import app.ads.dispatch.AdDispatcher
import com.sun.net.httpserver.HttpServer
import httpclient.HttpCallFactory
import httpclient.HttpClientBuilder
import modules.AppHeadersInterceptor
import network.ResponseCallback
import okhttp3.Request
import okhttp3.Response
import org.junit.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import java.io.IOException
import java.io.InterruptedIOException
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.util.ArrayDeque
import java.util.concurrent.*
import java.util.concurrent.TimeUnit.SECONDS

class HttpCallsTest {
    private val hits = ConcurrentLinkedQueue<List<String?>>()
    private val permits = Semaphore(0)
    private val serverPool = Executors.newCachedThreadPool()
    private lateinit var server: HttpServer
    private val port get() = server.address.port

    /**
     * Collects responses and failures from n calls, counting the latch down once per call either
     * way.
     */
    private class Calls(n: Int) : ResponseCallback {
        val done = CountDownLatch(n)
        val bodies = ConcurrentLinkedQueue<String>()
        val errors = ConcurrentLinkedQueue<IOException>()
        override fun onResponse(response: Response) {
            response.use { bodies.add(it.body!!.string()) }
            done.countDown()
        }
        override fun onFailure(e: IOException) {
            errors.add(e)
            done.countDown()
        }
    }

    @Before
    fun start() {
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        // A cached pool lets five held handlers block while other requests are still answered.
        server.executor = serverPool
        server.createContext("/") { ex ->
            val h = ex.requestHeaders
            hits.add(listOf(ex.requestURI.path, h.getFirst("Host"), h.getFirst("X-App-Package"), h.getFirst("X-Random-Mark")))
            // The timeout bounds a hold when no permit comes; the result is ignored and the reply
            // is sent anyway.
            if (ex.requestURI.path.startsWith("/hold")) permits.tryAcquire(5, SECONDS)
            ex.sendResponseHeaders(200, 2)
            ex.responseBody.use { it.write("ok".toByteArray()) }
        }
        server.start()
    }

    @After
    fun stop() {
        // Wakes any still-held handler so the server can stop without waiting on it.
        permits.release(100)
        server.stop(0)
        serverPool.shutdownNow()
    }

    private fun client() = HttpCallFactory(HttpClientBuilder().apply {
        connectTimeoutMillis = 5_000
        readTimeoutMillis = 5_000
        // Headers go only on URLs under this base; PKG and m42 are what the server should see.
        interceptors.add(AppHeadersInterceptor("http://127.0.0.1:$port/api/", AppHeaders(PKG, "m42")))
    })

    private fun HttpCallFactory.get(url: String, cb: ResponseCallback) =
        newCall(Request.Builder().url(url).build()).enqueue(cb)

    // (running, waiting)
    private fun AdDispatcher.sizes() = synchronized(this) { (callback as ArrayDeque<*>).size to (activity as ArrayDeque<*>).size }

    /**
     * Polls every 10 ms for up to 5 s, then asserts the condition once more so a timeout fails the
     * test.
     */
    private fun waitFor(cond: () -> Boolean) {
        val end = System.nanoTime() + 5_000_000_000L
        while (!cond() && System.nanoTime() < end) Thread.sleep(10)
        assertTrue(cond())
    }

    @Test
    fun callsAnswerWithAppHeadersOnlyUnderBaseUrl() {
        val c = client()
        val calls = Calls(2)
        c.get("http://127.0.0.1:$port/api/a", calls)
        c.get("http://127.0.0.1:$port/other", calls)
        assertTrue(calls.done.await(5, SECONDS))
        assertEquals(listOf("ok", "ok"), calls.bodies.toList())
        // Keyed by path, since the two calls may finish in either order.
        val byPath = hits.associateBy { it[0] }
        assertEquals(listOf("/api/a", "127.0.0.1:$port", PKG, "m42"), byPath["/api/a"])
        assertEquals(listOf("/other", "127.0.0.1:$port", null, null), byPath["/other"])
        waitFor { c.dispatcher.sizes() == 0 to 0 }
    }

    @Test
    fun sixthCallToOneHostWaitsWhileAnotherHostStarts() {
        val c = client()
        val held = Calls(6)
        repeat(6) { c.get("http://127.0.0.1:$port/hold/$it", held) }
        waitFor { hits.size == 5 }
        assertEquals(5 to 1, c.dispatcher.sizes())
        val other = Calls(1)
        // localhost reaches the same server but counts as another host, so it runs while the sixth
        // still waits.
        c.get("http://localhost:$port/api/b", other)
        assertTrue(other.done.await(5, SECONDS))
        assertEquals("localhost:$port", hits.last()[1])
        waitFor { c.dispatcher.sizes() == 5 to 1 }
        // One held call finishing frees a slot: /hold/5 starts, making seven hits and leaving 5
        // running, 0 waiting.
        permits.release()
        waitFor { hits.size == 7 }
        assertEquals("/hold/5", hits.last()[0])
        assertEquals(5 to 0, c.dispatcher.sizes())
        permits.release(5)
        assertTrue(held.done.await(5, SECONDS))
        assertEquals(6, held.bodies.size)
        waitFor { c.dispatcher.sizes() == 0 to 0 }
    }

    @Test
    fun refusedCallFailsWithInterruptedIoAndFreesItsSlot() {
        val c = client()
        val held = Calls(1)
        c.get("http://127.0.0.1:$port/hold", held)
        waitFor { hits.size == 1 }
        val pool = c.dispatcher.adId_org
        c.dispatcher.adId_org = Executors.newSingleThreadExecutor().apply { shutdown() }
        val refused = Calls(1)
        c.get("http://127.0.0.1:$port/api/x", refused)
        // Read without waiting, so the refusal must reach onFailure before enqueue returns.
        val e = refused.errors.single()
        assertTrue(e is InterruptedIOException && e.cause is RejectedExecutionException)
        assertEquals(1 to 0, c.dispatcher.sizes())
        @Suppress("UNCHECKED_CAST")
        assertEquals(1, (c.dispatcher.callback as ArrayDeque<AsyncCall>).single().callsPerHost.get())
        assertEquals(1, hits.size)
        c.dispatcher.adId_org = pool
        permits.release()
        assertTrue(held.done.await(5, SECONDS))
        waitFor { c.dispatcher.sizes() == 0 to 0 }
    }

    @Test
    fun failedExchangeReachesOnFailure() {
        // Binds a free port and closes it at once, so a connection there is expected to be
        // refused.
        val dead = ServerSocket(0, 1, InetAddress.getByName("127.0.0.1")).use { it.localPort }
        val c = client()
        val calls = Calls(1)
        c.get("http://127.0.0.1:$dead/api/x", calls)
        assertTrue(calls.done.await(5, SECONDS))
        assertEquals(1 to 0, calls.errors.size to calls.bodies.size)
        waitFor { c.dispatcher.sizes() == 0 to 0 }
    }

    private companion object {
        const val PKG = "com.bradelin.airtransfer"
    }
}
