/*
 * Exposes the app's private SharedPreferences through a read-only delegate; the file is named
 * after the context's package, so package a.b reads a.b_preferences.
 */
package modules

import android.content.Context
import android.content.SharedPreferences
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

class PreferencesStorageModule {
    // Gives the app's preferences file.
    val dataStoreDelegate: ReadOnlyProperty<Context, SharedPreferences> = ReadOnlyProperty { context, _ ->
        context.getSharedPreferences(context.packageName + "_preferences", Context.MODE_PRIVATE)
    }

    companion object {
        /**
         * Holds a reference to the delegate property itself, not its value.
         */
        val delegatedProperties: Array<KProperty<*>> = arrayOf(PreferencesStorageModule::dataStoreDelegate)
    }
}
