/*
 * Pairs a media type with the JSON serializer used for it.
 */
package converter

import okhttp3.MediaType
import serializer.JsonSerializerWrapper

class ConverterFactoryEntry(val mediaType: MediaType, val serializer: JsonSerializerWrapper)
