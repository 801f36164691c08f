/*
 * Converts an amount in any TimeUnit to milliseconds, saturating on overflow.
 */
package httputil

import java.util.concurrent.TimeUnit

object Durations {
    fun toMillis(amount: Long, unit: TimeUnit): Long = unit.toMillis(amount)
}
