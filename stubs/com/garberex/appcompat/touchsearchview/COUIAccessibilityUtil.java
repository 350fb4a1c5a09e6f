package com.garberex.appcompat.touchsearchview;

import android.content.Context;
import android.view.accessibility.AccessibilityManager;

/**
 * Stand-in for the maker's widget-library accessibility util: TalkBack counts as on when
 * accessibility with touch exploration is enabled.
 */
public class COUIAccessibilityUtil {

    public static boolean isTalkbackEnabled(Context context) {
        AccessibilityManager am = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        return am != null && am.isEnabled() && am.isTouchExplorationEnabled();
    }
}
