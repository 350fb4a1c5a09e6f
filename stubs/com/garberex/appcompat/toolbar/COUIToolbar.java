package com.garberex.appcompat.toolbar;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.Toolbar;

/**
 * Stand-in for the maker's widget-library toolbar: a plain AppCompat Toolbar.
 */
public class COUIToolbar extends Toolbar {

    public COUIToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
