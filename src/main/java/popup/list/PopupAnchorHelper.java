/*
 * Attaches touch and click listeners to an anchor view and reports each click, together with a
 * point inside the anchor, to the popup callback.
 */
package popup.list;

import android.view.MotionEvent;
import android.view.View;

import com.garberex.appcompat.touchsearchview.COUIAccessibilityUtil;

public class PopupAnchorHelper {
    public Float[] touchPoint = new Float[2];
    public View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Records the ACTION_DOWN position in the anchor's own coordinates; returning false
            // leaves the event to normal click handling.
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                touchPoint[0] = event.getX();
                touchPoint[1] = event.getY();
            }
            return false;
        }
    };

    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View view) {
            int offsetX;
            int offsetY;
            PopupClickCallback callback;
            // The recorded touch point is used unless TalkBack is enabled or no touch has been
            // seen yet; otherwise the anchor's centre is used, for example 40,20 for an 80 by 40
            // view.
            if (!COUIAccessibilityUtil.isTalkbackEnabled(view.getContext()) && touchPoint.length > 0 && touchPoint[0] != null) {
                offsetX = touchPoint[0].intValue();
                offsetY = touchPoint[1].intValue();
                callback = popup;
            } else {
                callback = popup;
                offsetX = view.getWidth() / 2;
                offsetY = view.getHeight() / 2;
            }
            ((MenuClickHandler) callback).onAnchorClick(view, offsetX, offsetY);
        }
    };

    public View anchorView;

    public interface PopupClickCallback {
    }

    public PopupClickCallback popup;

    public PopupAnchorHelper(View view, PopupClickCallback pop) {
        anchorView = view;
        popup = pop;
        // Replaces any touch and click listeners already set on the view.
        view.setOnTouchListener(touchListener);
        view.setOnClickListener(clickListener);
    }
}
