/*
 * Wraps an IQA handle that scores a bitmap in native code, converting it to ARGB_8888 first when
 * needed.
 */
package com.cv.imageapi;

import android.graphics.Bitmap;

import com.cv.imageapi.model.ModelType;

public class CvImageQualityAssessment extends CvHandleBase {

    public CvImageQualityAssessment(String modelPath) {
        super();
        init(ModelType.IQA, modelPath);
    }

    public float cvGetScore(Bitmap image) {
        // Callers get -1 when preCheck rejects the image or handle; otherwise the native score
        // replaces it, even with a non-OK status.
        float score = -1;
        if (preCheck(image)) {
            if (image.getConfig() != Bitmap.Config.ARGB_8888) {
                image = image.copy(Bitmap.Config.ARGB_8888, true);
            }
            score = CvImageLibrary.iqaGetScoreBitmap(mCvImageHandle, image, mResultCode);
            checkResultCode();
        }
        return score;
    }

    public String getVersion() {
        return CvImageLibrary.getVersion();
    }
}
