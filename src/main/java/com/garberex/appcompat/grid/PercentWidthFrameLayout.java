/*
 * A FrameLayout that, while percentIndentEnabled, reworks its horizontal layout on every onMeasure
 * from the visible window frame and an integer resource. Mode 1 forces its own measured width, and
 * other modes pad each child equally on left and right. Five styled attributes are read once in
 * the constructor, and setPercentIndentEnabled triggers a new layout pass.
 */
package com.garberex.appcompat.grid;

import app.icons.StringSanitizer;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.activity.i_2;

public class PercentWidthFrameLayout extends FrameLayout {
    public boolean maxWidthLimited;
    public boolean percentIndentEnabled;
    public int percentBase;
    public int percentResId;
    public int percentMode;
    /**
     * The layout's own padding, captured once and written onto children in mode 0 when the percent
     * condition fails.
     */
    public int paddingEndOrig;
    public int paddingStartOrig;

    public PercentWidthFrameLayout(Context context) {
        this(context, null);
    }

    public PercentWidthFrameLayout(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public PercentWidthFrameLayout(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        percentMode = 0;
        percentIndentEnabled = true;
        maxWidthLimited = false;
        if (getContext() != null) {
            // Attribute indices: 0 resource id, 1 enable flag, 2 mode, 3 base, 4 max-width limit;
            // the defaults above remain if the context is null.
            TypedArray array = getContext().obtainStyledAttributes(attributeSet, StringSanitizer.RestrictWidthConstraintLayout);
            percentResId = array.getResourceId(0, 0);
            percentBase = array.getInteger(3, 0);
            percentIndentEnabled = array.getBoolean(1, true);
            percentMode = array.getInt(2, 0);
            maxWidthLimited = array.getBoolean(4, false);

            paddingStartOrig = getPaddingStart();
            paddingEndOrig = getPaddingEnd();

            array.recycle();

        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (percentIndentEnabled) {
            Rect rect = new Rect();
            getWindowVisibleDisplayFrame(rect);
            // With no resource id the value is 0, which fails the check below and skips the
            // percent layout.
            int resId = percentResId > 0 ? getResources().getInteger(percentResId) : 0;
            // Also skipped when the frame has no width yet or the parent offers more width than
            // the visible frame.
            if (resId > 0 && rect.width() > 0 && MeasureSpec.getSize(widthMeasureSpec) <= rect.width()) {
                if (percentMode == 1) {
                    int elementMaxWidth = (int) i_2.c(rect.width(), resId,
                            i_2.m(getContext()), percentBase, getContext());
                    // Example: i_2.c yields 900 and the spec is AT_MOST 720, so the layout is
                    // measured EXACTLY at 720; an UNSPECIFIED spec keeps 900.
                    if (maxWidthLimited) {
                        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
                        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
                        if (widthSize > 0 && (widthMode == MeasureSpec.EXACTLY || widthMode == MeasureSpec.AT_MOST)) {
                            elementMaxWidth = Math.min(elementMaxWidth, widthSize);
                        }
                    }
                    widthMeasureSpec = MeasureSpec.makeMeasureSpec(elementMaxWidth, MeasureSpec.EXACTLY);
                } else {
                    // Center the children by padding both sides equally
                    int totalWidth = rect.width();
                    int colNum = i_2.m(getContext());
                    int elementMaxWidth = (int) i_2.c(rect.width(), resId, colNum, percentBase, getContext());
                    // Example: a 1080 frame and a width of 840 give 120 px per side; integer
                    // division drops an odd leftover pixel.
                    int w = (totalWidth - elementMaxWidth) / 2;
                    for (int i = 0; i < getChildCount(); i++) {
                        getChildAt(i).setPadding(w, getChildAt(i).getPaddingTop(), w, getChildAt(i).getPaddingBottom());
                    }
                }
            } else if (percentMode == 0) {
                // Modes other than 0 and 1 leave child padding as last set when the condition
                // fails.
                for (int i = 0; i < getChildCount(); i++) {
                    getChildAt(i).setPadding(paddingStartOrig, getChildAt(i).getPaddingTop(), paddingEndOrig, getChildAt(i).getPaddingBottom());
                }
            }
        }
        // Runs after the padding changes, so children are measured with the new padding in this
        // same pass.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setPercentIndentEnabled(boolean percentIndentEnabled) {
        this.percentIndentEnabled = percentIndentEnabled;
        // Disabling only stops further changes; padding already set on children stays.
        requestLayout();
    }
}
