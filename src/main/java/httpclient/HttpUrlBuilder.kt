/*
 * Parses a URL once, optionally against a base; build() before parse() throws
 * UninitializedPropertyAccessException.
 */
package httpclient

import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl

class HttpUrlBuilder {
    private lateinit var url: HttpUrl

    // Without a base the input must be absolute; OkHttp throws IllegalArgumentException otherwise.
    fun parse(base: HttpUrl?, input: String): HttpUrlBuilder {
        // resolve returns null when the input cannot be resolved, which falls back to parsing it
        // alone.
        url = base?.resolve(input) ?: input.toHttpUrl()
        return this
    }

    fun build(): HttpUrl = url
}
