package app.color;

import android.content.res.ColorStateList;

public class ColorStates {
    public static final int[] EMPTY_STATE_SET = {};

    public static ColorStateList createColorStateList(int variantColor, int homeColor) {
        // The disabled state is listed first, the empty set matches every other state.
        int[][] states = {new int[]{-android.R.attr.state_enabled}, EMPTY_STATE_SET};
        // Colors pair with states by index: homeColor when disabled, variantColor otherwise.
        int[] colors = {homeColor, variantColor};

        return new ColorStateList(states, colors);
    }
}
