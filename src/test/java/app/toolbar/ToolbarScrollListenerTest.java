/*
 * Checks that ToolbarScrollListener passes every scroll change to SecondToolbarBehavior. The
 * behaviour sets the divider's alpha to the scroll offset over a 50 px range, capped at 1.
 */
package app.toolbar;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;

import com.garberex.appcompat.behavior.SecondToolbarBehavior;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ToolbarScrollListenerTest {
    @Test
    public void everyScrollUpdatesTheToolbarDivider() {
        Context app = RuntimeEnvironment.getApplication();
        View content = new View(app);
        View divider = new View(app);
        content.setOnScrollChangeListener(
                new ToolbarScrollListener(new SecondToolbarBehavior(content, divider, 50)));
        content.scrollTo(0, 25);
        // 25 / 50 = 0.5.
        assertEquals(0.5f, divider.getAlpha(), 0f);
        content.scrollTo(0, 80);
        // 80 / 50 exceeds 1, so the alpha is capped at 1.
        assertEquals(1f, divider.getAlpha(), 0f);
    }
}
