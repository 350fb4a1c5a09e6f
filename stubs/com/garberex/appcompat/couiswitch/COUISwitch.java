package com.garberex.appcompat.couiswitch;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.SwitchCompat;

/**
 * Stand-in for the maker's widget-library switch: a plain AppCompat SwitchCompat.
 */
public class COUISwitch extends SwitchCompat {

    public COUISwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
