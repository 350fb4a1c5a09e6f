/*
 * Shows a multi-select list preference as a checkbox list in an AlertDialogBuilderEx dialog with
 * positive and negative buttons. onCreate copies the texts and builds checkedItems from the stored
 * values, or restores the flags after recreation. The adapter created in onCreateDialog then holds
 * the live checked states, and onSaveInstanceState and onDialogClosed both read them. On a
 * positive close, the values of the checked entries are collected and written if the change
 * listener agrees.
 */
package ui.preference.dialog;

import android.app.Dialog;
import android.os.Bundle;

import com.garberex.appcompat.preference.COUIMultiSelectListPreference;
import com.oplus.viewtalk.R;

import app.dialog.AlertDialogBuilderEx;

import choice.ChoiceListAdapter;

import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

public class MultiSelectListPreferenceDialogFragment extends androidx.preference.MultiSelectListPreferenceDialogFragmentCompat {

    private static final String SAVE_STATE_VALUES =
            "COUIMultiSelectListPreferenceDialogFragment.values";

    public CharSequence[] entries;
    public CharSequence[] entryValues;
    public CharSequence title;
    public CharSequence positiveButton;
    public CharSequence negativeButton;
    /**
     * Initial flags passed to the adapter, one per entry; once the dialog exists,
     * adapter.checkedStates is read instead.
     */
    public boolean[] checkedItems;
    public AlertDialogBuilderEx alertDialogBuilder;
    public ChoiceListAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        COUIMultiSelectListPreference preference = (COUIMultiSelectListPreference) getPreference();
        title = preference.getDialogTitle();
        entries = preference.getEntries();
        entryValues = preference.getEntryValues();
        positiveButton = preference.getPositiveButtonText();
        negativeButton = preference.getNegativeButtonText();
        // A fresh start reads the preference's stored values; after recreation the saved flags are
        // used as they stand.
        if (savedInstanceState == null) {
            Set<String> values = preference.getValues();
            // Checked state is found by matching the preference's stored strings against each
            // entry's value.
            checkedItems = new boolean[entries.length];
            for (int i = 0; i < entries.length; i++) {
                checkedItems[i] = values.contains(entryValues[i].toString());
            }
        } else {
            checkedItems = savedInstanceState.getBooleanArray(SAVE_STATE_VALUES);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the adapter's current flags, so checks toggled in the open dialog survive
        // recreation; this needs onCreateDialog to have created the adapter.
        outState.putBooleanArray(SAVE_STATE_VALUES, adapter.checkedStates);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getPreference() == null) {
            dismiss();
            return;
        }
        if (alertDialogBuilder != null) {
            alertDialogBuilder.addListToPanel = alertDialogBuilder.dialog.getListView().getParent() == null;
            alertDialogBuilder.adjustPanels();
        }
    }

    @Override
    public void onDialogClosed(boolean positiveResult) {
        // The superclass handling runs first, and nothing more is written unless the dialog closed
        // positively.
        super.onDialogClosed(positiveResult);
        if (!positiveResult) {
            return;
        }

        // Collects the checked values: flags true, false, true over the values a, b and c give {a,
        // c}. Flags beyond the end of entryValues are ignored.
        Set<String> values = new HashSet<String>();
        boolean[] checkedItems = adapter.checkedStates;
        for (int i = 0; i < checkedItems.length; i++) {
            if (i < entryValues.length) {
                if (checkedItems[i]) {
                    values.add(entryValues[i].toString());
                }
            } else {
                break;
            }
        }

        COUIMultiSelectListPreference preference = (COUIMultiSelectListPreference) getPreference();
        if (null != preference) {
            if (preference.callChangeListener(values)) {
                preference.setValues(values);
            }
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        adapter = new ChoiceListAdapter(
                getContext(), R.layout.coui_select_dialog_multichoice, entries, null, checkedItems, true);
        alertDialogBuilder =
                new AlertDialogBuilderEx(
                        Objects.requireNonNull(getContext()), R.style.COUIAlertDialog_BottomAssignment);
        alertDialogBuilder.setMessage(title);
        // The fragment itself handles clicks on rows and on both buttons, so a press of the
        // positive button makes the dismissal positive.
        alertDialogBuilder.setAdapter(adapter, this);
        alertDialogBuilder.setPositiveButtonText(positiveButton, this);
        alertDialogBuilder.setNegativeButtonText(negativeButton, this);
        return alertDialogBuilder.create();
    }
}
