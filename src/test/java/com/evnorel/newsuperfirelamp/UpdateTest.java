/*
 * Drives the app's update check end to end under Robolectric, against a local HTTPS UpdateServer
 * on port 443 that announces a chosen version. Each test starts the server through serve() when it
 * needs one, launches the activity and picks the update menu item. It then waits for the offer
 * dialog or a toast, because the answer arrives asynchronously. update() taps the dialog's update
 * button and looks up the enqueued DownloadManager request by the ID the app saved in default
 * preferences. The server field is shared with the @After hook, which stops it.
 */
package com.evnorel.newsuperfirelamp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.preference.PreferenceManager;

import app.dialog.InputDialogFragment;
import app.lamp.ui.DownloadCompleteReceiver;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import standin.UpdateServer;

public class UpdateTest extends LampTestBase {
    /**
     * Set only by serve(); it stays null in tests that never start a server, and stopServer checks
     * for that.
     */
    public UpdateServer server;

    /** The system's download provider, serving the finished file. */
    public static class DownloadsProvider extends ContentProvider {
        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            try {
                File file = File.createTempFile("download", ".apk");
                return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
            } catch (IOException e) {
                throw new FileNotFoundException(e.getMessage());
            }
        }

        /**
         * The other provider operations do nothing: onCreate reports success, and query, getType,
         * insert, delete and update return null or zero.
         */
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    public void serve(String version) throws Exception {
        // The PKCS12 key store must already exist at this path, or opening it in the UpdateServer
        // constructor throws and the test fails before launching.
        server = new UpdateServer(443, "target/update-server.p12", "changeit", version);
        server.server.start();
    }

    @After
    public void stopServer() {
        // A delay of 0 closes at once without waiting for open exchanges to finish.
        if (server != null) server.server.stop(0);
    }

    public void checkForUpdate() {
        launch();
        openFromMenu(activity.update_menu_item);
    }

    /** Taps update in the offered dialog; returns the request the app enqueued. */
    public DownloadManager.Request update() {
        clickText(InputDialogFragment.instance.dialog.getWindow().getDecorView(), "Обновить");
        DownloadManager downloads = (DownloadManager) RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE);
        // The tap must have enqueued exactly one download by the time it returns.
        assertEquals(1, shadowOf(downloads).getRequestCount());
        // -1 is only the default for a missing key; the real ID is whatever the app stored when it
        // enqueued.
        long id = PreferenceManager.getDefaultSharedPreferences(activity).getLong("PREF_DOWNLOAD_ID", -1);
        return shadowOf(downloads).getRequest(id);
    }

    @Test
    public void newVersionOffersTheDownload() throws Exception {
        serve("2.0");
        // Registers the provider above under the "downloads" authority, so content URIs with that
        // authority resolve to it during this test.
        Robolectric.setupContentProvider(DownloadsProvider.class, "downloads");
        checkForUpdate();
        waitFor(() -> InputDialogFragment.instance != null && InputDialogFragment.instance.dialog != null);
        // The installed version 1.0 and the served 2.0 appear on separate lines of the dialog
        // title.
        assertEquals("Текущая версия: 1.0\nНовая версия: 2.0", InputDialogFragment.instance.params.title);
        DownloadManager.Request request = update();
        // Request exposes no getters for its source or destination, so the private fields are read
        // by reflection.
        assertEquals("https://updates.example/files/uploads/NewFireLamp.apk", ReflectionHelpers.getField(request, "mUri").toString());
        assertTrue(ReflectionHelpers.getField(request, "mDestinationUri").toString().endsWith("/Download/FireLamp.apk"));

        ((ShadowDownloadManager.ShadowRequest) Shadow.extract(request)).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        // The broadcast carries no EXTRA_DOWNLOAD_ID extra, only the action, after the request has
        // been marked successful.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        pump(50);
        // A successful download must end with the system downloads screen being started.
        assertEquals(DownloadManager.ACTION_VIEW_DOWNLOADS, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void cancelOnlyCloses() throws Exception {
        serve("2.0");
        checkForUpdate();
        waitFor(() -> InputDialogFragment.instance != null && InputDialogFragment.instance.dialog != null);
        clickText(InputDialogFragment.instance.dialog.getWindow().getDecorView(), "Отмена");
        pump(50);
        // The instance stays non-null after cancel; only its dialog must no longer be showing.
        assertTrue(!InputDialogFragment.instance.dialog.isShowing());
        DownloadManager downloads = (DownloadManager) RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(0, shadowOf(downloads).getRequestCount());
    }

    @Test
    public void sameVersionSaysItIsTheLatest() throws Exception {
        // Serving the same version as the installed 1.0 turns the offer into a toast.
        serve("1.0");
        checkForUpdate();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Текущая версия: 1.0\nУстановлена последняя версия", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void failedRequestOrOtherJsonShowsNothing() throws Exception {
        // No serve() call, so nothing listens on 443 and the request fails.
        checkForUpdate();
        run(1500);
        assertNull(ShadowToast.getTextOfLatestToast());
        // A null instance and an instance with no dialog both count as no dialog shown.
        assertNull(InputDialogFragment.instance == null ? null : InputDialogFragment.instance.dialog);
        // Calls onPostExecute directly with an array whose element lacks the apkData object that
        // UpdateServer's reply carries; this must also produce no toast.
        activity.new UpdateCheckTask().onPostExecute("[{\"version\":\"2.0\"}]");
        pump(50);
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void failedDownloadOpensNothing() throws Exception {
        serve("2.0");
        checkForUpdate();
        waitFor(() -> InputDialogFragment.instance != null && InputDialogFragment.instance.dialog != null);
        ((ShadowDownloadManager.ShadowRequest) Shadow.extract(update())).setStatus(DownloadManager.STATUS_FAILED);
        // The receiver is built and invoked directly instead of through a broadcast, so this check
        // does not rely on its registration.
        new DownloadCompleteReceiver(activity).onReceive(activity, new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        // Robolectric returns null here when no activity was started.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
