/*
 * Reports whether the active network is connected. A missing ConnectivityManager or no active
 * network gives false.
 */
package app.icons

import android.content.Context
import android.net.ConnectivityManager

/**
 * Network state of the device, read from the ConnectivityManager.
 */
object NetworkUtil {
    @JvmStatic
    fun isNetworkAvailable(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        return manager?.activeNetworkInfo?.isConnected == true
    }
}
