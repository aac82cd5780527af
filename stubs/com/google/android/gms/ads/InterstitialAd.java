package com.google.android.gms.ads;

import android.content.Context;

/** Stand-in for the ads service's InterstitialAd: no ad ever loads, so isLoaded() answers false. */
public class InterstitialAd {
    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
    }

    public void loadAd(AdRequest request) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
