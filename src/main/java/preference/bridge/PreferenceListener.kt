/*
 * Bridges preference changes and route results to its owner. A switch change is tracked as an
 * event and then applied through the owner's speechController in its viewModelScope. Each route
 * response is forwarded to the owner as an ITransferCallback, and a RemoteException is logged
 * rather than rethrown.
 */
package preference.bridge

import android.os.RemoteException
import androidx.preference.Preference
import app.tracking.ChattyEventTracker
import com.oplus.viewtalk.MainApplication
import prinodor.ITransferCallback
import prinodor.RouteResponse as Response
import prinodor.RouteCallback
import app.icons.Logger2
import kotlinx.coroutines.launch
import listener.ResultListener
import androidx.lifecycle.viewModelScope
import app.velvorix.SettingsFragment

/**
 * owner must be a SettingsFragment for preference changes and an ITransferCallback for results;
 * the casts throw otherwise.
 */
class PreferenceListener(val owner: Any) : RouteCallback, ResultListener, Preference.OnPreferenceChangeListener {

    override fun onPreferenceChange(preference: Preference?, newValue: Any?): Boolean {
        val activity = owner as SettingsFragment
        // If newValue is null or not a Boolean, this throws before anything is tracked.
        val isSwitchOn = newValue as Boolean
        with(activity) {
            val args = hashMapOf<String, String>(
                "switch_status" to if (newValue) "1" else "0"
            )
            ChattyEventTracker.track(
                MainApplication.getAppContext(),
                "11950001",
                "image_ocr_switch_status",
                args
            )

            // When speechController is null, the event is still tracked but no status is applied.
            speechController?.let { sc ->
                sc.viewModelScope.launch {
                    sc.applySwitchStatus(isSwitchOn)
                }
            }
        }

        // Returning true lets the preference keep the new value even though applySwitchStatus
        // finishes later.
        return true
    }

    override fun onResult(response: Response) {
        val owner = owner as ITransferCallback
        try {
            owner.onResult(response)
        } catch (e: RemoteException) {
            Logger2.error("Prinodor->RemoteTransfer", "failed to asyncCall and exception is %s", e.toString())
        }
    }
}
