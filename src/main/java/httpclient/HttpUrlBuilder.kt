package httpclient

import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl

class HttpUrlBuilder {
    private var url: HttpUrl? = null

    // Without a base the input must be absolute; OkHttp throws IllegalArgumentException otherwise.
    fun parse(base: HttpUrl?, input: String): HttpUrlBuilder {
        url = if (base == null) {
            input.toHttpUrl()
        } else {
            base.resolve(input) ?: throw IllegalArgumentException("Invalid URL: $input")
        }
        return this
    }

    fun build(): HttpUrl = url ?: throw IllegalStateException("parse was not called")
}
