/*
 * PopupWindow base that applies the themed popup background, falling back to a bundled drawable.
 * It turns off clipping, elevation and transitions and sets the list animation style. Every
 * non-null content view is clipped to a rounded rect.
 */
package popup.list;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Outline;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.PopupWindow;

import com.oplus.viewtalk.R;

public class RoundedPopupWindow extends PopupWindow {

    public RoundedPopupWindow(Context context) {
        super(context, null, R.attr.popupWindowStyle, 0);

        TypedArray ta = context.getTheme()
                .obtainStyledAttributes(new int[] {R.attr.couiPopupWindowBackground});
        Drawable background = ta.getDrawable(0);

        if (background == null) {
            background = context.getResources().getDrawable(R.drawable.coui_popup_window_bg);
        }

        setBackgroundDrawable(background);

        ta.recycle();

        // With clipping off, the window may extend past the screen edges, so placement is left to
        // the caller.
        setClippingEnabled(false);
        setElevation(0);
        setExitTransition(null);
        setEnterTransition(null);

        setAnimationStyle(R.style.Animation_COUI_PopupListWindow);
    }

    @Override
    public void setContentView(final View contentView) {
        super.setContentView(contentView);
        // A null view, which ListPopupWindow.dismiss passes, is set without an outline.
        if (contentView != null) {
            contentView.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    // The outline follows the view's current size, and the radius is read from
                    // resources each time the outline is computed.
                    outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(),
                            contentView.getContext().getResources().getDimensionPixelOffset(
                                    R.dimen.coui_popup_list_window_content_radius
                            ));
                }
            });
            contentView.setClipToOutline(true);
        }
    }
}
