/*
 * Checks ColorStates.createColorStateList. Enabled states, pressed or not, get the first colour,
 * and an empty state set gets the second.
 */
package app.color;

import static org.junit.Assert.assertEquals;

import android.content.res.ColorStateList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ColorStatesTest {
    @Test
    public void homeColourWhenDisabledVariantOtherwise() {
        ColorStateList tint = ColorStates.createColorStateList(0xff2196f3, 0xff9e9e9e);
        int enabled = android.R.attr.state_enabled;
        assertEquals(0xff2196f3, tint.getColorForState(new int[]{enabled}, 0));
        assertEquals(0xff2196f3, tint.getColorForState(new int[]{enabled, android.R.attr.state_pressed}, 0));
        // An empty state array has no state_enabled, so it gets the second colour.
        assertEquals(0xff9e9e9e, tint.getColorForState(new int[0], 0));
    }
}
