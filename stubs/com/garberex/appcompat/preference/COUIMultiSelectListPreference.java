package com.garberex.appcompat.preference;

import android.content.Context;
import android.util.AttributeSet;

import androidx.preference.MultiSelectListPreference;

/**
 * Stand-in for the maker's widget-library COUIMultiSelectListPreference: a plain AndroidX MultiSelectListPreference.
 */
public class COUIMultiSelectListPreference extends MultiSelectListPreference {

    public COUIMultiSelectListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
