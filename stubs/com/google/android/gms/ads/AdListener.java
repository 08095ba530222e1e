/*
 * Stand-in for the ad service's listener (stubs/, not the real ad library). The stand-in
 * InterstitialAd never calls it, since it serves no ad.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }

    public void onAdLoaded() {
    }
}
