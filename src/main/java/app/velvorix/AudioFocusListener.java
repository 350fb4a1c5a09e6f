/*
 * Singleton audio focus listener that only logs each focus change code and changes no playback
 * state.
 */
package app.velvorix;

import android.media.AudioManager;

import app.icons.Logger;

public final class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
    public static final AudioFocusListener INSTANCE = new AudioFocusListener();

    @Override // android.media.AudioManager.OnAudioFocusChangeListener
    public final void onAudioFocusChange(int focusChange) {
        Logger.debug("VelvoRixService", "onAudioFocusChange focusChange :" + focusChange);
    }
}
