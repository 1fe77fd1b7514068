/*
 * Handles a pick in the language list. The InputDialogFragment dialog is closed first, then
 * position 1 selects English and position 2 Russian. Choosing the language already in use, or any
 * other position, changes nothing further; restartTimer is started only on an actual change.
 */
package app.lamp.ui;

import android.view.View;
import android.widget.AdapterView;

import app.dialog.InputDialogFragment;

import com.evnorel.newsuperfirelamp.MainActivity;

public final class LanguageItemClickListener implements AdapterView.OnItemClickListener {

  public final MainActivity activity;

  @Override
  public void onItemClick(AdapterView parent, View view, int position, long id) {

    InputDialogFragment.instance.dismissDialog(false, false);
    if (position == 1 && !activity.currentLanguage.equals("en")) {
      activity.setLocale(activity, "en");
      activity.restartTimer.start();
    }
    if (position == 2 && !activity.currentLanguage.equals("ru")) {
      activity.setLocale(activity, "ru");
      activity.restartTimer.start();
    }
  }

  public LanguageItemClickListener(MainActivity activity) {
    this.activity = activity;
  }
}
