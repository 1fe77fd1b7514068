/*
 * Starts the download of an update package once the user confirms the update dialog. The click
 * handler builds a system download request for a file in the public Downloads folder and enqueues
 * it. It saves the returned download id in the activity's default preferences and registers a
 * receiver for download-complete broadcasts. The download manager and preference handles are
 * stored on the activity that `owner` belongs to, so later code there can reuse them.
 */
package app.lamp.ui;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.View;

import app.core.util.helpers.AppUtils;
import app.dialog.InputDialogFragment;
import com.evnorel.newsuperfirelamp.MainActivity;

public final class ApkDownloadCallback implements InputDialogFragment.OnPositiveClickListener {

    /**
     * The update-check task whose `activity` field supplies the context, the system services and
     * the shared fields that this callback writes.
     */
    public final MainActivity.UpdateCheckTask owner;
    /**
     * Version text shown only in the download's notification title, e.g. "FireLamp Version: "
     * followed by this value.
     */
    public final String version;

    public ApkDownloadCallback(MainActivity.UpdateCheckTask owner, String version) {
        this.owner = owner;
        this.version = version;
    }

    @Override
    public final void onClick(View view, Dialog dialog) {
        // The service handle is stored on the activity rather than in a local variable, so code
        // outside this method can reach the same manager.
        owner.activity.downloadManager = (DownloadManager) owner.activity.getSystemService(Context.DOWNLOAD_SERVICE);
        Uri downloadUri = Uri.parse("https://updates.example/files/uploads/NewFireLamp.apk");
        // The target is a plain file URI under the public Downloads directory, built by joining
        // that directory path plus "/" with the fixed name FireLamp.apk.
        Uri destinationUri = Uri.parse("file://" + AppUtils.joinPath(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/", "FireLamp.apk"));
        DownloadManager.Request request = new DownloadManager.Request(downloadUri);
        owner.activity.downloadPrefs = PreferenceManager.getDefaultSharedPreferences(owner.activity);
        //Set the title of this download, to be displayed in notifications (if enabled).
        request.setTitle("FireLamp Version: " + version);
        //Set visibility in the download Notification
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        //Set the local destination for the downloaded file to a path Specified by destinationUri
        request.setDestinationUri(destinationUri);
        //Enqueue a new download and save the referenceId
        long downloadReference= owner.activity.downloadManager.enqueue(request);
        //Saving the Download ID
        SharedPreferences.Editor editor = owner.activity.downloadPrefs.edit();
        // `enqueue` returned the id of the download. It is persisted under PREF_DOWNLOAD_ID so the
        // id can be looked up after this method returns.
        editor.putLong("PREF_DOWNLOAD_ID", downloadReference);
        editor.apply();

        IntentFilter downloadCompleteFilter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        // A new receiver instance is registered on every confirmed click. It is bound to the
        // activity and filtered to download-complete broadcasts only.
        owner.activity.registerReceiver(new DownloadCompleteReceiver(owner.activity), downloadCompleteFilter);

        // The dialog is dismissed only after the request is queued and the receiver is registered.
        dialog.dismiss();
    }
}
