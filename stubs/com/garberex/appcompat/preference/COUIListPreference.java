package com.garberex.appcompat.preference;

import android.content.Context;
import android.util.AttributeSet;

import androidx.preference.ListPreference;

/**
 * Stand-in for the maker's widget-library COUIListPreference: a plain AndroidX ListPreference.
 */
public class COUIListPreference extends ListPreference {

    public COUIListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
