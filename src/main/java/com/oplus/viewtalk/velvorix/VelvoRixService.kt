/*
 * Runs an accessibility service that, while touch exploration is on, reacts to accessibility-focus
 * events in watched apps by capturing a large enough focused view through ScreenshotCallbackImpl.
 * Setup happens in onCreate, and onServiceConnected then creates the text-to-speech engine and
 * starts collecting the app-selection flow. Each emission of that flow rebuilds the watched
 * package set, which the event handler reads on its own thread. Spoken output is staged in
 * speechText and played by startPlay, which waits out any audio already playing. Teardown is
 * split: onUnbind stops the engine and the collection, and onDestroy unregisters the receiver and
 * the playback callback and stops the foreground state.
 */
package com.oplus.viewtalk.velvorix

import android.accessibilityservice.AccessibilityService
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Rect
import android.media.AudioManager
import android.provider.Settings
import android.speech.tts.TextToSpeech
import android.util.Log
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED
import android.view.accessibility.AccessibilityManager
import apps.AppSelectListRepository
import audio.PlaybackMonitorCallback
import audio.AudioPlaybackMonitor
import com.oplus.viewtalk.MainApplication
import com.oplus.viewtalk.R
import com.oplus.viewtalk.beans.AppInfo
import com.oplus.viewtalk.velvorix.monitor.AppInstallMonitor
import datastore.dataStore
import app.velvorix.AudioFocusListener
import app.velvorix.ScreenshotCallbackImpl
import app.velvorix.TtsInitListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import listener.AppInstallListener
import node.isExcluded
import settings.ImageDetectRepository
import app.icons.AppIconUtils
import app.icons.GlobalUrlUtil
import app.icons.Logger2
import app.icons.SecretKeyHolder

class VelvoRixService : AccessibilityService() {
    private lateinit var accessibilityManager: AccessibilityManager

    @JvmField var textToSpeech: TextToSpeech? = null
    private var serviceJob: Job? = null
    @JvmField var speakJob: Job? = null
    private var playJob: Job? = null
    private lateinit var selectAppsFlow: Flow<Set<String>>
    lateinit var appSelectListRepo: AppSelectListRepository
    /**
     * Replaced as a whole set by refreshSelectedPackages on the collecting coroutine and read by
     * onAccessibilityEvent, so the reference is volatile and the set is never changed in place
     * once published.
     */
    @Volatile private var selectedPackages = mutableSetOf<String>()
    private lateinit var repository: ImageDetectRepository
    val repo get() = repository
    private lateinit var appInstallMonitor: AppInstallMonitor
    var speechText: String? = null
    @JvmField var audioManager: AudioManager? = null
    lateinit var audioPlayBackMonitor: AudioPlaybackMonitor
    @JvmField var audioListener: AudioManager.OnAudioFocusChangeListener? = null
    val scope by lazy(ScopeFactory)
    private object ScopeFactory : () -> CoroutineScope {
        override fun invoke(): CoroutineScope {
            return CoroutineScope(Dispatchers.IO)
        }
    }
    /**
     * Plays whatever is staged in speechText, unless other audio or speech is active after a
     * half-second wait, in which case the staged text is left in place.
     */
    private suspend fun startPlay() {
        Logger2.d(TAG, "startPlay, delay check textToSpeech state")
        delay(500)
        if (audioPlayBackMonitor.checkState() || textToSpeech?.isSpeaking == true) {
            Logger2.d(TAG, "startPlay, textToSpeech busy")
            return
        }
        Logger2.d(TAG, "startPlay speakText: $speechText")
        if (speechText?.isNotEmpty() == true) {
            val ttsDefaultRate =
                Settings.Secure.getInt(
                    contentResolver,
                    Settings.Secure.TTS_DEFAULT_RATE,
                    100
                )
            // 播放默认值为 100 百分比,  读作百分比
            val ttsDefaultPitch =
                Settings.Secure.getInt(
                    contentResolver,
                    Settings.Secure.TTS_DEFAULT_PITCH,
                    100
                )
            // Settings store a percentage, so a stored 150 becomes a rate of 1.5, and the default
            // of 100 gives normal speed 1.0.
            val speechRate : Float =  ttsDefaultRate.toFloat() / 100
            val speechPitch : Float = ttsDefaultPitch.toFloat() / 100
            Logger2.d(
                TAG,
                "startPlay speak rate: $ttsDefaultRate speechRate :$speechRate pitch: $ttsDefaultPitch speechPitch :$speechPitch"
            )
            textToSpeech?.setSpeechRate(speechRate)
            textToSpeech?.setPitch(speechPitch)
            // The current time in milliseconds is used as the utterance id, which makes each
            // call's id distinct.
            textToSpeech?.speak(
                speechText,
                2,
                null,
                System.currentTimeMillis().toString()
            )
            // Cleared after queuing so a later call does not speak the same text again.
            speechText = null
        }
    }

