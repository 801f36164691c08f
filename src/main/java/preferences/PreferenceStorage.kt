/*
 * Storage interface whose implementation only holds a SharedPreferences instance.
 */
package preferences

import android.content.SharedPreferences

interface PreferenceStorage

class PreferenceStorageImpl(val preferences: SharedPreferences) : PreferenceStorage
