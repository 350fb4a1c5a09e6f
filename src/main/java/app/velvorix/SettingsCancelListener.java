/*
 * Dialog button handler that switches the service setting off on the owning SettingsFragment and
 * then cancels the dialog.
 */
package app.velvorix;

import android.content.DialogInterface;

import kotlin.jvm.internal.Intrinsics;

public final class SettingsCancelListener implements DialogInterface.OnClickListener {
    public final SettingsFragment owner;

    public SettingsCancelListener(SettingsFragment settingsActivity) {
        this.owner = settingsActivity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        SettingsFragment settingsActivity = this.owner;
        Intrinsics.checkNotNullParameter(settingsActivity, "this$0");
        settingsActivity.setServiceEnabled(false);
        // Uses cancel rather than dismiss, so any cancel listener set on the dialog also fires.
        dialogInterface.cancel();
    }
}
