/*
 * Loads effect entries from a text file the user picks. The chosen path is stored on the activity,
 * and the file is read line by line. Each line is written into the effects preferences under a
 * numbered key, and the number of lines is stored under "Count". A toast reports completion.
 */
package app.lamp.ui;

import android.util.Log;
import android.widget.Toast;

import com.evnorel.newsuperfirelamp.MainActivity;
import com.evnorel.newsuperfirelamp.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

public final class EffectFileLoader implements FilePickerDialog.SelectionListener {
    public final MainActivity activity;

    public EffectFileLoader(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFileSelected(String file) {
        String text = file;
        // The path is recorded on the activity before the file is opened, so it is kept even when
        // reading fails.
        activity.effectsFilePath = text;
        Log.v("CONT ", text);

        File effectFile = new File(activity.effectsFilePath);
        // The reader is closed when the block ends, read or failed.
        try (BufferedReader efReader = new BufferedReader(new FileReader(effectFile))) {

            int index;
            String tmpString;

            // every line of the file is stored as one effect entry
            for(index = 0; (tmpString = efReader.readLine()) != null; ++index) {
                // Key numbering starts at zero. A three-line file yields EFF_0, EFF_1 and EFF_2.
                // Each line is applied as its own edit.
                activity.effectsPrefs.edit().putString("EFF_" + index, tmpString).apply();
            }

            // `index` now equals the number of lines read, so three lines store Count 3. An empty
            // file stores 0 and still shows the toast.
            activity.effectsPrefs.edit().putInt("Count", index).apply();
            Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.toast_eff_loading), Toast.LENGTH_LONG).show();
        }
        catch(IOException e) {
            // On a read error neither Count nor the toast is written, but any lines stored before
            // the error stay in the preferences.
            e.printStackTrace();
        }

    }
}
