/*
 * Stand-in for the Google Mobile Ads SDK, an ad service that is not served here: the adapter
 * class that keys the AdMob network extras.
 */
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
