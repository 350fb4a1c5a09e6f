/*
 * Builds the popup rows from a list of PopupItem, reading sizes, margins and colors from resources
 * and the theme once in the constructor. getView reuses rows through a ViewHolder kept in the view
 * tag. For each position it sets the row's minimum height and vertical padding, the red dot, the
 * icon and title margins, the title text and the checkbox. The list passed in is kept as given and
 * read on every call.
 */
package popup.list;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garberex.appcompat.reddot.COUIHintRedDot;
import com.oplus.viewtalk.R;

import java.util.List;

import font.FontSizeUtil;

/**
 * 弹出框列表适配器
 */
public class PopupListAdapter extends BaseAdapter {

    public Context context;
    /**
     * Stored as given, not copied; getCount, getItem and getView read it on every call.
     */
    public List<PopupItem> items;

    /**
     * item 内部 title 的左 margin
     */
    public int titleMarginStart;
    /**
     * item 内部 title 的右 margin
     */
    public int titleMarginEnd;
    /**
     * 去除 icon 时候 item 内部 title 的左右 margin
     */
    public int titleMarginNoIcon;
    /**
     * 字体大小
     */
    public float titleTextSize;
    /**
     * 当前字体缩放率
     */
    public float fontScale;
    /**
     * 菜单 item 的高度
     */
    public int itemMinHeight;
    /**
     * 菜单 item的上下边距
     * 第一个、最后一个 item 会额外添加 {@link #verticalPadding} 的高度
     */
    public int itemPaddingVertical;
    /**
     * 菜单第一个 item 的上边距和最后一个 item 的下边距
     */
    public int verticalPadding;
    /**
     * 菜单展示有复选框时的最小值
     */
    public int checkboxMinWidth;
    /**
     * 字体颜色
     */
    public ColorStateList textColor;

    public int selectedTextColor;
    public View.AccessibilityDelegate accessibilityDelegate;

