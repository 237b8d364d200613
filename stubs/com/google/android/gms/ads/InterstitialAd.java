/*
 * Stand-in for the ad service's InterstitialAd (com.google.android.gms:play-services-ads), not served here.
 * No network: a load completes a moment later on the main looper and calls the listener;
 * showing writes one log line in place of an ad. Takes both forms the app calls
 * (setAdUnitId/loadAd/setAdListener and a(String)/a(AdRequest)/a(AdListener)); a() answers
 * whether an ad has loaded, b() shows it.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class InterstitialAd {

    private String adUnitId;
    private AdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdRequest adRequest) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loaded = true;
                if (adListener != null) {
                    adListener.a();
                }
            }
        });
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void a(String adUnitId) {
        setAdUnitId(adUnitId);
    }

    public void a(AdRequest adRequest) {
        loadAd(adRequest);
    }

    public void a(AdListener adListener) {
        setAdListener(adListener);
    }

    public boolean a() {
        return loaded;
    }

    public void b() {
        loaded = false;
        Log.i("InterstitialAd", "anuncio intersticial exibido: " + adUnitId);
    }
}
