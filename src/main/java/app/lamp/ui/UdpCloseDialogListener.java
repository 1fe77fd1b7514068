package app.lamp.ui;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.View;
import android.widget.Toast;

import com.evnorel.newsuperfirelamp.MainActivity;

import app.dialog.InputDialogFragment;

import java.io.IOError;

/**
 * Stops drawing, sends DRAWOFF, then closes the UDP socket if polling is running.
 */
public final class UdpCloseDialogListener implements InputDialogFragment.OnPositiveClickListener {

  public final MainActivity activity;

  @Override
  public void onClick(View view, Dialog dialog) {
    activity.finish();
    activity.pendingCommand = "DRAWOFF";
    activity.sendCommand();

    // Blocks the calling thread for 500 ms, giving DRAWOFF time to be sent before the socket
    // closes.
    SystemClock.sleep(500L);

    // Only while polling runs is it cancelled and the socket closed. The toast is shown in
    // both cases.
    if (activity.pollRunning) {
      activity.pollTimer.cancel();
      try {
        activity.udpSender.socket.close();
      } catch (IOError e) {
        e.printStackTrace();
      }
      activity.pollRunning = false;
    }
    Toast.makeText(activity.getApplicationContext(), "UDP socket closed", Toast.LENGTH_SHORT).show();

    dialog.dismiss();
  }

  public UdpCloseDialogListener(MainActivity activity) {
    this.activity = activity;
  }
}
