/*
 * Supplies a value on each get; DoubleCheckProvider caches one.
 */
package injection

interface Provider<T> {
    fun get(): T
}
