/*
 * Stand-in for the ad service's interstitial (stubs/, not the real ad library, which no registry
 * here serves). It serves no ad: loadAd loads nothing, isLoaded() stays false and show() shows
 * nothing, so the app goes on without an ad.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
    }

    public void loadAd(AdRequest adRequest) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
