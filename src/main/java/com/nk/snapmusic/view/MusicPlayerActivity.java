/*
 * Plays the audio file whose path is the starting intent's data, shows the name from EXTRA_TEXT,
 * and toggles pause and resume with one button. The MediaPlayer and the playing name are static. A
 * later opening of the screen without data therefore shows and controls whatever an earlier one
 * started.
 */
package com.nk.snapmusic.view;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.nk.snapmusic.R;
import com.nk.snapmusic.music_android_util.classes.ToastCompat;

import java.io.IOException;

/**
 * Plays the file given as data, named by EXTRA_TEXT. Opened with no data, it shows what plays.
 */
public class MusicPlayerActivity extends AppCompatActivity {

    /**
     * One player for the app, so that the music goes on when the screen closes.
     */
    static MediaPlayer mediaPlayer;

    /**
     * Set only once a file has started, and null when none has or when the last one failed.
     */
    private static String playingName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music_player);

        Uri data = getIntent().getData();
        // Skips the file after a recreation such as a rotation, so the music is not restarted from
        // the beginning.
        if (data != null && savedInstanceState == null) {
            play(data.getPath(), getIntent().getStringExtra(Intent.EXTRA_TEXT));
        }

        TextView txtName = findViewById(R.id.txtName);
        txtName.setText(playingName != null ? playingName : getString(R.string.nothing_playing));

        findViewById(R.id.btnPlayPause).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // There is nothing to control when no file has started or the last one failed to
                // load.
                if (mediaPlayer == null) {
                    return;
                }
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                } else {
                    mediaPlayer.start();
                }
            }
        });
    }

    private void play(String path, String name) {
        // Releases the previous player before making a new one, so only one file plays and the old
        // player's resources are freed.
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        mediaPlayer = new MediaPlayer();
        // Cleared first so that, when a file fails, the label set afterwards in onCreate shows the
        // nothing-playing text and not the previous name.
        playingName = null;
        try {
            mediaPlayer.setDataSource(path);
            mediaPlayer.prepare();
            mediaPlayer.start();
            playingName = name;
        } catch (IOException e) {
            mediaPlayer.release();
            mediaPlayer = null;
            ToastCompat.showText(this, getString(R.string.an_error_occurred), Toast.LENGTH_SHORT);
        }
    }
}
