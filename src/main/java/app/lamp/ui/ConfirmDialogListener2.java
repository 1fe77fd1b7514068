package app.lamp.ui;

import android.app.Dialog;
import android.view.View;

import app.dialog.ConfirmListener;
import com.evnorel.newsuperfirelamp.MainActivity;

public final class ConfirmDialogListener2 implements ConfirmListener {

    public final MainActivity.UpdateChecker owner;

    public ConfirmDialogListener2(MainActivity.UpdateChecker updateChecker) {
        owner = updateChecker;
    }

    @Override
    public final void confirmSetting(View view, Dialog dialog) {
        owner.activity.currentAddress = owner.activity.lampAddress;
        dialog.dismiss();
    }

}
