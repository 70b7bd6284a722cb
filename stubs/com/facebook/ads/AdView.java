/*
 * Stand-in for the Facebook Audience Network SDK, an ad service that is not served here: an empty
 * banner view that loads nothing.
 */
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    public void loadAd() {
    }
}
