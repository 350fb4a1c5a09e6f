package com.garberex.appcompat.preference;

import android.content.Context;
import android.util.AttributeSet;

import androidx.preference.ListPreference;

/**
 * Stand-in for the maker's widget-library COUIActivityDialogPreference: a plain AndroidX ListPreference.
 */
public class COUIActivityDialogPreference extends ListPreference {

    public COUIActivityDialogPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
