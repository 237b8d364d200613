/*
 * Stand-in for the ad service's AdRequest (com.google.android.gms:play-services-ads), not served here.
 * Builder.build() builds the request.
 */
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
