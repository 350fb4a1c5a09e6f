/*
 * Groups images into near-duplicate clusters. A CvImageFeature extracts the vectors, and cvNearDup
 * links two images whose distance (1 minus the dot product) is below clusterThreshold. Links are
 * followed depth-first, so clusters are transitive. info.featureList and info.tagList are read by
 * the same index, and each cluster comes back as a list of tags.
 */
package com.cv.imageapi;

import android.graphics.Bitmap;
import android.util.Log;

import com.cv.imageapi.model.CvFeatureInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public class CvNearDup {
    private final String TAG = "CvNearDup";
    /**
     * setThreshold accepts only values from -1 to 1 and keeps the old value otherwise.
     */
    private float clusterThreshold = 0.35f;
    public CvImageFeature mCvImageFeature = null;

    public CvNearDup(String modelPath) {
        super();
        mCvImageFeature = new CvImageFeature(modelPath);
    }

    public void release() {
        mCvImageFeature.release();
    }

    public void releaseHandle() {
        mCvImageFeature.release();
    }

    public float getThreshold() {
        return clusterThreshold;
    }

    public void setThreshold(float threshold) {
        if (threshold > 1 || threshold < -1) {
            Log.e(TAG, "Threshold must between -1 and 1!!!");
        } else {
            clusterThreshold = threshold;
        }
    }

    public float[] cvFeatureExtractor(Bitmap image) {
        return mCvImageFeature.cvGetFeature(image);
    }

    /**
     * One entry per bitmap in input order, with null wherever cvGetFeature rejected that bitmap.
     */
    public List<float[]> cvFeatureExtractor(List<Bitmap> images) {
        List<float[]> features = new ArrayList<float[]>();
        for (Bitmap image : images) {
            features.add(mCvImageFeature.cvGetFeature(image));
        }
        return features;
    }

    private float cacuDist(float[] feature_a, float[] feature_b) {
        float score = 0;
        // Iterates over feature_a's length. Example: [1,0] and [0.8,0.6] give a dot of 0.8 and a
        // distance of 0.2, below the default 0.35.
        for (int i = 0; i < feature_a.length; i++) {
            score += feature_a[i] * feature_b[i];
        }
        return 1 - score;
    }

    public List<List<String>> cvNearDup(CvFeatureInfo info) {

        if (info.featureList.size() == 0) {
            Log.e(TAG, "Empty info!!!");
            return null;
        }
        List<List<String>> cluster_list = new ArrayList<List<String>>();
        List<String> cluster_in_list = null;
        int length = info.featureList.size();
        // visited marks indices already put in a cluster; queued marks indices already pushed, so
        // none is pushed twice.
        boolean[] visited = new boolean[length];
        boolean[] queued = new boolean[length];
        Stack<Integer> stack = new Stack<Integer>();
        int count = 0;
        if (info.configType == 0) //0：只从第一张图片开始聚类；其他：从每张图片开始聚类
            count = 1;
        else
            count = length;

        long startTime = System.currentTimeMillis();
        // Example with configType non-zero, a=[1,0], b=[0.8,0.6], c=[0,1]: i=0 gathers a and b
        // (0.2), while c stays out (1.0 from a, 0.4 from b). i=1 is skipped as visited, and i=2
        // yields [c]. With configType 0 only [a, b] is returned.
        for (int i = 0; i < count; i++) {
            if (visited[i])
                continue;
            queued[i] = true;
            cluster_in_list = new ArrayList<String>();
            stack.push(i);
            while (!stack.empty()) {
                int cur = stack.pop();
                if (visited[cur]) {
                    continue;
                }
                // Only indices after the seed are candidates, and each popped index is compared
                // with every unqueued one, so a member can pull in an image far from the seed.
                for (int j = i + 1; j < length; j++) {
                    if (cur == j || queued[j]) {
                        continue;
                    }
                    float dist = cacuDist(info.featureList.get(cur), info.featureList.get(j));
                    if (dist < clusterThreshold) {
                        stack.push(j);
                        queued[j] = true;
                    }
                }

                visited[cur] = true;
                cluster_in_list.add(info.tagList.get(cur));
            }
            cluster_list.add(cluster_in_list);
            Log.d(TAG,"cluster: " + cluster_in_list.toString());
        }
        long endTime = System.currentTimeMillis();
        Log.d(TAG,"Time of cluster is:  " + (endTime-startTime) + "  ms");
        Log.d(TAG,"Num of cluster is:  " + cluster_list.size());
        return cluster_list;
    }

    // 获取Version
    public String getVersion() {
        return mCvImageFeature.getVersion();
    }
}
