package com.garberex.appcompat.cardlist;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Stand-in for the maker's widget-library card-list row layout: a plain LinearLayout (its card
 * background comes from CardListItemBackground).
 */
public class COUICardListSelectedItemLayout extends LinearLayout {

    public COUICardListSelectedItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
