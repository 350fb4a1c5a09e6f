/*
 * Static JNI bridge whose class loading pulls in two native libraries. Handle-based methods take
 * the long returned by initHandle and write their status into slot 0 of resultCode.
 */
package com.cv.imageapi;

import android.graphics.Bitmap;

import com.cv.imageapi.model.CvClassifyLabel;

public class CvImageLibrary {
    static {
        // Runs once when the class is first used, before any native method here can be called.
        System.loadLibrary("cv_image_understanding");
        System.loadLibrary("jni_cvimage_api");
    }

    public static native void setDebug(boolean isDebug);

    public static native long initHandle(int type, String modelPath, String handModelPath, String objectModelPath, int[] resultCode);

    public static native void releaseHandle(long handle, int type, int[] resultCode);

    public static native CvClassifyLabel[] cvClassifyImageBitmap(long handle, Bitmap image, int[] resultCode);

    public static native byte[] getRGBAFromBitmap(Bitmap image);

    public static native float iqaGetScoreBitmap(long handle, Bitmap image, int[] resultCode);

    public static native float[] saGetFeaturesBitmap(long handle, Bitmap image, int[] resultCode);

    public static native String getVersion();

    public static native int getOtherLabelId();
}
