/*
 * Copies a switch's checked state into the captured AppInfo's selected flag without notifying any
 * callback.
 */
package appselect;

import kotlin.jvm.internal.Intrinsics;

import android.widget.CompoundButton;

import com.oplus.viewtalk.beans.AppInfo;

public final class SwitchCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final AppInfo appInfo;

    public SwitchCheckedListener(AppInfo appInfo) {
        this.appInfo = appInfo;
    }


    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        AppInfo appInfo = this.appInfo;
        Intrinsics.checkNotNullParameter(appInfo, "$data");
        appInfo.setSelected(z);
    }
}
