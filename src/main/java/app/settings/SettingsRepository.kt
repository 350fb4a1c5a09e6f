/*
 * Holds the one preference key shared by the writer and the reader, so both agree on its name and
 * its Boolean type.
 */
package app.settings

import androidx.datastore.preferences.core.booleanPreferencesKey

/**
 * The settings kept in the DataStore: the OCR switch, written by the settings screen and read by
 * the recognition.
 */
object SettingsRepository {
    @JvmField
    val key = booleanPreferencesKey("ocr_switch")
}
