/*
 * Exercises MusicDownloadActivity under Robolectric against real files in the "Music Downloader"
 * folder on external storage. It covers which files are listed, the empty text, the play, share
 * and delete buttons of each row, and the settings, back and banner behaviour. Helpers write files
 * whose content is their own name, start the activity and let the main looper run, lay out the
 * list to read the row names in sorted order, and take the next started activity. Tests that
 * change MyApps.adType set it back in finally, because the field is static and later tests read
 * it.
 */
package com.nk.snapmusic.view;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nk.snapmusic.MyApps;
import com.nk.snapmusic.R;
import com.nk.snapmusic.activity.MenuActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MusicDownloadActivityTest {

    /**
     * The folder the activity lists; put creates it, and the activity creates it itself when it is
     * missing.
     */
    private final File folder = new File(Environment.getExternalStorageDirectory(), "Music Downloader");

    private File put(String name) throws Exception {
        folder.mkdirs();
        File file = new File(folder, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Writing the name as the content lets the share test compare the bytes read back
            // through the content URI.
            out.write(name.getBytes(StandardCharsets.UTF_8));
        }
        return file;
    }

    private MusicDownloadActivity start() {
        MusicDownloadActivity activity = Robolectric.setupActivity(MusicDownloadActivity.class);
        // Runs the work the activity posts while starting, so the list and the empty text are
        // settled before they are checked.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static RecyclerView rows(MusicDownloadActivity activity) {
        return activity.findViewById(R.id.recView);
    }

    private static List<String> names(MusicDownloadActivity activity) {
        RecyclerView recView = rows(activity);
        // Rows exist as children only after a measure and a layout; the 800-pixel height must hold
        // every row the test puts.
        recView.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        recView.layout(0, 0, 480, 800);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < recView.getChildCount(); i++) {
            names.add(((TextView) recView.getChildAt(i).findViewById(R.id.txtName)).getText().toString());
        }
        // Sorted so the checks do not depend on the activity's order; String order puts the
        // capital "B.M4A" before "a.mp3".
        Collections.sort(names);
        return names;
    }

    private static void click(MusicDownloadActivity activity, int row, int button) {
        // Lays the list out first, so the row index points to a bound child view.
        names(activity);
        rows(activity).getChildAt(row).findViewById(button).performClick();
    }

    private static Intent nextStarted() {
        Application app = RuntimeEnvironment.getApplication();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void listsOnlyAudioFilesByName() throws Exception {
        // Audio extensions match whatever their case, as B.M4A and c.Opus show, while notes.txt
        // and the folder named dir.mp3 are left out.
        put("a.mp3");
        put("B.M4A");
        put("c.Opus");
        put("notes.txt");
        new File(folder, "dir.mp3").mkdirs();

        MusicDownloadActivity activity = start();

        assertEquals(List.of("B.M4A", "a.mp3", "c.Opus"), names(activity));
        assertEquals(View.GONE, activity.findViewById(R.id.empty_text).getVisibility());
    }

    @Test
    public void makesTheFolderAndShowsTheEmptyText() {
        MusicDownloadActivity activity = start();

        // Starting the activity with no folder creates it before listing it.
        assertTrue(folder.isDirectory());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty_text).getVisibility());
        assertEquals(List.of(), names(activity));
    }

    @Test
    public void playOpensThePlayerThatPlaysTheFile() throws Exception {
        File song = put("song.mp3");
        // Registers media of 1000 ms, ready after 0 ms, for this path, because Robolectric's
        // MediaPlayer needs such an entry before setDataSource and prepare succeed.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(song.getAbsolutePath()),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
        MusicDownloadActivity activity = start();

        click(activity, 0, R.id.btnPlay);
        Intent intent = nextStarted();
        assertEquals(MusicPlayerActivity.class.getName(), intent.getComponent().getClassName());
        // The player receives the absolute path as the URI data and the display name in
        // EXTRA_TEXT.
        assertEquals(song.getAbsolutePath(), intent.getData().getPath());
        assertEquals("song.mp3", intent.getStringExtra(Intent.EXTRA_TEXT));

        MusicPlayerActivity player = Robolectric.buildActivity(MusicPlayerActivity.class, intent).setup().get();
        assertEquals("song.mp3", ((TextView) player.findViewById(R.id.txtName)).getText().toString());
        // Reads the static player directly, then checks that the play/pause button pauses it.
        assertTrue(MusicPlayerActivity.mediaPlayer.isPlaying());
        player.findViewById(R.id.btnPlayPause).performClick();
        assertFalse(MusicPlayerActivity.mediaPlayer.isPlaying());

        // btnPlayer opens the player with no data. That screen shows the name of the file already
        // playing rather than starting one.
        activity.findViewById(R.id.btnPlayer).performClick();
        Intent header = nextStarted();
        assertNull(header.getData());
        MusicPlayerActivity shown = Robolectric.buildActivity(MusicPlayerActivity.class, header).setup().get();
        assertEquals("song.mp3", ((TextView) shown.findViewById(R.id.txtName)).getText().toString());
    }

    @Test
    public void shareOffersTheFileThroughTheFileProvider() throws Exception {
        put("song.mp3");
        MusicDownloadActivity activity = start();

        click(activity, 0, R.id.btnShare);
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the SEND intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("audio/*", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        // The file goes out as a content URI of the app's FileProvider, and reading it back gives
        // the bytes that put wrote.
        assertEquals("com.nk.snapmusic.FileProvider", stream.getAuthority());
        try (InputStream in = activity.getContentResolver().openInputStream(stream)) {
            assertArrayEquals("song.mp3".getBytes(StandardCharsets.UTF_8), in.readAllBytes());
        }
    }

    @Test
    public void deleteAsksThenRemovesOnYesOnly() throws Exception {
        File song = put("song.mp3");
        MusicDownloadActivity activity = start();

        click(activity, 0, R.id.btnDelete);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The negative button keeps both the file and its row.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(song.exists());
        assertEquals(List.of("song.mp3"), names(activity));

        click(activity, 0, R.id.btnDelete);
        // The positive button deletes the file and its row, and the empty text shows again.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(song.exists());
        assertEquals(List.of(), names(activity));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty_text).getVisibility());
    }

    @Test
    public void settingsButtonAndMenuKeyOpenSettings() {
        MusicDownloadActivity activity = start();

        activity.findViewById(R.id.btnSettings).performClick();
        assertEquals(MenuActivity.class.getName(), nextStarted().getComponent().getClassName());
        // onKeyUp returns true for the menu key, reporting it as handled, and opens the same
        // settings screen as the button.
        assertTrue(activity.onKeyUp(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU)));
        assertEquals(MenuActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void backShowsTheAdDialogAndClosesWhenTheAdFailsOrAtOnceWithoutAdMob() {
        MusicDownloadActivity activity = start();

        // With adType "admob", back shows a dialog and waits, so the activity is not finishing
        // yet.
        activity.findViewById(R.id.btnBack).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(activity.isFinishing());

        // Idling runs the ad result; the interstitial fails to load, so the dialog closes and the
        // activity finishes.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(activity.isFinishing());

        // With any other adType, back skips the interstitial and finishes at once.
        MyApps.adType = "facebook";
        try {
            MusicDownloadActivity withoutInterstitial = start();
            withoutInterstitial.findViewById(R.id.btnBack).performClick();
            assertTrue(withoutInterstitial.isFinishing());
        } finally {
            MyApps.adType = "admob";
        }
    }

    @Test
    public void addsOneBannerPerContainerOnlyWhenOnline() {
        MusicDownloadActivity online = start();
        // Online, linearAds gets exactly one Facebook banner, and with "admob" linearAdsadmobnnr
        // gets one AdMob banner.
        assertEquals(1, ((LinearLayout) online.findViewById(R.id.linearAds)).getChildCount());
        assertTrue(((LinearLayout) online.findViewById(R.id.linearAds)).getChildAt(0) instanceof com.facebook.ads.AdView);
        assertEquals(1, ((LinearLayout) online.findViewById(R.id.linearAdsadmobnnr)).getChildCount());
        assertTrue(((LinearLayout) online.findViewById(R.id.linearAdsadmobnnr)).getChildAt(0)
                instanceof com.google.android.gms.ads.AdView);
        // With another adType the second container gets a Facebook banner instead.
        MyApps.adType = "facebook";
        try {
            assertTrue(((LinearLayout) start().findViewById(R.id.linearAdsadmobnnr)).getChildAt(0)
                    instanceof com.facebook.ads.AdView);
        } finally {
            MyApps.adType = "admob";
        }

        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the activity count as offline, so neither container gets a
        // banner.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        MusicDownloadActivity offline = start();
        assertEquals(0, ((LinearLayout) offline.findViewById(R.id.linearAds)).getChildCount());
        assertEquals(0, ((LinearLayout) offline.findViewById(R.id.linearAdsadmobnnr)).getChildCount());
    }
}
