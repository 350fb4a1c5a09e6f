/*
 * Reads and writes one top margin across a list of weakly held views, so an animation can drive it
 * without keeping the views alive. getTopMargin returns the margin of the first live view that has
 * margin layout params, so when views disagree the first one wins. setTopMargin writes the value
 * to every such view.
 */
package app.view.padding;

import android.view.View;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Animatable top margin of the held views.
 */
public final class TopMarginView {
    public List<WeakReference<View>> views;

    public int getTopMargin() {
        if (views != null) {
            for (WeakReference<View> ref : views) {
                View view = ref.get();
                if (view != null && view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                    return ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).topMargin;
                }
            }
        }
        // Gives 0 when the list is null or empty, or holds no live view with margin params.
        return 0;
    }

    public void setTopMargin(int topMargin) {
        if (views != null) {
            for (WeakReference<View> ref : views) {
                View view = ref.get();
                if (view != null && view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
                    params.topMargin = topMargin;
                    // setLayoutParams is called again with the same object so that the view asks
                    // for a new layout; changing the field alone wouldn't do that.
                    view.setLayoutParams(params);
                }
            }
        }
    }
}
