/*
 * Pairs configuration options with a serializers module.
 */
package jsonformat

import emptymodules.EmptyModules

open class JsonFormat(val configuration: JsonConfigOptions, val serializersModule: Any) {
    companion object {
        /**
         * encodeDefaults, ignoreUnknownKeys and isLenient are all false here.
         */
        @JvmField
        val Default = JsonFormat(JsonConfigOptions(false, false, false, DiscriminatorMode.POLYMORPHIC), EmptyModules.EMPTY)
    }
}
