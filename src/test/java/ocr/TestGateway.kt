/*
 * Gives every OCR test the same gateway, started lazily with the app's string resource, and stores
 * its URL as the host before a test runs.
 */
package ocr

import app.icons.GlobalUrlUtil
import com.oplus.viewtalk.R
import datastore.dataStore
import datastore.saveData
import gateway.AipGateway
import kotlinx.coroutines.runBlocking
import org.robolectric.RuntimeEnvironment

/** One gateway stand-in per test JVM (ApiService keeps the first base URL); its URL is the cached host. */
object TestGateway {
    /**
     * Any state a test changes here, such as the secret, stays for later tests unless that test
     * restores it.
     */
    val gateway: AipGateway by lazy {
        AipGateway.start(RuntimeEnvironment.getApplication().getString(R.string.secret_key))
    }

    fun hostIt(): AipGateway {
        // runBlocking makes sure the URL is saved before the gateway is returned.
        runBlocking { RuntimeEnvironment.getApplication().dataStore.saveData(GlobalUrlUtil.hostKey, gateway.url()) }
        return gateway
    }
}
