/*
 * Holds what a REST service needs: call factory, base URL, converter and adapter factories,
 * callback executor.
 */
package restclient

import httpclient.HttpCallFactory
import okhttp3.HttpUrl
import java.util.concurrent.Executor

class RetrofitServiceBuilder(
    val callFactory: HttpCallFactory,
    val baseUrl: HttpUrl,
    val converterFactories: List<Any>,
    val callAdapterFactories: List<Any>,
    val callbackExecutor: Executor,
)
