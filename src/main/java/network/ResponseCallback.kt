/*
 * Receives either the response or the IOException of an AsyncCall.
 */
package network

import okhttp3.Response
import java.io.IOException

interface ResponseCallback {
    fun onResponse(response: Response)

    fun onFailure(e: IOException)
}
