/*
 * Checks that a string begins with type/subtype before OkHttp parses it.
 */
package mediatypes

import httpclient.MediaTypeHolder
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType

object MediaTypes {
    // The string must start with type/subtype; parameters after it are left to OkHttp.
    fun parse(s: String): MediaType {
        // lookingAt matches only a prefix: application/json; charset=utf-8 passes, while json
        // alone throws IllegalArgumentException.
        if (!MediaTypeHolder.PATTERN.matcher(s).lookingAt()) {
            throw IllegalArgumentException("No subtype found for: \"$s\"")
        }
        return s.toMediaType()
    }
}
