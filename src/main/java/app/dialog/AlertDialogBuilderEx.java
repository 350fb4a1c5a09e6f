package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.graphics.RectF;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

import androidx.appcompat.app.AlertDialog;
import androidx.core.widget.NestedScrollView;

import com.garberex.appcompat.buttonBar.COUIButtonBarLayout;
import com.garberex.appcompat.dialog.widget.COUIAlertDialogMaxLinearLayout;
import com.garberex.appcompat.dialog.widget.COUIMaxHeightNestedScrollView;
import com.oplus.viewtalk.R;

/**
 * Extended AlertDialog.Builder that supports:
 *  - window gravity and animations taken from the dialog style
 *  - dynamic layout tweaks (weight, max height/width)
 *  - COUI-specific panel adjustments
 */
public class AlertDialogBuilderEx extends AlertDialog.Builder {

    public AlertDialog dialog;
    public boolean hasMessage = false;
    public boolean addListToPanel = false;
    public boolean hasAdapter = false;
    public boolean hasCustomView = false;
    public boolean useWeightLayout;
    public int gravity;
    public int customLayoutResId;
    public int windowAnimations;
    public int maxWidth;

    /**
     * Creates a builder with a custom theme to support COUI-specific
     * window properties and style attributes.
     *
     * @param context  Active Android context.
     * @param themeRes Theme resource to apply to the dialog.
     */
    public AlertDialogBuilderEx(Context context, int themeRes) {
        // The context is wrapped so that obtainStyledAttributes below resolves attributes against
        // themeRes rather than the caller's own theme.
        super(new ContextThemeWrapper(context, themeRes));

        // Values are read by index, so indexes 0 to 4 must match the order of
        // ALERT_DIALOG_BUILDER_ATTRS. R.style.AlertDialogBuildStyle is used when the theme sets no
        // alertDialogStyle.
        TypedArray ta = getContext().obtainStyledAttributes(
                null,
                R.styleable.AlertDialogBuilderEx,
                R.attr.alertDialogStyle,
                R.style.AlertDialogBuildStyle
        );

        // Defaults apply when an attribute is absent. A maxWidth of 0 leaves the panel uncapped,
        // and a customLayoutResId of 0 means no styled custom layout.
        gravity = ta.getInt(0, Gravity.CENTER);
        windowAnimations = ta.getResourceId(4, R.style.Animation_COUI_Dialog_Alpha);
        maxWidth = ta.getDimensionPixelOffset(1, 0);
        customLayoutResId = ta.getResourceId(2, 0);
        useWeightLayout = ta.getBoolean(3, false);

        // The TypedArray must not be read after recycle(), so every value is copied into a field
        // first.
        ta.recycle();
    }

    /**
     * Builds and configures the dialog instance, applying all window
     * properties and custom behavior.
     *
     * @return The fully built AlertDialog instance.
     */
    @Override
    public AlertDialog create() {
        // This has to run before super.create() so the styled custom layout is part of the built
        // dialog. It is skipped when hasCustomView is already true, and setting the flag makes
        // adjustPanels show the custom panels.
        if (!hasCustomView && customLayoutResId != 0) {
            hasCustomView = true;
            setView(customLayoutResId);
        }

        dialog = super.create();

        // Window settings need the dialog that super.create() builds, so they come after it.
        dialog.getWindow().setGravity(gravity);
        dialog.getWindow().setWindowAnimations(windowAnimations);
        dialog.getWindow().getDecorView().setOnTouchListener(new OutsideTouchListener(dialog));

        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // The window spans the full width. Any width limit comes from maxWidth on parentPanel in
        // adjustPanels.
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(params);

        return dialog;
    }

    /**
     * Forwards touches outside the dialog's parent panel to the dialog,
     * reporting a release outside it as {@link MotionEvent#ACTION_OUTSIDE}.
     */
    public static class OutsideTouchListener implements View.OnTouchListener {

        public final Dialog dialog;

