/*
 * Drives a side pane layout's first child through two animator update listeners, fixing the
 * animation fraction at a quarter and reading back the child's translation and width. Two sets of
 * layout fields and offsets give two expected results. A context helper must report an activity as
 * available until it finishes, an application as always available, and null as unavailable.
 */
package sidepane.anim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.garberex.appcompat.sidepane.COUISidePaneLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SidePaneTest {
    private final Context app = RuntimeEnvironment.getApplication();

    private View animate(COUISidePaneLayout layout, float offset) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        // A null interpolator makes the animator linear, so the animated value equals the
        // fraction, 0.25.
        animator.setInterpolator(null);
        animator.addUpdateListener(new SidePaneSlideListener(layout));
        animator.addUpdateListener(new SidePaneWidthListener(layout, offset));
        // Setting the fraction calls both update listeners once, without starting the animation.
        animator.setCurrentFraction(0.25f);
        return layout.getChildAt(0);
    }

    @Test
    public void paneSlidesAndWidensOnOpenAndShrinksOnClose() {
        COUISidePaneLayout layout = new COUISidePaneLayout(app);
        // The child starts with width 0 and height -1 (MATCH_PARENT).
        layout.addView(new View(app), new FrameLayout.LayoutParams(0, -1));
        layout.o = 200;
        layout.n = 400;
        layout.u = 1;
        View pane = animate(layout, 1f);
        // The expected values are 200 and 400 times 0.25 here, and 200 and 400 times 0.75 in the
        // second case.
        assertEquals(-50f, pane.getTranslationX(), 0f);
        assertEquals(100, pane.getLayoutParams().width);

        layout.u = 0;
        animate(layout, 0f);
        assertEquals(-150f, pane.getTranslationX(), 0f);
        assertEquals(300, pane.getLayoutParams().width);
    }

    @Test
    public void contextIsAvailableUntilItsActivityFinishes() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(ContextHelper.isAvailable(activity));
        assertTrue(ContextHelper.isAvailable(app));
        activity.finish();
        // Finishing the activity makes it unavailable, and null is always unavailable.
        assertFalse(ContextHelper.isAvailable(activity));
        assertFalse(ContextHelper.isAvailable(null));
    }
}
