/*
 * Stand-in for the vendor's native libjni_cvimage_api.so, which can't be had: the JNI side of
 * com.cv.imageapi.CvImageLibrary. Reads a bitmap's pixels back through Bitmap.getWidth/getHeight/
 * getPixels and hands them to the computations of the libcv_image_understanding stand-in.
 * A handle is a malloc'd record of the model type; model files are checked to be readable.
 */
#include <jni.h>
#include <stdio.h>
#include <stdint.h>
#include <stdlib.h>
#include "cvimage.h"

typedef struct {
    int type;
} cv_handle;

static int debug;

static void set_code(JNIEnv *env, jintArray code, int value) {
    if (code != NULL && (*env)->GetArrayLength(env, code) > 0)
        (*env)->SetIntArrayRegion(env, code, 0, 1, &value);
}

/* Returns the ARGB pixels (free with free()) or NULL; width and height are written back. */
static int *read_pixels(JNIEnv *env, jobject bitmap, int *width, int *height) {
    jclass cls;
    jintArray array;
    int *pixels;
    if (bitmap == NULL) return NULL;
    cls = (*env)->GetObjectClass(env, bitmap);
    *width = (*env)->CallIntMethod(env, bitmap, (*env)->GetMethodID(env, cls, "getWidth", "()I"));
    *height = (*env)->CallIntMethod(env, bitmap, (*env)->GetMethodID(env, cls, "getHeight", "()I"));
    if ((*env)->ExceptionCheck(env) || *width <= 0 || *height <= 0) {
        (*env)->ExceptionClear(env);
        return NULL;
    }
    array = (*env)->NewIntArray(env, *width * *height);
    if (array == NULL) return NULL;
    (*env)->CallVoidMethod(env, bitmap, (*env)->GetMethodID(env, cls, "getPixels", "([IIIIIII)V"),
                           array, 0, *width, 0, 0, *width, *height);
    if ((*env)->ExceptionCheck(env)) {
        (*env)->ExceptionClear(env);
        return NULL;
    }
    pixels = malloc(sizeof(int) * (size_t) *width * *height);
    (*env)->GetIntArrayRegion(env, array, 0, *width * *height, (jint *) pixels);
    (*env)->DeleteLocalRef(env, array);
    return pixels;
}

/* The handle as a record of the expected type, else NULL with CV_ERR_PARAM written. */
static cv_handle *handle_of(JNIEnv *env, jlong handle, int type, jintArray code) {
    cv_handle *h = (cv_handle *) (intptr_t) handle;
    if (h == NULL || h->type != type) {
        set_code(env, code, CV_ERR_PARAM);
        return NULL;
    }
    return h;
}

JNIEXPORT void JNICALL Java_com_cv_imageapi_CvImageLibrary_setDebug(JNIEnv *env, jclass cls, jboolean on) {
    debug = on;
}

JNIEXPORT jlong JNICALL Java_com_cv_imageapi_CvImageLibrary_initHandle(JNIEnv *env, jclass cls, jint type,
        jstring model, jstring hand, jstring object, jintArray code) {
    jstring paths[3] = {model, hand, object};
    int i, rc = CV_OK;
    cv_handle *h;
    if (type < CV_GALLERY || type > CV_SA || model == NULL) {
        set_code(env, code, CV_ERR_PARAM);
        return 0;
    }
    for (i = 0; i < 3 && rc == CV_OK; i++) {
        const char *path;
        if (paths[i] == NULL) continue;
        path = (*env)->GetStringUTFChars(env, paths[i], NULL);
        rc = cv_check_model(path);
        if (debug) fprintf(stderr, "cvimage: model %s -> %d\n", path, rc);
        (*env)->ReleaseStringUTFChars(env, paths[i], path);
    }
    set_code(env, code, rc);
    if (rc != CV_OK) return 0;
    h = malloc(sizeof(cv_handle));
    h->type = type;
    return (jlong) (intptr_t) h;
}

JNIEXPORT void JNICALL Java_com_cv_imageapi_CvImageLibrary_releaseHandle(JNIEnv *env, jclass cls, jlong handle,
        jint type, jintArray code) {
    cv_handle *h = handle_of(env, handle, type, code);
    if (h == NULL) return;
    free(h);
    set_code(env, code, CV_OK);
}

