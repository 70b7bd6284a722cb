package com.nk.snapmusic;

import android.app.Application;

import com.appizona.yehiahd.fastsave.FastSave;

/**
 * The application: holds the ad settings and prepares FastSave for the screens.
 */
public class MyApps extends Application {

    /**
     * "admob" picks the AdMob banner and the interstitial on back; any other value picks Facebook.
     */
    public static String adType = "admob";

    public static final String HASH_ID = "test-device-hash";

    public static final String ADS_FACEBOOK_BANNER_ID = "facebook-banner-placement";

    public static final String ADS_ADMOB_BANNER_ID = "admob-banner-unit";

    public static final String ADS_ADMOB_FULLSCREEN_ID = "admob-interstitial-unit";

    @Override
    public void onCreate() {
        super.onCreate();
        FastSave.init(getApplicationContext());
    }
}
