/*
 * One label and its score. toString joins them with a colon, so ("cat", 0.9f) prints as "cat:0.9".
 * Both fields are public and can be changed after construction.
 */
package com.cv.imageapi.model;

/**
 * One classification result; the native side builds it through the (String, float) constructor.
 */
public class CvClassifyLabel {
    public String mLabel;
    public float mScore;

    public CvClassifyLabel(String label, float score) {
        mLabel = label;
        mScore = score;
    }

    @Override
    public String toString() {
        return mLabel + ":" + mScore;
    }
}
