/*
 * Ties text-to-speech playback to audio focus for the service. onStart builds a transient,
 * duckable focus request marked as accessibility speech and registers the service's audioListener
 * with it. onDone, onError and onStop each abandon focus with that same listener. The service's
 * audioManager and audioListener must be initialized before any callback; otherwise each one
 * throws an uninitialized-property exception.
 */
package app.velvorix;

import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.speech.tts.UtteranceProgressListener;

import kotlin.jvm.internal.Intrinsics;
import app.icons.Logger;

import com.oplus.viewtalk.velvorix.VelvoRixService;

import java.util.Objects;

public final class SpeechProgressListener extends UtteranceProgressListener {
    public final VelvoRixService service;

    public SpeechProgressListener(VelvoRixService velvoRixService) {
        this.service = velvoRixService;
    }

    @Override // android.speech.tts.UtteranceProgressListener
    public void onDone(String utteranceId) {
        Logger.debug("VelvoRixService", "onDone");
        VelvoRixService velvoRixService = this.service;
        AudioManager audioManager = velvoRixService.audioManager;
        if (audioManager == null) {
            // throwUninitializedPropertyAccessException always throws, so the throw null after it
            // never runs.
            Intrinsics.throwUninitializedPropertyAccessException("audioManager");
            throw null;
        }
        AudioManager.OnAudioFocusChangeListener audioListener = velvoRixService.audioListener;
        if (audioListener == null) {
            Intrinsics.throwUninitializedPropertyAccessException("audioListener");
            throw null;
        }
        // Abandoning with the same listener object that onStart registered is what matches and
        // releases that focus request.
        audioManager.abandonAudioFocus(audioListener);
    }

    @Override // android.speech.tts.UtteranceProgressListener
    public void onError(String utteranceId) {
        Logger.debug("VelvoRixService", "onError");
        VelvoRixService velvoRixService = this.service;
        AudioManager audioManager = velvoRixService.audioManager;
        if (audioManager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("audioManager");
            throw null;
        }
        AudioManager.OnAudioFocusChangeListener audioListener = velvoRixService.audioListener;
        if (audioListener == null) {
            Intrinsics.throwUninitializedPropertyAccessException("audioListener");
            throw null;
        }
        // Gives the same release as onDone, so a failed utterance does not keep audio focus.
        audioManager.abandonAudioFocus(audioListener);
    }

    @Override // android.speech.tts.UtteranceProgressListener
    public void onStart(String utteranceId) {
        Logger.debug("VelvoRixService", "onStart");
        VelvoRixService velvoRixService = this.service;
        Objects.requireNonNull(velvoRixService);
        Logger.debug("VelvoRixService", "requestAudioFocus");
        AudioManager audioManager = velvoRixService.audioManager;
        if (audioManager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("audioManager");
            throw null;
        }
        // Transient may-duck gain lets other audio lower its volume rather than stop for the
        // length of the utterance. The attributes mark the sound as accessibility speech.
        AudioFocusRequest.Builder audioAttributes = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK).setAudioAttributes(new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_ASSISTANCE_ACCESSIBILITY).setContentType(AudioAttributes.CONTENT_TYPE_SPEECH).build());
        AudioManager.OnAudioFocusChangeListener audioListener = velvoRixService.audioListener;
        if (audioListener == null) {
            Intrinsics.throwUninitializedPropertyAccessException("audioListener");
            throw null;
        }
        // Delayed gain lets the request be granted later if focus is busy now. The returned result
        // is not checked, so onStart only requests focus and does not wait for it.
        audioManager.requestAudioFocus(audioAttributes.setOnAudioFocusChangeListener(audioListener).setAcceptsDelayedFocusGain(true).setWillPauseWhenDucked(true).build());
    }

    @Override // android.speech.tts.UtteranceProgressListener
    public void onStop(String utteranceId, boolean interrupted) {
        // Runs the base onStop first, then releases focus in the same way as onDone and onError.
        super.onStop(utteranceId, interrupted);
        Logger.debug("VelvoRixService", "onStop");
        VelvoRixService velvoRixService = this.service;
        AudioManager audioManager = velvoRixService.audioManager;
        if (audioManager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("audioManager");
            throw null;
        }
        AudioManager.OnAudioFocusChangeListener audioListener = velvoRixService.audioListener;
        if (audioListener == null) {
            Intrinsics.throwUninitializedPropertyAccessException("audioListener");
            throw null;
        }
        audioManager.abandonAudioFocus(audioListener);
    }
}
