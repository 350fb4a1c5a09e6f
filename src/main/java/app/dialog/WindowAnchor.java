package app.dialog;

import android.view.View;
import android.view.Window;

/**
 * Simple container class that ties together a {@link Window} and a {@link View}
 * which can be used as an anchor for positioning dialogs or overlays.
 */
public class WindowAnchor {
    /**
     * The {@link Window} being positioned.
     */
    public Window window;

    /**
     * The {@link View} used as the anchor for determining overlay position.
     */
    public View anchorView;
}
