/*
 * Provides a main-thread callback executor and default factory lists.
 */
package restplatform

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executor

object RetrofitPlatform {
    /**
     * Handler.post queues each command, so it runs later on the main looper even when posted from
     * the main thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    // Runs each callback on the main thread.
    @JvmField
    val callbackExecutor: Executor = Executor { command -> mainHandler.post(command) }

    @JvmField
    val builtInFactories = BuiltInFactories

    object BuiltInFactories {
        // The only default call adapter is the executor that callbacks are delivered on.
        fun defaultCallAdapterFactories(executor: Executor): List<Any> = listOf(executor)

        fun defaultConverterFactories(): List<Any> = emptyList()
    }
}
