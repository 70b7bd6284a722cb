/*
 * Checks the confirmation dialog of CancelDownloadActivity. The dialog shows the file name given
 * in CD_FILENAME, and either answer finishes the activity. Yes starts DownloadService with the
 * cancel action, and running that service removes only the download whose id was passed. No starts
 * no service at all. Downloads are enqueued in Robolectric's DownloadManager so that removal can
 * be checked by querying each id.
 */
package com.nk.snapmusic.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.nk.snapmusic.R;
import com.nk.snapmusic.music_download_hls.jidownloads.DownloadService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CancelDownloadActivityTest {

    private static CancelDownloadActivity open(long downloadId) {
        // Passes the id as an int extra because DownloadService reads ds_download_id with
        // getIntExtra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CancelDownloadActivity.class)
                .putExtra(CancelDownloadActivity.CD_FILENAME, "song.mp3")
                .putExtra(CancelDownloadActivity.CD_DOWNLOAD_ID, (int) downloadId);
        return Robolectric.buildActivity(CancelDownloadActivity.class, intent).setup().get();
    }

    private static boolean isQueued(DownloadManager downloads, long id) {
        // A query filtered by one id has a first row only while DownloadManager still holds that
        // download; try-with-resources closes the cursor.
        try (Cursor cursor = downloads.query(new DownloadManager.Query().setFilterById(id))) {
            return cursor.moveToFirst();
        }
    }

    @Test
    public void yesCancelsThatDownloadThroughDownloadService() {
        DownloadManager downloads = (DownloadManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.DOWNLOAD_SERVICE);
        long cancelled = downloads.enqueue(new DownloadManager.Request(Uri.parse("http://localhost/a.mp3")));
        // A second download that must stay, showing the cancel removes by id and not every
        // download.
        long kept = downloads.enqueue(new DownloadManager.Request(Uri.parse("http://localhost/b.mp3")));
        CancelDownloadActivity activity = open(cancelled);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("song.mp3", ((TextView) dialog.findViewById(R.id.txtFilename)).getText().toString());
        dialog.findViewById(R.id.btnYes).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());

        // Robolectric only records that a service was started, so the test takes the recorded
        // intent and runs DownloadService itself.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(DownloadService.class.getName(), started.getComponent().getClassName());
        assertEquals("action_cancel_download", started.getStringExtra("ds_action"));
        // Passes flags 0 and start id 1; onStartCommand removes the download and then stops the
        // service.
        Robolectric.buildService(DownloadService.class, started).create().startCommand(0, 1);
        assertFalse(isQueued(downloads, cancelled));
        assertTrue(isQueued(downloads, kept));
    }

    @Test
    public void noClosesTheScreenAndStartsNothing() {
        // Id 1 was never enqueued here; only the No answer is checked.
        CancelDownloadActivity activity = open(1);

        ShadowDialog.getLatestDialog().findViewById(R.id.btnNo).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        // getNextStartedService gives null because nothing was started.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
    }
}
