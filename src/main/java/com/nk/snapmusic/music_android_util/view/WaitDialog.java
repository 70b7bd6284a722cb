package com.nk.snapmusic.music_android_util.view;

import android.app.Activity;
import android.app.Dialog;

/**
 * Dialog shown over an activity while it waits.
 */
public class WaitDialog extends Dialog {

    public WaitDialog(Activity activity) {
        super(activity);
    }
}
