/*
 * Wraps Toast.makeText and show so a caller shows a text in one call.
 */
package com.nk.snapmusic.music_android_util.classes;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast helper.
 */
public class ToastCompat {

    public static void showText(Context context, String text, int duration) {
        Toast.makeText(context, text, duration).show();
    }
}
