/*
 * Collects contributions in insertion order, sized for the expected count.
 */
package injection

class MapBuilder(expectedSize: Int) {
    // Keyed by class name.
    val contributions = LinkedHashMap<String, Any>(expectedSize)
}
