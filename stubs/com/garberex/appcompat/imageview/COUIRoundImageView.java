package com.garberex.appcompat.imageview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Stand-in for the maker's widget-library round-cornered image view: a plain AppCompatImageView.
 */
public class COUIRoundImageView extends AppCompatImageView {

    public COUIRoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
