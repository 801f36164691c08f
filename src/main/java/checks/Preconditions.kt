/*
 * Throws when a required builder value or a provided value is null; every RetrofitHeaderModule
 * factory passes its result through checkNotNullFromProvides.
 */
package checks

object Preconditions {
    fun checkBuilderRequirement(type: Class<*>, value: Any?) {
        if (value == null) {
            throw IllegalStateException("${type.canonicalName} must be set")
        }
    }

    fun <T> checkNotNullFromProvides(value: T?): T =
        value ?: throw NullPointerException("A provides method must not return null")
}
