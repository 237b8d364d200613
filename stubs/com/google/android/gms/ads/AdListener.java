/*
 * Stand-in for the ad service's AdListener (com.google.android.gms:play-services-ads), not served here.
 * onAdLoaded() is what runs when an ad has loaded.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }
}
