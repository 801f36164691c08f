/*
 * Holds the pattern MediaTypes.parse checks against the start of a string.
 */
package httpclient

import java.util.regex.Pattern

object MediaTypeHolder {
    // type/subtype, each an HTTP token, as OkHttp's MediaType reads them.
    @JvmField
    val PATTERN: Pattern = Pattern.compile("([a-zA-Z0-9-!#\$%&'*+.^_`{|}~]+)/([a-zA-Z0-9-!#\$%&'*+.^_`{|}~]+)")
}
