/*
 * Checks how a keyframe turns its start and end frames into progress within its composition's
 * frame range. The range is half-open, and a keyframe with no end frame runs to progress 1. It
 * also checks the text form of a scale pair and that two character-hash helpers agree for the same
 * character, family and style.
 */
package o6;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.model.FontCharacter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import text.cache.Glyph;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class KeyframeTest {
    @Test
    public void progressComesFromTheFramesOfItsComposition() {
        LottieComposition composition = LottieCompositionFactory.fromJsonStringSync(
                "{\"v\":\"5.5.2\",\"fr\":30,\"ip\":0,\"op\":60,\"w\":10,\"h\":10,\"layers\":[]}", null).getValue();
        // Frames 30 and 45 in a 60-frame composition give 30/60 = 0.5 and 45/60 = 0.75.
        Keyframe<Float> keyframe = new Keyframe<>(composition, 0f, 1f, null, null, 30f, 45f);
        assertEquals(0.5f, keyframe.getStartProgress(), 1e-3f);
        assertEquals(0.75f, keyframe.getEndProgress(), 1e-3f);
        assertTrue(keyframe.containsProgress(0.6f));
        // The end progress itself falls outside the keyframe, while 0.6 lies inside it.
        assertFalse(keyframe.containsProgress(keyframe.getEndProgress()));
        // This constructor has no end frame, and the resulting keyframe ends at progress 1.
        assertEquals(1f, new Keyframe<>(composition, 0f, 1f, null, 30f, null).getEndProgress(), 0f);
        assertEquals("2.0x0.5", new ScaleXy(2f, 0.5f).toString());
        assertEquals(FontCharacter.hashFor('a', "Sans", "Bold"), Glyph.computeHash('a', "Sans", "Bold"));
    }
}
