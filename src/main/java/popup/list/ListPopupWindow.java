/*
 * Shows a list in a popup near a tapped point on an anchor view, sized to fit its items. showAt
 * takes the adapter staged in pendingAdapter and shrinks the anchor's visible rect by the offsets
 * in padding. It clips the window's visible display frame to the root view, calls updateSize, then
 * picks a spot below the anchor, above it or at a fixed location. updateSize measures every item
 * to set width and height, and moves the window if it is already showing. A layout listener on the
 * anchor's root view dismisses the popup when the root's bounds change, and dismiss removes that
 * listener again.
 */
package popup.list;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.oplus.viewtalk.R;

import java.util.ArrayList;

import screen.ScreenUtil;

/**
 * 列表弹窗
 */
public class ListPopupWindow extends RoundedPopupWindow implements View.OnLayoutChangeListener {
    /**
     * When true, updateSize also subtracts the anchor's bottom from the height limit, but only
     * while the limit is larger than that bottom.
     */
    public boolean clipToAnchor = false;
    public BaseAdapter adapter;
    public View anchorView;
    public Context context;
    /**
     * The list inside contentLayout that actually shows the adapter and receives item clicks.
     */
    public ListView innerListView;
    /**
     * Padding of the themed background drawable; updateSize adds it around the measured items so
     * the content still fits inside the background.
     */
    public Rect backgroundPadding;
    public ViewGroup contentLayout;
    public AdapterView.OnItemClickListener itemClickListener;
    /**
     * Adapter staged for the next showAt; showAt returns without showing anything while it is
     * null.
     */
    public BaseAdapter pendingAdapter;
    /**
     * In this class it only serves as the parent passed to getView while updateSize measures
     * items.
     */
    public ListView listView;

    /**
     * Visible display frame of the anchor's window, narrowed in showAt to the root view's bounds;
     * all placement math clamps against it.
     */
    public Rect visibleFrame;
    /**
     * The anchor's visible rect in screen coordinates after the padding adjustment; for a fully
     * visible anchor and padding taken from a tap, it shrinks to the tap point.
     */
    public Rect anchorRect;
    public Rect rootRect;
    public int[] rootLocation = new int[2];
    // difference between the root view's position on screen and in its window
    public int[] offset = new int[2];
    // distances from the touch point to the anchor's left, top, right and bottom edges
    public int[] padding = new int[4];
    /**
     * Lower bound for the content width, before backgroundPadding is added.
     */
    public int minWidth;

