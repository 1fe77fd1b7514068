/*
 * Moves the file picker one directory up and reloads its list through the list view's FileAdapter.
 */
package app.lamp.ui;

import android.view.View;

import java.io.File;

public final class ParentDirectoryClickListener implements View.OnClickListener {

  public final FilePickerDialog filePicker;

  @Override
  public void onClick(View view) {
    File parent = new File(filePicker.currentPath).getParentFile();
    // getParentFile is null at the root or for a path with a single name, so the click then does
    // nothing.
    if (parent != null) {
      filePicker.currentPath = parent.getPath();
      filePicker.reloadFiles((FilePickerDialog.FileAdapter) filePicker.listView.getAdapter());
    }
  }

  public ParentDirectoryClickListener(FilePickerDialog filePicker) {
    this.filePicker = filePicker;
  }
}
