package app.icons

import androidx.datastore.preferences.core.stringPreferencesKey
import com.oplus.viewtalk.MainApplication
import datastore.dataStore
import datastore.readData
import kotlinx.coroutines.flow.first

/**
 * Stand-in for src/main/java/app/icons/GlobalUrlUtil.kt while that file waits on the cloud-config
 * engine (pending.txt): only the cached half of getHost(), the host kept in DataStore under
 * preference_request_host, null without one. Delete this file when GlobalUrlUtil.kt compiles.
 */
object GlobalUrlUtil {
    val hostKey = stringPreferencesKey("preference_request_host")

    suspend fun getHost(): String? =
        MainApplication.getAppContext().dataStore.readData(hostKey, "").first().ifEmpty { null }
}
