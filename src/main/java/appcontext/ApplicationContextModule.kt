/*
 * Holds the Context that the singleton component is built with.
 */
package appcontext

import android.content.Context

class ApplicationContextModule(val context: Context)
