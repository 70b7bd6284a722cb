package com.nk.snapmusic.music_android_util.classes;

import android.app.Activity;
import android.app.Dialog;

/**
 * Base dialog shown over an activity.
 */
public class DialogCompat extends Dialog {

    public DialogCompat(Activity activity) {
        super(activity);
    }
}
