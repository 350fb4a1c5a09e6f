/*
 * Checks that ProgressController marks its end state only when its ProgressAnimator finishes.
 * Ending the underlying animator sets endReached, while cancelling a restarted run clears it
 * again.
 */
package app.transition;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.anim.ProgressAnimator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ProgressControllerTest {
    @Test
    public void endStateIsReachedOnlyWhenTheProgressCompletes() {
        ProgressController controller = new ProgressController(new ProgressAnimator(300));
        controller.animator.start();
        // end jumps the inner animator straight to its final value without waiting the 300 ms.
        controller.animator.animator.end();
        assertTrue(controller.endReached);

        controller.animator.start();
        controller.animator.cancel();
        assertFalse(controller.endReached);
    }
}
