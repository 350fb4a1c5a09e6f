/*
 * Stand-in for the vendor's libcv_image_understanding (see cv_image_understanding.c): the pixel
 * computations the JNI library libjni_cvimage_api hands ARGB pixels (Android's int colour layout) to.
 */
#ifndef CVIMAGE_H
#define CVIMAGE_H

#define CV_OK 0
#define CV_ERR_PARAM 1
#define CV_ERR_MODEL 2
#define CV_ERR_IMAGE 3

#define CV_GALLERY 0
#define CV_IQA 1
#define CV_SA 2

#define CV_MAX_LABELS 5
#define CV_FEATURE_LEN 64

typedef struct {
    const char *label;
    float score;
} cv_label;

const char *cv_version(void);
int cv_other_label_id(void);
int cv_check_model(const char *path);
int cv_classify(const int *argb, int width, int height, cv_label *out);
float cv_quality(const int *argb, int width, int height);
void cv_features(const int *argb, int width, int height, float *out);

#endif
