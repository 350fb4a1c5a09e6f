/*
 * Completes setup of the service's TextToSpeech once the engine reports initialization. On
 * success, it marks output as accessibility audio and attaches a SpeechProgressListener, so that
 * utterances request and release audio focus.
 */
package app.velvorix;

import android.media.AudioAttributes;
import android.speech.tts.TextToSpeech;

import kotlin.jvm.internal.Intrinsics;
import app.icons.Logger;

import com.oplus.viewtalk.velvorix.VelvoRixService;

public final class TtsInitListener implements TextToSpeech.OnInitListener {
    public final VelvoRixService service;

    public TtsInitListener(VelvoRixService velvoRixService) {
        this.service = velvoRixService;
    }

    @Override // android.speech.tts.TextToSpeech.OnInitListener
    public final void onInit(int status) {
        VelvoRixService velvoRixService = this.service;
        Intrinsics.checkNotNullParameter(velvoRixService, "this$0");
        // Any status other than SUCCESS does nothing, not even a log.
        if (status == TextToSpeech.SUCCESS) {
            // textToSpeech is re-read before each call, and a null engine skips just that step.
            TextToSpeech textToSpeech = velvoRixService.textToSpeech;
            if (textToSpeech != null) {
                textToSpeech.setAudioAttributes(new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_ASSISTANCE_ACCESSIBILITY).build());
            }
            TextToSpeech textToSpeech2 = velvoRixService.textToSpeech;
            if (textToSpeech2 != null) {
                textToSpeech2.setOnUtteranceProgressListener(new SpeechProgressListener(velvoRixService));
            }
            // Reached only on success, so the logged status is always SUCCESS.
            Logger.info("VelvoRixService", "status " + status);
        }
    }
}
