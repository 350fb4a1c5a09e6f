/*
 * Builds the settings screen from its XML and wires its preferences. The OCR switch reports
 * through PreferenceListener, the service switch goes through a confirmation dialog, and the
 * app-selection entry opens the app list. speechController comes from this fragment's
 * ViewModelProvider, so it lives as long as the fragment's ViewModel scope, across configuration
 * changes. The dialog's listeners receive this fragment so they can act on it.
 */
package app.velvorix

import android.content.ComponentName
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.SwitchPreferenceCompat
import app.component.ComponentManager
import app.dialog.AlertDialogBuilderEx
import app.speech.SpeechController
import com.oplus.viewtalk.R
import preference.bridge.PreferenceListener

/**
 * The launcher's settings: the header, the service and OCR switches and the app-selection entry.
 */
class SettingsFragment : PreferenceFragmentCompat() {
    @JvmField
    var speechController: SpeechController? = null

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.image_detect_settings, rootKey)
        speechController = ViewModelProvider(this).get(SpeechController::class.java)
        findPreference<Preference>(KEY_OCR)?.onPreferenceChangeListener = PreferenceListener(this)
        findPreference<Preference>(KEY_SERVICE)?.setOnPreferenceChangeListener { _, newValue ->
            // Turning the service on asks first; the dialog's buttons then set the switch. Off disables its component.
            if (newValue == true) showServiceDialog()
            else ComponentManager.setEnabled(requireContext(), ComponentName("com.oplus.viewtalk", "com.oplus.viewtalk.velvorix.VelvoRixService"), false)
            // Returning false for an on request keeps the switch off until the dialog is answered.
            // Returning true for an off request lets it turn off right away.
            newValue != true
        }
        // Setting the intent means a tap on the entry starts the app list screen.
        findPreference<Preference>("app_select")?.intent = android.content.Intent(requireContext(), com.oplus.viewtalk.applist.AppListActivity::class.java)
    }

    private fun showServiceDialog() {
        // apply creates and shows the dialog first, and only then does adjustPanels run on the
        // builder.
        AlertDialogBuilderEx(requireContext(), R.style.COUIAlertDialog_BottomAssignment)
            .setMessage(getString(R.string.service_dialog_message))
            .setPositiveButtonText(getString(R.string.service_dialog_confirm), SettingsConfirmListener(false, this))
            .setNegativeButtonText(getString(R.string.service_dialog_cancel), SettingsCancelListener(this))
            .apply { create().show() }.adjustPanels()
    }

    fun setServiceEnabled(enabled: Boolean) {
        // Setting isChecked from code doesn't call the change listener, so it doesn't reopen the
        // dialog. A missing preference is skipped.
        findPreference<SwitchPreferenceCompat>(KEY_SERVICE)?.isChecked = enabled
    }

    companion object {
        private const val KEY_SERVICE = "service_switch"
        private const val KEY_OCR = "ocr_switch"
    }
}
