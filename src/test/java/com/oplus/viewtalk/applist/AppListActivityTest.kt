/*
 * Tests the app-selection screen. Installed launcher apps are listed, each with a switch that is
 * on unless its package is in the excluded set stored under AppSelectListRepository.listKey, and
 * every toggle rewrites that set. The helpers are used in a fixed sequence: install registers
 * launcher apps with the package manager, open stores the excluded set and starts the activity,
 * row finds a list row by its label, and awaitStored polls the data store until writes land.
 * Search, the collapsing app bar and the settings entry are checked against the same two apps.
 */
package com.oplus.viewtalk.applist

import android.content.ComponentName
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.content.pm.ResolveInfo
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import apps.AppSelectListRepository
import com.garberex.appcompat.couiswitch.COUISwitch
import com.oplus.viewtalk.R
import com.oplus.viewtalk.velvorix.VelvoRixSettingsActivity
import datastore.dataStore
import datastore.readStringSetSync
import datastore.saveData
import app.velvorix.SettingsFragment
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AppListActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    private val store = app.dataStore

    /**
     * Runs before every test, so Alpha Camera and Beta Notes are always installed. The scroll test
     * adds ten more.
     */
    @Before
    fun installTwoApps() = install(listOf("com.test.alpha" to "Alpha Camera", "com.test.beta" to "Beta Notes"))

    private fun install(apps: List<Pair<String, String>>) {
        for ((pkg, name) in apps) {
            val info = ResolveInfo()
            info.activityInfo = ActivityInfo().apply {
                packageName = pkg
                this.name = "$pkg.Main"
                // nonLocalizedLabel is the label a row shows, which is what row() matches on.
                applicationInfo = ApplicationInfo().apply { packageName = pkg; nonLocalizedLabel = name }
            }
            // Each entry answers the launcher intent, which is how the list is expected to find
            // apps.
            shadowOf(app.packageManager).addResolveInfoForIntent(
                Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), info
            )
        }
    }

    private fun open(excluded: Set<String>): AppListActivity {
        // Stored before the activity is built, so its first load already sees the set.
        runBlocking { store.saveData(AppSelectListRepository.listKey, excluded) }
        val activity = Robolectric.buildActivity(AppListActivity::class.java).setup().get()
        // Drains main-looper work so the list is filled before the activity is returned.
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    private fun row(list: ViewGroup, name: String): View =
        (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.txt_app_name)?.text == name }

    private fun checked(row: View) = row.findViewById<COUISwitch>(R.id.switch_app_select)!!.isChecked

    private fun awaitStored(expected: Set<String>) {
        val end = System.currentTimeMillis() + 10_000
        // Data store writes are asynchronous, so the test polls for up to 10 s and idles the main
        // looper each round.
        while (store.readStringSetSync(AppSelectListRepository.listKey) != expected) {
            assertTrue(System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun listShowsInstalledAppsSwitchedOnUnlessExcludedAndStoresAToggle() {
        // Beta starts off because it is excluded, and Alpha starts on. After beta is turned on and
        // alpha off, only alpha is left excluded.
        val list = open(setOf("com.test.beta")).controller.getRecyclerView()
        assertTrue(checked(row(list, "Alpha Camera")))
        assertTrue(!checked(row(list, "Beta Notes")))
        row(list, "Beta Notes").performClick()
        assertTrue(checked(row(list, "Beta Notes")))
        row(list, "Alpha Camera").performClick()
        assertTrue(!checked(row(list, "Alpha Camera")))
        awaitStored(setOf("com.test.alpha"))
    }

    @Test
    fun searchFiltersShowsTheEmptyStateAndClosingRestoresTheList() {
        val controller = open(emptySet()).controller
        val searchView = controller.getSearchView()
        val result = controller.binding.searchResult
        val now = SystemClock.uptimeMillis()
        // A touch down on the search field is what enters search mode.
        searchView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5f, 5f, 0))
        assertTrue(controller.isSearching)
        // Upper-case NOTES still matches Beta Notes, leaving only beta in the filtered list.
        searchView.searchView.setQuery("NOTES", false)
        assertEquals(View.GONE, controller.getRecyclerView().visibility)
        assertEquals(listOf("com.test.beta"), controller.filteredApps.map { it.pkg })
        val list = result.resultList
        // The results list is measured and laid out by hand so it has attached rows for row() to
        // find.
        list.measure(0, 0)
        list.layout(0, 0, 320, 400)
        row(list, "Beta Notes").performClick()
        // Turning beta off from the results excludes it.
        awaitStored(setOf("com.test.beta"))
        // No app matches, so the empty state replaces the results list.
        searchView.searchView.setQuery("zzz", false)
        assertEquals(View.VISIBLE, result.emptyLayout.visibility)
        assertEquals(View.GONE, result.resultList.visibility)
        // Collapsing the search view with state 0 leaves search mode and brings the main list
        // back.
        searchView.changeStateWithAnimation(0)
        assertEquals(View.GONE, result.resultLayout.visibility)
        assertEquals(View.VISIBLE, controller.getRecyclerView().visibility)
        assertTrue(!controller.isSearching)
        // The list shows the toggle made in the results, and a tap turns it back.
        val main = controller.getRecyclerView()
        // Measured and laid out by hand for the same reason as the results list.
        main.measure(0, 0)
        main.layout(0, 0, 320, 800)
        assertTrue(!checked(row(main, "Beta Notes")))
        row(main, "Beta Notes").performClick()
        awaitStored(emptySet())
    }

    @Test
    fun scrollingDownAndBackUpRestoresTheSearchField() {
        // Ten extra apps give the list enough rows to scroll.
        install((1..10).map { "com.test.app$it" to "App $it" })
        val controller = open(emptySet()).controller
        val list = controller.getRecyclerView()
        val bar = controller.getAppBarLayout()
        val searchView = controller.getSearchView()
        val full = app.resources.getDimensionPixelSize(R.dimen.searchview_height)
        list.scrollBy(0, 40)
        shadowOf(Looper.getMainLooper()).idle()
        // Scrolling down 40 px moves the app bar up and shrinks the search field below its full
        // height.
        assertTrue(bar.top < 0 && searchView.layoutParams.height < full)
        list.scrollBy(0, -40)
        shadowOf(Looper.getMainLooper()).idle()
        // Scrolling back puts the bar at the top again, with the full search height as its scroll
        // range and as the field's height.
        assertEquals(listOf(0, full, full), listOf(bar.top, bar.totalScrollRange, searchView.layoutParams.height))
        val now = SystemClock.uptimeMillis()
        searchView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5f, 5f, 0))
        assertTrue(controller.isSearching)
    }

    @Test
    fun titleOfTheLoneLeafNameOpensWhole() {
        val controller = Robolectric.buildActivity(AppListActivity::class.java)
        // The title is set before setup, and the test expects the activity to keep it rather than
        // replace it.
        controller.get().title = "MotionKit"
        assertEquals("MotionKit", controller.setup().get().title.toString())
    }

    @Test
    fun settingsAppEntryOpensTheScreen() {
        val activity = Robolectric.buildActivity(VelvoRixSettingsActivity::class.java).setup().get()
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.rootView) as SettingsFragment
        // The preference carries an explicit intent that opens this activity.
        val intent = fragment.findPreference<androidx.preference.Preference>("app_select")!!.intent
        assertEquals(ComponentName(app, AppListActivity::class.java), intent.component)
    }
}
