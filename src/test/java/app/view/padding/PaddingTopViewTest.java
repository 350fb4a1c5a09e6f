/*
 * Checks that a PaddingTopView wrapper lets an ObjectAnimator drive only a view's top padding
 * through the "paddingTop" property, and that a wrapper around null reads 0.
 */
package app.view.padding;

import static org.junit.Assert.assertEquals;

import android.animation.ObjectAnimator;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PaddingTopViewTest {
    @Test
    public void animatesOnlyTheTopPadding() {
        View view = new View(RuntimeEnvironment.getApplication());
        view.setPadding(1, 2, 3, 4);
        ObjectAnimator animator = ObjectAnimator.ofInt(new PaddingTopView(view), "paddingTop", 2, 42);
        // A null interpolator makes the animator linear, so fraction 0.5 sets 2 + (42 - 2) * 0.5 =
        // 22 at once, without starting the animation.
        animator.setInterpolator(null);
        animator.setCurrentFraction(0.5f);
        assertEquals(22, view.getPaddingTop());
        assertEquals(1, view.getPaddingLeft());
        assertEquals(4, view.getPaddingBottom());
        assertEquals(0, new PaddingTopView(null).getPaddingTop());
    }
}
