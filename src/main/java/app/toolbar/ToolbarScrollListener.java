package app.toolbar;

import android.view.View;

import com.garberex.appcompat.behavior.SecondToolbarBehavior;

/**
 *
 * Scroll listener that notifies the toolbar behavior on every scroll change
 *
 */
public class ToolbarScrollListener implements View.OnScrollChangeListener {

    public final SecondToolbarBehavior behavior;


    public ToolbarScrollListener(SecondToolbarBehavior behavior) {
        this.behavior = behavior;
    }


    @Override
    public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // Every scroll change is forwarded, even one where the old and new offsets are equal. The
        // offsets themselves are ignored.
        behavior.updateDivider();
    }

}
