/*
 * Shows a list preference as a single-choice list in an AlertDialogBuilderEx dialog and commits
 * the choice as soon as a row is tapped. onCreate copies the title, entries and values from the
 * preference and picks the initial selection, restoring it from saved state after recreation;
 * onSaveInstanceState stores it back. onDialogClosed writes the selected entry value when the
 * dismissal was positive and the change listener agrees.
 */
package ui.preference.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.garberex.appcompat.preference.COUIListPreference;
import com.oplus.viewtalk.R;

import app.dialog.AlertDialogBuilderEx;

import choice.ChoiceListAdapter;

import java.util.Objects;

public class ListPreferenceDialogFragment extends androidx.preference.ListPreferenceDialogFragmentCompat {
  private static final String SAVE_STATE_INDEX = "COUIListPreferenceDialogFragment.index";

  /**
   * Position of the chosen entry, -1 for none; kept across recreation under SAVE_STATE_INDEX.
   */
  public int selectedIndex = -1;
  public CharSequence[] entries;
  public CharSequence[] entryValues;
  public CharSequence title;
  public AlertDialogBuilderEx alertDialogBuilder;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    COUIListPreference preference = (COUIListPreference) getPreference();
    if (preference.getEntries() == null || preference.getEntryValues() == null) {
      throw new IllegalStateException(
          "COUIListPreference requires an entries array and an entryValues array.");
    }
    title = preference.getDialogTitle();
    entries = preference.getEntries();
    entryValues = preference.getEntryValues();
    if (savedInstanceState == null) {
      // findIndexOfValue gives -1 when the current value is not among the entry values, which
      // leaves nothing checked.
      selectedIndex = preference.findIndexOfValue(preference.getValue());
    } else {
      selectedIndex = savedInstanceState.getInt(SAVE_STATE_INDEX, -1);
    }
  }

  @Override
  public void onStart() {
    super.onStart();
    if (getPreference() == null) {
      dismiss();
      return;
    }
    if (alertDialogBuilder != null) {
      // The flag is true when the dialog's list view has no parent yet, and adjustPanels then runs
      // with it.
      alertDialogBuilder.addListToPanel = alertDialogBuilder.dialog.getListView().getParent() == null;
      alertDialogBuilder.adjustPanels();
    }
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putInt(SAVE_STATE_INDEX, selectedIndex);
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    boolean[] checkedItems = null;
    // Only an in-range selection produces a checked array; otherwise the adapter gets null.
    if (entries != null && selectedIndex >= 0 && selectedIndex < entries.length) {
      checkedItems = new boolean[entries.length];
      checkedItems[selectedIndex] = true;
    }
    ChoiceListAdapter adapter =
        new ChoiceListAdapter(
            getContext(),
            R.layout.coui_select_dialog_singlechoice,
            entries,
            null,
            checkedItems,
            false);
    alertDialogBuilder =
        new AlertDialogBuilderEx(
            Objects.requireNonNull(getContext()), R.style.COUIAlertDialog_BottomAssignment);
    alertDialogBuilder.setMessage(title);
    alertDialogBuilder.setAdapter(
        adapter,
        new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            // The tapped row becomes the selection, and a positive click is recorded before
            // dismissing.
            selectedIndex = which;
            ListPreferenceDialogFragment.this.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
            dialog.dismiss();
          }
        });
    return alertDialogBuilder.create();
  }

  @Override
  public void onDialogClosed(boolean positiveResult) {
    // The index is checked against entryValues because it indexes that array below.
    if (positiveResult && entries != null && selectedIndex >= 0 && selectedIndex < entryValues.length) {
      String value = entryValues[selectedIndex].toString();
      COUIListPreference preference = (COUIListPreference) getPreference();
      if (preference.callChangeListener(value)) {
        preference.setValue(value);
      }
    }
  }
}
