package com.google.android.gms.ads;

/** Stand-in for the ads service's AdListener: no ad ever loads, so nothing calls it. */
public abstract class AdListener {
    public void onAdLoaded() {
    }
}
