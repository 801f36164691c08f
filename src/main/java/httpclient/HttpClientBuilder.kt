/*
 * Holds timeouts in milliseconds, retry and redirect flags, and an interceptor list.
 */
package httpclient

import okhttp3.Interceptor

// The settings HttpCallFactory reads; defaults are OkHttp's own.
class HttpClientBuilder {
    var retryOnConnectionFailure: Boolean = true

    var connectTimeoutMillis: Long = 10_000L

    var readTimeoutMillis: Long = 10_000L

    var writeTimeoutMillis: Long = 10_000L

    var followRedirects: Boolean = true

    var followSslRedirects: Boolean = true

    /**
     * Fill before constructing HttpCallFactory; later additions are not seen.
     */
    val interceptors: MutableList<Interceptor> = ArrayList()
}
