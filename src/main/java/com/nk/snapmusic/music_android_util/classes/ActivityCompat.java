package com.nk.snapmusic.music_android_util.classes;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base activity of the app's screens.
 */
public class ActivityCompat extends AppCompatActivity {
}
