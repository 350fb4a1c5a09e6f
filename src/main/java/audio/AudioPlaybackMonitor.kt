/*
 * Gives two views of playback: isPlaying is a volatile flag set by the playback callback, while
 * checkState queries AudioManager afresh on each call.
 */
package audio

import android.media.AudioManager

/**
 * Follows the device's audio playback for the service: isPlaying is kept by the playback callback,
 * checkState asks the AudioManager directly.
 */
class AudioPlaybackMonitor(val audioManager: AudioManager) {
    @Volatile
    var isPlaying = false
    lateinit var audioPlaybackCallback: AudioManager.AudioPlaybackCallback

    /** True while any player is active. */
    fun checkState(): Boolean = audioManager.activePlaybackConfigurations.isNotEmpty()
}
