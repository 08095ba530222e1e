/*
 * Stand-in for the ad service's ad request (stubs/, not the real ad library). It carries nothing.
 */
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
