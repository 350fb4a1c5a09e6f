/*
 * Handles a tap on an app entry by flipping the AppInfo's selected flag, showing the new state on
 * a switch and passing the package name and new state to the owning adapter's callback. One class
 * covers both adapters, and the kind given at construction chooses how holder and owner are cast.
 */
package appselect;

import kotlin.jvm.internal.Intrinsics;

import android.view.View;

import com.garberex.appcompat.couiswitch.COUISwitch;
import com.oplus.viewtalk.beans.AppInfo;

/**
 * Serves two adapters. Kind 0 expects an ItemViewHolder and an AppSelectAdapter, while any other
 * kind expects a COUISwitch and a SearchResultAdapter. Other types fail with a ClassCastException
 * on click.
 */
public final class AppSelectClickListener implements View.OnClickListener {
    public final int kind;
    public final AppInfo appInfo;
    public final Object holder;
    public final Object owner;

    public AppSelectClickListener(AppInfo appInfo, Object holder, Object owner, int kind) {
        this.kind = kind;
        this.appInfo = appInfo;
        this.holder = holder;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        // Kind 0 reaches the switch through the row binding, while the default branch is handed
        // the switch directly.
        switch (this.kind) {
            case 0:
                final AppInfo $data = this.appInfo;
                AppSelectAdapter.ItemViewHolder this$0 = (AppSelectAdapter.ItemViewHolder) this.holder;
                AppSelectAdapter this$1 = (AppSelectAdapter) this.owner;
                Intrinsics.checkNotNullParameter($data, "$data");
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                Intrinsics.checkNotNullParameter(this$1, "this$1");
                // The new state is the opposite of the stored one, so a selected app becomes
                // unselected and the callback receives false.
                boolean isSelected = !$data.isSelected();
                $data.setSelected(isSelected);
                this$0.binding.switchAppSelect.setChecked(isSelected);
                // The callback runs after the model and switch are updated, so a listener reading
                // the AppInfo sees the new state.
                this$1.selectionListener.onSelect($data.getPkg(), isSelected);
                return;
            default:
                AppInfo $data2 = this.appInfo;
                COUISwitch $switch = (COUISwitch) this.holder;
                SearchResultAdapter this$02 = (SearchResultAdapter) this.owner;
                Intrinsics.checkNotNullParameter($data2, "$data");
                Intrinsics.checkNotNullParameter(this$02, "this$0");
                boolean isSelected2 = !$data2.isSelected();
                $data2.setSelected(isSelected2);
                $switch.setChecked(isSelected2);
                // Uses the SearchResultAdapter's callback field instead of selectionListener.
                this$02.callback.onSelect($data2.getPkg(), isSelected2);
                return;
        }
    }
}
