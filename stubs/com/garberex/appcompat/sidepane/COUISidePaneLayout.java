package com.garberex.appcompat.sidepane;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Stand-in for the maker UI library's side-pane layout: the side pane is the first child; only
 * the members the app's side-pane animation listeners use.
 */
public class COUISidePaneLayout extends FrameLayout {
    /** 1 while the pane opens, 0 while it closes. */
    public int u = -1;
    /** How far the pane slides. */
    public int o;
    /** The pane's full width. */
    public int n;

    public COUISidePaneLayout(Context context) {
        super(context);
    }

    /** Whether the layout runs right to left. */
    public boolean c() {
        return getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    /** Sets the side pane's width. */
    public void e(int width) {
        View pane = getChildAt(0);
        if (pane != null) {
            ViewGroup.LayoutParams params = pane.getLayoutParams();
            params.width = width;
            pane.setLayoutParams(params);
        }
    }
}
