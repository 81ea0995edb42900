/*
 * Stand-in for Google Play services' ads library (com.google.android.gms.ads.AdRequest): the
 * request that AdView.loadAd takes. It carries nothing.
 */
package com.google.android.gms.ads;

public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