    public PopupListAdapter(Context context, List<PopupItem> items) {
        this.context = context;
        this.items = items;

        Resources resources = context.getResources();

        verticalPadding = resources.getDimensionPixelSize(R.dimen.coui_popup_list_padding_vertical);
        itemPaddingVertical = resources.getDimensionPixelSize(R.dimen.coui_popup_list_window_item_padding_top_and_bottom);
        itemMinHeight = resources.getDimensionPixelSize(R.dimen.coui_popup_list_window_item_min_height);
        checkboxMinWidth = resources.getDimensionPixelOffset(R.dimen.coui_popup_list_window_content_min_width_with_checkbox);

        titleMarginNoIcon = this.context.getResources().getDimensionPixelSize(R.dimen.coui_popup_list_window_item_title_margin_with_no_icon);
        titleMarginStart = this.context.getResources().getDimensionPixelSize(R.dimen.coui_popup_list_window_item_title_margin_left);
        titleMarginEnd = this.context.getResources().getDimensionPixelSize(R.dimen.coui_popup_list_window_item_title_margin_right);
        titleTextSize = this.context.getResources().getDimensionPixelSize(R.dimen.coui_popup_list_window_item_title_text_size);
        // The font scale is captured once here, so the adapter does not see later configuration
        // changes.
        fontScale = this.context.getResources().getConfiguration().fontScale;

        // Overrides the class name that the checkbox reports to accessibility services.
        this.accessibilityDelegate = new View.AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View view,
                    AccessibilityNodeInfo accessibilityNodeInfo) {
                super.onInitializeAccessibilityNodeInfo(view, accessibilityNodeInfo);
                accessibilityNodeInfo.setClassName("");
            }
        };

        // Index 0 is the list text color and index 1 the color for checked items; each falls back
        // to a resource when the theme lacks it.
        TypedArray ta = context
                .obtainStyledAttributes(new int[] {R.attr.couiPopupListWindowTextColor, R.attr.couiColorPrimaryTextOnPopup});
        textColor = ta.getColorStateList(0);
        selectedTextColor = ta.getColor(1, this.context.getResources().getColor(R.color.coui_popup_list_selected_text_color));
        if (textColor == null) {
            textColor = this.context.getResources().getColorStateList(R.color.coui_popup_list_window_text_color_light);
        }
        ta.recycle();

    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A new row is inflated against the parent but not attached, so it gets the parent's
        // layout params, which ListPopupWindow.updateSize reads as AbsListView.LayoutParams.
        if (view == null) {

            viewHolder = new ViewHolder();
            LayoutInflater mInflater = LayoutInflater.from(context);
            view = mInflater
                    .inflate(R.layout.coui_popup_list_window_item, parent, false);

            viewHolder.icon = (ImageView) view.findViewById(R.id.popup_list_window_item_icon);
            viewHolder.title = (TextView) view.findViewById(R.id.popup_list_window_item_title);
            LinearLayout mContent = (LinearLayout) view.findViewById(R.id.content);
            viewHolder.redDot = (COUIHintRedDot)view.findViewById(R.id.red_dot);
            viewHolder.checkBox = (CheckBox) view.findViewById(R.id.checkbox);
            // When present, the checkbox gets the accessibility delegate and loses its background.
            if (viewHolder.checkBox != null) {
                viewHolder.checkBox.setAccessibilityDelegate(accessibilityDelegate);
                viewHolder.checkBox.setBackground(null);
            }

            // The holder is stored in the tag so recycled rows skip findViewById.
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        // Outer rows get the extra verticalPadding. For example, with itemMinHeight 48,
        // itemPaddingVertical 8 and verticalPadding 4, a single row has minimum height 56 and
        // padding 12/12; the first of several has 52 and 12/8, the last 52 and 8/12, and middle
        // rows 48 and 8/8.
        int itemCount = getCount();
        if (itemCount == 1) {
            view.setMinimumHeight(itemMinHeight + verticalPadding * 2);
            view.setPadding(0, itemPaddingVertical + verticalPadding, 0,
                    itemPaddingVertical + verticalPadding);
        } else {
            if (position == 0) {
                view.setMinimumHeight(itemMinHeight + verticalPadding);
                view.setPadding(0, itemPaddingVertical + verticalPadding, 0, itemPaddingVertical);
            } else {
                if (position == getCount() - 1) {
                    view.setMinimumHeight(itemMinHeight + verticalPadding);
                    view.setPadding(0, itemPaddingVertical, 0, itemPaddingVertical + verticalPadding);
                } else {
                    view.setMinimumHeight(itemMinHeight);
                    view.setPadding(0, itemPaddingVertical, 0, itemPaddingVertical);
                }
            }
        }

        final PopupItem item = items.get(position);
        boolean enable = items.get(position).enabled;
        view.setEnabled(enable);

        // red dot: -1 hides the number, 0 shows a plain dot
        COUIHintRedDot redDot = viewHolder.redDot;
        // The mode is 1 for redDotNumber 0, 2 for any other value except -1, and 0 for -1.
        redDot.setPointNumber(item.redDotNumber);
        if (item.redDotNumber != -1) {
            redDot.setPointMode(item.redDotNumber == 0 ? 1 : 2);
            redDot.setVisibility(View.VISIBLE);
        } else {
            redDot.setPointMode(0);
        }

        // icon and title margins
        ImageView icon = viewHolder.icon;
        TextView title = viewHolder.title;
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) title.getLayoutParams();
        // Without an icon, both margins use titleMarginNoIcon. The end margin applies only when
        // nothing follows the title, meaning no red dot and no checkbox; otherwise it is 0.
        if (item.icon == null) {
            icon.setVisibility(View.GONE);
            layoutParams.setMarginStart(titleMarginNoIcon);
            if (item.redDotNumber == -1 && !item.checkable) {
                layoutParams.setMarginEnd(titleMarginNoIcon);
            } else {
                layoutParams.setMarginEnd(0);
            }
        } else {
            icon.setVisibility(View.VISIBLE);
            layoutParams.setMarginStart(titleMarginStart);
            if (item.redDotNumber == -1 && !item.checkable) {
                layoutParams.setMarginEnd(titleMarginEnd);
            } else {
                layoutParams.setMarginEnd(0);
            }
            Drawable drawable = item.icon;
            icon.setImageDrawable(drawable == null ? context.getResources().getDrawable(0) : drawable);
        }
        // Reassigning the params applies the changed margins.
        title.setLayoutParams(layoutParams);

        // title
        title.setEnabled(enable);
        // The text appearance is applied first because it may set color and size as well; the
        // explicit color and pixel size that follow override it.
        title.setTextAppearance(R.style.couiTextAppearanceHeadline6);
        title.setText(item.title);
        title.setTextColor(textColor);
        // The size comes from FontSizeUtil, using the stored base size and font scale.
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, FontSizeUtil.getSuitableFontSize(titleTextSize, fontScale, 5));

        // checkbox
        LinearLayout layout = (LinearLayout) view;
        CheckBox checkBox = viewHolder.checkBox;
        // Checkable rows get checkboxMinWidth as their minimum width; a recycled row that holds
        // exactly that width is reset to 0 when its item is not checkable.
        if (item.checkable) {
            if (layout.getMinimumWidth() != checkboxMinWidth) {
                layout.setMinimumWidth(checkboxMinWidth);
            }
            checkBox.setVisibility(View.VISIBLE);
            checkBox.setChecked(item.checked);
            checkBox.setEnabled(enable);
            // Checked items override the list color with selectedTextColor; the title is set back
            // to textColor above on every bind, so an unchecked item returns to it.
            if (item.checked) {
                title.setTextColor(selectedTextColor);
            }
        } else {
            if (layout.getMinimumWidth() == checkboxMinWidth) {
                layout.setMinimumWidth(0);
            }
            checkBox.setVisibility(View.GONE);
        }
        return view;
    }

    /**
     * Child views of one row, looked up once when the row is inflated.
     */
    public static class ViewHolder {

        public ImageView icon;

        public TextView title;

        public CheckBox checkBox;

        public COUIHintRedDot redDot;
    }
}
