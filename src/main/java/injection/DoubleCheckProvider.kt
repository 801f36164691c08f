/*
 * Wraps a provider so every get returns the first value produced.
 */
package injection

object DoubleCheckProvider {
    // The delegate is asked once, under a lock, and its value is kept.
    fun <T> provider(delegate: Provider<T>): Provider<T> {
        // If the delegate throws, nothing is kept and the next get tries again.
        val value = lazy { delegate.get() }
        return object : Provider<T> {
            override fun get(): T = value.value
        }
    }
}
