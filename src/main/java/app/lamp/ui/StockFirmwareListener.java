/*
 * Stores the stock-firmware toggle in the activity's prefs under "StockFirmware" and mirrors it in
 * the stockFirmware field, without sending anything.
 */
package app.lamp.ui;

import android.widget.CompoundButton;

import app.core.util.helpers.AppUtils;

import com.evnorel.newsuperfirelamp.MainActivity;

public final class StockFirmwareListener implements CompoundButton.OnCheckedChangeListener {
    public final MainActivity activity;

    public StockFirmwareListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        AppUtils.putBool(this.activity.prefs, "StockFirmware", isChecked);
        this.activity.stockFirmware = isChecked;
    }
}
