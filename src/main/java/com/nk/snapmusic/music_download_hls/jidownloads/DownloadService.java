package com.nk.snapmusic.music_download_hls.jidownloads;

import android.app.DownloadManager;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Download Service
 * <p>
 * Takes the actions sent to the downloads; "action_cancel_download" removes the download of
 * "ds_download_id" from DownloadManager.
 */
public class DownloadService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && "action_cancel_download".equals(intent.getStringExtra("ds_action"))) {
            DownloadManager downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
            downloadManager.remove(intent.getIntExtra("ds_download_id", 0));
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
