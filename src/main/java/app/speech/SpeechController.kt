/*
 * saveData is a suspend call, so applySwitchStatus has to run inside a coroutine. It writes to the
 * application context's DataStore, not to a store tied to this ViewModel.
 */
package app.speech

import androidx.lifecycle.ViewModel
import app.settings.SettingsRepository
import com.oplus.viewtalk.MainApplication
import datastore.dataStore
import datastore.saveData

/**
 * The settings screen's model: applies the OCR switch to the store the recognition reads.
 */
class SpeechController : ViewModel() {

    suspend fun applySwitchStatus(isSwitchOn: Boolean) {
        MainApplication.getAppContext().dataStore.saveData(SettingsRepository.key, isSwitchOn)
    }
}
