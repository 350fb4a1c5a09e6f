package app.dialog;

import com.garberex.appcompat.dialog.widget.COUIAlertDialogMaxLinearLayout;

/**
 * Implementation of {@link COUIAlertDialogMaxLinearLayout.SizeChangeListener} that keeps a reference
 * to a {@link WindowAnchor}.
 */
public class WindowHolderListener implements COUIAlertDialogMaxLinearLayout.SizeChangeListener {

    /**
     * Reference to the WindowAnchor instance, holding a window and an anchor view.
     */
    public WindowAnchor holder;
}
