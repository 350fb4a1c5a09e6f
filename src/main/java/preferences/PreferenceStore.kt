package preferences

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.stringPreferencesKey

/** DataStore preference keys. */
object PreferenceStore {
    /** The key of a preference by name (keys are equal by name). */
    @Suppress("FunctionName", "UNCHECKED_CAST")
    fun <T> PreferenceKey(name: String): Preferences.Key<T> = stringPreferencesKey(name) as Preferences.Key<T>
}
