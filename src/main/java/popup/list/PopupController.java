package popup.list;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

/**
 * Shared state for MenuClickHandler. The popup is created once per controller, and enabled gates
 * every show.
 */
public class PopupController {
    public final ListPopupWindow popup;

    public InputMethodManager inputMethodManager;

    public PopupAnchorHelper anchorHelper;

    public PopupAnchorHelper.PopupClickCallback callback;

    public boolean enabled = true;

    public PopupController(Context context) {
        popup = new ListPopupWindow(context);
        inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }
}
