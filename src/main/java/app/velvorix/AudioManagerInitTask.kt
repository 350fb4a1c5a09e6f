/*
 * Starts playback on the given service through VelvoRixService.startPlay.
 */
package app.velvorix

import com.oplus.viewtalk.velvorix.VelvoRixService

class AudioManagerInitTask(private val service: VelvoRixService) {
    suspend fun run() {
        VelvoRixService.startPlay(service)
    }
}
