package popup.list;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;

import java.util.List;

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

    /**
     * Shows the items in the popup at the point where the anchor is tapped. A tapped item is
     * passed to listener and then closes the popup.
     */
    public void bind(View anchor, List<PopupItem> items, final AdapterView.OnItemClickListener listener) {
        popup.pendingAdapter = new PopupListAdapter(popup.context, items);
        popup.itemClickListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                listener.onItemClick(parent, view, position, id);
                popup.dismiss();
            }
        };
        anchorHelper = new PopupAnchorHelper(anchor, new MenuClickHandler(this));
    }
}
