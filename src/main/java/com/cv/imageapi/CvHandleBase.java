/*
 * Owns one native image-analysis handle. init creates it through CvImageLibrary and stores zero
 * when creation fails. The preCheck overloads then gate later native calls on a live handle and a
 * usable image. Native status comes back in mResultCode and is only logged. release zeroes the
 * handle, so a repeated release or the finalize call does nothing afterwards.
 */
package com.cv.imageapi;

import android.graphics.Bitmap;
import android.util.Log;

import com.cv.imageapi.model.ModelType;
import com.cv.imageapi.model.ResultCode;

public abstract class CvHandleBase {

    public long mCvImageHandle;
    /**
     * One-slot out-parameter that native calls write their status into; slot 0 is overwritten by
     * each call on this instance.
     */
    public int[] mResultCode = new int[1];
    /**
     * Static, so every instance logs under the tag set by the latest init; it stays unset until an
     * init with GALLERY, IQA or SA.
     */
    public static String TAG;
    public ModelType modelType = null;

    public void checkResultCode() {
        checkResultCode(mResultCode[0]);
    }

    public void checkResultCode(int ret) {
        if (ret != ResultCode.OK.getValue()) {
            Log.e(TAG, "Calling native method failed! ResultCode=" + ret);
        }
    }

    @Override
    public void finalize() {
        release();
    }

    public void init(ModelType type, String modelPath) {
        // Only this overload frees a live handle first; the four-path overload overwrites
        // mCvImageHandle directly.
        if (isHandleInitialized()) {
            release();
        }
        init(type, modelPath, null, null);
    }

    public void init(ModelType type, String face_modelPath, String hand_modelPath, String object_modelPath) {//类别判断

        this.modelType = type;

        switch (type) {//按类型设置日志标签
            case GALLERY:
                TAG = "CvImageClassify";
                break;
            case IQA:
                TAG = "CvIQA";
                break;
            case SA:
                TAG = "CvImageFeature";
                break;
            default:
                break;
        }

        mCvImageHandle = CvImageLibrary.initHandle(type.getValue(), face_modelPath, hand_modelPath, object_modelPath, mResultCode);
        checkResultCode();
        if (mResultCode[0] != ResultCode.OK.getValue()) {
            mCvImageHandle = 0;
            Log.e(TAG, "Create handle fail, error code is " + mResultCode[0]);
        }
    }

    public boolean isHandleInitialized() {
        return mCvImageHandle != 0;
    }

    public boolean preCheck(Bitmap image) {

        String logInfo = "";
        // The image is tested before the handle, so a null image logs its own message even when
        // the handle is also zero.
        if (image == null || image.isRecycled()) {
            logInfo = "Image is null or recycled!!!";
        } else if (!isHandleInitialized()) {
            logInfo = "Handle is NULL!!!";
        } else {
            return true;
        }
        Log.e(TAG, logInfo);
        return false;
    }

    public boolean preCheck(byte[] image) {
        String logInfo = "";
        if (image == null) {
            logInfo = "Image is NULL!!!";
        } else if (!isHandleInitialized()) {
            logInfo = "Handle is NULL!!!";
        } else {
            return true;
        }
        Log.e(TAG, logInfo);
        return false;
    }

    public void release(){
        releaseHandle();
    }

    public void releaseHandle(){
        if (!isHandleInitialized()){
            return;
        }

        // Passes the model type init recorded with the handle; zeroing afterwards makes a second
        // call return early.
        CvImageLibrary.releaseHandle(mCvImageHandle, modelType.getValue(), mResultCode);
        mCvImageHandle = 0;
    }
}
