/*
 * Holds the current whitelist in a volatile field, so every thread reads the latest list.
 * updateWhitelist loads the list on the IO dispatcher.
 */
package whitelist

import android.content.Context
import app.icons.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import romupdate.RomConfigSource

/**
 * The app's white list from the ROM's config; refreshed when the ROM reports a config update.
 */
object ViewTalkWhiteListFeature {
    @Volatile
    var whitelist: List<String> = emptyList()

    suspend fun updateWhitelist(context: Context, name: String) = withContext(Dispatchers.IO) {
        // A null result keeps the previous list instead of clearing it.
        RomConfigSource.getList(context, name)?.let { whitelist = it }
        // Logs the list in effect after the update, whether it changed or not.
        Logger.debug("ViewTalkWhiteListFeature", "$name: $whitelist")
    }
}
