/*
 * Builds the settings screen from an XML preference resource and wires it to the default
 * SharedPreferences. onCreatePreferences looks up the preferences by keys taken from string
 * resources and shows the stored download folder as the summary of its entry. It also installs a
 * click handler that clears saved search history. The history is stored as a JSON array string, so
 * clearing writes an empty array rather than removing the key, and a boolean under the
 * clear-history key is set alongside it.
 */
package com.nk.snapmusic.view;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.preference.CheckBoxPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;

import com.google.gson.Gson;
import com.nk.snapmusic.R;
import com.nk.snapmusic.music_android_util.classes.ToastCompat;

import java.io.File;

/**
 * Menu Fragment
 * <p>
 * Shows options
 */
public class MenuFragment extends PreferenceFragmentCompat {

    private Preference prefAbout;
    private Preference prefDownloads;
    private CheckBoxPreference prefOpenWithInternalPlayer;
    private Preference prefDownloadDir;
    private Preference prefClearSearchHistory;
    /**
     * Default SharedPreferences for the app context, assigned in onCreatePreferences; the click
     * handler reuses it, so it must be set before any click.
     */
    private SharedPreferences preferences;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {

        addPreferencesFromResource(R.xml.menu_preferences);

        preferences = PreferenceManager
                .getDefaultSharedPreferences(getContext());

        prefDownloadDir = findPreference(getString(R.string.pref_key_download_dir));
        prefAbout = findPreference(getString(R.string.pref_key_about));
        prefDownloads = findPreference(getString(R.string.pref_key_see_downloads));
        prefClearSearchHistory = findPreference(getString(R.string.pref_key_clear_search_history));
        // The assignment requires the XML to declare this key as a CheckBoxPreference; any other type
        // throws ClassCastException.
        prefOpenWithInternalPlayer = findPreference(getString(R.string.pref_key_open_with_internal_player));


        // Falls back to a "Music Downloader" folder under external storage when no directory has
        // been saved, the same folder MusicDownloadActivity scans.
        String preferenceDirectory = preferences.getString(
                getContext().getString(R.string.pref_key_download_dir),
                Environment.getExternalStorageDirectory()
                        + File.separator + "Music Downloader");
        prefDownloadDir.setSummary(preferenceDirectory);
        preferences.getString(
                getString(R.string.pref_key_download_format), "MP3");

        prefClearSearchHistory.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                try {

                    // Gson serialises this empty array as "[]", so readers that parse the key as a
                    // String array get zero entries instead of null.
                    String[] arr = new String[0];
                    SharedPreferences.Editor editor = preferences
                            .edit();
                    editor.putString(
                            getString(R.string.pref_key_saved_search_history),
                            new Gson().toJson(arr,
                                    String[].class));
                    // Stored as true each time the history is cleared; nothing here resets it to
                    // false.
                    editor.putBoolean(
                            getString(R.string.pref_key_clear_search_history),
                            true);
                    editor.apply();
                    ToastCompat.showText(getActivity()
                                    .getApplicationContext(),
                            getString(R.string.search_history_cleared),
                            Toast.LENGTH_SHORT);
                } catch (Exception e) {
                    // Any exception while writing or showing the toast is logged with its stack
                    // trace and reported with a generic error toast.
                    Log.e(this.getClass().getName(),
                            Log.getStackTraceString(e));
                    ToastCompat.showText(getActivity()
                                    .getApplicationContext(),
                            getString(R.string.an_error_occurred),
                            Toast.LENGTH_SHORT);
                }
                // Returning false leaves the click unconsumed, so the preference's default click
                // handling still runs.
                return false;
            }
        });

    }
}
