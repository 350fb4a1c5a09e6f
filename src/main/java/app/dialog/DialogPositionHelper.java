package app.dialog;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;

import app.util.ActivityWindowUtils;

/**
 * Static helpers for positioning a dialog window relative to an anchor view.
 */
public class DialogPositionHelper {

    /**
     * Positions the window so it is horizontally centred on the anchor and placed
     * below it, or above it when there is not enough room below.
     *
     * <p>Both coordinates are clamped so the window stays inside the first child of
     * the anchor's root view. The top system window inset is subtracted from the
     * vertical position unless the context is an activity for which
     * {@link ActivityWindowUtils#ignoresTopInset(Activity)} returns true.</p>
     */
    public static void adjustWindowPosition(Window window, View anchor) {
        // The root view must be a ViewGroup with at least one child, and positions are clamped to
        // that child.
        View container =
                ((ViewGroup) anchor.getRootView())
                        .getChildAt(0);

        Rect anchorRect  = getLocationRect(anchor);
        Rect screenRect  = getLocationRect(container);
        getLocationRect(window.getDecorView());

        // getRootWindowInsets returns null for a view that is not attached, so the container must
        // be attached.
        WindowInsets insets =
                container.getRootWindowInsets();

        int top  = insets.getSystemWindowInsetTop();
        int left = insets.getSystemWindowInsetLeft();

        int dw = window.getDecorView().getMeasuredWidth();
        int dh = window.getDecorView().getMeasuredHeight();

        // For an anchor from 100 to 300 with dw 120 and left inset 0, x is 200 - 60 = 140. It is
        // then clamped to [0, screenRect.right - dw].
        int x = clamp(
                (anchorRect.left + anchorRect.right) / 2 - dw / 2 - left,
                0,
                screenRect.right - dw
        );

        int y = anchorRect.bottom;
        // The window flips above the anchor when its height exceeds the space below. For example,
        // dh 400 with 300px below puts y at anchor top - 400.
        if (dh > screenRect.bottom - anchorRect.bottom) {
            y = anchorRect.top - dh;
        }
        if(container.getContext() instanceof Activity && ActivityWindowUtils.ignoresTopInset((Activity) container.getContext())){
            // the position is used without subtracting the top inset
        } else {
            y -= top; // subtract the top system window inset
        }
        // The clamp keeps the whole window height inside the container. When the window is taller
        // than the container, y becomes 0.
        y = clamp(y, 0, screenRect.bottom - dh);

        WindowManager.LayoutParams lp =
                window.getAttributes();

        lp.x = x;
        lp.y = y;

        window.setAttributes(lp);
    }

    public static Rect getLocationRect(View container) {
        int[] screenCoords = new int[2];
        container.getLocationOnScreen(screenCoords);

        return new Rect(
                screenCoords[0],
                screenCoords[1],
                screenCoords[0] + container.getMeasuredWidth(),
                screenCoords[1] + container.getMeasuredHeight()
        );
    }

    /**
     * When max is below min, min wins: clamp(5, 0, -10) returns 0.
     */
    public static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(value, max));
    }
}
