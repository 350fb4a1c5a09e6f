package com.garberex.appcompat.grid;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Stand-in for the maker's widget-library percent-width list: a plain RecyclerView.
 */
public class COUIPercentWidthRecyclerView extends RecyclerView {

    public COUIPercentWidthRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
