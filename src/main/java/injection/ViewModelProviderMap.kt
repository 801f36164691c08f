/*
 * Adapts name-keyed view model maps to Class keys without copying them up front.
 */
package injection

import java.util.AbstractMap.SimpleImmutableEntry

/** A read-only map by class over a map keyed by class name; the classes are loaded when asked. */
@Suppress("UNCHECKED_CAST")
class ViewModelProviderMap<V>(private val map: Map<*, *>) : AbstractMap<Class<*>, V>() {
    /**
     * Rebuilt on every access; AbstractMap's get scans these entries, so an unknown name throws
     * ClassNotFoundException on any lookup.
     */
    override val entries: Set<Map.Entry<Class<*>, V>>
        get() = map.entries.mapTo(LinkedHashSet()) { SimpleImmutableEntry(Class.forName(it.key as String), it.value as V) }
}
