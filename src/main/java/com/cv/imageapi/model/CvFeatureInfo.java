/*
 * Parallel lists that callers fill in step, so featureList.get(i) and tagList.get(i) describe the
 * same image.
 */
package com.cv.imageapi.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Input of CvNearDup.cvNearDup: one feature vector and one tag per image, at the same index.
 * configType 0 clusters from the first image only, any other value from every image.
 */
public class CvFeatureInfo {
    public List<float[]> featureList = new ArrayList<float[]>();
    public List<String> tagList = new ArrayList<String>();
    /**
     * Left unset, this is 0, which means clustering from the first image only.
     */
    public int configType;
}
