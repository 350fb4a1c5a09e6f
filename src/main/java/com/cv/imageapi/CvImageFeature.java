/*
 * Wraps an SA handle that turns a bitmap, converted to ARGB_8888 if needed, into a float feature
 * vector, or null when preCheck rejects the input.
 */
package com.cv.imageapi;

import android.graphics.Bitmap;
import android.util.Log;

import com.cv.imageapi.model.ModelType;

public class CvImageFeature extends CvHandleBase {

    public CvImageFeature(String modelPath) {
        super();
        init(ModelType.SA, modelPath);
    }

    public float[] cvGetFeature(Bitmap image) { //输入Bitmap类型的图片，根据图片再提取特点。
        float[] feature = null;
        if (preCheck(image)) {
            if (image.getConfig() != Bitmap.Config.ARGB_8888) {
                image = image.copy(Bitmap.Config.ARGB_8888, true);
            }
            Log.d(TAG,"Extract feature...");
            // A non-OK status is logged afterwards but does not replace the returned array.
            feature = CvImageLibrary.saGetFeaturesBitmap(mCvImageHandle, image, mResultCode);
            Log.d(TAG,"Extract feature Done");
            checkResultCode();
        }
        return feature;
    }

    public String getVersion() {
        return CvImageLibrary.getVersion();
    }
}
