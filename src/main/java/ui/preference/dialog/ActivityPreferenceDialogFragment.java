/*
 * Shows a list preference as a full-screen single-choice dialog with a toolbar. onCreateDialog
 * builds the themed dialog, styles its window and status bar, inflates the toolbar and list, and
 * fills the rows from the preference's entries. Tapping a row stores its position in checkedIndex,
 * reports a positive click to the base fragment and dismisses the dialog. onDialogClosed then
 * writes the matching entry value if the change listener accepts it. When there is no preference,
 * onStart closes the dialog at once.
 */
package ui.preference.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.garberex.appcompat.preference.COUIActivityDialogPreference;
import com.garberex.appcompat.toolbar.COUIToolbar;
import com.google.android.material.appbar.AppBarLayout;
import com.oplus.viewtalk.R;

import androidx.appcompat.app.AppCompatDialog;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import util.OsVersionUtil;

public class ActivityPreferenceDialogFragment extends androidx.preference.ListPreferenceDialogFragmentCompat {

    /**
     * Row whose value is the preference's current value, or -1 when that value is not among the
     * entry values; updated on tap and read by onDialogClosed.
     */
    public int checkedIndex;

    /**
     * Kept so that the toolbar and row click handlers can dismiss the same dialog that
     * onCreateDialog returns.
     */
    public AppCompatDialog dialog;

