/*
 * Mirrors playback into the monitor's isPlaying. Every update with no active configurations
 * launches a new AudioManagerInitTask in the service's coroutine scope, so repeated empty updates
 * start repeated runs.
 */
package audio

import android.media.AudioManager
import android.media.AudioPlaybackConfiguration
import app.velvorix.AudioManagerInitTask
import app.velvorix.ScreenshotCallbackImpl
import kotlinx.coroutines.launch

/**
 * Keeps the monitor's isPlaying current; when playback stops, the service's held speech is played.
 */
class PlaybackMonitorCallback(
    private val monitor: AudioPlaybackMonitor,
    private val callback: ScreenshotCallbackImpl
) : AudioManager.AudioPlaybackCallback() {
    override fun onPlaybackConfigChanged(configs: MutableList<AudioPlaybackConfiguration>) {
        monitor.isPlaying = configs.isNotEmpty()
        if (!monitor.isPlaying) {
            val service = callback.service
            service.scope.launch { AudioManagerInitTask(service).run() }
        }
    }
}
