/*
 * Holds a constant naming the HTTP client.
 */
package httpsupport

object HttpUtil {
    const val clientName = "OkHttp"
}