    @Override
    public void onStart() {
        super.onStart();

        if (getPreference() == null) {
            dismiss();
            return;
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // dialogBuilder crate dialog

        dialog = new AppCompatDialog(getActivity(), R.style.Theme_COUI_ActivityDialog) {

            @Override
            public boolean onMenuItemSelected(int featureId, MenuItem item) {
                // The home item closes the dialog, just as the toolbar's navigation icon does.
                if (item.getItemId() == android.R.id.home) {
                    dismiss();
                    return true;
                }
                return super.onMenuItemSelected(featureId, item);
            }
        };
        if(dialog.getWindow() != null){
            Window window = dialog.getWindow();
            View decorView = window.getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.setStatusBarColor(Color.TRANSPARENT);
            // The visibility is read back after LAYOUT_FULLSCREEN was set, so the flags changed
            // below keep it.
            int systemUiVisibility = decorView.getSystemUiVisibility();
            int osVersionCode = OsVersionUtil.getVersion();
            boolean statusBarAreaLightEnabled = getResources().getBoolean(R.bool.list_status_white_enabled);
            // Version code 0 is handled like 6 and above; other versions keep only the fullscreen
            // layout and transparent status bar set above.
            if (osVersionCode >= 6 || osVersionCode == 0) {
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                boolean isNightMode = theme.NightModeUtil.isNightMode(dialog.getContext());
                // Night mode clears the light status and navigation bar flags. Otherwise a light
                // status bar is requested, unless list_status_white_enabled is true, in which case
                // only LAYOUT_STABLE is added.
                if (isNightMode) {
                    systemUiVisibility &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                    systemUiVisibility &= ~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
                } else {
                    if (!statusBarAreaLightEnabled) {// light status bar
                        systemUiVisibility |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                    } else {
                        systemUiVisibility |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
                    }

                }
                decorView.setSystemUiVisibility(systemUiVisibility);
            }
        }

        View view = LayoutInflater.from(getActivity()).inflate(R.layout.coui_preference_listview, null);
        //   处理 toolbar
        COUIToolbar toolbar = view.findViewById(R.id.toolbar);
        toolbar
                .setNavigationIcon(ContextCompat.getDrawable(toolbar.getContext(), R.drawable.coui_back_arrow));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        AppBarLayout appBarLayout = view.findViewById(R.id.abl);
        // ListView
        ListView listView = view.findViewById(R.id.coui_preference_listview);
        View dividerLine = view.findViewById(R.id.divider_line);
        // When this boolean resource is true, the divider under the app bar is hidden.
        if (getResources().getBoolean(R.bool.is_dialog_preference_immersive)) {
            dividerLine.setVisibility(View.GONE);
        }
        ViewCompat.setNestedScrollingEnabled(listView, true);
        // ImageView
        /*
         * 在 AppBarLayout 顶部插入与状态栏等高的 ImageView
         */
        int statusBarHeight = -1;
        // The height comes from the platform's status_bar_height dimension; it stays -1 when that
        // resource is missing or reading it throws.
        Context context = appBarLayout.getContext();
        Resources res = context.getApplicationContext().getResources();
        int statusBarResourceId = res.getIdentifier("status_bar_height", "dimen", "android");
        if (statusBarResourceId > 0) {
            try {
                statusBarHeight = context.getApplicationContext().getResources()
                        .getDimensionPixelSize(statusBarResourceId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Inserted at index 0 of the app bar and as tall as the status bar, so with the fullscreen
        // layout the toolbar sits below the transparent status bar.
        ImageView topImageView = new ImageView(appBarLayout.getContext());
        topImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        topImageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                statusBarHeight));
        appBarLayout.addView(topImageView, 0, topImageView.getLayoutParams());
        // listView
        appBarLayout.post(new Runnable() {
            @Override
            public void run() {
                // The posted task runs after the app bar has been laid out, so its measured height
                // is known. By then the fragment may be detached, and getResources would fail,
                // hence the early return.
                if (!isAdded()) {
                    return;
                }
                // The invisible header is as tall as the app bar plus the top margin, so the first
                // real row starts below the bar.
                int headerViewHeight = appBarLayout.getMeasuredHeight()
                        + getResources().getDimensionPixelSize(R.dimen.support_preference_listview_margin_top);
                View headerView = new View(appBarLayout.getContext());
                headerView.setVisibility(View.INVISIBLE);
                headerView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, headerViewHeight));
                listView.addHeaderView(headerView);
            }
        });
        // Without a preference no adapter is set and the list stays empty.
        if (getPreference() != null) {
            checkedIndex = getPreference().findIndexOfValue(getPreference().getValue());
            toolbar.setTitle(getPreference().getDialogTitle());
            ItemAdapter adapter = new ItemAdapter(getActivity(), R.layout.coui_preference_listview_item, R.id.checkedtextview, getPreference().getEntries()) {
                @Override
                public View getView(final int position, View convertView, ViewGroup parent) {
                    View view = super.getView(position, convertView, parent);
                    // ListView positions include headers, so with one header a checkedIndex of 2
                    // is checked at list position 3.
                    if (position == checkedIndex) {
                        listView.setItemChecked(listView.getHeaderViewsCount() + position, true);
                    }

                    // 处理 item 的分割线
                    View divider = view.findViewById(R.id.itemdiver);
                    // The last row, or a lone row, gets no divider.
                    int dividerCount = getCount();
                    if (divider != null) {
                        if (dividerCount == 1 || position == dividerCount - 1) {
                            divider.setVisibility(View.GONE);
                        } else {
                            divider.setBackgroundResource(R.drawable.coui_divider_preference_default);
                            divider.setVisibility(View.VISIBLE);
                        }
                    }
                    // 处理每个 item 的点击事件
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The row becomes the selection and BUTTON_POSITIVE is reported, so
                            // the base fragment treats the dismissal that follows as positive and
                            // passes true to onDialogClosed.
                            checkedIndex = position;
                            ActivityPreferenceDialogFragment.this.onClick(null, DialogInterface.BUTTON_POSITIVE);
                            dialog.dismiss();
                        }
                    });

                    // 处理 item 的背景资源
                    int totalCount = getPreference().getEntries().length;
                    int viewType;
                    // The background type follows the row's place among the entries: 4 for a
                    // single entry, otherwise 1 for the first, 3 for the last and 2 in between, so
                    // three entries get 1, 2 and 3.
                    if (totalCount == 1) {
                        // 仅有一个选项
                        viewType = 4;
                    } else {
                        if (position == 0) {
                            viewType = 1;
                        } else if (position == totalCount - 1) {
                            viewType = 3;
                        } else {
                            viewType = 2;
                        }
                    }
                    // Define the current item is to use the view type of an item view.
                    com.garberex.appcompat.cardlist.CardListItemBackground.set(view, viewType);

                    return view;
                }
            };
            listView.setAdapter(adapter);
        }
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        dialog.getDelegate().setContentView(view);
        return dialog;
    }

    /**
     * Rows show the entry texts; each row's id is its position, and ids are reported as stable.
     */
    public static class ItemAdapter extends ArrayAdapter<CharSequence> {

        public ItemAdapter(Context context, int resource, int textViewResourceId, CharSequence[] objects) {
            super(context, resource, textViewResourceId, objects);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }


    }

    @Override
    public void onDialogClosed(boolean positiveResult) {
        /*
        * 我们这里在点击某一项时，便应该触发preference内容更新
        * */
        COUIActivityDialogPreference preference = getPreference();
        // A checkedIndex of -1, for a value not found among the entries, writes nothing; the
        // change listener can still veto the new value.
        if (positiveResult && checkedIndex >= 0) {
            String value = getPreference().getEntryValues()[checkedIndex].toString();
            if (preference.callChangeListener(value)) {
                preference.setValue(value);
            }
        }
    }

    /**
     * Narrows the base preference to the concrete type; a preference of any other type makes this
     * throw ClassCastException.
     */
    public final COUIActivityDialogPreference getPreference() {
        return (COUIActivityDialogPreference) super.getPreference();
    }

}
