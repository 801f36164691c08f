/*
 * Pairs a JsonFormat with an integer kind.
 */
package serializer

import jsonformat.JsonFormat

class JsonSerializerWrapper(val json: JsonFormat, val kind: Int)
