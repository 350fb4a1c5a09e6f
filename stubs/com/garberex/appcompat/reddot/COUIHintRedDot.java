package com.garberex.appcompat.reddot;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Stand-in for the maker's widget-library red dot: a text view drawing nothing in mode 0, a plain
 * red dot in mode 1 and the point number on a red pill in mode 2.
 */
public class COUIHintRedDot extends AppCompatTextView {

    private int pointNumber;
    private int pointMode;

    public COUIHintRedDot(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setPointMode(0);
    }

    public void setPointNumber(int number) {
        pointNumber = number;
        setPointMode(pointMode);
    }

    public void setPointMode(int mode) {
        pointMode = mode;
        setText(mode == 2 ? String.valueOf(pointNumber) : "");
        if (mode == 0) {
            setBackground(null);
        } else {
            GradientDrawable dot = new GradientDrawable();
            dot.setColor(Color.RED);
            dot.setCornerRadius(Float.MAX_VALUE);
            setBackground(dot);
        }
    }
}