        public OutsideTouchListener(Dialog dialog) {
            this.dialog = dialog;
            ViewConfiguration.get(dialog.getContext()).getScaledWindowTouchSlop();
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Without a parentPanel, every event goes to the dialog unchanged.
            View parentPanel = v.findViewById(R.id.parentPanel);
            if (parentPanel == null) {
                return dialog.onTouchEvent(event);
            }

            // These are the panel bounds inside its padding, compared with the event coordinates
            // relative to v.
            RectF rect = new RectF(
                    parentPanel.getLeft() + parentPanel.getPaddingLeft(),
                    parentPanel.getTop() + parentPanel.getPaddingTop(),
                    parentPanel.getRight() - parentPanel.getPaddingRight(),
                    parentPanel.getBottom() - parentPanel.getPaddingBottom()
            );

            // Returning false for touches inside the panel leaves them to the panel's own views.
            if (rect.contains(event.getX(), event.getY())) {
                return false;
            }

            // The event is copied so the caller's event is not modified. The copy is recycled once
            // the dialog has handled it.
            MotionEvent copy = MotionEvent.obtain(event);
            // Only ACTION_UP is rewritten. Dialog's outside-touch handling then treats the release
            // as outside even though it lies within the decor view. Other actions are passed on
            // unchanged.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                copy.setAction(MotionEvent.ACTION_OUTSIDE);
            }
            v.performClick();
            boolean result = dialog.onTouchEvent(copy);
            copy.recycle();
            return result;
        }
    }

    /**
     * Sets a custom positive button and its listener.
     *
     * @param text     Button label.
     * @param listener Click handler.
     * @return This builder for chaining.
     */
    @Override
    public AlertDialog.Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
        super.setPositiveButton(text, listener);
        return this;
    }

    /**
     * Clears the current negative button configuration.
     *
     * @param unused Ignored parameter.
     * @param unused2 Ignored parameter.
     * @return This builder for chaining.
     */
    public AlertDialog.Builder clearNegativeButton(CharSequence unused, DialogInterface.OnClickListener unused2) {
        super.setNegativeButton(null, null);
        return this;
    }

    /**
     * Sets a list adapter for the dialog and marks whether the builder
     * contains list content (used for adjusting layouts).
     *
     * @param adapter  List adapter to be used.
     * @param listener Item click listener.
     * @return This builder for chaining.
     */
    public AlertDialogBuilderEx setAdapter(ListAdapter adapter, DialogInterface.OnClickListener listener) {
        // A null adapter counts as no adapter, so the adapter max height in adjustPanels is not
        // applied.
        hasAdapter = adapter != null;
        super.setAdapter(adapter, listener);
        return this;
    }

    /**
     * Sets positive text and listener.
     *
     * @param text     Text to show in the positive button.
     * @param listener Click listener for the button.
     * @return This builder for chaining methods.
     */
    public AlertDialogBuilderEx setPositiveButtonText(CharSequence text, DialogInterface.OnClickListener listener) {
        super.setPositiveButton(text, listener);
        return this;
    }

    /**
     * Sets negative text and listener.
     *
     * @param text     Text to show in the negative button.
     * @param listener Click listener for the button.
     * @return This builder for chaining methods.
     */
    public AlertDialogBuilderEx setNegativeButtonText(CharSequence text, DialogInterface.OnClickListener listener) {
        super.setNegativeButton(text, listener);
        return this;
    }

    /**
     * Updates the dialog message and marks whether a message is present,
     * which affects certain layout calculations.
     *
     * @param msg New message to display.
     * @return This builder for chaining.
     */
    public AlertDialogBuilderEx setMessage(CharSequence msg) {
        // Both null and an empty message count as no message.
        hasMessage = !TextUtils.isEmpty(msg);
        super.setMessage(msg);
        return this;
    }

    /**
     * Adjusts dialog internal panels, applying visibility, weight layout,
     * maximum height/width, minimum height and COUI-specific adjustments
     * based on content.
     */
    public void adjustPanels() {
        // This does nothing until create() has built the dialog.
        if (dialog == null) {
            return;
        }

        Window window = dialog.getWindow();

        if (hasCustomView) {
            ViewGroup customPanel = window.findViewById(R.id.customPanel);
            if (customPanel != null) {
                customPanel.setVisibility(View.VISIBLE);
            }
            ViewGroup custom = window.findViewById(R.id.custom);
            if (custom != null) {
                custom.setVisibility(View.VISIBLE);
            }
        }

        ViewGroup listLayout = window.findViewById(R.id.listPanel);

        View listView;
        if (dialog != null) {
            listView = dialog.getListView();
        } else {
            listView = null;
        }

        if (listView != null) {
            // Passing 0 removes all scroll indicators.
            listView.setScrollIndicators(0);
        }

        // The list is moved only when addListToPanel is set and both views exist.
        // ViewGroup.addView throws if listView already has a parent.
        boolean mergeListView = addListToPanel && listLayout != null && listView != null;
        if (mergeListView) {
            listLayout.addView(listView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
            ));
        }

        ViewGroup scrollView = window.findViewById(R.id.scrollView);
        if (scrollView != null) {
            scrollView.setScrollIndicators(0);

            // Equal weights split the remaining height evenly: 600px of space gives 300px each.
            // This works only for views with LinearLayout params (see applyWeight).
            if (useWeightLayout && mergeListView) {
                applyWeight(scrollView, 1);
                applyWeight(listLayout, 1);
            }

            if (scrollView instanceof COUIMaxHeightNestedScrollView && hasAdapter) {
                ((COUIMaxHeightNestedScrollView) scrollView)
                        .setMaxHeight(getContext().getResources()
                                .getDimensionPixelOffset(R.dimen.coui_alert_dialog_builder_content_max_height_with_adapter));
            }
        }

        window = dialog.getWindow();
        // With the default maxWidth of 0, the parent panel keeps its own width.
        if (maxWidth > 0) {
            View parent = window.findViewById(R.id.parentPanel);
            if (parent instanceof COUIAlertDialogMaxLinearLayout) {
                ((COUIAlertDialogMaxLinearLayout) parent).setMaxWidth(maxWidth);
            }
        }

        window = dialog.getWindow();
        View buttonPanel = window.findViewById(R.id.buttonPanel);
        if (buttonPanel instanceof COUIButtonBarLayout && buttonPanel.getVisibility() != View.GONE) {
            int gravity = window.getAttributes().gravity;
            int buttonCount = ((COUIButtonBarLayout) buttonPanel).getButtonCount();
            boolean hasContentPanel = hasMessage;

            if (buttonPanel.getParent() instanceof NestedScrollView) {
                // The minimum height is applied only when at least one button is shown and the
                // button bar sits directly in a NestedScrollView.
                if (buttonCount >= 1) {
                    ((NestedScrollView) buttonPanel.getParent())
                            .setMinimumHeight(getContext().getResources()
                                    .getDimensionPixelOffset(R.dimen.coui_alert_dialog_builder_with_button_min_height));
                }
            }
        }
    }

    /**
     * Applies a layout weight value to the provided view.
     * <p>
     * This method modifies the height and weight of the view's LayoutParams
     * if the view's layout params are instances of {@link LinearLayout.LayoutParams}.
     *
     * @param view   The view whose layout weight needs to be updated.
     * @param weight The weight value to apply.
     */
    public final void applyWeight(View view, int weight) {
        if (view == null) {
            return;
        }
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (!(params instanceof LinearLayout.LayoutParams)) {
            return;
        }
        // A height of 0 lets the weight alone decide the height in a vertical LinearLayout. Views
        // with other params are left untouched.
        params.height = 0;
        ((LinearLayout.LayoutParams) params).weight = weight;
        view.setLayoutParams(params);
    }
}
