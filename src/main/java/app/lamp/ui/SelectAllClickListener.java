/*
 * Handles two labels above the favorites list. One inverts every item's check. The other checks or
 * clears all items and flips its own text between select-all and unmark-all. Either way the new
 * selection goes out through sendFavoritesSettings, and clicks on any other view send nothing.
 */
package app.lamp.ui;

import android.view.View;

import com.evnorel.newsuperfirelamp.MainActivity;
import com.evnorel.newsuperfirelamp.R;

public final class SelectAllClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public SelectAllClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.textViewInvert:
            for (int i = 0; i < activity.favorites.getCount(); i++) {
                activity.favorites.setItemChecked(i, !activity.favorites.isItemChecked(i));
            }
            break;
            case R.id.textViewSelectAll:
            for (int i = 0; i < activity.favorites.getCount(); i++) {
                // The label's current text picks the action: the select-all text checks every
                // item, the unmark-all text clears them, and any other text leaves items
                // unchanged.
                if (activity.selectAllLabel.getText().equals(activity.getText(R.string.select_all))) {
                    activity.favorites.setItemChecked(i, true);
                } else if (activity.selectAllLabel.getText().equals(activity.getText(R.string.unmark_all))) {
                    activity.favorites.setItemChecked(i, false);
                }
            }
            // The label is flipped after the loop, so it names the opposite action for the next
            // click. This happens even when the list is empty.
            if (activity.selectAllLabel.getText().equals(activity.getText(R.string.select_all))) {
                activity.selectAllLabel.setText(activity.getText(R.string.unmark_all));
                break;
            } else if (activity.selectAllLabel.getText().equals(activity.getText(R.string.unmark_all))) {
                activity.selectAllLabel.setText(activity.getText(R.string.select_all));
                break;
            } else {
                break;
            }
            default:
            // Any other view id returns here, so no settings are sent.
            return;
        }
        activity.sendFavoritesSettings();
    }
}
