/*
 * Dialog confirm handler that enables the service. When showSettings is false, it first launches a
 * SpeechTask in the speech controller's view-model scope. It then marks the service enabled on the
 * fragment, enables the VelvoRixService component, and dismisses the dialog.
 */
package app.velvorix;

import android.content.ComponentName;
import android.content.DialogInterface;

import kotlin.jvm.internal.Intrinsics;
import app.component.ComponentManager;
import kotlinx.coroutines.BuildersKt;
import androidx.lifecycle.ViewModelKt;
import app.speech.SpeechController;
import app.speech.SpeechTask;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.CoroutineStart;

public final class SettingsConfirmListener implements DialogInterface.OnClickListener {
    public final boolean showSettings;
    public final SettingsFragment owner;

    public SettingsConfirmListener(boolean showSettings, SettingsFragment settingsActivity) {
        this.showSettings = showSettings;
        this.owner = settingsActivity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        boolean showSettings = this.showSettings;
        SettingsFragment settingsActivity = this.owner;
        Intrinsics.checkNotNullParameter(settingsActivity, "this$0");
        // The speech task runs only when showSettings is false and a controller exists. A null
        // controller skips it without error.
        if (!showSettings) {
            SpeechController speechController = settingsActivity.speechController;
            if (speechController != null) {
                // The coroutine is launched, not awaited, so the enabling steps below run while
                // the task may still be in progress.
                BuildersKt.launch(ViewModelKt.getViewModelScope(speechController), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SpeechTask(speechController, null));
            }
        }
        settingsActivity.setServiceEnabled(true);
        // The component is enabled only after the fragment's own flag is set. The package and
        // class names are fixed strings here, not taken from the context.
        ComponentManager.setEnabled(settingsActivity.getContext(), new ComponentName("com.oplus.viewtalk", "com.oplus.viewtalk.velvorix.VelvoRixService"), true);
        // dismiss, unlike the cancel handler's cancel, does not fire a cancel callback.
        dialogInterface.dismiss();
    }
}
