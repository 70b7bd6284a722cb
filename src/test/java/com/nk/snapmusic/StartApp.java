/*
 * Runs the app's launcher activity under Robolectric and prints what its download list shows. It
 * first copies each plain file of the folder given by the music system property into the "Music
 * Downloader" folder on external storage. It then starts the activity found through the package's
 * launch intent and lets the main looper run. Last, it prints the empty-list text if that is
 * visible, and the name of each laid-out row.
 */
package com.nk.snapmusic;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

/**
 * Starts the app in its host, Robolectric, as the README says: copies the files of the folder named
 * by -Dmusic into the "Music Downloader" folder, starts the launcher activity and prints its list.
 * Its name keeps it out of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        File downloads = new File(Environment.getExternalStorageDirectory(), "Music Downloader");
        downloads.mkdirs();
        // Without -Dmusic nothing is copied, and the list shows only what the folder already
        // holds.
        File[] files = System.getProperty("music") == null ? new File[0] : new File(System.getProperty("music")).listFiles();
        for (File file : files) {
            if (file.isFile()) {
                // Files.copy without options throws if a file of that name is already in the
                // folder.
                Files.copy(file.toPath(), new File(downloads, file.getName()).toPath());
            }
        }

        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Resolves the class by name from the launcher entry of the manifest, so no activity class
        // is named here.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // Runs the work posted during startup before the views are read.
        shadowOf(Looper.getMainLooper()).idle();

        TextView emptyText = activity.findViewById(R.id.empty_text);
        if (emptyText.getVisibility() == View.VISIBLE) {
            System.out.println(emptyText.getText());
        }
        RecyclerView rows = activity.findViewById(R.id.recView);
        // A RecyclerView makes child rows only once it is measured and laid out. The 100000-pixel
        // height leaves room for the rows, so each of them gets a child whose name can be printed.
        rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 480, 100000);
        for (int i = 0; i < rows.getChildCount(); i++) {
            System.out.println(((TextView) rows.getChildAt(i).findViewById(R.id.txtName)).getText());
        }
    }
}
