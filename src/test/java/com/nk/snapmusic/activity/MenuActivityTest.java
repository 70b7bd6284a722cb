/*
 * Checks two entries of the settings screen. The download-folder summary shows the "Music
 * Downloader" folder on external storage until a folder is saved. The clear-search-history entry
 * stores an empty list, marks itself true and shows a toast. Each check opens a new MenuActivity,
 * so the fragment reads the current default shared preferences.
 */
package com.nk.snapmusic.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Looper;

import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;

import com.nk.snapmusic.view.MenuFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class MenuActivityTest {

    /**
     * The default shared preferences, the store the fragment reads, so a value written here shows
     * in the next screen opened.
     */
    private final SharedPreferences preferences =
            PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

    private static PreferenceFragmentCompat open() {
        MenuActivity activity = Robolectric.setupActivity(MenuActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        // MenuActivity places its fragment in android.R.id.content, so it is found by that id.
        return (MenuFragment) activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    @Test
    public void downloadDirShowsTheSavedFolderElseTheDefault() {
        assertEquals(Environment.getExternalStorageDirectory() + File.separator + "Music Downloader",
                open().findPreference("pref_download_dir").getSummary());

        // commit writes synchronously, so the saved folder is in place before the second screen
        // opens and reads it.
        preferences.edit().putString("pref_download_dir", "/sdcard/Saved").commit();
        assertEquals("/sdcard/Saved", open().findPreference("pref_download_dir").getSummary());
    }

    @Test
    public void clearSearchHistoryStoresAnEmptyListAndToasts() {
        Preference clear = open().findPreference("pref_clear_search_history");
        clear.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("[]", preferences.getString("pref_saved_search_history", null));
        // The clicked entry is itself stored as true, besides the empty list under the history
        // key.
        assertTrue(preferences.getBoolean("pref_clear_search_history", false));
        assertEquals("Search history cleared", ShadowToast.getTextOfLatestToast());
    }
}
