/*
 * Checks that CircularRevealListener builds a layout's circular-reveal cache when its animation
 * starts and destroys it when the animation ends or is cancelled. CountingLayout adds one on each
 * build and subtracts one on each destroy, so cached is the number of live builds.
 */
package circularreveal;

import static org.junit.Assert.assertEquals;

import android.animation.ValueAnimator;
import android.view.ContextThemeWrapper;

import com.google.android.material.circularreveal.CircularRevealFrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CircularRevealListenerTest {

    static class CountingLayout extends CircularRevealFrameLayout {
        int cached;

        CountingLayout() {
            super(new ContextThemeWrapper(RuntimeEnvironment.getApplication(),
                    com.google.android.material.R.style.Theme_MaterialComponents));
        }

        @Override
        public void buildCircularRevealCache() {
            super.buildCircularRevealCache();
            cached++;
        }

        @Override
        public void destroyCircularRevealCache() {
            super.destroyCircularRevealCache();
            cached--;
        }
    }

    @Test
    public void cacheLivesOnlyWhileTheRevealRuns() {
        CountingLayout layout = new CountingLayout();
        ValueAnimator reveal = ValueAnimator.ofFloat(0f, 1f);
        reveal.addListener(new CircularRevealListener(layout));
        // With no start delay, start() notifies the listener before returning, so the cache is
        // already built here.
        reveal.start();
        assertEquals(1, layout.cached);
        reveal.end();
        assertEquals(0, layout.cached);

        reveal.start();
        // Cancelling also delivers an end callback, so cached staying at 0 rather than -1 means
        // the two callbacks together destroy the cache once.
        reveal.cancel();
        assertEquals(0, layout.cached);
    }
}