    public ListPopupWindow(Context context) {
        super(context);
        this.context = context;
        new ArrayList<>();
        minWidth = context.getResources()
                .getDimensionPixelSize(R.dimen.coui_popup_list_window_min_width);
        listView = new ListView(context);
        listView.setDivider(null);
        listView.setLayoutParams(
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        contentLayout = (FrameLayout) layoutInflater
                .inflate(R.layout.coui_popup_list_window_layout, (ViewGroup) null);

        innerListView = contentLayout.findViewById(R.id.coui_popup_list_view);

        TypedArray ta = context.getTheme().obtainStyledAttributes(new int[] {R.attr.couiPopupWindowBackground});
        Drawable background = ta.getDrawable(0);
        if (background == null) {
            background = context.getResources().getDrawable(R.drawable.coui_popup_window_bg);
        }
        // Read from the same theme attribute and fallback drawable that RoundedPopupWindow uses as
        // the background, so these insets match the drawn background.
        backgroundPadding = new Rect();
        background.getPadding(backgroundPadding);
        ta.recycle();

        setExitTransition(null);
        setEnterTransition(null);
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft,
            int oldTop, int oldRight, int oldBottom) {
        Rect rect = new Rect(left, top, right, bottom);
        Rect oldRect = new Rect(oldLeft, oldTop, oldRight, oldBottom);
        // Any change to the root's bounds while showing dismisses the popup, because anchorRect
        // and visibleFrame were captured in showAt and would no longer match.
        if (this.isShowing() && !rect.equals(oldRect)) {
            dismiss();
        }
    }


    public void updateSize(boolean up) {
        ListAdapter adapter = this.adapter;
        int adapterCount = adapter.getCount();
        // Items may be at most as wide as the visible frame minus the background's left and right
        // padding; a height spec of mode 0 (UNSPECIFIED) lets each item pick its own height.
        int specWidth = visibleFrame.right - visibleFrame.left;
        specWidth = specWidth - backgroundPadding.left - backgroundPadding.right;
        int widthSpec = View.MeasureSpec.makeMeasureSpec(specWidth, View.MeasureSpec.AT_MOST);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, 0);
        int maxWidth = 0;
        int mHeight = 0;
        View itemView = null;
        for (int i = 0; i < adapterCount; i++) {
            itemView = adapter.getView(i, null, listView);
            AbsListView.LayoutParams params = (AbsListView.LayoutParams) itemView.getLayoutParams();
            // An item with a fixed layout height is measured at exactly that height.
            if (params.height != ViewGroup.LayoutParams.WRAP_CONTENT) {
                heightSpec = View.MeasureSpec.makeMeasureSpec(params.height,
                        View.MeasureSpec.EXACTLY);
            }
            itemView.measure(widthSpec, heightSpec);
            int measureWidth = itemView.getMeasuredWidth();
            int measureHeight = itemView.getMeasuredHeight();
            if (measureWidth > maxWidth) {
                maxWidth = measureWidth;
            }
            mHeight = mHeight + measureHeight;
        }

        // The height limit starts as screen height minus the status bar; with an Activity context
        // it becomes the height of the decor view's visible display frame.
        int height = ScreenUtil.getScreenHeight(context)
                - ScreenUtil.getStatusBarHeight(context);
        if (context instanceof Activity) {
            Rect appRect = new Rect();
            Activity activity = (Activity) context;
            Window window = activity.getWindow();
            window.getDecorView().getWindowVisibleDisplayFrame(appRect);
            height = appRect.bottom - appRect.top;
        }
        if (clipToAnchor && height > anchorView.getBottom()) {
            height = height - anchorView.getBottom();
        }
        // Example: items 120 and 90 px wide with minWidth 160 and 8 px background padding on each
        // side give a width of 176. Three 48 px items with 8 px top and bottom padding give a
        // height of 160, kept unless the limit is smaller.
        int width = Math.max(maxWidth, minWidth);
        width = width + backgroundPadding.left + backgroundPadding.right;
        height = Math.min(height, mHeight + backgroundPadding.top + backgroundPadding.bottom);

        // Placing the popup above the anchor also caps the height at the space between the status
        // bar and anchorRect.top; for example, top 300 with a 60 px bar allows 240.
        if (up) {
            height = Math.min(anchorRect.top - ScreenUtil.getStatusBarHeight(context), height);
        }
        setWidth(width);
        setHeight(height);
        // Only a window that is already showing is moved; before the first show, setWidth and
        // setHeight are enough.
        if (isShowing()) {
            if (up) {
                // Centres the popup on the anchor, clamped so the right edge stays inside
                // visibleFrame and then the left edge; for example, centerX 500, width 300 and
                // right 720 give x 350. The popup's bottom meets anchorRect.top, and offset turns
                // these screen coordinates into window coordinates for update.
                int x = Math.min(anchorRect.centerX() - width / 2, visibleFrame.right - width);
                int y = anchorRect.top - height;
                update(Math.max(visibleFrame.left, x) - offset[0], y - offset[1], width, height);
            } else {
                update(anchorView, width, height);
            }
        }
    }