JNIEXPORT jobjectArray JNICALL Java_com_cv_imageapi_CvImageLibrary_cvClassifyImageBitmap(JNIEnv *env, jclass cls,
        jlong handle, jobject bitmap, jintArray code) {
    cv_label labels[CV_MAX_LABELS];
    int width, height, n, i;
    int *pixels;
    jclass label_cls;
    jmethodID ctor;
    jobjectArray result;
    if (handle_of(env, handle, CV_GALLERY, code) == NULL) return NULL;
    pixels = read_pixels(env, bitmap, &width, &height);
    if (pixels == NULL) {
        set_code(env, code, CV_ERR_IMAGE);
        return NULL;
    }
    n = cv_classify(pixels, width, height, labels);
    free(pixels);
    label_cls = (*env)->FindClass(env, "com/cv/imageapi/model/CvClassifyLabel");
    ctor = (*env)->GetMethodID(env, label_cls, "<init>", "(Ljava/lang/String;F)V");
    result = (*env)->NewObjectArray(env, n, label_cls, NULL);
    for (i = 0; i < n; i++) {
        jstring name = (*env)->NewStringUTF(env, labels[i].label);
        jobject label = (*env)->NewObject(env, label_cls, ctor, name, (jfloat) labels[i].score);
        (*env)->SetObjectArrayElement(env, result, i, label);
        (*env)->DeleteLocalRef(env, name);
        (*env)->DeleteLocalRef(env, label);
    }
    set_code(env, code, CV_OK);
    return result;
}

JNIEXPORT jbyteArray JNICALL Java_com_cv_imageapi_CvImageLibrary_getRGBAFromBitmap(JNIEnv *env, jclass cls,
        jobject bitmap) {
    int width, height, i;
    int *pixels = read_pixels(env, bitmap, &width, &height);
    jbyte *rgba;
    jbyteArray result;
    if (pixels == NULL) return NULL;
    rgba = malloc((size_t) width * height * 4);
    for (i = 0; i < width * height; i++) {
        rgba[4 * i] = (jbyte) (pixels[i] >> 16);
        rgba[4 * i + 1] = (jbyte) (pixels[i] >> 8);
        rgba[4 * i + 2] = (jbyte) pixels[i];
        rgba[4 * i + 3] = (jbyte) (pixels[i] >> 24);
    }
    free(pixels);
    result = (*env)->NewByteArray(env, width * height * 4);
    (*env)->SetByteArrayRegion(env, result, 0, width * height * 4, rgba);
    free(rgba);
    return result;
}

JNIEXPORT jfloat JNICALL Java_com_cv_imageapi_CvImageLibrary_iqaGetScoreBitmap(JNIEnv *env, jclass cls,
        jlong handle, jobject bitmap, jintArray code) {
    int width, height;
    int *pixels;
    float score;
    if (handle_of(env, handle, CV_IQA, code) == NULL) return -1;
    pixels = read_pixels(env, bitmap, &width, &height);
    if (pixels == NULL) {
        set_code(env, code, CV_ERR_IMAGE);
        return -1;
    }
    score = cv_quality(pixels, width, height);
    free(pixels);
    set_code(env, code, CV_OK);
    return score;
}

JNIEXPORT jfloatArray JNICALL Java_com_cv_imageapi_CvImageLibrary_saGetFeaturesBitmap(JNIEnv *env, jclass cls,
        jlong handle, jobject bitmap, jintArray code) {
    float feature[CV_FEATURE_LEN];
    int width, height;
    int *pixels;
    jfloatArray result;
    if (handle_of(env, handle, CV_SA, code) == NULL) return NULL;
    pixels = read_pixels(env, bitmap, &width, &height);
    if (pixels == NULL) {
        set_code(env, code, CV_ERR_IMAGE);
        return NULL;
    }
    cv_features(pixels, width, height, feature);
    free(pixels);
    result = (*env)->NewFloatArray(env, CV_FEATURE_LEN);
    (*env)->SetFloatArrayRegion(env, result, 0, CV_FEATURE_LEN, feature);
    set_code(env, code, CV_OK);
    return result;
}

JNIEXPORT jstring JNICALL Java_com_cv_imageapi_CvImageLibrary_getVersion(JNIEnv *env, jclass cls) {
    return (*env)->NewStringUTF(env, cv_version());
}

JNIEXPORT jint JNICALL Java_com_cv_imageapi_CvImageLibrary_getOtherLabelId(JNIEnv *env, jclass cls) {
    return cv_other_label_id();
}
