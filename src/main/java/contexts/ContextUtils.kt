/*
 * Returns the application context cast to Application, throwing ClassCastException if it is not
 * one.
 */
package contexts

import android.app.Application
import android.content.Context

object ContextUtils {
    fun applicationOf(context: Context): Application = context.applicationContext as Application
}
