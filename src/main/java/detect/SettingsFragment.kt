package detect

import android.os.Bundle
import androidx.preference.PreferenceFragmentCompat
import com.oplus.viewtalk.R

/**
 * The launcher's settings: the header, the service and OCR switches and the app-selection entry.
 */
class SettingsFragment : PreferenceFragmentCompat() {
    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.image_detect_settings, rootKey)
        findPreference<androidx.preference.Preference>("app_select")?.intent = android.content.Intent(requireContext(), com.oplus.viewtalk.applist.AppListActivity::class.java)
    }
}
