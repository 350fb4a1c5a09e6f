package com.garberex.appcompat.buttonBar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * Stand-in for the maker's widget-library dialog button bar: a LinearLayout that counts its
 * shown buttons.
 */
public class COUIButtonBarLayout extends LinearLayout {

    public COUIButtonBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getButtonCount() {
        int count = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof Button && child.getVisibility() != View.GONE) {
                count++;
            }
        }
        return count;
    }
}
