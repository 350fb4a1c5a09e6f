/*
 * Holds readiness flags and a measured size, and sizes a header image from them. Its width is the
 * measured width once sizeReady is set, otherwise the root's current width. Its height equals the
 * content view's top.
 */
package search.header;

import android.view.View;
import android.view.ViewGroup;

/**
 * Lays a header image out against a content view inside a root: the image spans the root's width
 * and the space above the content.
 */
public final class SearchHeaderHost {
    public boolean layoutReady;
    public boolean sizeReady;
    public int measuredWidth;
    public int measuredHeight;

    /**
     * Returns true when any edge differs from its old value; the host argument is not consulted.
     */
    public static boolean hasLayoutChanged(SearchHeaderHost host, int left, int top, int right, int bottom,
                                           int oldLeft, int oldTop, int oldRight, int oldBottom) {
        return left != oldLeft || top != oldTop || right != oldRight || bottom != oldBottom;
    }

    public void updateLayout(View root, View content, View image) {
        ViewGroup.LayoutParams params = image.getLayoutParams();
        params.width = sizeReady ? measuredWidth : root.getWidth();
        // A content top of 120 px gives a 120 px tall image.
        params.height = content.getTop();
        // The params are set back on the view after being changed so that the view lays itself out
        // again.
        image.setLayoutParams(params);
    }
}
