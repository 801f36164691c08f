/*
 * Adds package-name and random-mark headers to requests whose URL starts with the base URL,
 * passing others on unchanged.
 */
package modules

import api.AppHeaders
import okhttp3.Interceptor
import okhttp3.Response

class AppHeadersInterceptor(private val baseUrl: String, private val appHeaders: AppHeaders) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // Only requests to the app's own server carry the app headers.
        if (!request.url.toString().startsWith(baseUrl)) {
            return chain.proceed(request)
        }
        // header() replaces any value already set under the same name.
        val withHeaders = request.newBuilder()
            .header("X-App-Package", appHeaders.packageName)
            .header("X-Random-Mark", appHeaders.randomMark)
            .build()
        return chain.proceed(withHeaders)
    }
}
