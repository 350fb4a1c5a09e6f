/*
 * Checks that the SoundPlayer singleton loads each raw resource only once into its SoundPool and
 * plays only while the system sound-effects setting is on. Loading the same resource again returns
 * the first sound id. play reads sound_effects_enabled on each call, so switching the setting on
 * takes effect at once.
 */
package app.sound;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.provider.Settings;

import com.oplus.viewtalk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSoundPool;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SoundPlayerTest {
    @Test
    public void playsOnlyWhileSystemSoundEffectsAreOn() {
        Context app = RuntimeEnvironment.getApplication();
        // Clears the singleton so this test gets a fresh player and pool.
        SoundPlayer.instance = null;
        SoundPlayer player = SoundPlayer.getInstance();
        ShadowSoundPool pool = shadowOf(player.soundPool);
        int sound = player.loadSound(app, R.raw.page_header_bg_tab);
        assertEquals(sound, player.loadSound(app, R.raw.page_header_bg_tab));

        player.play(app, sound, 1f, 1f, 0, 0, 1f);
        // With the setting unset, play does not reach the pool.
        assertFalse(pool.wasResourcePlayed(R.raw.page_header_bg_tab));
        Settings.System.putInt(app.getContentResolver(), "sound_effects_enabled", 1);
        player.play(app, sound, 1f, 1f, 0, 0, 1f);
        assertTrue(pool.wasResourcePlayed(R.raw.page_header_bg_tab));
    }
}
