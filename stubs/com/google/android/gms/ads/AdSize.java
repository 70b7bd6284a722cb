/*
 * Stand-in for the Google Mobile Ads SDK, an ad service that is not served here.
 */
package com.google.android.gms.ads;

public enum AdSize {
    BANNER
}
