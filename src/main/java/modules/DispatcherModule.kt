/*
 * Provides Kotlin's IO coroutine dispatcher, meant for blocking work.
 */
package modules

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

object DispatcherModule {
    fun provideDispatcher(): CoroutineDispatcher = Dispatchers.IO
}
