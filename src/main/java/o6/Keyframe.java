/*
 * Holds one animation segment: a start value and an end value over a span of frames in a
 * composition, plus either a single interpolator, separate x/y interpolators or none.
 * getStartProgress and getEndProgress turn the frame span into fractions of the composition's
 * duration and cache the results in startProgress and endProgress. containsProgress uses them to
 * decide whether a progress value falls inside this keyframe. A keyframe built from a single value
 * has no composition and covers the whole range.
 */
package o6;

import android.graphics.PointF;
import android.view.animation.Interpolator;

import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieComposition;

public class Keyframe<T> {

    public       float            cachedStartProgressRaw = -3.9876458E6f;

    public       float            cachedEndProgressRaw   = -3.9876458E6f;

    public final LottieComposition composition;
    @Nullable
    public final Interpolator     interpolator;

    public final float            startFrame;
    public final T                startValue;

    public       T                endValue;

    /**
     * Per-axis interpolators for the x and y parts of a value; the first constructor sets both to
     * null.
     */
    public final Interpolator     xInterpolator;

    public final Interpolator     yInterpolator;

    /**
     * A null end frame means the keyframe runs to the end, so getEndProgress gives 1.
     */
    @Nullable
    public       Float            endFrame;

    /**
     * Float.MIN_VALUE marks "not computed yet"; the getters fill these fields on first use and
     * reuse them afterwards.
     */
    public       float            endProgress            = Float.MIN_VALUE;

    public       float            startProgress          = Float.MIN_VALUE;

    public       int              cachedStartFrameRaw    = 784923401;

    public       int              cachedEndFrameRaw      = 784923401;

    public       PointF           startPoint             = null;

    public       PointF           endPoint               = null;

    public Keyframe(
            LottieComposition composition, T startValue, T endValue,
            @Nullable Interpolator interpolator, float startFrame,
            @Nullable Float endFrame) {
        this.composition = composition;
        this.startValue = startValue;
        this.endValue = endValue;
        this.interpolator = interpolator;
        xInterpolator = null;
        yInterpolator = null;
        this.startFrame = startFrame;
        this.endFrame = endFrame;
    }

    public Keyframe(
            LottieComposition composition, @Nullable T startValue,
            @Nullable T endValue, @Nullable Interpolator xInterpolator,
            @Nullable Interpolator yInterpolator, float startFrame,
            @Nullable Float endFrame) {
        this.composition = composition;
        this.startValue = startValue;
        this.endValue = endValue;
        interpolator = null;
        this.xInterpolator = xInterpolator;
        this.yInterpolator = yInterpolator;
        this.startFrame = startFrame;
        this.endFrame = endFrame;
    }

    public Keyframe(
            LottieComposition composition, T startValue, T endValue,
            @Nullable Interpolator interpolator,
            @Nullable Interpolator xInterpolator,
            @Nullable Interpolator yInterpolator, float startFrame,
            @Nullable Float endFrame) {
        this.composition = composition;
        this.startValue = startValue;
        this.endValue = endValue;
        this.interpolator = interpolator;
        this.xInterpolator = xInterpolator;
        this.yInterpolator = yInterpolator;
        this.startFrame = startFrame;
        this.endFrame = endFrame;
    }

    /**
     * Constant keyframe: with no composition, the progress getters return 0 and 1, so
     * containsProgress accepts any progress in [0, 1).
     */
    public Keyframe(T value) {
        composition = null;
        startValue = value;
        endValue = value;
        interpolator = null;
        xInterpolator = null;
        yInterpolator = null;
        startFrame = Float.MIN_VALUE;
        endFrame = Float.MAX_VALUE;
    }

    /**
     * The interval is half-open, so at a shared boundary only the later of two adjacent keyframes
     * matches.
     */
    public boolean containsProgress(float progress) {
        return progress >= getStartProgress() && progress < getEndProgress();
    }

    public float getEndProgress() {
        if (composition == null) {
            return 1f;
        } else if (endProgress == Float.MIN_VALUE) {
            if (endFrame == null) {
                endProgress = 1f;
            } else {
                // End progress is the start progress plus the span's share of the duration. For
                // example, with composition start 0, duration 60, startFrame 30 and endFrame 45:
                // start is 0.5 and end is 0.5 + 15/60 = 0.75.
                float startProgress = getStartProgress();
                float endValueRange = endFrame - startFrame;
                float durationFrames = composition.getDurationFrames();
                endProgress = startProgress +
                              (endValueRange / durationFrames);
            }
        }
        return endProgress;
    }

    public float getStartProgress() {
        if (composition == null) {
            return 0f;
        } else if (startProgress == Float.MIN_VALUE) {
            // The composition's own start frame is subtracted so that progress is measured from
            // the composition start rather than from frame 0.
            startProgress =
                    (startFrame - composition.getStartFrame()) / composition.getDurationFrames();
        }
        return startProgress;
    }

    /**
     * True when no interpolator of any kind was supplied.
     */
    public boolean isStaticInterpolator() {
        return interpolator == null && xInterpolator == null &&
               yInterpolator == null;
    }

    @Override
    public String toString() {
        return "Keyframe{" + "startValue=" + startValue + ", endValue=" +
               endValue + ", startFrame=" + startFrame + ", endFrame=" +
               endFrame + ", interpolator=" + interpolator + '}';
    }

}
