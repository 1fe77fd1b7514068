/*
 * Builds a file-browser dialog that starts at the external storage root. It has a title showing
 * the current path, a clickable icon row and a list of the folder's entries. currentPath, files
 * and selectedIndex are fields that this class and the click listeners created here can reach.
 * reloadFiles refreshes the list after currentPath changes, and show fills the list before the
 * dialog first appears. FileAdapter draws each entry by name and highlights the file row at
 * selectedIndex.
 */
package app.lamp.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.core.util.helpers.AppUtils;

/**
 * Dialog that browses the external storage and lists the files of the current directory.
 */
public class FilePickerDialog extends AlertDialog.Builder {
    public final TextView pathView;
    public final List<File> files;
    public final ListView listView;

    public SelectionListener listener;
    public String currentPath;
    /**
     * Index into files of the highlighted file, or -1 for none. It is reset to -1 whenever the
     * list is reloaded, because positions change.
     */
    public int selectedIndex;

    public FilePickerDialog(Context context) {
        super(context);

        this.currentPath = Environment.getExternalStorageDirectory().getPath();
        this.files = new ArrayList<>();
        this.selectedIndex = -1;

        this.pathView = createLabel(context, android.R.style.TextAppearance_DeviceDefault_DialogWindowTitle);
        updatePathLabel();

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);

        Point size = new Point();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getSize(size);
        // The root is at least as tall as the screen, so the dialog keeps full height even when a
        // folder has few entries.
        root.setMinimumHeight(size.y);

        TextView parentButton = createLabel(context, android.R.style.TextAppearance_DeviceDefault_Small);
        Drawable icon = getContext().getResources().getDrawable(android.R.drawable.ic_menu_directions);
        // setCompoundDrawables draws the drawable within its own bounds, so the bounds must be set
        // first, here 60 by 60 pixels.
        icon.setBounds(0, 0, 60, 60);
        parentButton.setCompoundDrawables(icon, null, null, null);
        parentButton.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        parentButton.setOnClickListener(new ParentDirectoryClickListener(this));
        root.addView(parentButton);

        // This local variable hides the files field, which is the List<File>. The ListView is kept
        // in listView instead.
        ListView files = new ListView(context);
        files.setOnItemClickListener(new FileBrowserItemClickListener(this));
        this.listView = files;
        root.addView(files);

        setCustomTitle(pathView);
        setView(root);
        setPositiveButton(android.R.string.ok, new FileSelectOkListener(this));
        // A null listener makes the cancel button only close the dialog.
        setNegativeButton(android.R.string.cancel, null);
    }

    /**
     * Shows the current path as title, cutting leading folders while it is wider than the screen.
     */
    @SuppressLint("SetTextI18n")
    public final void updatePathLabel() {
        String path = currentPath;
        Context context = getContext();
        Point screenSize = new Point();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getSize(screenSize);
        // The limit is 99% of the screen width in pixels.
        int maxWidth = (int) (screenSize.x * 0.99d);

        // measureTextWidth adds 80 px to the text bounds, so the path must fit even with that
        // allowance. When the path is too wide, leading parts are cut until the "..."-prefixed
        // form fits.
        if (measureTextWidth(path, this.pathView.getPaint()) > maxWidth) {
            while (measureTextWidth(AppUtils.concat("...", path), this.pathView.getPaint()) > maxWidth) {
                // The search starts at index 2, so it skips the leading '/' and each pass drops
                // the first folder. For example, "/storage/emulated/0" becomes "/emulated/0" and
                // then "/0". When no later slash exists, two characters are cut per pass instead.
                int slashIndex = path.indexOf("/", 2);
                if (slashIndex > 0) {
                    path = path.substring(slashIndex);
                } else {
                    path = path.substring(2);
                }
            }
            pathView.setText(AppUtils.concat("...", path));
        } else {
            pathView.setText(path);
        }
    }

    /**
     * Gives a label the theme's small list-item height, centred vertically, with 15 px of left
     * padding.
     */
    public final TextView createLabel(Context context, int themeResId) {
        TextView label = new TextView(context);
        label.setTextAppearance(context, themeResId);

        TypedValue tv = new TypedValue();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        context.getTheme().resolveAttribute(android.R.attr.listPreferredItemHeightSmall, tv, true);
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(displayMetrics);

        // complexToDimension turns the resolved theme dimension into pixels using the display
        // metrics.
        int height = (int) TypedValue.complexToDimension(tv.data, displayMetrics);
        label.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        label.setMinHeight(height);
        label.setGravity(Gravity.CENTER_VERTICAL);
        label.setPadding(15, 0, 0, 0);
        return label;
    }

    public final void reloadFiles(ArrayAdapter<File> adapter) {
        // The new listing is read before files is cleared. FileAdapter was built on this same list
        // object, so changing it in place and calling notifyDataSetChanged updates the rows.
        List<File> fileList = listFiles(currentPath);
        files.clear();
        selectedIndex = -1;
        files.addAll(fileList);
        adapter.notifyDataSetChanged();
        updatePathLabel();
    }

    public final List<File> listFiles(String path) {
        File directory = new File(path);
        File[] children = directory.listFiles();
        // listFiles returns null for a missing or unreadable folder, which gives an empty list
        // here.
        List<File> fileList = Arrays.asList(children == null ? new File[0] : children);
        Collections.sort(fileList, FileSortComparator.INSTANCE);
        return fileList;
    }

    public final int measureTextWidth(String text, Paint paint) {
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        // Returns the right edge of the text bounds plus a fixed 80 px allowance. The value is
        // only used for width comparisons.
        return bounds.left + bounds.width() + 80;
    }

    @Override
    public AlertDialog show() {
        // show fills files from currentPath and attaches the adapter that reloadFiles later
        // notifies.
        files.addAll(listFiles(currentPath));
        listView.setAdapter(new FileAdapter(getContext(), files));
        return super.show();
    }

    /**
     * Shows each file by its name, with the blue background only on the file row at selectedIndex.
     */
    public class FileAdapter extends ArrayAdapter<File> {
        public FileAdapter(@NonNull Context context, @NonNull List<File> objects) {
            super(context, android.R.layout.simple_list_item_1, objects);
        }

        @NonNull
        @Override
        public View getView(int position, View convertView, @NonNull ViewGroup parent) {
            TextView row = (TextView) super.getView(position, convertView, parent);
            File file = getItem(position);
            row.setText(file.getName());

            if (file.isDirectory()) {
                // Directory rows are never highlighted, also when the row view was a selected
                // file's before.
                row.setCompoundDrawables(null, null, null, null);
                row.setBackgroundColor(getContext().getResources().getColor(android.R.color.transparent));
            } else {
                // Row views are reused, so the background is set on every bind, even when it is
                // transparent; otherwise an old highlight would stay.
                row.setCompoundDrawables(null, null, null, null);
                int colorId = (FilePickerDialog.this.selectedIndex == position)
                        ? android.R.color.holo_blue_dark
                        : android.R.color.transparent;
                row.setBackgroundColor(getContext().getResources().getColor(colorId));
            }
            return row;
        }
    }

    public interface SelectionListener {
        void onFileSelected(String file);
    }
}
