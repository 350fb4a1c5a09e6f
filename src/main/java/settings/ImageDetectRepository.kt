package settings

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences

/**
 * The store the service reads its image-detection settings from (app.settings.SettingsRepository.key).
 */
class ImageDetectRepository(val dataStore: DataStore<Preferences>)
