/*
 * On the OK button, hands the selected entry's text to the picker's SelectionListener; nothing
 * happens when no entry is selected (index -1) or no listener is set.
 */
package app.lamp.ui;

import android.content.DialogInterface;

public final class FileSelectOkListener implements DialogInterface.OnClickListener {

  public final FilePickerDialog filePicker;

  @Override
  public void onClick(DialogInterface dialog, int which) {
    int idx = filePicker.selectedIndex;
    if (idx > -1) {
      FilePickerDialog.SelectionListener listener = filePicker.listener;
      if (listener != null) {
        // The text is the list item's toString, read from the list view at the selected position.
        String entry = filePicker.listView.getItemAtPosition(idx).toString();
        listener.onFileSelected(entry);
      }
    }
  }

  public FileSelectOkListener(FilePickerDialog filePicker) {
    this.filePicker = filePicker;
  }
}
