/*
 * Shows each preference dialog fragment against a stub target fragment and checks how it saves
 * values. A list dialog saves the tapped value and calls the change listener once. Titled list and
 * multi-select dialogs put their list in the list panel. A multi-select dialog pre-checks rows by
 * the stored values and saves only on the positive button. An activity-style dialog saves the
 * tapped row, with positions that skip its header. All of these depend on show, which attaches the
 * host first, passes the key and target, and idles the looper.
 */
package ui.preference.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.HeaderViewListAdapter
import android.widget.ListView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.preference.DialogPreference
import androidx.preference.Preference
import androidx.preference.PreferenceDialogFragmentCompat
import com.garberex.appcompat.preference.COUIActivityDialogPreference
import com.garberex.appcompat.preference.COUIListPreference
import com.garberex.appcompat.preference.COUIMultiSelectListPreference
import com.oplus.viewtalk.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class PreferenceDialogsTest {
    /**
     * The theme is set before setup so that the activity and its dialogs inflate with AppCompat
     * attributes.
     */
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java)
        .also { it.get().setTheme(R.style.Theme_AppCompat_Light) }.setup().get()

    /**
     * Returns the one preference it was given for any key, so the dialog always finds that
     * preference.
     */
    class Host(private val pref: Preference) : Fragment(), DialogPreference.TargetFragment {
        @Suppress("UNCHECKED_CAST")
        override fun <T : Preference?> findPreference(key: CharSequence): T = pref as T
    }

    private fun show(pref: Preference, dialog: PreferenceDialogFragmentCompat) {
        val fm = activity.supportFragmentManager
        val host = Host(pref)
        // commitNow attaches the host at once, before the dialog names it as its target.
        fm.beginTransaction().add(host, "host").commitNow()
        // The dialog looks up its preference through the target using the "key" argument.
        dialog.arguments = Bundle().apply { putString("key", "k") }
        @Suppress("DEPRECATION") dialog.setTargetFragment(host, 0)
        // showNow creates the dialog synchronously, and idling the looper runs the work it posts.
        dialog.showNow(fm, "dialog")
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun listDialogSavesTheTappedValueWithOneListenerCall() {
        val calls = mutableListOf<Any>()
        val pref = COUIListPreference(activity, null).apply {
            key = "k"; entries = arrayOf("One", "Two"); entryValues = arrayOf("1", "2"); value = "1"
            setOnPreferenceChangeListener { _, v -> calls += v; true }
        }
        val fragment = ListPreferenceDialogFragment()
        show(pref, fragment)
        val list = (fragment.dialog as AlertDialog).listView
        // Row 1 maps to entry value 2. The listener list must then hold exactly one call, so a tap
        // saves once.
        list.performItemClick(null, 1, 1)
        ShadowLooper.idleMainLooper()
        assertEquals("2", pref.value)
        assertEquals(listOf<Any>("2"), calls)
    }

    @Test
    fun titledListDialogsShowTheirRowsInTheListPanel() {
        val pref = COUIListPreference(activity, null).apply {
            key = "k"; dialogTitle = "Speech rate"; entries = arrayOf("One", "Two"); entryValues = arrayOf("1", "2"); value = "1"
        }
        val fragment = ListPreferenceDialogFragment()
        show(pref, fragment)
        val list = (fragment.dialog as AlertDialog).listView
        // With a title set, the list view's parent is the list panel.
        assertEquals(R.id.listPanel, (list.parent as View).id)
        list.performItemClick(null, 1, 1)
        ShadowLooper.idleMainLooper()
        assertEquals("2", pref.value)
        val multi = COUIMultiSelectListPreference(activity, null).apply {
            key = "k"; dialogTitle = "Voices"; entries = arrayOf("A"); entryValues = arrayOf("a")
        }
        val multiFragment = MultiSelectListPreferenceDialogFragment()
        show(multi, multiFragment)
        assertEquals(R.id.listPanel, ((multiFragment.dialog as AlertDialog).listView.parent as View).id)
    }

    @Test
    fun multiSelectDialogPreChecksByValueAndSavesOnPositiveOnly() {
        val pref = COUIMultiSelectListPreference(activity, null).apply {
            key = "k"; entries = arrayOf("A", "B", "C"); entryValues = arrayOf("a", "b", "c")
            values = setOf("b"); positiveButtonText = "OK"; negativeButtonText = "Cancel"
        }
        var fragment = MultiSelectListPreferenceDialogFragment()
        show(pref, fragment)
        // The stored set {b} checks only the second of a, b and c.
        assertEquals(listOf(false, true, false), fragment.adapter.checkedStates.toList())
        var dialog = fragment.dialog as AlertDialog
        dialog.listView.adapter.getView(0, null, dialog.listView).performClick()
        // Ticking A and then cancelling leaves the stored set at {b}.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(setOf("b"), pref.values)

        // A fresh fragment starts again from the stored values, and OK then saves a together with
        // b.
        fragment = MultiSelectListPreferenceDialogFragment()
        show(pref, fragment)
        dialog = fragment.dialog as AlertDialog
        dialog.listView.adapter.getView(0, null, dialog.listView).performClick()
        assertEquals("OK", dialog.getButton(DialogInterface.BUTTON_POSITIVE).text.toString())
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(setOf("a", "b"), pref.values)
    }

    @Test
    fun activityDialogSavesTheTappedRow() {
        val pref = COUIActivityDialogPreference(activity, null).apply {
            key = "k"; entries = arrayOf("One", "Two", "Three"); entryValues = arrayOf("1", "2", "3"); value = "1"
        }
        val fragment = ActivityPreferenceDialogFragment()
        show(pref, fragment)
        val list = fragment.dialog!!.findViewById<ListView>(R.id.coui_preference_listview)!!
        // The list has one header row in front of the entries.
        assertEquals(1, list.headerViewsCount)
        // Positions on the wrapped adapter don't count the header, so row 2 is Three and saves 3.
        val adapter = (list.adapter as HeaderViewListAdapter).wrappedAdapter
        adapter.getView(2, null, list).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals("3", pref.value)
    }
}
