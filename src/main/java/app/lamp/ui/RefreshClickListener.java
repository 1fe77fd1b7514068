package app.lamp.ui;

import android.view.View;

import com.evnorel.newsuperfirelamp.MainActivity;

public final class RefreshClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public RefreshClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Returns to the main screen and resumes polling unless it is already running.
        activity.showLayer(activity.mainLay);
        if (!activity.pollRunning) {
            activity.pollTimer.start();
        }
    }
}
