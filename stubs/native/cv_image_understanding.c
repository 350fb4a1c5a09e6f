/*
 * Stand-in for the vendor's native libcv_image_understanding.so, which can't be had: no trained
 * models, only plain pixel statistics over the ARGB pixels of a bitmap.
 * - labels: the image's dominant colours (share of pixels) and its brightness
 * - quality: contrast (luma standard deviation) and sharpness (mean absolute Laplacian)
 * - features: a 4x4x4 RGB colour histogram, L2-normalised, so 1 - dot product is a distance
 * Model files are only checked to be readable at their path.
 */
#include <math.h>
#include <stdio.h>
#include "cvimage.h"

enum { BLACK, WHITE, GRAY, RED, ORANGE, YELLOW, GREEN, CYAN, BLUE, PURPLE, PINK, N_COLOURS };
static const char *names[] = {"black", "white", "gray", "red", "orange", "yellow", "green", "cyan",
                              "blue", "purple", "pink", "other", "bright", "dark"};
#define OTHER 11
#define BRIGHT 12
#define DARK 13

const char *cv_version(void) { return "cvimage-standin-1.0"; }

int cv_other_label_id(void) { return OTHER; }

int cv_check_model(const char *path) {
    FILE *f;
    if (path == NULL || (f = fopen(path, "rb")) == NULL) return CV_ERR_MODEL;
    fclose(f);
    return CV_OK;
}

static void rgb(int c, int *r, int *g, int *b) {
    *r = (c >> 16) & 0xff; *g = (c >> 8) & 0xff; *b = c & 0xff;
}

static float luma(int c) {
    int r, g, b;
    rgb(c, &r, &g, &b);
    return 0.299f * r + 0.587f * g + 0.114f * b;
}

static int colour_of(int c) {
    int r, g, b, max, min;
    float h;
    rgb(c, &r, &g, &b);
    max = r > g ? (r > b ? r : b) : (g > b ? g : b);
    min = r < g ? (r < b ? r : b) : (g < b ? g : b);
    if (max < 50) return BLACK;
    if (max - min < 0.2f * max) return min > 200 ? WHITE : GRAY;
    if (max == r) h = 60.0f * (g - b) / (max - min);
    else if (max == g) h = 60.0f * (b - r) / (max - min) + 120.0f;
    else h = 60.0f * (r - g) / (max - min) + 240.0f;
    if (h < 0) h += 360.0f;
    if (h < 20 || h >= 330) return RED;
    if (h < 45) return ORANGE;
    if (h < 70) return YELLOW;
    if (h < 170) return GREEN;
    if (h < 200) return CYAN;
    if (h < 260) return BLUE;
    if (h < 300) return PURPLE;
    return PINK;
}

/* Fills out with up to CV_MAX_LABELS labels, highest score first; returns how many. */
int cv_classify(const int *argb, int width, int height, cv_label *out) {
    long count[N_COLOURS] = {0};
    long n = (long) width * height, i;
    double sum = 0;
    int k, j, used = 0;
    float mean, top = 0;
    for (i = 0; i < n; i++) {
        count[colour_of(argb[i])]++;
        sum += luma(argb[i]);
    }
    for (k = 0; k < N_COLOURS; k++) {
        float share = (float) count[k] / n;
        if (share > top) top = share;
        if (share >= 0.1f && used < CV_MAX_LABELS - 1) {
            out[used].label = names[k];
            out[used++].score = share;
        }
    }
    if (used == 0) {
        out[used].label = names[OTHER];
        out[used++].score = top;
    }
    mean = (float) (sum / n / 255.0);
    if (mean > 0.6f) {
        out[used].label = names[BRIGHT];
        out[used++].score = mean;
    } else if (mean < 0.4f) {
        out[used].label = names[DARK];
        out[used++].score = 1.0f - mean;
    }
    for (k = 1; k < used; k++) { /* insertion sort, descending score */
        cv_label l = out[k];
        for (j = k - 1; j >= 0 && out[j].score < l.score; j--) out[j + 1] = out[j];
        out[j + 1] = l;
    }
    return used;
}

/* 0..1: half contrast, half sharpness. */
float cv_quality(const int *argb, int width, int height) {
    long n = (long) width * height, i;
    double sum = 0, sq = 0, lap = 0;
    float contrast, sharpness = 0;
    int x, y;
    for (i = 0; i < n; i++) {
        float l = luma(argb[i]);
        sum += l;
        sq += l * l;
    }
    contrast = (float) sqrt(fmax(0.0, sq / n - (sum / n) * (sum / n))) / 64.0f;
    if (width > 2 && height > 2) {
        for (y = 1; y < height - 1; y++)
            for (x = 1; x < width - 1; x++) {
                const int *p = argb + (long) y * width + x;
                lap += fabs(4 * luma(p[0]) - luma(p[-1]) - luma(p[1]) - luma(p[-width]) - luma(p[width]));
            }
        sharpness = (float) (lap / ((double) (width - 2) * (height - 2))) / 32.0f;
    }
    return 0.5f * fminf(1.0f, contrast) + 0.5f * fminf(1.0f, sharpness);
}

void cv_features(const int *argb, int width, int height, float *out) {
    long n = (long) width * height, i;
    double norm = 0;
    int k, r, g, b;
    for (k = 0; k < CV_FEATURE_LEN; k++) out[k] = 0;
    for (i = 0; i < n; i++) {
        rgb(argb[i], &r, &g, &b);
        out[(r >> 6) * 16 + (g >> 6) * 4 + (b >> 6)] += 1.0f;
    }
    for (k = 0; k < CV_FEATURE_LEN; k++) norm += (double) out[k] * out[k];
    norm = sqrt(norm);
    for (k = 0; k < CV_FEATURE_LEN; k++) out[k] = norm > 0 ? (float) (out[k] / norm) : 0;
}
