/*
 * Slides the side pane layout's first child horizontally in step with a ValueAnimator's value. The
 * layout's u field picks the direction: with 1 the translation grows from 0 to the full distance,
 * and with 0 it shrinks back to 0. Any other value leaves the child alone. The result of c() sets
 * the sign of the distance o.
 */
package sidepane.anim;

import android.animation.ValueAnimator;
import android.view.View;

import com.garberex.appcompat.sidepane.COUISidePaneLayout;

public class SidePaneSlideListener implements ValueAnimator.AnimatorUpdateListener {

    public final COUISidePaneLayout layout;

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        // With no first child there is nothing to move.
        if (this.layout.getChildAt(0) == null) {
            return;
        }
        if (this.layout.u == 1) {
            View childAt = this.layout.getChildAt(0);
            float distance = this.layout.c() ? this.layout.o : -this.layout.o;
                // For example, a value of 0.25 with distance 200 gives a translation of 50.
                childAt.setTranslationX(((Float) valueAnimator.getAnimatedValue()) * distance);
            } else if (this.layout.u == 0) {
                View childAt2 = this.layout.getChildAt(0);
                float distance2 = this.layout.c() ? this.layout.o : -this.layout.o;
                // For example, a value of 0.25 with distance 200 gives a translation of 150.
                childAt2.setTranslationX((1.0f - ((Float) valueAnimator.getAnimatedValue())) * distance2);
            }
    }

    public SidePaneSlideListener(COUISidePaneLayout cOUISidePaneLayout) {
        this.layout = cOUISidePaneLayout;
    }
}
