/*
 * Builds one OkHttpClient from an HttpClientBuilder at construction and creates RealCalls that run
 * on that client and queue on this factory's dispatcher.
 */
package httpclient

import app.ads.dispatch.AdDispatcher
import http.RealCall
import okhttp3.OkHttpClient
import okhttp3.Request
import java.util.concurrent.TimeUnit

class HttpCallFactory(builder: HttpClientBuilder) {
    val okHttpClient: OkHttpClient

    // Kind 6: the queues of waiting and running asynchronous calls.
    val dispatcher = AdDispatcher()

    init {
        // Settings are copied now, so later changes to the builder do not reach this client.
        val clientBuilder = OkHttpClient.Builder()
            .connectTimeout(builder.connectTimeoutMillis, TimeUnit.MILLISECONDS)
            .readTimeout(builder.readTimeoutMillis, TimeUnit.MILLISECONDS)
            .writeTimeout(builder.writeTimeoutMillis, TimeUnit.MILLISECONDS)
            .retryOnConnectionFailure(builder.retryOnConnectionFailure)
            .followRedirects(builder.followRedirects)
            .followSslRedirects(builder.followSslRedirects)
        // Added in list order, which is the order OkHttp runs them.
        for (interceptor in builder.interceptors) {
            clientBuilder.addInterceptor(interceptor)
        }
        okHttpClient = clientBuilder.build()
    }

    fun newCall(request: Request): RealCall = RealCall(this, request)
}
