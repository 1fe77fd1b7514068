/*
 * Handles taps in the file picker list. A directory becomes the picker's currentPath, and the list
 * is reloaded through the same adapter. A file toggles selectedIndex between its position and -1,
 * and the adapter is told to redraw.
 */
package app.lamp.ui;

import android.view.View;
import android.widget.AdapterView;

import java.io.File;

public final class FileBrowserItemClickListener implements AdapterView.OnItemClickListener {

  public final FilePickerDialog filePicker;

  @Override
  public void onItemClick(AdapterView adapterView, View view, int position, long id) {
    // The cast requires the list to be backed by the picker's FileAdapter.
    FilePickerDialog.FileAdapter adapter = (FilePickerDialog.FileAdapter) adapterView.getAdapter();
    File file = adapter.getItem(position);
    if (file.isDirectory()) {
      // DIRECTORY: descend
      filePicker.currentPath = file.getPath();
      filePicker.reloadFiles(adapter);
    } else {
      // FILE: toggle selection
      filePicker.selectedIndex = (position == filePicker.selectedIndex) ? -1 : position;
      adapter.notifyDataSetChanged();
    }
  }

  public FileBrowserItemClickListener(FilePickerDialog filePicker) {
    this.filePicker = filePicker;
  }
}