    public void showAt(View view) {
        if (view == null) {
            return;
        }
        // pendingAdapter is set by PopupController.bind; without it, showAt shows nothing.
        if (pendingAdapter == null) {
            return;
        }
        adapter = pendingAdapter;
        innerListView.setAdapter(adapter);
        if (itemClickListener != null) {
            innerListView.setOnItemClickListener(itemClickListener);
        }

        visibleFrame = new Rect();
        anchorRect = new Rect();
        rootRect = new Rect();

        anchorView = view;
        // Removing the listener before adding it keeps a single registration when showAt runs
        // again on the same root.
        anchorView.getRootView().removeOnLayoutChangeListener(this);
        anchorView.getRootView().addOnLayoutChangeListener(this);
        anchorView.getWindowVisibleDisplayFrame(visibleFrame);
        // Applying padding moves each edge to the tap. For example, an anchor spanning 100..180 by
        // 200..240 tapped at (30,10) gives padding [-30,-10,-50,-30] and a rect of
        // 130,210,130,210.
        anchorView.getGlobalVisibleRect(anchorRect);
        anchorView.getRootView().getGlobalVisibleRect(rootRect);
        anchorRect.left -= padding[0];
        anchorRect.top -= padding[1];
        anchorRect.right += padding[2];
        anchorRect.bottom += padding[3];
        anchorView.getRootView().getLocationOnScreen(rootLocation);
        // getGlobalVisibleRect is relative to the root, so adding the root's screen location puts
        // anchorRect and rootRect in screen coordinates, the same as visibleFrame.
        anchorRect.offset(rootLocation[0], rootLocation[1]);
        rootRect.offset(rootLocation[0], rootLocation[1]);
        // visibleFrame becomes its intersection with the root view's rect.
        visibleFrame.left = Math.max(visibleFrame.left, rootRect.left);
        visibleFrame.top = Math.max(visibleFrame.top, rootRect.top);
        visibleFrame.right = Math.min(visibleFrame.right, rootRect.right);
        visibleFrame.bottom = Math.min(visibleFrame.bottom, rootRect.bottom);
        // offset holds the root's screen position minus its window position; it is later
        // subtracted from the screen coordinates passed to showAtLocation and update.
        anchorView.getRootView().getLocationOnScreen(rootLocation);
        int tempOnScreenX = rootLocation[0];
        int tempOnScreenY = rootLocation[1];
        anchorView.getRootView().getLocationInWindow(rootLocation);
        offset[0] = tempOnScreenX - rootLocation[0];
        offset[1] = tempOnScreenY - rootLocation[1];

        //update size
        updateSize(false);

        setContentView(contentLayout);

        // The space below is measured from the tap point (anchorRect.bottom) to the bottom of the
        // frame.
        int spaceBelow = visibleFrame.bottom - anchorRect.bottom;
        // When there is not enough room below, a popup taller than the whole frame goes to a fixed
        // location; otherwise it drops down from the anchor, using the tap's y as the vertical
        // offset.
        if (getHeight() > spaceBelow) {
            if (getHeight() > (visibleFrame.bottom - visibleFrame.top)) {
                // The x offset max(-padding[0] - width/2, 0) centres the popup on the tap x but
                // never left of the anchor; for example, a tap at x 300 with width 200 gives 200,
                // and a tap at x 30 gives 0.
                showAtLocation(anchorView, Gravity.NO_GRAVITY,
                        Math.max(-padding[0] - (getWidth() / 2), 0),
                        getHeight() - visibleFrame.bottom + visibleFrame.top);
                return;
            } else {
                //当菜单弹出框大小未超出窗口范围时，菜单位置保证始终在锚点下面
                showAsDropDown(anchorView, Math.max(-padding[0] - (getWidth() / 2), 0),
                        -padding[1], Gravity.NO_GRAVITY);
                return;
            }
        } else {
            int anchorTop = anchorRect.top;
            // The popup fits below, but if the tap's top plus the height reaches the frame height
            // in an Activity not in multi-window mode, it tries a spot above the tap, clamped
            // horizontally as in updateSize. That spot is used only if y stays larger than the
            // popup height.
            if ((anchorTop + getHeight() >= (visibleFrame.bottom - visibleFrame.top))
                    && context instanceof Activity
                    && !ScreenUtil.isInMultiWindowMode((Activity) context)) {
                int x = Math.min(anchorRect.centerX() - getWidth() / 2, visibleFrame.right - getWidth());
                x = Math.max(visibleFrame.left, x);
                int y = anchorRect.top - getHeight();
                x = x - offset[0];
                y = y - offset[1];
                if (y > getHeight()) {
                    showAtLocation(anchorView, Gravity.NO_GRAVITY, x, y);
                    return;
                }
            }
        }

        //当菜单弹出框大小未超出窗口范围时，菜单位置保证始终在锚点下面
        showAsDropDown(anchorView, Math.max(-padding[0] - (getWidth() / 2), 0), padding[3],
                Gravity.NO_GRAVITY);
    }

    @Override
    public void dismiss() {
        if (anchorView != null) {
            // Unregisters the root layout listener before the content view is cleared and the
            // window closed.
            anchorView.getRootView().removeOnLayoutChangeListener(this);
        }
        setContentView(null);
        super.dismiss();
    }

    public void dismissQuietly() {
        // Same as dismiss, except the layout listener stays registered on the root view.
        setContentView(null);
        super.dismiss();
    }


}
