/*
 * Mutable row model with public fields. The defaults give an enabled, non-checkable, unchecked row
 * with no icon and no red dot.
 */
package popup.list;

import android.graphics.drawable.Drawable;

/**
 * One row of the popup list: icon (null = none), title, enabled state, optional checkbox and red
 * dot (-1 = none, 0 = plain dot, a positive count is shown as a number).
 */
public class PopupItem {
    public Drawable icon;
    public String title;
    public boolean enabled = true;
    public boolean checkable;
    public boolean checked;
    public int redDotNumber = -1;
}
