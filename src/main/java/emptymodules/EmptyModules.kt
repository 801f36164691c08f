/*
 * JsonFormat.Default uses this shared instance as its serializers module.
 */
package emptymodules

object EmptyModules {
    // The empty serializers module: only compared by identity.
    @JvmField
    val EMPTY: Any = Any()
}
