/*
 * Shows a transparent activity hosting a confirmation dialog that names a download and, on
 * confirmation, asks DownloadService to cancel it. onCreate reads the filename and download id
 * from the launching intent before the dialog is shown, and the inner dialog reads those outer
 * fields when it builds its views. Every way the dialog closes (Yes, No or a touch outside) runs
 * the dismiss listener, which finishes the activity so no empty screen is left behind.
 */
package com.nk.snapmusic.view;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.nk.snapmusic.R;
import com.nk.snapmusic.music_android_util.classes.ActivityCompat;
import com.nk.snapmusic.music_android_util.classes.DialogCompat;
import com.nk.snapmusic.music_download_hls.jidownloads.DownloadService;

/**
 * Cancel Download Activity
 * This activity is used to shows a dialog to user to cancel the download
 */
public class CancelDownloadActivity extends ActivityCompat {

    /**
     * Download filename
     */
    public static final String CD_FILENAME = "cd_filename";

    /**
     * Download id key
     */
    public static final String CD_DOWNLOAD_ID = "cd_download_key";

    /**
     * Created and shown once per onCreate; its own onCreate runs on show, after filename and
     * downloadId have been read.
     */
    private CancelDownloadDialog dialog;

    private String filename;

    private int downloadId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so that it applies to the window; the transparent
        // theme lets only the dialog appear.
        setTheme(R.style.ThemeTransparent_1);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.empty_layout);

        Intent intent = getIntent();
        filename = intent.getStringExtra(CD_FILENAME);
        // A missing extra leaves downloadId at 0, which is then sent unchanged to the service on
        // confirmation.
        downloadId = intent.getIntExtra(CD_DOWNLOAD_ID, 0);

        dialog = new CancelDownloadDialog(this);
        dialog.show();
    }

    /**
     * Dialog class definition
     */
    private class CancelDownloadDialog extends DialogCompat {

        private TextView txtFilename;
        private Button btnYes;
        private Button btnNo;

        public CancelDownloadDialog(Activity activity) {
            super(activity);
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.download_cancel_dialog);
            setCanceledOnTouchOutside(true);

            txtFilename = findViewById(R.id.txtFilename);
            btnYes = findViewById(R.id.btnYes);
            btnNo = findViewById(R.id.btnNo);

            txtFilename.setText(filename);

            btnYes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The service receives the request as a started-service intent carrying an
                    // action string and the id as extras.
                    Intent intent = new Intent(getApplicationContext(), DownloadService.class);
                    intent.putExtra("ds_action", "action_cancel_download");
                    intent.putExtra("ds_download_id", downloadId);
                    startService(intent);
                    dismiss();
                }
            });

            btnNo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });

            setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    finish();
                }
            });
        }
    }
}
