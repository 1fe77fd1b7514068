/*
 * Handles a broadcast by looking up, in the DownloadManager, the download whose id is stored under
 * PREF_DOWNLOAD_ID in downloadPrefs. If that download reports success, its file is opened, logged
 * and closed, and then the system downloads screen is started. An IOException is printed and skips
 * the downloads screen.
 */
package app.lamp.ui;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import com.evnorel.newsuperfirelamp.MainActivity;

import java.io.IOException;
import java.io.InputStream;

public class DownloadCompleteReceiver extends BroadcastReceiver {

  public final MainActivity activity;

  @Override
  public void onReceive(Context context, Intent intent) {
    DownloadManager.Query query = new DownloadManager.Query();
    // A missing stored id falls back to 0, and the query then filters on id 0.
    long downloadId = activity.downloadPrefs.getLong("PREF_DOWNLOAD_ID", 0L);
    query.setFilterById(downloadId);

    Cursor cursor = activity.downloadManager.query(query);
    // moveToFirst is false when no download matches, so nothing is opened; the cursor is still
    // closed afterwards in every case.
    if (cursor.moveToFirst() && cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_SUCCESSFUL) {
      try {
        ParcelFileDescriptor file = activity.downloadManager.openDownloadedFile(downloadId);
        InputStream fileInputStream = new ParcelFileDescriptor.AutoCloseInputStream(file);
        Log.v("fileInputStream", fileInputStream.toString());
        // The stream is opened and closed here without reading its content.
        fileInputStream.close();

        Intent intent2 = new Intent();
        intent2.setAction(DownloadManager.ACTION_VIEW_DOWNLOADS);
        activity.startActivity(intent2);
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
    cursor.close();
  }

  public DownloadCompleteReceiver(MainActivity activity) {
    this.activity = activity;
  }
}
