/*
 * Stand-in for FirebaseAnalytics (com.google.firebase:firebase-analytics), not served here:
 * an analytics service, not rebuilt; getInstance hands back an instance that records nothing.
 */
package com.google.firebase.analytics;

import android.content.Context;

public class FirebaseAnalytics {

    /**
     * New object per call, unlike the real shared instance.
     */
    public static FirebaseAnalytics getInstance(Context context) {
        return new FirebaseAnalytics();
    }
}