    override fun onAccessibilityEvent(aEvent: AccessibilityEvent?) {
        // Nothing is done unless touch exploration is on and at least one package is being
        // watched.
        if (accessibilityManager.isTouchExplorationEnabled && selectedPackages.isNotEmpty()) {
            if (aEvent != null && aEvent.eventType == TYPE_VIEW_ACCESSIBILITY_FOCUSED) {
                // reset
                speechText = null
                textToSpeech?.stop()
                speakJob?.cancel()
                playJob?.cancel()
                val callback = ScreenshotCallbackImpl(this)
                if (selectedPackages.contains(aEvent.packageName)) {
                    // A single hard-coded package is skipped even when it is in the watched set.
                    if (!ArrayList<String>().apply { this.add("com.facebook.katana") }
                            .contains(
                                aEvent.packageName
                            )
                    ) {
                        Logger2.d("ViewAttributeFilter", "aEvent.className: ${aEvent.className}}")
                        // Text fields and text views fall into the empty branch, so they are never
                        // captured.
                        if (aEvent.className == "android.widget.EditText" || aEvent.className == "android.widget.TextView") {
                        } else {

                            // process event
                            Logger2.d("ViewAttributeFilter", "AccessibilityEvent: $aEvent")
                            aEvent.source?.also { aInfo ->
                                Logger2.w("ViewAttributeFilter", "AccessibilityNodeInfo: $aInfo")
                                val aPos = Rect()
                                aInfo.getBoundsInScreen(aPos)
                                // ignore small widget such as controller hints and so on
                                if (aPos.width() >= KEY_PIC_WIDTH && aPos.height() >= KEY_PIC_HEIGHT && !aInfo.isExcluded(0)) {
                                    // capture
                                    callback.onCaptureResult(aPos, 0)
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    override fun onCreate() {
        super.onCreate()
        accessibilityManager = getSystemService(ACCESSIBILITY_SERVICE) as AccessibilityManager
        repository = ImageDetectRepository(dataStore)
        appSelectListRepo = AppSelectListRepository(dataStore)
        // The receiver matches package-added broadcasts only because the filter declares the
        // "package" data scheme, since those intents carry the package as a data URI.
        appInstallMonitor = AppInstallMonitor(AppInstallListener(this))
        MainApplication.getAppContext().registerReceiver(
            appInstallMonitor.receiver,
            IntentFilter().apply {
                addAction(Intent.ACTION_PACKAGE_ADDED)
                addDataScheme("package")
            }
        )
        // This must be assigned here, because onServiceConnected collects it and runs after
        // onCreate.
        selectAppsFlow = appSelectListRepo.flow()
        val nm = getSystemService(NOTIFICATION_SERVICE) as (NotificationManager)
        val channel = NotificationChannel(
            START_SERVICE_CHANNEL_ID,
            resources.getString(R.string.app_name),
            NotificationManager.IMPORTANCE_NONE
        )
        nm.createNotificationChannel(channel)
        val notification: Notification =
            Notification.Builder(this, START_SERVICE_CHANNEL_ID).build()

        // The channel uses IMPORTANCE_NONE, so the required foreground notification stays silent.
        startForeground(START_SERVICE_ID, notification)
        audioManager = getSystemService(AUDIO_SERVICE) as AudioManager
        audioPlayBackMonitor = AudioPlaybackMonitor(audioManager!!)
        audioManager!!.registerAudioPlaybackCallback(
            PlaybackMonitorCallback(
                audioPlayBackMonitor,
                ScreenshotCallbackImpl(this@VelvoRixService)
            ).apply {
                // The callback is stored on the monitor so onDestroy can unregister the same
                // instance.
                audioPlayBackMonitor.audioPlaybackCallback = this
            },
            null
        )
        audioListener = AudioFocusListener.INSTANCE
    }

    override fun onDestroy() {
        Logger2.d(TAG, "onDestroy")
        stopForeground(true)
        // Unregistered through the same application context that was used to register the
        // receiver.
        MainApplication.getAppContext().unregisterReceiver(
            appInstallMonitor.receiver
        )
        audioPlayBackMonitor.apply {
            audioManager.unregisterAudioPlaybackCallback(this.audioPlaybackCallback)
        }
        playJob?.cancel()
        super.onDestroy()
        try {
            // Reading the lazy scope here creates it if nothing has used it yet, and a failure to
            // cancel is logged instead of thrown.
            scope.cancel()
        } catch (e: IllegalStateException) {
            Log.e("ViewTalk", "VelvoRixService", e)
        }
    }

    override fun onInterrupt() {
        textToSpeech?.stop()
    }

    companion object {
        private const val TAG = "VelvoRixService"
        private const val START_SERVICE_CHANNEL_ID = "start_service_channel_id"
        private const val START_SERVICE_ID = 1000

        // minimum size of a focused node worth capturing
        private const val KEY_PIC_WIDTH = 224
        private const val KEY_PIC_HEIGHT = 224

        @JvmStatic
        suspend fun startPlay(service: VelvoRixService) = service.startPlay()
    }




    /**
     * Forwards each emitted package set to refreshSelectedPackages.
     */
    class AppSelectionCollector(private val service: VelvoRixService):
        FlowCollector<Set<String>> {
        override suspend fun emit(value: Set<String>) {
            Logger2.d(TAG, "selectAppsFlow $value")
            service.refreshSelectedPackages(value)
        }

    }

    override fun onServiceConnected() {
        super.onServiceConnected()
        textToSpeech = TextToSpeech(this@VelvoRixService, TtsInitListener(this@VelvoRixService))
        // The collection runs on GlobalScope rather than on the service scope, so it lives until
        // onUnbind cancels serviceJob.
        serviceJob = GlobalScope.launch {
            SecretKeyHolder.cachedKey = GlobalUrlUtil.getHost()
            selectAppsFlow.collect(AppSelectionCollector(this@VelvoRixService))
        }
    }

    /**
     * Keeps every installed app whose package is not in the given set, so the emitted set excludes
     * packages. For example, installed {a, b, c} with set {b} gives {a, c}.
     */
    fun refreshSelectedPackages(set: Set<String>) {
        val packageNames: List<AppInfo> = AppIconUtils.getAllAppList(this)
        // Filled fresh so uninstalled or newly listed packages don't linger, and swapped in whole.
        val selectedPackages = mutableSetOf<String>()
        packageNames.forEach { app ->
            if (!set.contains(app.pkg)) {
                selectedPackages.add(app.pkg)
            }
        }
        this.selectedPackages = selectedPackages
    }


    override fun onUnbind(intent: Intent?): Boolean {
        Logger2.d(TAG, "onUnbind job cancel")
        // The engine is shut down here, so a later rebind creates a new one in onServiceConnected.
        textToSpeech?.shutdown()
        serviceJob?.cancel()
        serviceJob = null
        return super.onUnbind(intent)
    }

}
