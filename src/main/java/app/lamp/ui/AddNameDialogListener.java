/*
 * Handles the confirm button of a naming dialog: the typed text becomes the activity's current
 * settings name and opens a SharedPreferences file of that name. A list of names, each ended by a
 * semicolon, is kept under key LIST in listSettingsPrefs. A name not yet in it is appended, and
 * the spinner's entries are rebuilt as a select-file label, then the stored names, then an
 * add-name label. The shared AtomicInteger receives the new name's spinner position, and the
 * spinner is set to it.
 */
package app.lamp.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.ArrayAdapter;
import android.widget.EditText;

import com.evnorel.newsuperfirelamp.MainActivity;
import com.evnorel.newsuperfirelamp.R;

import java.util.concurrent.atomic.AtomicInteger;

public final class AddNameDialogListener implements DialogInterface.OnClickListener {

  public final MainActivity.SettingsSpinnerListener state;

  public final EditText input;

  public final AtomicInteger selected;

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    MainActivity.SettingsSpinnerListener state = this.state;
    EditText input = this.input;
    AtomicInteger selected = this.selected;
    state.activity.settingsName = input.getText().toString();
    MainActivity activity = state.activity;
    activity.namedSettingsPrefs = activity.getSharedPreferences(activity.settingsName, Context.MODE_PRIVATE);
    String list = state.activity.listSettingsPrefs.getString("LIST", "");
    // The list is left alone when it already holds the name as one of its entries.
    if (!(";" + list).contains(";" + state.activity.settingsName + ";")) {
      // Appending the name plus ";" keeps every entry terminated, e.g. "a;" becomes "a;b;". apply
      // updates the in-memory prefs at once, so the read on the next line already sees the new
      // value.
      state.activity.listSettingsPrefs.edit().putString("LIST", new StringBuilder(list).append(state.activity.settingsName).append(";").toString()).apply();
      activity.savedSettingsList = activity.listSettingsPrefs.getString("LIST", "");
      String[] namesFromPrefs = activity.savedSettingsList.split(";");
      // Two extra slots: index 0 holds the select-file label and the last index the add-name
      // label, so names "a;b;" give [select, a, b, add].
      activity.settingsNames = new String[namesFromPrefs.length + 2];
      activity.settingsNames[0] = activity.getString(R.string.select_file);
      for (int i = 1; i < namesFromPrefs.length + 1; i++) {
        activity.settingsNames[i] = namesFromPrefs[i - 1];
        if (namesFromPrefs[i - 1].equals(activity.settingsName)) {
          // Stored names sit one slot later in the array than in the split result, so a match at
          // split index 1 gives spinner position 2.
          selected.set(i);
        }
      }
      activity.settingsNames[namesFromPrefs.length + 1] = activity.getString(R.string.add_name);

      ArrayAdapter<CharSequence> arrayAdapter = new ArrayAdapter<>(
          state.activity.effectSettingsSwitch.getContext(),
          android.R.layout.simple_list_item_1,
          state.activity.settingsNames);
      arrayAdapter.setDropDownViewResource(R.layout.custom_spinner_item);
      state.activity.settingsSpinner.setAdapter(arrayAdapter);
      // When the name was already listed, this block is skipped and the spinner keeps its adapter
      // and selection.
      state.activity.settingsSpinner.setSelection(selected.get());
    }
  }

  public AddNameDialogListener(MainActivity.SettingsSpinnerListener state, EditText input, AtomicInteger selected) {
    this.state = state;
    this.input = input;
    this.selected = selected;
  }
}
