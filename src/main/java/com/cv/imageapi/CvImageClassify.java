/*
 * Wraps a GALLERY handle that classifies bitmaps into native label arrays, and also exposes the
 * library version and the other-label id.
 */
package com.cv.imageapi;

import android.graphics.Bitmap;

import com.cv.imageapi.model.CvClassifyLabel;
import com.cv.imageapi.model.ModelType;

public class CvImageClassify extends CvHandleBase {

    public CvImageClassify(String modelPath, String hand_modelPath, String object_modelPath) {
        super();
        init(ModelType.GALLERY, modelPath, hand_modelPath, object_modelPath);
    }

    public CvClassifyLabel[] cvClassify(Bitmap image) {
        CvClassifyLabel[] cvClassifyLabels = null;
        if (preCheck(image)) {
            // Native code gets only ARGB_8888 pixels; other configs go through a mutable copy, and
            // the caller's bitmap is left as it was.
            if (image.getConfig() != Bitmap.Config.ARGB_8888) {
                image = image.copy(Bitmap.Config.ARGB_8888, true);
            }
            cvClassifyLabels = CvImageLibrary.cvClassifyImageBitmap(mCvImageHandle, image, mResultCode);
            checkResultCode();
        }
        // Null when preCheck fails; a non-OK status is only logged, so the native result is still
        // returned.
        return cvClassifyLabels;
    }

    public String getVersion() {
        return CvImageLibrary.getVersion();
    }

    public int getOtherLabelId() {
        return CvImageLibrary.getOtherLabelId();
    }
}
