/*
 * Sends the favorites settings to the lamp when an item in a list is clicked, unless the activity
 * has commands suppressed.
 */
package app.lamp.ui;

import android.view.View;
import android.widget.AdapterView;

import com.evnorel.newsuperfirelamp.MainActivity;

public final class ItemClickListener implements AdapterView.OnItemClickListener {
    public final MainActivity activity;

    public ItemClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView parent, View v, int pos, long id) {
        // While `suppressCommands` is true, a click here sends nothing.
        if (!this.activity.suppressCommands) activity.sendFavoritesSettings();
    }
}
