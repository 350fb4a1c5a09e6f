package com.garberex.appcompat.cardlist;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

/**
 * Stand-in for the maker's widget-library card-list background: a row of a card-styled list gets
 * a card background rounded by its position type (1 first, 2 middle, 3 last, 4 single).
 */
public class CardListItemBackground {

    public static void set(View view, int positionType) {
        float r = 16 * view.getResources().getDisplayMetrics().density;
        float top = positionType == 1 || positionType == 4 ? r : 0;
        float bottom = positionType == 3 || positionType == 4 ? r : 0;
        GradientDrawable card = new GradientDrawable();
        card.setColor(Color.WHITE);
        card.setCornerRadii(new float[] {top, top, top, top, bottom, bottom, bottom, bottom});
        view.setBackground(card);
    }
}
