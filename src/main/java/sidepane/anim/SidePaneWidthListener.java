/*
 * Animates the side pane's width through the layout's e method. The width is scaled from the
 * layout's n by the animation fraction: an offset of exactly 1.0 grows it from 0 to n, and any
 * other offset shrinks it from n to 0.
 */
package sidepane.anim;

import android.animation.ValueAnimator;

import com.garberex.appcompat.sidepane.COUISidePaneLayout;

public class SidePaneWidthListener implements ValueAnimator.AnimatorUpdateListener {

    public final COUISidePaneLayout layout;
    public final float offset;

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        int newWidth;
        float animatedFraction = valueAnimator.getAnimatedFraction();
        if (this.offset == 1.0f) {
            // For example, n = 300 at fraction 0.5 gives 150; the int cast truncates, so 0.333
            // gives 99.
            newWidth = (int) (this.layout.n * animatedFraction);
        } else {
            newWidth = (int) ((1.0f - animatedFraction) * this.layout.n);
        }
        layout.e(newWidth);
    }

    public SidePaneWidthListener(COUISidePaneLayout cOUISidePaneLayout, float offset) {
        this.layout = cOUISidePaneLayout;
        this.offset = offset;
    }
}
