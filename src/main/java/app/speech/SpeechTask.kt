/*
 * Copies the OCR switch from the default SharedPreferences into the DataStore through
 * SpeechController, and a switch never set reads as false. The scope argument is not used, and
 * invoke finishes when the DataStore write does.
 */
package app.speech

import androidx.preference.PreferenceManager
import com.oplus.viewtalk.MainApplication
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * Launched when the service is turned on: applies the OCR switch shown on the settings screen, so
 * the recognition reads the same state. The completion argument is the compiled form's and unused.
 */
class SpeechTask(
    private val controller: SpeechController,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val preferences = PreferenceManager.getDefaultSharedPreferences(MainApplication.getAppContext())
        controller.applySwitchStatus(preferences.getBoolean("ocr_switch", false))
    }
}
