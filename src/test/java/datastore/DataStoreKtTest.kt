/*
 * Checks a round trip through the application's preferences store. The synchronous readers return
 * the caller's default, or an empty set, for keys that were never written. Once the suspending
 * saveData calls have finished, the same readers return the stored boolean and string set.
 */
package datastore

import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.stringSetPreferencesKey
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DataStoreKtTest {
    @Test
    fun savedValuesAreReadBackAndMissingKeysGiveDefaults() {
        val store = RuntimeEnvironment.getApplication().dataStore
        val flag = booleanPreferencesKey("flag")
        val apps = stringSetPreferencesKey("apps")
        // Both reads expect default results, so neither key may be present in the store when the
        // test begins.
        assertTrue(store.readBooleanSync(flag, true))
        assertEquals(emptySet<String>(), store.readStringSetSync(apps))
        // saveData suspends, so runBlocking waits for both writes to finish before the reads that
        // follow.
        runBlocking {
            store.saveData(flag, false)
            store.saveData(apps, setOf("a", "b"))
        }
        assertEquals(false, store.readBooleanSync(flag, true))
        assertEquals(setOf("a", "b"), store.readStringSetSync(apps))
    }
}
