/*
 * Holds the encoding and decoding flags and discriminator mode of a JsonFormat.
 */
package jsonformat

class JsonConfigOptions(
    val encodeDefaults: Boolean,
    val ignoreUnknownKeys: Boolean,
    val isLenient: Boolean,
    val discriminatorMode: DiscriminatorMode,
)
