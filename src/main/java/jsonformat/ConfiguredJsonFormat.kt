/*
 * A JsonFormat built from given options and a serializers module.
 */
package jsonformat

class ConfiguredJsonFormat(configuration: JsonConfigOptions, serializersModule: Any) :
    JsonFormat(configuration, serializersModule)
