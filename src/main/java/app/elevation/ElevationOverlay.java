/*
 * Tints theme surface colors for elevation. A color whose opaque form equals the theme surface
 * gets an overlay whose opacity grows with elevation, plus a faint accent when one is configured,
 * while its own alpha is kept. Theme attributes and display density are read once in the
 * constructor and reused for every call.
 */
package app.elevation;

import android.content.Context;
import android.graphics.Color;

import androidx.core.graphics.ColorUtils;

import com.google.android.material.color.MaterialColors;
import com.google.android.material.resources.MaterialAttributes;
import com.oplus.viewtalk.R;

public class ElevationOverlay {
    /**
     * Rounds to 5 out of 255.
     */
    public static final int accentAlpha = (int) Math.round(5.1000000000000005);
    public final int accentColor;
    public final int overlayColor;
    public final float density;
    public final int surfaceColor;
    public final boolean enabled;

    public ElevationOverlay(Context context) {
        this.enabled = MaterialAttributes.resolveBoolean(context, R.attr.elevationOverlayEnabled, false);
        this.overlayColor = MaterialColors.getColor(context, R.attr.elevationOverlayColor, 0);
        this.accentColor = MaterialColors.getColor(context, R.attr.elevationOverlayAccentColor, 0);
        this.surfaceColor = MaterialColors.getColor(context, R.attr.colorSurface, 0);
        this.density = context.getResources().getDisplayMetrics().density;
    }

    public int compositeOverlay(int color, float elevation) {
        if (enabled && isThemeSurfaceColor(color)) {
            int colorAlpha = Color.alpha(color);
            // Layering works on the opaque color, and the original alpha is reapplied at the end.
            color = ColorUtils.setAlphaComponent(color, 255);
            float elevationOverlayAlphaFraction = calculateOverlayAlphaFraction(elevation);
            color = MaterialColors.layer(color, overlayColor, elevationOverlayAlphaFraction);
            if (elevationOverlayAlphaFraction > 0.0f && accentColor != 0) {
                color = ColorUtils.compositeColors(ColorUtils.setAlphaComponent(accentColor, accentAlpha), color);
            }
            return ColorUtils.setAlphaComponent(color, colorAlpha);
        } else {
            return color;
        }
    }
 
    private float calculateOverlayAlphaFraction(float elevation) {
        // Zero density or zero elevation gives no overlay, so the accent step is skipped too.
        if (density <= 0.0f || elevation <= 0.0f) {
            return 0.0f;
        } else {
            // The overlay grows logarithmically with the elevation in dp, capped at full opacity.
            float dp = elevation / density;
            // Example: elevation 8 at density 2 is 4 dp; log1p(4) is about 1.61, which gives 9.24
            // and a fraction near 0.092.
            float alphaValue = 4.5f * (float) Math.log1p(dp) + 2.0f;
            return Math.min(alphaValue / 100.0f, 1.0f);
        }
    }

    /**
     * Alpha is ignored, so translucent variants of the surface color also match.
     */
    private boolean isThemeSurfaceColor(int color) {
        return ColorUtils.setAlphaComponent(color, 255) == surfaceColor;
    }
}
