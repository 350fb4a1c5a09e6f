/*
 * Compares ElevationOverlay with Material's ElevationOverlayProvider under the dark
 * MaterialComponents theme. At elevation 8, the theme surface colour gets the same overlay that
 * Material computes. At elevation 0, and for any colour other than the surface colour, the input
 * comes back unchanged.
 */
package app.elevation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Context;
import android.view.ContextThemeWrapper;

import com.google.android.material.elevation.ElevationOverlayProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ElevationOverlayTest {
    @Test
    public void tintsOnlyTheThemeSurfaceColour() {
        Context dark = new ContextThemeWrapper(RuntimeEnvironment.getApplication(),
                com.google.android.material.R.style.Theme_MaterialComponents);
        ElevationOverlay overlay = new ElevationOverlay(dark);
        ElevationOverlayProvider material = new ElevationOverlayProvider(dark);
        // compositeOverlay takes the colour to tint and an elevation; surfaceColor holds the theme
        // surface colour the overlay compares against.
        int tinted = overlay.compositeOverlay(overlay.surfaceColor, 8f);
        assertNotEquals(overlay.surfaceColor, tinted);
        assertEquals(material.compositeOverlayWithThemeSurfaceColorIfNeeded(8f), tinted);
        assertEquals(overlay.surfaceColor, overlay.compositeOverlay(overlay.surfaceColor, 0f));
        assertEquals(0xff00ff00, overlay.compositeOverlay(0xff00ff00, 8f));
    }
}
