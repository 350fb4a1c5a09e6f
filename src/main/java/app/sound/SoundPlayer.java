/*
 * Plays short sound effects through one shared SoundPool, loading each resource once and staying
 * silent unless the system sound-effects setting is on. Callers get the singleton, turn a resource
 * id into a sound id with loadSound, then pass that id to play.
 */
package app.sound;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.provider.Settings;

import java.util.HashMap;

/**
 *
 * Simple sound effect player
 *
 */
public class SoundPlayer {
    public SoundPool soundPool;
    public HashMap<Integer, Integer> soundIds = new HashMap<Integer, Integer>();
    public static SoundPlayer instance;

    public SoundPlayer() {
        SoundPool.Builder builder = new SoundPool.Builder();
        AudioAttributes audioAttributes = new AudioAttributes.Builder()
                .setLegacyStreamType(AudioManager.STREAM_SYSTEM)
                .build();
        // Only one stream plays at a time, so starting a sound while another plays makes SoundPool
        // stop a lower-priority stream.
        builder.setMaxStreams(1);
        builder.setAudioAttributes(audioAttributes);
        soundPool = builder.build();
    }

    public static synchronized SoundPlayer getInstance() {
        if (instance == null) {
            instance = new SoundPlayer();
        }
        return instance;
    }

    public int loadSound(Context context, int resId) {
        int soundId;
        // Caches resource id to sound id, so loading the same resource a second time returns the
        // first id without reloading.
        if (soundIds.containsKey(resId)) {
            soundId = soundIds.get(resId);
        } else {
            soundId = soundPool.load(context, resId, 0);
            soundIds.put(resId, soundId);
        }
        return soundId;
    }

    public void play(Context context, int soundId, float leftVolume, float rightVolume,
                     int priority, int loop, float rate) {
        // A missing setting counts as 0, so nothing plays unless sound effects are enabled.
        boolean isSystemAudioOn = Settings.System.getInt(context.getContentResolver(),
                "sound_effects_enabled", 0) != 0;
        if (isSystemAudioOn) {
            soundPool.play(soundId, leftVolume, rightVolume, priority, loop, rate);
        }
    }
}
