/*
 * Reacts to a tap on the anchor: it stores the tap's offsets in the popup's padding, hides the
 * soft keyboard, then shows the popup on the anchor either at once or after a delay.
 */
package popup.list;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.oplus.viewtalk.R;

public class MenuClickHandler implements PopupAnchorHelper.PopupClickCallback {
    public final PopupController state;

    public MenuClickHandler(PopupController controller) {
        state = controller;
    }

    public void onAnchorClick(final View view, final int offsetX, final int offsetY) {
        PopupAnchorHelper.PopupClickCallback callback = state.callback;
        if (callback != null) {
            ((MenuClickHandler) callback).onAnchorClick(view, offsetX, offsetY);
        }

        ListPopupWindow popupWindow = state.popup;
        // These are the offsets from the tap to the anchor's left, top, right and bottom edges;
        // ListPopupWindow.showAt applies them to shrink the anchor rect to the tap point.
        int listPaddingRight = offsetX - view.getWidth();
        int listPaddingBottom = offsetY - view.getHeight();
        int[] padding = popupWindow.padding;
        padding[0] = -offsetX;
        padding[1] = -offsetY;
        padding[2] = listPaddingRight;
        padding[3] = listPaddingBottom;

        InputMethodManager inputMethodManager = state.inputMethodManager;
        boolean isDelay = inputMethodManager != null
                && inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        // If hiding the keyboard returned true, the show waits a resource-defined time. enabled is
        // checked when the runnable runs, so disabling the controller in the meantime skips the
        // show.
        if (isDelay) {
            int playTime = view.getContext().getResources().getInteger(R.integer.support_menu_click_select_time);
            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (state.enabled) {
                        state.popup.showAt(view);
                    }
                }
            }, playTime);
        } else {
            if (state.enabled) {
                state.popup.showAt(view);
            }
        }
    }
}
